/*
 * Maps one row of the itemprice table to a price scheduled for an item. Each setter assigns its
 * field and then passes the old and new values to the inherited changeSupport, so bound listeners
 * see every edit. The no-argument constructor runs the inherited create() and starts the price in
 * pending status 'N'. The key-only constructor just sets itemPriceID. Before a save, getSaveError
 * returns the first rule that fails, or msgNoError() when every rule passes. Equality and hashing
 * rest only on the generated itemPriceID.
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
 * A scheduled selling price of an item. Status 'N' = pending; once the effectivity date has come,
 * Item.checkEffectivity copies the price to the item and sets the status to 'A'.
 */
@Entity
@Table(name = "itemprice")
@NamedQueries({
    @NamedQuery(name = "Itemprice.findAll", query = "SELECT i FROM Itemprice i")})
public class Itemprice extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Generated by the database's identity column when the row is inserted, so it is null on a new
    // instance until it is saved; equals and hashCode both read it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemPriceID", nullable = false)
    private Long itemPriceID;

    // Required many-to-one join through the ItemCode column; the whole Item object is held here,
    // not just its code.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;

    @Column(name = "Price")
    private Double price;

    // Mapped with TemporalType.DATE, so only the calendar date is persisted and any time of day
    // set here is not kept.
    @Column(name = "EffectivityDate")
    @Temporal(TemporalType.DATE)
    private Date effectivityDate;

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

    // Order matters here: create() runs first, then status is forced to 'N', so a new price always
    // starts pending whatever create() does.
    public Itemprice() {
        create();
        status = 'N';
    }

    // Key-only constructor for lookups: it does not call create() and leaves status at the char
    // default of zero.
    public Itemprice(Long itemPriceID) {
        this.itemPriceID = itemPriceID;
    }

    public Long getItemPriceID() {
        return itemPriceID;
    }

    public void setItemPriceID(Long itemPriceID) {
        Long oldItemPriceID = this.itemPriceID;
        this.itemPriceID = itemPriceID;
        // The event fires after the field is assigned, so a listener that reads back from the bean
        // sees the new value.
        changeSupport.firePropertyChange("itemPriceID", oldItemPriceID, itemPriceID);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
    }

    public Date getEffectivityDate() {
        return effectivityDate;
    }

    public void setEffectivityDate(Date effectivityDate) {
        Date oldEffectivityDate = this.effectivityDate;
        this.effectivityDate = effectivityDate;
        changeSupport.firePropertyChange("effectivityDate", oldEffectivityDate, effectivityDate);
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemPriceID != null ? itemPriceID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Itemprice)) {
            return false;
        }
        Itemprice other = (Itemprice) object;
        // Two unsaved instances (both IDs null) are equal only when they are the same object, so
        // separate new prices stay distinct in a list or set.
        if (this.itemPriceID == null && other.itemPriceID == null) {
            return this == other;
        }
        // At least one ID is set from here on. A null ID on this side, or an ID that differs from
        // the other's (the other being null included), gives false.
        if ((this.itemPriceID == null && other.itemPriceID != null) || (this.itemPriceID != null && !this.itemPriceID.equals(other.itemPriceID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Renders the price with Double.toString, for example 12.5 as "12.5", or an empty string
        // when no price is set.
        return price != null ? price.toString() : "";
    }

    @Override
    public Object getPrimarykey() {
        return itemPriceID;
    }

    @Override
    public String getSaveError() {
        // The checks run in this order and only the first failure is returned, so a missing item
        // is reported even when price and date are also missing.
        if (itemCode == null) {
            return msgValueRequired("Item");
        }
        if (price == null) {
            return msgValueRequired("Price");
        }
        if (effectivityDate == null) {
            return msgValueRequired("Effectivity Date");
        }
        // Placed after the null check so that unboxing price cannot fail. 0.0 passes and -5.0 is
        // rejected.
        if (price < 0) {
            return msgValueCannotBeNegative("Price");
        }
        return msgNoError();
    }
}
