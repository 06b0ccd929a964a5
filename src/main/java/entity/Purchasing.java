/*
 * Holds one line of a purchase order, stored in the "purchasing" table, and keeps its amount in
 * step with its price, discount and quantity. Most setters fire bean property-change events
 * through the inherited changeSupport so bound views refresh. Changes to price, discount, quantity
 * or a percentage call recomputeAmount, which writes amount and then fires "totalAmount" on the
 * owning Purchasingsummary. setItemCode picks a starting price and discount from a pricing lookup,
 * the item's supplier entries, or the item's selling values. Because recomputeAmount and toString
 * read purchasingNo, the summary must be set before those setters run.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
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
@Table(name = "purchasing")
@NamedQueries({
    @NamedQuery(name = "Purchasing.findAll", query = "SELECT p FROM Purchasing p")})
public class Purchasing extends BaseEntity implements Serializable ,Comparable{
    // Quantities and price are boxed Doubles, so a null is possible, and getSaveError checks for
    // it before comparing values.
    @Basic(optional = false)
    @Column(name = "OrderQuantity", nullable = false)
    private Double orderQuantity;
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // The five percentage columns have setters that trigger a recompute, but the amount formula in
    // recomputeAmount reads only price, discount and orderQuantity.
    @Basic(optional = false)
    @Column(name = "Percentage1", nullable = false)
    private float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2", nullable = false)
    private float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3", nullable = false)
    private float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4", nullable = false)
    private float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5", nullable = false)
    private float percentage5;
    // Derived value equal to orderQuantity * (price - per-unit discount). It is rewritten on every
    // recompute, so a value set directly is overwritten by the next price, discount or quantity
    // change.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PurchasingID", nullable = false)
    private Long purchasingID;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Owning order header. recomputeAmount reads and notifies its total, so most editing setters
    // need it to be non-null.
    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo", nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // Receiving owns this link through its purchasingID field and only REFRESH cascades, so
    // receipts are saved separately. recomputeReceivedQuantity sums this list.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "purchasingID")
    private List<Receiving> receivingList;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;

    @JoinColumn(name = "RequestID", referencedColumnName = "RequestID", nullable = false)
    @ManyToOne(optional = false)
    private Request requestID;

    @JoinColumn(name = "SalesOrderID", referencedColumnName = "SalesOrderID", nullable = true)
    @ManyToOne(optional = true)
    private Salesorder salesOrderID;

    // Set to 'A' by the constructor, the only value named in this code.
    @Column(name = "Status")
    private char status;  //A-Active
    
    // Free-text discount such as "10/5" or "10 5": each number is a percent applied in turn to
    // what remains of the price, as parsed in getDiscountAmount.
    @Basic
    @Column(name = "Discount")
    private String discount;
    
    // Display or entry order used by compareTo; a null seq makes that line compare equal to any
    // other.
    @Column(name = "Seq")
    private Integer seq;
    
    
    //non persistent
    @Transient
    private boolean included;
    @Transient
    private Supplier supplierCode;
    
    //used as temporary storage
    @Transient
    private Double tempOrder;
    
    @Transient
    private Double tempPrice;
    
    @Transient
    private String tempDiscount;
    
    @Transient
    private Double tempPO;
    
    @Transient
    private Date tempLastUpdated;
    
    @Transient
    private Double tempInventory;
    
    @Transient
    private Double tempToOrder;
    
    // Flags set by setDiscount and setPrice but not by the ...Original setters, so they tell
    // whether a user edited a value or it came from setItemCode's defaults.
    @Transient
    private boolean discountChanged;
    
    @Transient
    private boolean priceChanged;


    
    // Fields are assigned directly rather than through setters, so no recompute runs here, which
    // matters because purchasingNo is still null.
    public Purchasing() {
        create();
        receivedQuantity=0.0;
        orderQuantity=0.0;
        price=0.0;
        status='A';        
        discountChanged=false;
        priceChanged=false;
    }


    public Long getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Long purchasingID) {
        Long oldPurchasingID=this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID=this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID=this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }
    
    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo=this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    // After the change event, this fills price and discount in a fixed order of preference. The
    // lookup result from LoginInfo.implementPriceAndDiscount wins over the supplier list, which
    // wins over the item's selling values. The ...Original setters are used so the changed flags
    // stay false. Nothing is looked up if itemCode or purchasingNo is null.
    public void setItemCode(Item itemCode) {
        Item oldItemCode=this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        
        // The old value is passed as null, so listeners on the summary's item count always get an
        // event.
        if (purchasingNo!=null)
            purchasingNo.firePropertyChange("numberOfItems", null, purchasingNo.getNumberOfItems());
        
        try {            
            if (itemCode!=null && purchasingNo!=null) {
                Customeritem pricecode = LoginInfo.implementPriceAndDiscount(this.purchasingNo.getSupplierCode(), itemCode);
             
                // When a lookup price exists, its creation date is compared with the item's latest
                // date. The newer of the two sets the price: for example, an item updated after
                // the lookup row was created takes the selling price and leaves the discount as it
                // was. The lookup row sets both price and discount.
                if (pricecode!=null) {
                    if(itemCode.getUpdatedDate()!=null){
                        if (itemCode.getUpdatedDate().after(pricecode.getCreatedDate())) {
                           setPriceOriginal(itemCode.getSellingPrice());
                        }
                        else{                            
                            setPriceOriginal(pricecode.getPrice());
                            setDiscountOriginal(pricecode.getDiscount());                    
                        }                        
                    }                    
                    else if(itemCode.getUpdatedDate()==null){
                        // The item has no update date, so its creation date is compared instead. A
                        // lookup row created later than the item wins.
                        if (pricecode.getCreatedDate().after(itemCode.getCreatedDate())) {                            
                            setPriceOriginal(pricecode.getPrice());
                            setDiscountOriginal(pricecode.getDiscount());
                        }
                        else{
                            setPriceOriginal(itemCode.getSellingPrice());
                        }
                    } 
                    else{
                        if (itemCode.getCreatedDate().after(pricecode.getCreatedDate())) {
                          setPriceOriginal(itemCode.getSellingPrice());
                        }
                        else{
                            setPriceOriginal(pricecode.getPrice());
                            setDiscountOriginal(pricecode.getDiscount());
                        }
                    }
                } else {
                    // No lookup price: the code scans the item's supplier entries for one whose
                    // supplier code matches the order header's supplier. The first match supplies
                    // cost and cost discount.
                    boolean isFind=false; 
                    if (itemCode.getItemsupplierList().size()>0 && this.purchasingNo!=null && this.purchasingNo.getSupplierCode()!=null) {
                        for (Itemsupplier itemsupplier : itemCode.getItemsupplierList()) {
                            if (itemsupplier.getSupplierCode().getSupplierCode().equals(this.purchasingNo.getSupplierCode().getSupplierCode())) {
                                setPriceOriginal(itemsupplier.getCost());
                                setDiscountOriginal(itemsupplier.getCostDiscount()); 
                                isFind=true;
                                break;
                            }
                        }
                    }
                    // Neither source matched, so the item's own selling price and selling discount
                    // are used.
                    if (isFind==false) {
                        setPriceOriginal(itemCode.getSellingPrice());
                        setDiscountOriginal(itemCode.getSellingDiscount());
                    }
                }                
            }        
        } catch (ParseException e) {
        }
        
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq=this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }    
    
    public Double getOrderQuantity() {
        return orderQuantity;
    }

    // Fires no "orderQuantity" event of its own. Listeners see only the resulting "amount" change
    // and the summary's "totalAmount".
    public void setOrderQuantity(Double orderQuantity) {
        this.orderQuantity = orderQuantity;
        recomputeAmount();
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // Normally set by recomputeReceivedQuantity. getSaveError compares it with orderQuantity.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity=this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);

    }

    public boolean isPriceChanged() {
        return priceChanged;
    }

    public void setPriceChanged(boolean priceChanged) {
        this.priceChanged = priceChanged;
    }

    public Double getPrice() {
        return price;
    }

    // Marks priceChanged, unlike setPriceOriginal, then recomputes the amount.
    public void setPrice(Double price) {
        Double oldPrice=this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        setPriceChanged(true);
        recomputeAmount();
    }

    // Same as setPrice but leaves priceChanged untouched. setItemCode uses it for default prices.
    public void setPriceOriginal(Double price) {
        Double oldPrice=this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();
    }
    
    public boolean isDiscountChanged() {
        return discountChanged;
    }

    public void setDiscountChanged(boolean discountChanged) {
        this.discountChanged = discountChanged;
    }
    
    public String getDiscount() {
        return discount;
    }

    // Marks discountChanged, unlike setDiscountOriginal. Recompute logs a parse failure of the
    // discount text instead of throwing.
    public void setDiscount(String discount) {
        String oldDiscount=this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        setDiscountChanged(true);
        recomputeAmount();
    }
    
    // Declared to throw ParseException, though here the parse happens inside recomputeAmount,
    // which catches it.
    public void setDiscountOriginal(String discount) throws ParseException {
        String oldDiscount=this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        recomputeAmount();
    }
    
    public float getPercentage1() {
        return percentage1;
    }

    // Like the other percentage setters, this fires no event for the field itself, only through
    // the recompute.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount=this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks=this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode=this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate=this.deliveryDate;
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
    }

    public Request getRequestID() {
        return requestID;
    }

    public void setRequestID(Request requestID) {
        Request oldRequestID=this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
    }
    
    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        boolean oldIncluded=this.included;
        this.included = included;
        changeSupport.firePropertyChange("included", oldIncluded, included);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate=this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate=this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public Salesorder getSalesOrderID() {
        return salesOrderID;
    }

    public void setSalesOrderID(Salesorder salesOrderID) {
        Salesorder oldSalesOrderID=this.salesOrderID;
        this.salesOrderID = salesOrderID;
        changeSupport.firePropertyChange("salesorderID", oldSalesOrderID, salesOrderID);

    }    
    

    public char getStatus() {
        return status;
    }

    // A primitive char, so the boxed old and new values are compared for equality before an event
    // fires.
    public void setStatus(char status) {
        char oldStatus=this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // Hashes the id only. Equal objects always share an id, so this stays consistent with equals,
    // and all unsaved lines hash to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (purchasingID != null ? purchasingID.hashCode() : 0);
        return hash;
    }

    // Two lines are equal only if id, item and creation date all match, with null matching null.
    // Two unsaved lines with the same item and creation date therefore count as equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Purchasing)) {
            return false;
        }
        Purchasing other = (Purchasing) object;
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        
        if ((this.createdDate== null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        
        return true;
    }

    @Override
    public String toString() {
        // Shows the owning order's text, so it needs purchasingNo to be set.
        return purchasingNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return this.purchasingID;
    }

    // Returns the first failed check in the order listed, or msgNoError when all pass. For
    // example, order 5 and received 6 give round2(-1) < 0, which is the received-quantity message.
    // The zero and negative checks need orderQuantity to be non-null, which the earlier return
    // ensures.
    @Override
    public String getSaveError() {
        if (purchasingNo==null) return msgValueRequired("PO No.");
        if (orderQuantity==null) return msgValueRequired("Order Quantity");
        if (orderQuantity==0) return msgValueCannotBeZero("Order Quantity");
        if (orderQuantity<0) return this.msgValueCannotBeNegative("Order Quantity");
        if (price==null) return msgValueRequired("Price");
        if (price<0) return msgValueCannotBeNegative("Price");
        if (round2(getOrderQuantity()-getReceivedQuantity())<0) return "Order quantity cannot be less than Received Quantity.";
        return msgNoError();
    }
    
    // Turns the discount text into a per-unit amount by applying each percent to the price left
    // after the earlier ones. Example, price 100 and "10/5": first 100*0.10 = 10, leaving 90; then
    // 90*0.05 = 4.5; the total discount is 14.5. Each step passes through round4. The integer-only
    // DecimalFormat keeps just the whole part of each number, so "12.5" counts as 12. Empty pieces
    // from repeated separators count as 0. Text that does not start with a digit throws
    // ParseException. A null discount gives 0.0.
    private Double getDiscountAmount() throws ParseException {
        String temp = this.discount;
        double amt = price;
        double gross = price;
        double discountamount= 0.0;
        if (discount!=null){
            // Slashes become spaces so "10/5" and "10 5" split the same way.
            temp = temp.replace("/", " ");
            String[] val = temp.split(" ");
             for(int i = 0; i < val.length; i++) {
                 String arr= val[i];
                 double convertedAmount=arr.equals("") ? 0.00 : DecimalFormat.getIntegerInstance().parse(arr).doubleValue()/100;
                 discountamount = discountamount + round4(amt*convertedAmount);
                 // Keeps the base for the next percent at the original price minus all discounts
                 // so far, which makes the discounts compound rather than add.
                 amt=gross-discountamount;
             }
             return round4(discountamount);
        }       
        
        return discountamount;
    }
    
    // Rebuilds amount and then tells the order header that its total may have changed, passing the
    // total read before the update as the old value. A null price sets amount to 0 and returns
    // before purchasingNo is read or notified.
    private void recomputeAmount() {
        if (price==null) {
            setAmount(0D);
            return;
        }
        
        // The header total is read before amount changes, so the event carries a true
        // before-and-after pair.
        Double oldTotalAmount = purchasingNo.getTotalAmount();

        // tempPrice here is a local variable that shadows the transient field of the same name.
        // Its marked-up result does not feed into the amount.
        Double tempPrice=price;
        tempPrice = tempPrice + tempPrice*percentage1;
        tempPrice = tempPrice + tempPrice*percentage2;
        tempPrice = tempPrice + tempPrice*percentage3;
        tempPrice = tempPrice + tempPrice*percentage4;
        tempPrice = tempPrice + tempPrice*percentage5;

        if (orderQuantity!=null && price!=null) {
            try {
                // Per-unit net price times quantity. Example: quantity 3, price 100, discount
                // "10/5" gives 3 * 85.5 = 256.5.
                setAmount((orderQuantity * (price-getDiscountAmount())));
            } catch (ParseException ex) {
                Logger.getLogger(Purchasing.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            setAmount(0D);
        }
        
        // Fired on every recompute so a header listening for totals can refresh, even when only
        // one line changed.
        purchasingNo.firePropertyChange("totalAmount", oldTotalAmount, purchasingNo.getTotalAmount());

    }

    //recompute received quantity from the receiving list
    public void recomputeReceivedQuantity() {
        // Sums every receipt's quantity and stores it through the setter, so a "receivedQuantity"
        // event fires. receivingList must not be null when this runs.
        Double var=0.0;
        for (int i=0;i<receivingList.size();i++) {
            var = var + receivingList.get(i).getReceivedQuantity();
            }
        setReceivedQuantity(var);
        
    }

    
    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    // Replaces the list reference with no change event, so recomputeReceivedQuantity must be
    // called to update the stored total.
    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    // Transient and separate from the header's supplier. setItemCode uses the header's supplier,
    // not this field.
    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode=this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Double getTempOrder() {
        return tempOrder;
    }

    public void setTempOrder(Double tempOrder) {
        Double oldTempOrder=this.tempOrder;
        this.tempOrder = tempOrder;
        changeSupport.firePropertyChange("tempOrder", oldTempOrder, tempOrder);
    }

    public Double getTempPrice() {
        return tempPrice;
    }

    public void setTempPrice(Double tempPrice) {
        Double oldTempPrice=this.tempPrice;
        this.tempPrice = tempPrice;
        changeSupport.firePropertyChange("tempPrice", oldTempPrice, tempPrice);
    }

    public String getTempDiscount() {
        return tempDiscount;
    }

    public void setTempDiscount(String tempDiscount) {
        String oldTempDiscount=this.tempDiscount;
        this.tempDiscount = tempDiscount;
        changeSupport.firePropertyChange("tempDiscount", oldTempDiscount, tempDiscount);
    }

    public Double getTempPO() {
        return tempPO;
    }

    public void setTempPO(Double tempPO) {
        Double oldTempPO=this.tempPO;
        this.tempPO = tempPO;
        changeSupport.firePropertyChange("tempPO", oldTempPO, tempPO);
    }

    public Date getTempLastUpdated() {
        return tempLastUpdated;
    }

    public void setTempLastUpdated(Date tempLastUpdated) {
        Date oldTempLastUpdated=this.tempLastUpdated;
        this.tempLastUpdated = tempLastUpdated;
        changeSupport.firePropertyChange("tempLastUpdated", oldTempLastUpdated, tempLastUpdated);
    }

    public Double getTempInventory() {
        return tempInventory;
    }

    public void setTempInventory(Double tempInventory) {
        Double oldTempInventory=this.tempInventory;
        this.tempInventory = tempInventory;
        changeSupport.firePropertyChange("tempInventory", oldTempInventory, tempInventory);
    }

    public Double getTempToOrder() {
        return tempToOrder;
    }

    public void setTempToOrder(Double tempToOrder) {
        Double oldTempToOrder=this.tempToOrder;
        this.tempToOrder = tempToOrder;
        changeSupport.firePropertyChange("tempToOrder", oldTempToOrder, tempToOrder);
    }

    // Orders by seq when both sides have one. Otherwise it returns 0, so lines with no seq keep
    // their relative order in a stable sort. Passing an object that is not a Purchasing throws
    // ClassCastException at the cast.
    @Override
    public int compareTo(Object o) {
        if (seq!=null && ((Purchasing) o).getSeq()!=null) 
            return seq.compareTo(((Purchasing) o).getSeq());
        else
            return 0;
    }    
    
}
