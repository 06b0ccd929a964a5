/*
 * JPA entity for the itemitem table: a row joining two Item rows with an optional quantity, a
 * status flag and audit stamps. Its key is a database-generated Long, so it stays null until the
 * row is inserted. Setters fire property changes through the inherited changeSupport, equals and
 * hashCode compare only that key, and getSaveError demands both items before a save.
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

/**
 * Links an item (item1, the owner: Item.itemitemList) with another item (item2) and a quantity.
 */
@Entity
@Table(name = "itemitem")
@NamedQueries({
    @NamedQuery(name = "Itemitem.findAll", query = "SELECT i FROM Itemitem i")})
public class Itemitem extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // IDENTITY generation means the database assigns the value on insert; getPrimarykey, equals
    // and hashCode all see null before that.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemItemID", nullable = false)
    private Long itemItemID;

    // Required link: optional=false and a NOT NULL ItemCode column, mapped many-to-one so one item
    // can own many rows.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item item1;

    // Second item, through the ItemCode2 column; the mapping allows null, but getSaveError still
    // rejects a missing item2.
    @JoinColumn(name = "ItemCode2", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item item2;

    // Boxed Double, so a quantity may be null; getSaveError does not check it.
    @Column(name = "Quantity")
    private Double quantity;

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

    // New-record constructor: calls the inherited create() and sets status 'A'; the key is left
    // null for the database to fill.
    public Itemitem() {
        create();
        status = 'A';
    }

    // Sets only the key; create() is not called and status keeps char zero.
    public Itemitem(Long itemItemID) {
        this.itemItemID = itemItemID;
    }

    public Long getItemItemID() {
        return itemItemID;
    }

    public void setItemItemID(Long itemItemID) {
        Long oldItemItemID = this.itemItemID;
        this.itemItemID = itemItemID;
        changeSupport.firePropertyChange("itemItemID", oldItemItemID, itemItemID);
    }

    public Item getItem1() {
        return item1;
    }

    public void setItem1(Item item1) {
        Item oldItem1 = this.item1;
        this.item1 = item1;
        changeSupport.firePropertyChange("item1", oldItem1, item1);
    }

    public Item getItem2() {
        return item2;
    }

    public void setItem2(Item item2) {
        Item oldItem2 = this.item2;
        this.item2 = item2;
        changeSupport.firePropertyChange("item2", oldItem2, item2);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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

    // The hash uses only the generated key, so every link not yet inserted hashes to 0, and its
    // hash changes once the database assigns the key.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemItemID != null ? itemItemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemitem)) {
            return false;
        }
        Itemitem other = (Itemitem) object;
        // Two links with null keys fall through to true, so unsaved links compare equal to each
        // other, for example two new rows pointing at different item2 values.
        if ((this.itemItemID == null && other.itemItemID != null) || (this.itemItemID != null && !this.itemItemID.equals(other.itemItemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Displays the linked item2 through its own toString, or an empty text when item2 is null.
        return item2 != null ? item2.toString() : "";
    }

    @Override
    public Object getPrimarykey() {
        return itemItemID;
    }

    @Override
    public String getSaveError() {
        // item1 is checked first, so a link missing both items reports the "Item" message, not
        // "Linked Item".
        if (item1 == null) {
            return msgValueRequired("Item");
        }
        if (item2 == null) {
            return msgValueRequired("Linked Item");
        }
        return msgNoError();
    }
}
