/*
 * Links one item to one rack as a JPA entity keyed by a database-generated number, with a status
 * and audit fields. Its setters store the value and fire a property change through the inherited
 * changeSupport. getSaveError requires both the rack and the item before a save.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "itemrack")
@NamedQueries({
    @NamedQuery(name = "Itemrack.findAll", query = "SELECT r FROM Itemrack r")})
public class Itemrack extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY generation leaves this null until the row is inserted. Until then hashCode returns
    // 0, and equals treats all unsaved links as equal to one another.
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Id
    @Basic(optional = false)
    @Column(name = "ItemRackID", nullable = false)
    private Long itemrackID;
    // Both join columns are nullable in the mapping; getSaveError is what requires a rack and an
    // item.
    @JoinColumn(name = "RackID", referencedColumnName = "RackID")
    @ManyToOne
    private Rack rackID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    

    // The only constructor that calls create() and defaults status to 'A'.
    public Itemrack() {
        this.create();
        this.status = 'A';
    }

    // Sets only the key; create() is not called and status keeps the char zero value.
    public Itemrack(Long itemrackID) {
        this.itemrackID = itemrackID;
    }

    // Sets the key, status and creation audit fields directly instead of through create(); the
    // rack and the update fields stay null.
    public Itemrack( Long itemrackID, char status, String createdID, Date createdDate) {
        this.itemrackID = itemrackID;
        this.itemCode= itemCode;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public Rack getRackID() {
        return rackID;
    }

    public void setRackID(Rack rackID) {
        Rack oldRackID = this.rackID;
        this.rackID = rackID;
        changeSupport.firePropertyChange("rackID", oldRackID, rackID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    

    

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // Unlike in Item, the audit date setters here fire property changes too.
    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    // Hash comes from the generated key alone, matching equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemrackID != null ? itemrackID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemrack)) {
            return false;
        }
        Itemrack other = (Itemrack) object;
        if ((this.itemrackID == null && other.itemrackID != null) || (this.itemrackID != null && !this.itemrackID.equals(other.itemrackID))) {
            return false;
        }
        return true;
    }


    @Override
    public Object getPrimarykey() {
        return itemrackID;
    }

    // Rack is checked before item, so when both are missing only the rack message is returned.
    @Override
    public String getSaveError() {
        if (rackID == null) {
            return this.msgValueRequired("Rack");
        } else if (itemCode == null) {
            return this.msgValueRequired("Item");
        } else {
            return this.msgNoError();
        }
    }

}
