/*
 * Holds one line of a sales order as a JPA entity: the item, ordered and received quantities, unit
 * price, discount string and line amount. Setters fire property-change events through the
 * inherited changeSupport, so bound views stay in step. Pricing setters chain together: the
 * discount string becomes a per-unit discount amount, that sets the line amount, and that fires a
 * totalAmount event on the parent summary. setItemCode fills in a default price and discount from
 * the item or the customer's price entry. Set salesOrderNo before the item, quantity or price,
 * because the recompute steps read it.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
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
@Table(name = "salesorder")
@NamedQueries({
    @NamedQuery(name = "Salesorder.findAll", query = "SELECT s FROM Salesorder s")
})
public class Salesorder extends BaseEntity implements Serializable,Comparable {
    private static final long serialVersionUID = 1L;
    // The database fills this identity column, so it stays null until the row is persisted;
    // hashCode and equals both depend on it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SalesOrderID",nullable = false)
    private Long salesOrderID;
    
    // Parent summary of this line; recomputeAmount reads and notifies its totalAmount on every
    // amount change, so it must be set before any setter that recomputes.
    @JoinColumn(name = "SalesOrderNo", referencedColumnName = "SalesOrderNo",nullable = false)
    @ManyToOne(optional = false)
    private Salesordersummary salesOrderNo;
    
    @JoinColumn(name = "PurchasingNo", referencedColumnName = "PurchasingNo",nullable = false)
    @ManyToOne(optional = false)
    private Purchasingsummary purchasingNo;
    
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode",nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    
    @Basic(optional = false)
    @Column(name = "OrderQuantity",nullable = false)
    private Double orderQuantity;
    
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity",nullable = false)
    private Double receivedQuantity;
    
    @Basic(optional = false)
    @Column(name = "Price",nullable = false)
    private Double price;
    
    @Basic(optional = false)
    @Column(name = "Percentage1",nullable = false)
    private float  percentage1;
    
    @Basic(optional = false)
    @Column(name = "Percentage2",nullable = false)
    private float  percentage2;
    
    @Basic(optional = false)
    @Column(name = "Percentage3",nullable = false)
    private float  percentage3;
    
    @Basic(optional = false)
    @Column(name = "Percentage4",nullable = false)
    private float  percentage4;
    
    @Basic(optional = false)
    @Column(name = "Percentage5",nullable = false)
    private float  percentage5;
    
    // Free-text discount such as "10/5"; recomputeDiscount parses it into discountAmount, so it is
    // stored only as text.
    @Column(name = "Discount")
    private String discount;
    
    // Per-unit discount, not a line total: recomputeAmount subtracts it from price before
    // multiplying by orderQuantity.
    @Column(name = "DiscountAmount")
    private Double discountAmount;
    
    @Basic(optional = false)
    @Column(name = "Amount",nullable = false)
    private Double amount;
    
    @Basic(optional = false)
    @Column(name = "CreatedID",length = 15,nullable = false)
    private String createdID;
            
    @Column(name = "UpdatedID",length = 15)
    private String updatedID;
    
    @Basic(optional = false)
    @Column(name = "CreatedDate",nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
  
    
    // Inverse side of the withdrawal link; only REFRESH cascades, so saving this line does not
    // save its withdrawals. recomputeReceivedQuantity sums this list.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "salesOrderID")
    private List<Withdrawal> withdrawalList;
      
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "salesOrderID")
    private List<Purchasing> purchasingList;
    
    @Column(name = "Seq")
    private Integer seq;
    
    @Column(name = "Count")
    private Integer count;
    
    @Column(name = "GeneratePO")
    private boolean generatePO;
    
    @Column(name = "CommissionRate")
    private double commissionRate;
    
    @Column(name = "OnHand")
    private Double onHand;
    
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    
    // Not stored in the table; it only carries a value for display while the entity is in memory.
    @Transient
    private double inventoryQuantity;
    
    @Column(name = "Remarks")
    private String remarks;
    
    // Persisted marker that the price or discount was entered by hand; setPrice and setDiscount
    // set it, the Original variants leave it alone.
    @Column(name = "SpecialPrice")
    private boolean specialPrice ;
    
    // In-memory flags raised by the hand-edit setters; nothing in this class clears them, so
    // callers reset them through the setters.
    @Transient
    private boolean discountChanged ;
            
    @Transient
    private boolean priceChanged;
    
    @Transient
    private String tempUseUnit;

    // Numeric fields start at zero so the recompute methods can unbox them; salesOrderNo and
    // itemCode stay null, so the parent must be set before pricing setters run.
    public Salesorder() {
        super.create();
        receivedQuantity = 0.0;
        orderQuantity = 0.0;
        price = 0.0;
        withdrawalList = new ArrayList<Withdrawal>();
        discountAmount = 0.0;
        amount = 0.0;
        count = 0;
        commissionRate = 0.0;
        onHand = 0.0;
        discountChanged = false;
        priceChanged=false;
        generatePO=false;
        discount="";
    }
    
    public Long getSalesOrderID() {
        return salesOrderID;
    }

    public void setSalesOrderID(Long salesorderID) {
        Long oldSalesOrderID = this.salesOrderID;
        this.salesOrderID = salesorderID;
        changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesorderID);
    }

    public Salesordersummary getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(Salesordersummary salesorderNo) {
        Salesordersummary oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesorderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesorderNo);
    }

    public Purchasingsummary getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(Purchasingsummary purchasingNo) {
        Purchasingsummary oldPurchasingNo=this.purchasingNo;
        this.purchasingNo = purchasingNo;
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }
    
    // Selects the cached item whose upper-cased code equals the given text, so the caller must
    // pass upper case; with no match the current item is kept unchanged.
    public void setTempItemCode(String itemCode) {
        for(Item item : LoginInfo.getItemList()) {
            if(itemCode.equals(item.getItemCode().toUpperCase())){
                this.setItemCode(item);
                break;
            }
        }
    }
    
    // Returns the item's toString form, not necessarily its raw code.
    public String getTempItemCode() {
        return getItemCode().toString();
    }
    
    public Item getItemCode() {
        return itemCode;
    }

    // Stores the item, then sets a default price and discount through the Original setters, which
    // do not mark the line as specially priced. Pricing is skipped unless both the item and the
    // parent summary are set.
    public void setItemCode(Item itemCode) {
        Item oldItem = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItem, itemCode);
        
        try {
            // Take the price from whichever is newer: the item itself or the customer's price entry
            if(itemCode!=null&&salesOrderNo!=null){
              // Looks up a customer-specific price entry for the parent's customer and this item;
              // a null result falls through to the item's own selling price and discount.
              Customeritem pricecode=LoginInfo.implementPriceAndDiscount(salesOrderNo.getCustomerCode(), itemCode);
                  if(pricecode!=null){
                     if(itemCode.getUpdatedDate()!=null){
                        // When the item was updated after the price entry was created, only the
                        // item's selling price is applied and the discount is left as it was. When
                        // the dates are equal, after() is false and the customer entry wins.
                        if(itemCode.getUpdatedDate().after(pricecode.getCreatedDate())){
                            this.setPriceOriginal(itemCode.getSellingPrice());
                         }
                        else{
                            this.setPriceOriginal( pricecode.getPrice());
                            this.setDiscountOriginal(pricecode.getDiscount());
                           }
                         }
                     else if(itemCode.getUpdatedDate()==null){
                            // The item has never been updated, so its creation date is compared
                            // instead; this time equal dates pick the item's selling price.
                            if(pricecode.getCreatedDate().after(itemCode.getCreatedDate())){
                               this.setPriceOriginal(pricecode.getPrice());
                               this.setDiscountOriginal(pricecode.getDiscount());
                            }
                             else
                                this.setPriceOriginal(itemCode.getSellingPrice());
                        }
                     else{
                      if(itemCode.getCreatedDate().after(pricecode.getCreatedDate()))
                          this.setPriceOriginal(itemCode.getSellingPrice());
                      else{
                       this.setPriceOriginal(pricecode.getPrice());
                       this.setDiscountOriginal(pricecode.getDiscount());}
                }
            }
                 else{
                  // No customer entry: both the item's selling price and its selling discount are
                  // applied.
                  this.setPriceOriginal(itemCode.getSellingPrice());
                  this.setDiscountOriginal(itemCode.getSellingDiscount());
                    }
            }
        } catch (ParseException ex) {
                 // A ParseException from setDiscountOriginal is only logged, so the price may
                 // already have changed while the discount stayed as before.
                 Logger.getLogger(Salesorder.class.getName()).log(Level.SEVERE, null, ex);
            }
        
    }

    public Double getOrderQuantity() {
        return orderQuantity;
    }

    // Changing the quantity recomputes the line amount and notifies the parent's totalAmount.
    public void setOrderQuantity(Double orderQuantity) {
        Double oldOrderQty=this.orderQuantity;
        this.orderQuantity = orderQuantity;
        changeSupport.firePropertyChange("orderQuantity", oldOrderQty, orderQuantity);
        recomputeAmount();    
    }
    
    public double getInventoryQuantity() {
        return inventoryQuantity;
    }

    public void setInventoryQuantity(double inventoryQuantity) {
        double oldInventoryQty=this.inventoryQuantity;
        this.inventoryQuantity = inventoryQuantity;
        changeSupport.firePropertyChange("inventoryQuantity", oldInventoryQty, inventoryQuantity);
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQty=this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQty, receivedQuantity);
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
    
    // Hand-entered price: the discount is recalculated against the new price, which in turn
    // refreshes the amount, and the line is flagged as special and price-changed.
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeDiscount();
        setSpecialPrice(true);
        setPriceChanged(true);
    }
    
    // Programmatic price used when picking defaults: it refreshes only the amount and leaves
    // discountAmount and the change flags untouched.
    public void setPriceOriginal(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();    
    }

    public float getPercentage1() {
        return percentage1;
    }

    // Stores the value without a property-change event for it and refreshes the amount; the same
    // pattern holds for all five percentage setters.
    public void setPercentage1(float percentage1) {
        this.percentage1 = percentage1;
        this.recomputeAmount();
    }

    public float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(float percentage2) {
        this.percentage2 = percentage2;
        this.recomputeAmount();
    }

    public float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(float percentage3) {
        this.percentage3 = percentage3;
        this.recomputeAmount();
    }

    public float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(float percentage4) {
        this.percentage4 = percentage4;
        this.recomputeAmount();
    }

    public float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(float percentage5) {
        this.percentage5 = percentage5;
        this.recomputeAmount();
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
    
    // Hand-entered discount: recomputes discountAmount for the current price, then flags the line
    // as special and discount-changed.
    public void setDiscount(String discount) throws ParseException {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        recomputeDiscount();
        setSpecialPrice(true);
        setDiscountChanged(true);
    }
    
    // Same recomputation as setDiscount, without raising specialPrice or discountChanged.
    public void setDiscountOriginal(String discount) throws ParseException {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        recomputeDiscount();
    }
    
     public Double getDiscountAmount() {
        return discountAmount;
    }

    // Each new discount amount recomputes the line amount, so recomputeDiscount finishes by
    // driving the total through this setter.
    public void setDiscountAmount(Double discountAmount) {
        Double oldDiscountAmt = this.discountAmount;
        this.discountAmount = discountAmount;
        changeSupport.firePropertyChange("discountAmount", oldDiscountAmt, discountAmount);
        recomputeAmount();
    }

    public Double getAmount() {
        return amount;
    }

    // Only stores and notifies; it triggers no recompute, which is why recomputeAmount can call it
    // without looping.
    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }
    
    public Double getOnHand() {
        return onHand;
    }

    public void setOnHand(Double onHand) {
        Double oldOnHand = this.onHand;
        this.onHand = onHand;
        changeSupport.firePropertyChange("onHand", oldOnHand, onHand);
    }
    
    public boolean isSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(boolean specialPrice) {
        boolean oldSpecialPrice = this.specialPrice;
        this.specialPrice = specialPrice;
        changeSupport.firePropertyChange("specialPrice", oldSpecialPrice, specialPrice);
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
    
    public Integer getSeq() {
        return seq;
    }
    
    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;   
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }
    
    public Integer getCount() {
        return count;
    }
    
    public void setCount(Integer count) {
        Integer oldCount = this.count;
        this.count = count;
        changeSupport.firePropertyChange("count", oldCount, count);
    } 
    
    public double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(double commissionRate) {
        double oldCommissionRate = this.commissionRate;
        this.commissionRate = commissionRate;
        changeSupport.firePropertyChange("commissionRate", oldCommissionRate, commissionRate);
    }
    
     public Site getSiteCode() {
        return siteCode;
    }
    
    public void setSiteCode(Site siteCode) {
        Site oldSite = this.siteCode;
        this.siteCode = siteCode;   
        changeSupport.firePropertyChange("siteCode", oldSite, siteCode);
    }
    
     public String getRemarks() {
        return remarks;
    }
    
    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }
    
    public String getTempUseUnit() {
        return tempUseUnit;
    }
    
    public void setTempUseUnit(String tempUseUnit) {
        this.tempUseUnit = tempUseUnit;
    }
    
    public boolean isGeneratePO() {
        return generatePO;
    }

    public void setGeneratePO(boolean generatePO) {
        boolean oldGeneratePO = this.generatePO;
        this.generatePO = generatePO;
        changeSupport.firePropertyChange("generatePO", oldGeneratePO, generatePO);
    }
    
    // Built from the id alone, so objects that are equal always share a hash, and every unsaved
    // line hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (salesOrderID != null ? salesOrderID.hashCode() : 0);
        return hash;
    }

    // Two lines are equal only when both the id and the item match; two unsaved lines with the
    // same item count as equal.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Salesorder)) {
            return false;
        }
        Salesorder other = (Salesorder) object;
        if ((this.salesOrderID == null && other.salesOrderID != null) || (this.salesOrderID != null && !this.salesOrderID.equals(other.salesOrderID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        
        return true;
    }

    @Override
    public String toString() {
        // Delegates to the parent summary, so it needs salesOrderNo to be set.
        return salesOrderNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderID;
    }

    // Checks run in order and the first failure's message is returned: parent, then quantity
    // present, non-zero and positive, then price present and non-negative, then received not above
    // ordered.
    @Override
    public String getSaveError() {
        if (salesOrderNo == null)
            return msgValueRequired("PO No.");
        else if (orderQuantity == null) {
            return msgValueRequired("Order Quantity");
        }
            else if (orderQuantity == 0){
                return msgValueCannotBeZero("Order Quantity");
            }
            else if (orderQuantity < 0){
                return msgValueCannotBeNegative("Order Quantity");
            }
        else if (price == null){
                return msgValueRequired("Price");
            }
            else if (price < 0){
                return msgValueCannotBeNegative("Price");
            }
        else if (round2(getOrderQuantity() - getReceivedQuantity()) < 0) {
            return "Order quantity cannot be less than Received Quantity.";
        }
        
        return msgNoError();
    }
    
    // Captures the parent's total before changing the amount, so the event fired afterwards
    // carries both the old and the new total.
    private void recomputeAmount() {
        Double oldTotalAmount = salesOrderNo.getTotalAmount();
        Double tempPrice=price;
        if (orderQuantity != null && price != null) {
            // Example: quantity 2, price 100, discountAmount 14.5 give 2 × 85.5 = 171.0.
            // discountAmount must be non-null here, because it is unboxed.
            setAmount(round4(orderQuantity * (tempPrice-discountAmount)));
        } else {
            setAmount(0.0);
        }
        // Notifies listeners on the parent so a bound order total redraws after any line change.
        salesOrderNo.firePropertyChange("totalAmount", oldTotalAmount, salesOrderNo.getTotalAmount());      
    }
    
    // Received quantity is the sum of released quantities over all withdrawals; an empty list
    // gives 0.0.
    public void recomputeReceivedQuantity(){
        Double var=0.0;
        for (int i=0;i<withdrawalList.size();i++){
            var=var+withdrawalList.get(i).getReleasedQuantity();
        }
        setReceivedQuantity(var);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }
    
    // The discount is a list of percentages separated by '/' or spaces,
    // each applied in turn to what remains of the price
    public void recomputeDiscount(){
        // amt holds what remains of the price after the discounts applied so far, while gross
        // keeps the starting price so the remainder can be rebuilt from the running total.
        String temp=discount;
        double amt=price,gross=price;
        double discountamount=0;
        if(discount!=null){
            // Slashes become spaces so "10/5" and "10 5" split the same way; repeated separators
            // yield empty tokens, which fail to parse and are skipped.
            temp=temp.replace("/", " ");
            String[] val=temp.split(" ");
            for(int i=0;i<val.length;i++){
                try{
                   String arr=val[i];
                   // An integer-only parser reads only the leading whole number of each token, so
                   // "2.5" counts as 2 percent; tokens that do not parse are ignored by the empty
                   // catch.
                   double convertedAmount=DecimalFormat.getIntegerInstance().parse(arr).doubleValue()/100;
                   // Example: price 100 with "10/5": 10% of 100 adds 10 and leaves 90; 5% of 90
                   // adds 4.5; the per-unit discount comes to 14.5.
                   discountamount=discountamount+round4(amt*convertedAmount);
                   amt=gross-discountamount;
                }catch(Exception e){
                }
            }
        }
        // A null or unparsable discount leaves the total at 0, which clears any earlier discount
        // amount and still refreshes the line amount.
        setDiscountAmount(round4(discountamount));
    }
    
    @Override
    public int compareTo(Object o) {
        if(this.seq!=null&&((Salesorder)o).getSeq()!=null)
            return this.seq.compareTo(((Salesorder)o).getSeq());
        else
            return 0;
    }
}
