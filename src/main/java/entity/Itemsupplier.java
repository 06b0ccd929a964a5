/*
 * Maps one row of the itemsupplier table, recording what a Supplier charges for an Item, with
 * cost, net, discount text and price date, as a JPA entity built on BaseEntity. Persistent setters
 * report old and new values through changeSupport. Setting the cost also resets net to that cost
 * and calls recomputePrice() on the linked Item, and the default-supplier flag is read from and
 * written to the Item rather than stored here. Equality and hashing rest on the database-assigned
 * itemSupplierID.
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
import javax.persistence.Transient;

@Entity
@Table(name = "itemsupplier")
public class Itemsupplier extends BaseEntity implements Serializable {

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Basic(optional = false)
    @Column(name = "PriceDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date priceDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    /**
     * Filled by the database identity column on insert; until then equals falls back to instance
     * identity.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSupplierID", nullable = false)
    private Integer itemSupplierID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic
    @Column(name = "Cost")
    private Double cost;
    @Basic
    @Column(name = "Net")
    private Double net;
    @Basic
    @Column(name = "CostDiscount", length = 100)
    private String costDiscount;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    /**
     * Not mapped to a column, so it lives only in memory, and setSheet fires no change event.
     */
    @Transient
    private String sheet;

    /**
     * Calls create() from BaseEntity, then sets status 'A' and an empty costDiscount, so a new row
     * starts with a non-null discount string.
     */
    public Itemsupplier() {
        this.create();
        status = 'A';
        costDiscount = "";
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getSheet() {
        return sheet;
    }

    public void setSheet(String sheet) {
        this.sheet = sheet;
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

    public Integer getItemSupplierID() {
        return itemSupplierID;
    }

    public void setItemSupplierID(Integer itemSupplierID) {
        Integer oldItemSupplierID = this.itemSupplierID;
        this.itemSupplierID = itemSupplierID;
        changeSupport.firePropertyChange("itemSupplierID", oldItemSupplierID, itemSupplierID);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        Double oldCost = this.cost;
        this.cost = cost;
        changeSupport.firePropertyChange("cost", oldCost, cost);
        // Net is overwritten with the raw cost, so a cost of 120.0 leaves net at 120.0 and any
        // earlier net is lost; its change event fires after the cost event.
        setNet(cost);
        // Requires itemCode to be set first, since a null item makes this call throw; the Item
        // recompute runs after cost and net are both updated.
        itemCode.recomputePrice();
    }

    public String getCostDiscount() {
        return costDiscount;
    }

    public void setCostDiscount(String costDiscount) {
        String oldCostDiscount = this.costDiscount;
        this.costDiscount = costDiscount;
        changeSupport.firePropertyChange("costDiscount", oldCostDiscount, costDiscount);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Date getPriceDate() {
        return priceDate;
    }

    public void setPriceDate(Date priceDate) {
        Date oldPriceDate = this.priceDate;
        this.priceDate = priceDate;
        changeSupport.firePropertyChange("priceDate", oldPriceDate, priceDate);
    }

    public Double getNet() {
        return net;
    }

    public void setNet(Double net) {
        Double oldNet = this.net;
        this.net = net;
        changeSupport.firePropertyChange("net", oldNet, net);
    }

    /**
     * Derived, not stored: true only when this row equals the Item's default supplier under
     * equals, which with a null id means the same instance; with no linked Item it is false.
     */
    public boolean isDefaultSupplier() {
        boolean ret = false;
        if (itemCode != null) {
            ret = this.equals(itemCode.getDefaultSupplier());
        }

        return ret;
    }

    /**
     * Makes this row the Item's default supplier through itemCode.setDefaultSupplier(this), then
     * refreshes the flag on every supplier row of that Item; with no linked Item nothing happens.
     */
    public void setDefaultSupplier(boolean defaultSupplier) {
        if (itemCode != null) {
            itemCode.setDefaultSupplier(this);
            for (Itemsupplier is : itemCode.getItemsupplierList()) {
                // Each row in the Item's list fires defaultSupplier with its recomputed value and
                // a null old value, since no previous flag is kept, so rows losing and gaining the
                // default can both update.
                is.changeSupport.firePropertyChange("defaultSupplier", null, is.isDefaultSupplier());
            }
        }
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the id counts: an unsaved row hashes to 0, and id 3 hashes to 3.
        hash += (itemSupplierID != null ? itemSupplierID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - rows whose id fields are not set compare by identity
        if (!(object instanceof Itemsupplier)) {
            return false;
        }
        Itemsupplier other = (Itemsupplier) object;
        // Two unsaved rows are equal only when they are the same object, which keeps distinct new
        // suppliers apart in the Item's list and in isDefaultSupplier.
        if (this.itemSupplierID == null && other.itemSupplierID == null) {
            return this == other;
        }
        // A null id against a set one, or two different set ids, are unequal; a set id against a
        // null one fails through equals(null).
        if ((this.itemSupplierID == null && other.itemSupplierID != null) || (this.itemSupplierID != null && !this.itemSupplierID.equals(other.itemSupplierID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return itemSupplierID + "";
    }

    @Override
    public Object getPrimarykey() {
        return itemSupplierID;
    }

    @Override
    public String getSaveError() {
        // Checks go in the order item, supplier, cost, returning the first missing one's message,
        // so a row lacking both Supplier and Cost reports only Supplier Code.
        if (itemCode == null) {
            return msgValueRequired("Item Code");
        }
        if (supplierCode == null) {
            return msgValueRequired("Supplier Code");
        }
        if (cost == null) {
            return msgValueRequired("Cost");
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
