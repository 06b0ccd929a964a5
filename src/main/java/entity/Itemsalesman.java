/*
 * Maps one row of the itemsalesman table, linking an Item to a Salesman with a commission value,
 * as a JPA entity built on BaseEntity. Each setter stores the new value and then reports the old
 * and new values through changeSupport under the property's name, so bound views can follow edits.
 * Identity rests on the generated itemSalesmanID: hashCode, equals, toString and getPrimarykey all
 * read it. getSaveError checks that both links are set before a save.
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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "itemsalesman")
public class Itemsalesman extends BaseEntity implements Serializable {

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    /**
     * Assigned by the database identity column, so it stays null on a new object until it is
     * persisted, and equality and hashing change once it is filled.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSalesmanID", nullable = false)
    private Integer itemSalesmanID;
    @Basic(optional = false)
    @Column(name = "Commission")
    private String commission;
    /**
     * Required many-to-one link joined on ItemCode; getSaveError rejects a save while it is null.
     */
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode", nullable = false)
    @ManyToOne(optional = false)
    private Salesman salesmanCode;

    /**
     * Calls create() from BaseEntity first, then starts each new row with status 'A'.
     */
    public Itemsalesman() {
        this.create();
        status = 'A';
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        // The old value is captured before assignment so the change event can carry both values.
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Integer getItemSalesmanID() {
        return itemSalesmanID;
    }

    public void setItemSalesmanID(Integer itemSalesmanID) {
        Integer oldItemSalesmanID = this.itemSalesmanID;
        this.itemSalesmanID = itemSalesmanID;
        changeSupport.firePropertyChange("itemSalesmanID", oldItemSalesmanID, itemSalesmanID);
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        String oldCommission = this.commission;
        this.commission = commission;
        changeSupport.firePropertyChange("commission", oldCommission, commission);
    }

    public Salesman getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(Salesman salesmanCode) {
        Salesman oldSalesmanCode = this.salesmanCode;
        this.salesmanCode = salesmanCode;
        changeSupport.firePropertyChange("salesmanCode", oldSalesmanCode, salesmanCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses only the id, so an unsaved row hashes to 0 and a row with id 5 hashes to 5; equal
        // rows always share an id, which keeps this consistent with equals.
        hash += (itemSalesmanID != null ? itemSalesmanID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - rows whose id fields are not set compare by identity
        if (!(object instanceof Itemsalesman)) {
            return false;
        }
        Itemsalesman other = (Itemsalesman) object;
        // When neither id is set, only the same instance counts as equal, so two fresh rows in a
        // set stay distinct.
        if (this.itemSalesmanID == null && other.itemSalesmanID == null) {
            return this == other;
        }
        // Past the check above, a null id here means the other id is set, and a set id must equal
        // the other's; a set id against a null other id also fails through equals(null).
        if ((this.itemSalesmanID == null && other.itemSalesmanID != null) || (this.itemSalesmanID != null && !this.itemSalesmanID.equals(other.itemSalesmanID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // String concatenation renders an unsaved row as "null" and id 12 as "12".
        return itemSalesmanID + "";
    }

    @Override
    public Object getPrimarykey() {
        return itemSalesmanID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failure's message is returned, so a row missing both
        // links reports only the Item Code message.
        if (itemCode == null) {
            return msgValueRequired("Item Code");
        }

        if (salesmanCode == null) {
            return msgValueRequired("Salesman Code");
        }
        return msgNoError();
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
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
}
