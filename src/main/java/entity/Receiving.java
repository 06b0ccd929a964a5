/*
 * Holds one item line of a receiving report as a JPA entity, and keeps its money totals and bound
 * views in step as fields change. Most setters fire property-change events through the inherited
 * changeSupport. The price, discount, quantity and percentage setters funnel into recomputeAmount,
 * which sets amount and then re-announces the totals of the owning Receivingsummary and, when set,
 * the linked Memo. setItemCode picks a default price and discount from a customer-item price
 * record, the supplier's cost or the item's selling price. getSaveError is the validation gate
 * checked before the line is stored.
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

/**
 * Mapped to the receiving table; Receiving.findAll loads every row, and Comparable orders lines by
 * seq.
 */
@Entity
@Table(name = "receiving")
@NamedQueries({
    @NamedQuery(name = "Receiving.findAll", query = "SELECT r FROM Receiving r")})
public class Receiving extends BaseEntity implements Serializable, Comparable {
    // Total quantity received on this line; issuedQuantity is subtracted from it to give
    // getAvailable.
    @Basic(optional = false)
    @Column(name = "ReceivedQuantity", nullable = false)
    private Double receivedQuantity;
    // Quantity already withdrawn from this line; recomputeIssuedQuantity rebuilds it from
    // withdrawalList.
    @Basic(optional = false)
    @Column(name = "IssuedQuantity", nullable = false)
    private Double issuedQuantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;
    // Percentages one to five are stored and each setter triggers recomputeAmount, but the amount
    // it sets is built only from quantity, price and ucDisc.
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
    // Line total kept by recomputeAmount as receivedQuantity times price less the ucDisc discount.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Column(name = "BatchNo")
    private String batchNo;
    @Column(name = "PreviousMileage")
    private Double previousMileage;
    @Column(name = "CurrentMileage")
    private Double currentMileage;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Inverse side of Withdrawal.receivingID; merges and refreshes cascade to the withdrawals,
    // while persist and remove do not.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingID")
    private List<Withdrawal> withdrawalList;
    @Column(name = "CODDisc", nullable = false)
    private Double codDisc;
    @Column (name="Seq")
    private Integer seq;
    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReceivingID", nullable = false)
    private Long receivingID;
    @JoinColumn(name = "PurchasingID")
    @ManyToOne
    private Purchasing purchasingID;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "Memo")
    private String memo;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Owning report; recomputeAmount dereferences it without a null check, so it must be set
    // before any setter that recomputes the amount.
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo", nullable = false)
    @ManyToOne(optional = false)
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    // Discount text such as "10/5": slash- or space-separated whole percentages applied one after
    // another by getDiscountAmount.
    @Column(name = "UCDisc")
    private String ucDisc;
    // Set only by setPrice, not by setPriceOriginal, so it tells a price typed by a user apart
    // from one filled in by setItemCode.
    @Transient
    private boolean priceChanged;
    // Last positive price before the most recent setPrice call.
    @Transient
    private Double pastPrice;
    @Transient
    private boolean discountChanged;
    // Last non-empty ucDisc before the most recent setUcDisc call.
    @Transient
    private String pastDiscount;

    // Fields are assigned directly rather than through setters, so no events fire and
    // recomputeAmount, which needs receivingNo, is not reached; the zero defaults make
    // getAvailable and getBalance non-null from the start.
    public Receiving() {
        create();
                
        this.issuedQuantity = 0.0;
        this.codDisc = 0.0;
        this.price = 0.0;
        this.amount = 0.0;
        this.receivedQuantity = 0.0;
        this.priceChanged = false;
        this.discountChanged = false;
    }

    public Long getReceivingID() {
        return receivingID;
    }

    public void setReceivingID(Long receivingID) {
        Long oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);
    }

    public Purchasing getPurchasingID() {
        return purchasingID;
    }

    public void setPurchasingID(Purchasing purchasingID) {
        Purchasing oldPurchasingID = this.purchasingID;
        this.purchasingID = purchasingID;
        changeSupport.firePropertyChange("purchasingID", oldPurchasingID, purchasingID);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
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

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Item getItemCode() {
        return itemCode;
    }

    // Assigns the item, then, only when both item and report are present, overwrites price and
    // discount with defaults through the Original setters, leaving priceChanged, discountChanged
    // and the past values untouched.
    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);

        if (itemCode != null && receivingNo != null) {
            //Compute current pricecode and discount code of the item.
            Customeritem pricecode = LoginInfo.implementPriceAndDiscount(receivingNo.getSupplierCode(), itemCode);
            if (pricecode != null) {

                //Get the newest item sellingprice, updated or modified date will be pick up.
                if (itemCode.getUpdatedDate() != null) {
                    // The item was edited after the price record was created, so the item's own
                    // selling price wins; the discount is left as it was.
                    if (itemCode.getUpdatedDate().after(pricecode.getCreatedDate())) {
                        setPriceOriginal(itemCode.getSellingPrice());
                    } else {
                        setPriceOriginal(pricecode.getPrice());
                        setDiscountOriginal(pricecode.getDiscount());
                    }
                } else if (itemCode.getUpdatedDate() == null) {
                    // With no update date, the item's creation date is compared instead: a price
                    // record newer than the item supplies both price and discount, otherwise only
                    // the item's selling price is applied.
                    if (pricecode.getCreatedDate().after(itemCode.getCreatedDate())) {
                        setPriceOriginal(pricecode.getPrice());
                        setDiscountOriginal(pricecode.getDiscount());
                    } else {
                        setPriceOriginal(itemCode.getSellingPrice());
                    }
                } else {
                    if (itemCode.getCreatedDate().after(pricecode.getCreatedDate())) {
                        setPriceOriginal(itemCode.getSellingPrice());
                    } else {
                        setPriceOriginal(pricecode.getPrice());
                        setDiscountOriginal(pricecode.getDiscount());
                    }
                }
            }
            else {
                boolean isFind = false;
               
                // Without a price record, the first itemsupplier whose supplier code equals the
                // report's supplier code supplies cost and cost discount, and the loop stops
                // there.
                if (itemCode.getItemsupplierList().size()>0 && receivingNo != null && receivingNo.getSupplierCode() != null) {
                    for (Itemsupplier itemsupplier : itemCode.getItemsupplierList()) {
                        if (itemsupplier.getSupplierCode().getSupplierCode().equals(receivingNo.getSupplierCode().getSupplierCode())) {
                            setPriceOriginal(itemsupplier.getCost());
                            setDiscountOriginal(itemsupplier.getCostDiscount());
                            isFind = true;
                            break;
                        }
                       
                    }
                }
                
                // Last resort when no supplier entry matched: the item's selling price and selling
                // discount.
                if (!isFind) {
                    setPriceOriginal(itemCode.getSellingPrice());
                    setDiscountOriginal(itemCode.getSellingDiscount());
                }
            }
        }
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // available is captured before the change so its event can carry old and new values; e.g.
    // received 10 to 12 with 3 issued fires available 7 then 9.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldAvailable = getAvailable();
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
        recomputeAmount();
    }

    public Double getIssuedQuantity() {
        return issuedQuantity;
    }

    // Unlike setReceivedQuantity this does not recompute the amount, since the amount depends only
    // on received quantity.
    public void setIssuedQuantity(Double issuedQuantity) {
        Double oldAvailable = getAvailable();
        Double oldIssuedQuantity = this.issuedQuantity;
        this.issuedQuantity = issuedQuantity;
        changeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);
        changeSupport.firePropertyChange("available", oldAvailable, getAvailable());
    }

    // Derived, unstored value; e.g. 10 received and 3.5 issued gives 6.5, and null if either
    // quantity is null.
    public Double getAvailable() {
        if (receivedQuantity != null && issuedQuantity != null) {
            return round2(receivedQuantity - issuedQuantity);
        }
        return null;
    }

    public Double getPrice() {
        return price;
    }

    // User-facing price setter: marks priceChanged and remembers the old price in pastPrice only
    // if it was above zero, so replacing the constructor's 0.0 default records nothing.
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        setPriceChanged(true);
        if (oldPrice != null) {
            if (oldPrice>0) {
                setPastPrice(oldPrice);
            }
        }
        recomputeAmount();
    }

    // Same assignment, event and recompute as setPrice but without touching priceChanged or
    // pastPrice; used by setItemCode for computed defaults.
    public void setPriceOriginal(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();        
    }
    
    public float getPercentage1() {
        return percentage1;
    }

    // No property event is fired for the percentage fields; only the amount is recomputed.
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

    // The memo total is read before the assignment and again after it, so the memo's totalAmount
    // event carries both values.
    public void setAmount(Double amount) {
        Double oldTotalAmount = memoNo == null ? null : memoNo.getTotalAmount();
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        if (memoNo != null) {
            memoNo.firePropertyChange("totalAmount", oldTotalAmount, memoNo.getTotalAmount());
        }
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        String oldBatchNo = this.batchNo;
        this.batchNo = batchNo;
        changeSupport.firePropertyChange("batchNo", oldBatchNo, batchNo);

    }

    public Double getCurrentMileage() {
        return currentMileage;
    }

    public void setCurrentMileage(Double currentMileage) {
        Double oldCurrentMileage = this.currentMileage;
        this.currentMileage = currentMileage;
        changeSupport.firePropertyChange("currentMileage", oldCurrentMileage, currentMileage);
    }

    public Double getPreviousMileage() {
        return previousMileage;
    }

    public void setPreviousMileage(Double previousMileage) {
        Double oldPreviousMileage = this.previousMileage;
        this.previousMileage = previousMileage;
        changeSupport.firePropertyChange("previousMileage", oldPreviousMileage, previousMileage);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public String getUcDisc() {
        return ucDisc;
    }

    // The derived ucDiscAmount is computed before and after the assignment so listeners see the
    // discount amount change; getDiscountAmount unboxes price, so price must not be null here.
    public void setUcDisc(String ucDisc) {
        String oldUcDisc = this.ucDisc;
        Double oldUcDiscAmount = getDiscountAmount();
        this.ucDisc = ucDisc;
        changeSupport.firePropertyChange("ucDiscAmount", oldUcDiscAmount, getDiscountAmount());
        changeSupport.firePropertyChange("ucDisc", oldUcDisc, ucDisc);
        setDiscountChanged(true);
        
        // Only a non-empty previous discount is stored in pastDiscount.
        if (oldUcDisc != null) {
            if (!oldUcDisc.isEmpty()) {
                setPastDiscount(oldUcDisc);
            }
        }
        recomputeAmount();
    }

    // Counterpart of setPriceOriginal for the discount: event and recompute without setting
    // discountChanged or pastDiscount.
    public void setDiscountOriginal(String ucDisc) {
        String oldUcDisc = this.ucDisc;
        this.ucDisc = ucDisc;
        changeSupport.firePropertyChange("ucDisc", oldUcDisc, ucDisc);
        recomputeAmount();
    }
    
    // Applies each percentage to what remains after the earlier ones; e.g. price 100 and "10/5":
    // 10% of 100 is 10, leaving 90, then 5% of 90 is 4.5, for 14.5 in all.
    private Double getDiscountAmount() {
        try {
            String temp = ucDisc;
            double amt = price;
            double gross = price;
            double discountamount = 0;

            if (ucDisc != null) {
                // Slashes become spaces so "10/5" and "10 5" split alike; an empty token from
                // doubled separators counts as 0%.
                temp = temp.replace("/", " ");
                String[] val = temp.split(" ");
                for (int i = 0; i < val.length; i++) {
                    String arr = val[i];
                    double convertedAmount;
                    if (arr.equals("")) {
                        convertedAmount = 0;
                    } else {
                        // The integer-only number format reads just the whole-number part of a
                        // token, so "7.5" counts as 7%; text it cannot parse raises
                        // ParseException.
                        convertedAmount = DecimalFormat.getIntegerInstance().parse(arr).doubleValue() / 100;
                    }
                    // Each step's share is rounded by round4 before being added, and the base for
                    // the next step is gross minus the discount so far.
                    discountamount += round4(amt * convertedAmount);
                    amt = gross - discountamount;
                }
                return round4(discountamount);
            }
            return discountamount;

        } catch (ParseException ex) {
            // A token that cannot be parsed is logged and the whole discount falls back to 0.
            Logger.getLogger(Receiving.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0d;
    }

    // The report's totals are read before setAmount so the two events below can carry old and new
    // values; e.g. quantity 3, price 100 and "10/5" set the amount to 3 × (100 − 14.5) = 256.5.
    private void recomputeAmount() {
        Double oldTotalAmount = receivingNo.getTotalAmount();
        Double oldOriginalAmount = receivingNo.getOriginalAmount();
        Double tempPrice = price;
        if (tempPrice == null) {
            tempPrice = 0d;
        }
        
        tempPrice += tempPrice * percentage1; // Markup1
        tempPrice += tempPrice * percentage2; // Markup2
        tempPrice += tempPrice * percentage3; // Markup3
        tempPrice += tempPrice * percentage4; // Markup4
        tempPrice += tempPrice * percentage5; // Markup5
        
        // A null quantity or price yields an amount of 0.0 rather than null.
        if (receivedQuantity != null && price != null) {
            setAmount(receivedQuantity * (price - getDiscountAmount()));
        } else {
            setAmount(0.0);
        }
        receivingNo.firePropertyChange("originalAmount", oldOriginalAmount, receivingNo.getOriginalAmount());
        receivingNo.firePropertyChange("totalAmount", oldTotalAmount, receivingNo.getTotalAmount());
    }

    // Sums receivedQuantity over the withdrawals, skipping nulls, and stores the total through
    // setIssuedQuantity so the available event fires; withdrawalList must not be null.
    public void recomputeIssuedQuantity() {
        Double total = 0d;
        for (int i = 0; i < withdrawalList.size(); i++) {
            if (withdrawalList.get(i).getReceivedQuantity() != null) {
                total += withdrawalList.get(i).getReceivedQuantity();
            }
        }
        setIssuedQuantity(total);
    }

    // Uses only receivingID, which equals also compares, so equal objects hash alike; every
    // unsaved line hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingID != null ? receivingID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receiving)) {
            return false;
        }
        Receiving other = (Receiving) object;
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        if ((this.purchasingID == null && other.purchasingID != null) || (this.purchasingID != null && !this.purchasingID.equals(other.purchasingID))) {
            return false;
        }
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return ((getBatchNo() == null ? "" : getBatchNo() + " | ")) + this.getItemCode().toString() + " | " + this.getReceivingNo().getReceivingNo();
    }

    @Override
    public Object getPrimarykey() {
        return receivingID;
    }

    // Checks run in order and the first failure's message is returned; a null price is allowed
    // only when the report's type code is "AS", and a negative price only when a memo is linked.
    @Override
    public String getSaveError() {
        if (receivingNo == null) {
            return msgValueRequired("Receiving Report No.");
        } else if (itemCode == null) {
            return msgValueRequired("Item");
        } else if (receivedQuantity == null) {
            return msgValueRequired("Quantity");
        } else if (receivedQuantity == 0d) {
            return msgValueCannotBeZero("Quantity");
        } else if (receivedQuantity < 0d) {
            return msgValueCannotBeNegative("Quantity");
        } else if (price == null && !receivingNo.getTypeCode().getTypeCode().equals("AS")) {
            return msgValueRequired("Price");
        } else if (price != null && memoNo == null && price < 0d) {
            return msgValueCannotBeNegative("Price");
        } else if (purchasingID != null) {
            // Refreshes the purchase order's received total before comparing it, so an order of 10
            // with 12 now received gives −2 and is rejected.
            purchasingID.recomputeReceivedQuantity();
            if (round2(purchasingID.getOrderQuantity() - purchasingID.getReceivedQuantity()) < 0d) {
                return "Cannot order more than PO available balance.";
            }
        }
        // Reached only when the earlier checks passed; e.g. 5 received but 6 issued is rejected.
        if (getAvailable() != null) {
            if (getAvailable() < 0d) {
                return "Received quantity cannot be less than Issued quantity.";
            }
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

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        this.withdrawalList = withdrawalList;
    }

    // Amount still owed, e.g. 256.5 with 100 paid gives 156.5; null only if amount is null.
    public Double getBalance() {
        if (amount != null) {
            return amount - paidAmount;
        } else {
            return null;
        }
    }

    public Double getCodDisc() {
        return codDisc;
    }

    public void setCodDisc(Double codDisc) {
        Double oldCodDisc = this.codDisc;
        this.codDisc = codDisc;
        changeSupport.firePropertyChange("codDisc", oldCodDisc, codDisc);
    }

    public boolean isPriceChanged() {
        return priceChanged;
    }

    public void setPriceChanged(boolean priceChanged) {
        this.priceChanged = priceChanged;
    }

    public boolean isDiscountChanged() {
        return discountChanged;
    }

    public void setDiscountChanged(boolean discountChanged) {
        this.discountChanged = discountChanged;
    }

    public Double getPastPrice() {
        return pastPrice;
    }

    public void setPastPrice(Double pastPrice) {
        this.pastPrice = pastPrice;
    }

    public String getPastDiscount() {
        return pastDiscount;
    }

    public void setPastDiscount(String pastDiscount) {
        this.pastDiscount = pastDiscount;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }
    
    @Override
    public int compareTo(Object o) {
        if (this.seq != null && ((Receiving)o).getSeq() != null)
            return this.seq.compareTo(((Receiving)o).getSeq());
        return 0;
    }
}
