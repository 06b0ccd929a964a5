/*
 * Maps one row of the item table to a JPA entity whose scalar setters store the value and then
 * fire a property change through the inherited changeSupport, so bound listeners see every edit.
 * Several setters do more than store: packing and text fields are normalized, a new buy unit is
 * copied into the use unit, and a new conversion reprices the item from its suppliers' costs.
 * Validation goes through getSaveError, which checks required fields in a fixed order. Once those
 * pass, it promotes any due pending price into the selling price before the final price check.
 * Equality, hashing and the persistence key all rest on itemCode alone.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Entity
@Table(name = "item")
@NamedQueries({@NamedQuery(name = "Item.findAll", query = "SELECT i FROM Item i")})
public class Item extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Natural key set by the caller, not generated. The 45-character column length is checked
    // again in getSaveError before a save.
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false, length = 45)
    private String itemCode;
    @Basic(optional = false)
    @Column(name = "ItemDesc", nullable = false, length = 100)
    private String itemDesc;
    @Basic
    @Column(name = "ItemSpecs", length = 100)
    private String itemSpecs;
    // Stored as a single character; the constructor defaults it to 'G'.
    @Basic(optional = false)
    @Column(name = "type")
    private char type;
    // Defaults to 'A' in the constructor.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Use and buy units both reference the same unit table by its code. setBuyUnit overwrites
    // useUnit, so a different use unit has to be set after the buy unit.
    @JoinColumn(name = "UseUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure useUnit;
    @JoinColumn(name = "ItemGroupCode", referencedColumnName = "ItemGroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Itemgroup itemGroupCode;
    @JoinColumn(name = "BuyUnit", referencedColumnName = "UnitOfMeasureCode", nullable = false)
    @ManyToOne(optional = false)
    private Unitofmeasure buyUnit;
    // Every child list in this class uses CascadeType.ALL, so persist, merge and remove on an item
    // carry over to the rows in that list. Here the owning side is the item1 field of Itemitem,
    // while the other lists are owned by an itemCode field.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "item1")
    private List<Itemitem> itemitemList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemprice> itempriceList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemsub> itemsubList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemsupplier> itemsupplierList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Itemsalesman> itemsalesmanList;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Customeritem> customeritem;
    // Divisor that recomputePrice applies to the chosen supplier cost. It defaults to 1.0, so
    // until it is changed the selling price equals that cost.
    @Basic(optional = false)
    @Column(name = "Conversion", nullable = false)
    private Double conversion;
    @Column(name = "SellingPrice")
    private Double sellingPrice;
    @Column(name = "SellingDiscount")
    private String sellingDiscount;
    @Basic
    @Column(name = "CommissionRate")
    private Double commissionRate;
    @Basic
    @Column(name = "Barcode", length = 100)
    private String barcode;
    
    @Column(name="MarkupPercent")
    private Double markupPercent;
    
    @Column(name="SafetyStock")
    private Double safetyStock;
    
    @Column(name="Moq")
    private Double moq;
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Purchasing> purchasingList;
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Receiving> receivingList;
    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Withdrawal> withdrawalList;
     
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "itemCode")
    private List<Salesorder> salesorderList;
    // Required link to one Itemsupplier row; recomputePrice prefers the cost of whichever entry in
    // itemsupplierList equals it.
    @JoinColumn(name = "DefaultSupplier", referencedColumnName = "ItemSupplierID", nullable = false)
    @ManyToOne(optional = false)    
    private Itemsupplier defaultSupplier;
    
    @Column(name="Packing")
    private String packing;
    
    //for temporary item creation
    @Transient 
    private String sheet;

    public String getSheet() {
        return sheet;
    }

    public void setSheet(String sheet) {
        this.sheet = sheet;
    }
    
    // Primitive boolean, so it reads false until set, matching the non-null column.
    @Basic(optional = false)
    @Column(name="FixPrice", nullable = false)
    private boolean fixPrice;

    public String getPacking() {
        return packing;
    }

    // Trims the value and collapses each run of spaces to one before storing, so '  10 x   5 ' is
    // kept as '10 x 5'. The argument must not be null, because trim is called on it directly.
    public void setPacking(String packing) {
        packing = packing.trim().replaceAll(" +", " ");
        String oldPacking = this.packing;
        this.packing = packing;
        changeSupport.firePropertyChange("packing", oldPacking, packing);
    }

    public Itemsupplier getDefaultSupplier() {
        return defaultSupplier;
    }

    public void setDefaultSupplier(Itemsupplier defaultSupplier) {
        Itemsupplier oldDefaultSupplier = this.defaultSupplier;
        this.defaultSupplier = defaultSupplier;        
        changeSupport.firePropertyChange("defaultSupplier", oldDefaultSupplier, defaultSupplier);
    }
    
    

    // Calls the inherited create() first, then seeds the defaults. Only six of the ten child lists
    // are created here. itempriceList and itemsupplierList being non-null lets checkEffectivity
    // and recomputePrice iterate a new item. The purchasing, receiving, withdrawal and salesorder
    // lists stay null until set or loaded.
    public Item() {
        this.create();
        this.conversion = 1.0;
        this.status = 'A';
        this.itemitemList = new ArrayList<Itemitem>();
        this.itempriceList = new ArrayList<Itemprice>();
        this.itemsubList = new ArrayList<Itemsub>();
        this.itemsupplierList = new ArrayList<Itemsupplier>();
        this.itemsalesmanList = new ArrayList<Itemsalesman>();
        this.customeritem = new ArrayList<Customeritem>();
        this.type = 'G';
        this.sellingPrice = 0.0;
        this.safetyStock=0.0;
        this.moq=0.0;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    // Non-empty text passes through the inherited toCamelCase before it is stored; null and the
    // empty string are stored unchanged. The change event carries the converted text, not the
    // caller's original.
    public void setItemDesc(String itemDesc) {
        itemDesc = itemDesc != null && !itemDesc.isEmpty() ? toCamelCase(itemDesc) : itemDesc;
        String oldItemDesc = this.itemDesc;
        this.itemDesc = itemDesc;
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, itemDesc);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    // Same normalization as setItemDesc: only non-empty text is converted.
    public void setItemSpecs(String itemSpecs) {
        itemSpecs = itemSpecs != null && !itemSpecs.isEmpty() ? toCamelCase(itemSpecs) : itemSpecs;
        String oldItemSpecs = this.itemSpecs;
        this.itemSpecs = itemSpecs;
        changeSupport.firePropertyChange("itemSpecs", oldItemSpecs, itemSpecs);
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
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    

    public Unitofmeasure getUseUnit() {
        return useUnit;
    }

    public void setUseUnit(Unitofmeasure useUnit) {
        Unitofmeasure oldUseUnit = this.useUnit;
        this.useUnit = useUnit;
        changeSupport.firePropertyChange("useUnit", oldUseUnit, useUnit);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        Itemgroup oldItemGroupCode = this.itemGroupCode;
        this.itemGroupCode = itemGroupCode;
        changeSupport.firePropertyChange("itemGroupCode", oldItemGroupCode, itemGroupCode);
    }

    public Unitofmeasure getBuyUnit() {
        return buyUnit;
    }

    // After firing its own event, this calls setUseUnit with the same unit. Listeners therefore
    // see a buyUnit change followed by a useUnit change, and any earlier use unit is replaced.
    public void setBuyUnit(Unitofmeasure buyUnit) {
        Unitofmeasure oldBuyUnit = this.buyUnit;
        this.buyUnit = buyUnit;
        changeSupport.firePropertyChange("buyUnit", oldBuyUnit, buyUnit);
        this.setUseUnit(buyUnit);
    }

    public List<Itemitem> getItemitemList() {
        return itemitemList;
    }

    // Replaces the list reference without firing a property change, unlike the scalar setters;
    // every list setter in this class behaves the same way.
    public void setItemitemList(List<Itemitem> itemitemList) {
        this.itemitemList = itemitemList;
    }

    public Double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(Double commissionRate) {
        Double oldCommissionRate = this.commissionRate;
        this.commissionRate = commissionRate;
        changeSupport.firePropertyChange("commissionRate", oldCommissionRate, commissionRate);

    }

    public String getSellingDiscount() {
        return sellingDiscount;
    }

    public void setSellingDiscount(String sellingDiscount) {
        String oldSellingDiscount = this.sellingDiscount;
        this.sellingDiscount = sellingDiscount;
        changeSupport.firePropertyChange("sellingDiscount", oldSellingDiscount, sellingDiscount);
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        String oldBarcode = this.barcode;
        this.barcode = barcode;
        changeSupport.firePropertyChange("barcode", oldBarcode, barcode);
    }

    public Double getMarkupPercent() {
        return markupPercent;
    }

    public void setMarkupPercent(Double markupPercent) {
        Double oldMarkupPercent = this.markupPercent;
        this.markupPercent = markupPercent;
        changeSupport.firePropertyChange("markupPercent", oldMarkupPercent, markupPercent);
    }
    

    // Returns the first missing value in the order group, buy unit, use unit, price, or an empty
    // string when none is missing. Both unit checks share one message, so the text cannot tell
    // which unit is absent. Unlike getSaveError, it has no side effects and does not check the
    // code or description.
    public String getError() {
        if (this.itemGroupCode == null) {
            return "Item Classfication Required";
        } else if (this.buyUnit == null) {
            return "UOM Required";
        } else if (this.useUnit == null) {
            return "UOM Required";
        } else if(this.sellingPrice==null) {
            return "Price Required";
        }
        return "";
    }

    // Built from itemCode alone and 0 when it is null, which keeps it consistent with equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    // Compares itemCode only. Two instances both holding code 'A1' are equal whatever their other
    // fields hold, and two items with no code yet are equal to each other.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Item)) {
            return false;
        }
        Item other = (Item) object;
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    // Returns the raw code, so an item whose code is not yet set returns null.
    @Override
    public String toString() {
        return itemCode;
    }


    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    // Checks run in a fixed order and the first failure is returned; the 45 limit mirrors the
    // column length. The description check reports under the label Item Classification.
    // checkEffectivity runs only when every earlier check passes, so validation can change the
    // selling price and price entries. Because it runs before the price check, a due pending price
    // can supply the value that check looks at.
    @Override
    public String getSaveError() {
        if (itemCode == null) {
            return this.msgValueRequired("Item Code");
        } else if (itemCode.length() > 45) {
            return this.msgStringMustBeLessThan("Item Code", "45 characters");
        } else if (itemGroupCode == null) {
            return this.msgValueRequired("Item Group");
        } else if (itemDesc == null || itemDesc.isEmpty()) {
            return this.msgValueRequired("Item Classification");
        } else if(buyUnit==null) {
            return this.msgValueRequired("Buy Unit");
         } else if(useUnit==null){
            return this.msgValueRequired("Use Unit");
        }else{
            checkEffectivity();
        }
        if(this.sellingPrice==null) {
            return this.msgValueRequired("Price");
        } 
        
        return this.msgNoError();
    }
    
    
    // Applies every price entry with status 'N' whose effectivity date is at or before the current
    // moment. Its price becomes the selling price, the item and the entry are both passed to
    // update(), and the entry's status becomes 'A' so it is not applied again. Entries are visited
    // in list order: with two due entries priced 10 then 12, the item ends at 12. Entries with no
    // date are skipped.
    public void checkEffectivity(){
        
        for(Itemprice itemprice:itempriceList){
            if(itemprice.getStatus()=='N' && itemprice.getEffectivityDate()!=null &&  !itemprice.getEffectivityDate().after(new Date())){
                        this.setSellingPrice(itemprice.getPrice());
                        this.update();
                        itemprice.setStatus('A');
                        itemprice.update();
            }
        }
       
       
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }

    public void setSalesorderList(List<Salesorder> salesorderList) {
        this.salesorderList = salesorderList;
    }

    
    public List<Itemsub> getItemsubList() {
        return itemsubList;
    }

    public void setItemsubList(List<Itemsub> itemsubList) {
        this.itemsubList = itemsubList;
    }

    public List<Itemsupplier> getItemsupplierList() {
        return itemsupplierList;
    }

    public void setItemsupplierList(List<Itemsupplier> itemsupplierList) {
        this.itemsupplierList = itemsupplierList;
    }

    public List<Itemsalesman> getItemsalesmanList() {
        return itemsalesmanList;
    }

    public void setItemsalesmanList(List<Itemsalesman> itemsalesmanList) {
        this.itemsalesmanList = itemsalesmanList;
    }

    public List<Customeritem> getCustomeritem() {
        return customeritem;
    }

    public void setCustomeritem(List<Customeritem> customeritem) {
        this.customeritem = customeritem;
    }

   
    public Double getConversion() {
        return conversion;
    }

    // Fires its own event, then reprices through recomputePrice, so changing the conversion can
    // also fire a sellingPrice change.
    public void setConversion(Double conversion) {
        Double oldConversion = this.conversion;
        this.conversion = conversion;
        changeSupport.firePropertyChange("conversion", oldConversion, conversion);
        recomputePrice();
    }
    
    // Takes each supplier's cost while the running value is still 0, and the default supplier's
    // cost replaces it whenever that supplier is reached. With supplier A at 120, default supplier
    // B at 96 and a conversion of 12, tempPrice ends at 96 and the selling price becomes 8.0. If
    // no cost above 0 is found, the selling price is left as it was. A conversion of 0 gives
    // Infinity through floating-point division.
    public void recomputePrice(){
        Double tempPrice=0D;
        for(Itemsupplier itemsupplier : itemsupplierList){
            if(tempPrice==0.0 || itemsupplier.equals(defaultSupplier)){
                tempPrice=itemsupplier.getCost();
            }
        }            
        if(tempPrice>0.0){
            this.setSellingPrice(tempPrice/conversion);
        }
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        Double oldSellingPrice = this.sellingPrice;
        this.sellingPrice = sellingPrice;
        changeSupport.firePropertyChange("sellingPrice", oldSellingPrice, sellingPrice);
    }


    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }

    public List<Itemprice> getItempriceList() {
        return itempriceList;
    }

    public void setItempriceList(List<Itemprice> itempriceList) {
        this.itempriceList = itempriceList;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // Unlike the ID audit setters, the two date setters here fire no property change.
    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * @return the safetyStock
     */
    public Double getSafetyStock() {
        return safetyStock;
    }

    /**
     * @param safetyStock the safetyStock to set
     */
    public void setSafetyStock(Double safetyStock) {
        Double oldSafetyStock = this.safetyStock;
        this.safetyStock = safetyStock;
        changeSupport.firePropertyChange("safetyStock", oldSafetyStock, safetyStock);
    }

    /**
     * @return the moq
     */
    public Double getMoq() {
        return moq;
    }

    /**
     * @param moq the moq to set
     */
    public void setMoq(Double moq) {
        Double oldMoq = this.moq;
        this.moq = moq;
        changeSupport.firePropertyChange("moq", oldMoq, moq);
    }

    /**
     * @return the fixPrice
     */
    public boolean getFixPrice() {
        return fixPrice;
    }

    /**
     * @param fixPrice the fixPrice to set
     */
    public void setFixPrice(boolean fixPrice) {
        boolean oldFixPrice=this.fixPrice;
        this.fixPrice = fixPrice;
         changeSupport.firePropertyChange("fixPrice", oldFixPrice, fixPrice);
    }
}
