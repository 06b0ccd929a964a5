/*
 * Holds one persisted line of a withdrawal, linking an item, quantities and pricing to a
 * withdrawal summary, a receiving record and a sales order, and announces most changes as
 * property-change events through changeSupport. Quantity, price and discount setters form a chain:
 * released and returned quantities give the received quantity, the discount text gives a per-unit
 * discount amount, and recomputeAmount multiplies the two into the line amount before signalling
 * the summary so its totals can follow. Choosing an item reprices the line from a
 * customer-specific record or from the item itself, then derives a commission rate from the
 * salesman data. getSaveError registers the line with its receiving record before checking the
 * available balance, so it changes state as well as validating.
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

/**
 * Entity class for transaction of sales
 * 
 * */
@Entity
@Table(name = "withdrawal")
@NamedQueries({
    // The only named query loads every line with no filter or order; compareTo can sort them by
    // seq afterwards.
    @NamedQuery(name = "Withdrawal.findAll", query = "SELECT w FROM Withdrawal w")})
public class Withdrawal extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so a new line has a null key until persisted; hashCode
    // and equals both depend on it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "WithdrawalID", nullable = false)
    private Long withdrawalID;
    // Ordering key read by compareTo; it may be null.
    @Column(name = "Seq")
    private Integer seq;    
    @Basic(optional = false)
    @Column(name = "Size")
    private String size; 
    // This Size relation and the plain size text above are separate columns set independently;
    // nothing here keeps them in step.
    @JoinColumn(name = "SizeCode", referencedColumnName = "SizeCode")
    @ManyToOne(optional = false)
    private Size sizeCode;    
    @Basic(optional = false)
    @Column(name = "ReleasedQuantity", nullable = false)
    private Double releasedQuantity;
    // Derived rather than entered: setReleasedQuantity and setReturnQuantity overwrite it with
    // released minus returned, and it is the quantity recomputeAmount charges for.
    @Column(name = "ReceivedQuantity", precision = 22)
    private Double receivedQuantity;
    @Column(name = "ReturnQuantity", precision = 22)
    private Double returnQuantity;    
    @Column(name = "VariancePercent")
    private Float variancePercent;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private Double price;       
    // A text rule rather than a number, such as "10/5": whole-number percentages separated by
    // slashes or spaces, applied one after another by getDiscountAmt.
    @Basic(optional = false)
    @Column(name = "Discount")
    private String discount; 
    // Money taken off one unit, written by getDiscountAmt from price and discount; recomputeAmount
    // subtracts it from price.
    @Basic(optional = false)
    @Column(name = "DiscountAmount")
    private Double discountAmount;
    // Of the five percentages, getDiscountedPrice reads the first three, treating them as
    // fractions where 0.1 takes off a tenth.
    @Basic(optional = false)
    @Column(name = "Percentage1")
    private Float percentage1;
    @Basic(optional = false)
    @Column(name = "Percentage2")
    private Float percentage2;
    @Basic(optional = false)
    @Column(name = "Percentage3")
    private Float percentage3;
    @Basic(optional = false)
    @Column(name = "Percentage4")
    private Float percentage4;
    @Basic(optional = false)
    @Column(name = "Percentage5")
    private Float percentage5;
    // A primitive double, so unlike amount it can never be null; getBalance subtracts it from
    // amount.
    @Basic(optional = false)
    @Column(name = "PaidAmount", nullable = false)
    private double paidAmount;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private Double amount;
    // Part of equality, next to the key and the receiving record.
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
    @Column(name = "Remarks", length = 100)
    private String remarks;  
    @Column(name = "Memo", length = 100)
    private String memo;     
    // Parent summary; setters check it for null before firing its totals events, so a line not yet
    // attached recomputes its own amount but tells no summary.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingID", referencedColumnName = "ReceivingID", nullable = false)
    @ManyToOne(optional = false)
    private Receiving receivingID;
    // When present it forces inventory on in setInventory and re-totals its received quantity on
    // every change to this line's received quantity.
    @JoinColumn(name = "SalesOrderID", referencedColumnName = "SalesOrderID", nullable = false)
    @ManyToOne(optional = false)
    private Salesorder salesOrderID;
    // Optional, unlike the other parents; set through setItemCode, which also reprices the line
    // and sets its commission.
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item itemCode;
    // Return detail rows pointing back through their withdrawalID; recomputeReturnQuantity sums
    // their quantities. Only merge and refresh cascade, not persist or remove.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalID")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    @JoinColumn(name = "CommissionNo", referencedColumnName = "CommissionNo")
    @ManyToOne
    private Commissionsummary commissionNo;
    // When false the line carries no charge: setInventory clears price, discount and commission.
    @Column(name = "Inventory")
    private boolean inventory;
    // Stored as text; setItemCode strips "%" and "." first, so "2.5%" becomes "25", and it may
    // hold several values joined by "/".
    @Column(name = "CommissionRate")
    private String commissionRate;
    @Column(name = "SpecialPrice")
    private boolean specialPrice;
    @JoinColumn(name = "SiteCodeDetail", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCodeDetail;

    // Used for new lines: create() runs, numeric fields start at zero, the discount at an empty
    // string and both change flags at false, so recomputeAmount and getDiscountAmt have values to
    // work with.
    public Withdrawal() {
        create();
        this.releasedQuantity = 0.0;
        this.amount = 0.0;
        this.paidAmount = 0.0;
        this.discountAmount = 0.0;
        this.price = 0.0;
        this.percentage1 = 0.0f;
        this.percentage2 = 0.0f;
        this.percentage3 = 0.0f;
        this.percentage4 = 0.0f;
        this.percentage5 = 0.0f;
        withdrawalreturndetailList = new ArrayList();
        discountChanged = false;
        priceChanged = false;
        this.discount = "";
    }

    // Builds a bare reference holding only the key; create() is not called and the other object
    // fields, discountAmount included, stay null.
    public Withdrawal(Long salesWithdrawalID) {
        this.withdrawalID = salesWithdrawalID;
    }

    // Sets key, quantity, price and amount only; create() is skipped and receivedQuantity and
    // discountAmount stay null.
    public Withdrawal(Long salesWithdrawalID, Double quantity, Double price, Double total) {
        this.withdrawalID = salesWithdrawalID;
        this.releasedQuantity = quantity;
        this.price = price;
        this.amount = total;
    }

    public Long getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Long withdrawalID) {
        Long oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }
    
    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }
    
    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        String oldSize = this.size;
        this.size = size;
        changeSupport.firePropertyChange("size", oldSize, size);
    }
    
    public Size getSizeCode() {
        return this.sizeCode;
    }

    public void setSizeCode(Size sizeCode) {
        Size oldSizeCode = this.sizeCode;
        this.sizeCode = sizeCode;
        changeSupport.firePropertyChange("sizeCode", oldSizeCode, sizeCode);
    }    
    
    public Double getReleasedQuantity() {
        return releasedQuantity;
    }

    // Passing null stores null but leaves receivedQuantity as it was. Otherwise received becomes
    // released minus returned, a null return counting as zero: 10 released with 2 returned gives
    // 8, which then recomputes the amount.
    public void setReleasedQuantity(Double releasedQuantity) {
        Double oldReleasedQuantity = this.releasedQuantity;
        this.releasedQuantity = releasedQuantity;
        changeSupport.firePropertyChange("releasedQuantity", oldReleasedQuantity, releasedQuantity);
        if (releasedQuantity != null) {
            setReceivedQuantity(releasedQuantity - (returnQuantity == null ? 0.0 : returnQuantity));
        }
    }

    public Double getReceivedQuantity() {
        return receivedQuantity;
    }

    // A value set directly here is overwritten the next time the released or returned quantity
    // changes. After storing it, the amount is recomputed and the sales order, if any, re-totals
    // its received quantity, so the change reaches both parents.
    public void setReceivedQuantity(Double receivedQuantity) {
        Double oldReceivedQuantity = this.receivedQuantity;
        this.receivedQuantity = receivedQuantity;
        changeSupport.firePropertyChange("receivedQuantity", oldReceivedQuantity, receivedQuantity);
        recomputeAmount();
        if(this.salesOrderID != null){
            this.salesOrderID.recomputeReceivedQuantity();
        }
    }
    
    public Double getReturnQuantity() {
        return returnQuantity;
    }

    // Refreshes receivedQuantity only when a released quantity exists; recomputeReturnQuantity
    // reaches this with the summed return details.
    public void setReturnQuantity(Double returnQuantity) {
        Double oldReturnQuantity = this.returnQuantity;
        this.returnQuantity = returnQuantity;
        changeSupport.firePropertyChange("returnQuantity", oldReturnQuantity, returnQuantity);
        if (this.releasedQuantity != null) {
            setReceivedQuantity(releasedQuantity - (returnQuantity == null ? 0.0 : returnQuantity));
        }
    }

    public Float getVariancePercent() {
        return variancePercent;
    }

    public void setVariancePercent(Float variancePercent) {
        Float oldVariancePercent = this.variancePercent;
        this.variancePercent = variancePercent;
        changeSupport.firePropertyChange("variancePercent", oldVariancePercent, variancePercent);
    }

    // Not persisted; setPrice raises it to mark a price chosen by hand, while setPriceOriginal,
    // used for automatic pricing, leaves it alone. Only setPriceChanged lowers it again.
    @Transient
    private boolean priceChanged;

    public boolean isPriceChanged() {
        return priceChanged;
    }

    public void setPriceChanged(boolean priceChanged) {
        this.priceChanged = priceChanged;
    }

    public Double getPrice() {
        return price;
    }

    // Order matters: the discount amount is rebuilt from the new price before the amount is
    // recomputed, so a percentage discount follows the price. A ParseException from bad discount
    // text is only logged and the previous discount amount stays.
    public void setPrice(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        setPriceChanged(true);
        try {
            getDiscountAmt();
        } catch (ParseException ex) {
            Logger.getLogger(Withdrawal.class.getName()).log(Level.SEVERE, null, ex);
        }
        recomputeAmount();
    }
    
    // Same steps as setPrice but leaves priceChanged untouched; setItemCode uses it when it fills
    // in a price from item or customer records.
    public void setPriceOriginal(Double price) {
        Double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        try {
            getDiscountAmt();
        } catch (ParseException ex) {
            Logger.getLogger(Withdrawal.class.getName()).log(Level.SEVERE, null, ex);
        }
        recomputeAmount();
    }

    // Counterpart of priceChanged for the discount text, raised by setDiscount and not by
    // setDiscountOriginal.
    @Transient
    private boolean discountChanged;

    public boolean isDiscountChanged() {
        return discountChanged;
    }

    public void setDiscountChanged(boolean discountChanged) {
        this.discountChanged = discountChanged;
    }

    public String getDiscount() {
        return this.discount;
    }

    // Unlike setPrice, a ParseException from unreadable discount text escapes to the caller, after
    // the new text is already stored and announced.
    public void setDiscount(String discount) throws ParseException {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        setDiscountChanged(true);
        getDiscountAmt();
    }
    
    // Like setDiscount without raising discountChanged; setItemCode uses it for discounts taken
    // from item or customer records.
    public void setDiscountOriginal(String discount) throws ParseException{
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        getDiscountAmt();
    }
    
    // Returns nothing; the result goes out through setDiscountAmount, which recomputes the amount.
    // Each token is read as a whole-number percent and taken off what remains after the earlier
    // tokens, so discounts compound rather than add. A null discount leaves discountAmount
    // untouched, while an empty one yields zero.
    public void getDiscountAmt() throws ParseException {
        double b;
        String temp = this.discount;
        double amt = this.price;
        double gross = this.price;
        double discountamount = 0.0;
        if (discount != null) {
            // Slash and space both separate tokens; consecutive separators leave empty tokens,
            // which count as zero percent.
            temp = temp.replace("/", " ");
            String[] val = temp.split(" ");
            for (int i = 0; i < val.length; i++) {
                final String arr = val[i];
                // The integer parser reads only the integer part of a token, and text it cannot
                // parse throws ParseException, stopping the method before any amount is stored.
                // Example: price 200 with "10/5" takes 20 first, leaving 180, then 5 percent of
                // 180 is 9, for 29 per unit, each share having passed through round4.
                b = (arr.equals("") ? 0.00
                        : DecimalFormat.getIntegerInstance().parse(arr).doubleValue() / 100);
                discountamount += round4(amt * b);
                // amt restarts from the gross price minus everything discounted so far, which is
                // what makes the next token compound.
                amt = gross - discountamount;
            }
            setDiscountAmount(round4(discountamount));
        }
    }
    
    public Double getDiscountAmount() {
        return discountAmount;
    }

    // Every change here triggers recomputeAmount, so a discount set through this setter is always
    // reflected in the amount.
    public void setDiscountAmount(Double discountAmount) {        
        Double oldDiscountAmount = this.discountAmount;
        this.discountAmount = discountAmount;        
        changeSupport.firePropertyChange("discountAmount", oldDiscountAmount, discountAmount);
        recomputeAmount();
    }

    public Float getPercentage1() {
        return percentage1;
    }

    public void setPercentage1(Float percentage1) {
        Float oldPercentage1 = this.percentage1;
        this.percentage1 = percentage1;
        changeSupport.firePropertyChange("percentage1", oldPercentage1, percentage1);
        recomputeAmount();
    }

    public Float getPercentage2() {
        return percentage2;
    }

    public void setPercentage2(Float percentage2) {
        Float oldPercentage2 = this.percentage2;
        this.percentage2 = percentage2;
        changeSupport.firePropertyChange("percentage2", oldPercentage2, percentage2);
        recomputeAmount();
    }

    public Float getPercentage3() {
        return percentage3;
    }

    public void setPercentage3(Float percentage3) {
        Float oldPercentage3 = this.percentage3;
        this.percentage3 = percentage3;
        changeSupport.firePropertyChange("percentage3", oldPercentage3, percentage3);
        recomputeAmount();
    }

    public Float getPercentage4() {
        return percentage4;
    }

    public void setPercentage4(Float percentage4) {
        Float oldPercentage4 = this.percentage4;
        this.percentage4 = percentage4;
        changeSupport.firePropertyChange("percentage4", oldPercentage4, percentage4);
        recomputeAmount();
    }

    public Float getPercentage5() {
        return percentage5;
    }

    public void setPercentage5(Float percentage5) {
        Float oldPercentage5 = this.percentage5;
        this.percentage5 = percentage5;
        changeSupport.firePropertyChange("percentage5", oldPercentage5, percentage5);
        recomputeAmount();
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    // Amount still owed on the line: an amount of 513 with 300 paid leaves 213.
    public Double getBalance() {
        return this.amount - paidAmount;
    }

    public Double getAmount() {
        return amount;
    }

    // Reads the summary's totals before storing the new amount, then fires originalAmount and
    // credit on the summary so its listeners learn of this line's change too.
    public void setAmount(Double amount) {        
        Double oldOriginalAmount = null;
        Double oldCredit = null;
        if(withdrawalNo != null){
            oldOriginalAmount = withdrawalNo.getTotalAmount();
            oldCredit = withdrawalNo.getCredit();
        }        
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        if(withdrawalNo != null){
            withdrawalNo.firePropertyChange("originalAmount", oldOriginalAmount, withdrawalNo.getOriginalAmount());
            withdrawalNo.firePropertyChange("credit", oldCredit, withdrawalNo.getCredit());
        }
    }

    public Withdrawalsummary getWithdrawalNo() {
        return this.withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);        
    }

    public Memo getMemoNo() {
        return this.memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }
    
    public Commissionsummary getCommissionNo() {
        return this.commissionNo;
    }

    public void setCommissionNo(Commissionsummary commissionNo) {
        Commissionsummary oldCommissionNo = this.commissionNo;
        this.commissionNo = commissionNo;
        changeSupport.firePropertyChange("commissionNo", oldCommissionNo, commissionNo);
    }

    // Resolves the code text to an Item through LoginInfo.getItemCode and hands it to setItemCode,
    // which reprices the line; a null code goes the same way.
    public void setTempItemCode(String obj) {
        if (obj == null || this.withdrawalNo == null || this.withdrawalNo.getSalesManCode() == null) {
            setItemCode(LoginInfo.getItemCode(obj));
        } else {
            setItemCode(LoginInfo.getItemCode(obj));
        }
    }
           
    // Text form of the item through its toString, or null when no item is chosen.
    public String getTempItemCode() {
        if (getItemCode() != null) {
            return getItemCode().toString();
        }
        return null;
    }

    public Item getItemCode() {
        return this.itemCode;
    }

    // The description is captured before the item changes because getItemDesc derives it from the
    // item; firing both events lets listeners refresh the description as well.
    public void setItemCode(Item itemCode) {
        String oldItemDesc = this.getItemDesc();
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
        changeSupport.firePropertyChange("itemDesc", oldItemDesc, getItemDesc());
        try {
            if (itemCode != null && withdrawalNo != null) { // IMPLEMENT PRICE AND DISCOUNT HERE
                // The customer comes from the summary, so repricing happens only when both an item
                // and a summary are present.
                Customeritem pricecode = LoginInfo.implementPriceAndDiscount(withdrawalNo.getCustomerCode(), itemCode);

                // A customer-specific record wins when it is newer than the item: with an item
                // updated date, the item's price is used only if that update came after the record
                // was created; without one, the record must be newer than the item's creation.
                // With no record the item's own price and discount apply.
                if (pricecode != null) {
                    if (itemCode.getUpdatedDate() != null) {
                        if (itemCode.getUpdatedDate().after(pricecode.getCreatedDate())) {
                            // Only the price is reset here; the discount text already on the line
                            // is kept and reapplied to the new price.
                            setPriceOriginal(itemCode.getSellingPrice());
                        } else {
                            setPriceOriginal(pricecode.getPrice());
                            setDiscountOriginal(pricecode.getDiscount());
                        }
                    } else if (itemCode.getUpdatedDate() == null) {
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
                } else {
                    setPriceOriginal(itemCode.getSellingPrice());
                    setDiscountOriginal(itemCode.getSellingDiscount());
                }
            }
        } catch (ParseException ex) {
            // The new discount text is then stored but its amount is not recomputed, since the
            // exception came from parsing it.
            Logger.getLogger(Salesorder.class.getName()).log(Level.SEVERE, null, ex);
        }

        /*
         * SET COMMISSION BASED ON ITEMSALESMAN LIST AND THE SALESMAN'S COMMISSION.
         */
        if (itemCode != null) {
            // Only items with salesman entries look for a match; a non-empty list with no entry
            // for the summary's salesman leaves the commission rate unchanged. Every matching
            // entry overwrites the rate, so the last match wins. With no entries, the salesman's
            // own commission is used, or null when there is none.
            if (itemCode.getItemsalesmanList().size() > 0) {
                for (Itemsalesman itemsalesman : itemCode.getItemsalesmanList()) {
                    if (withdrawalNo != null && withdrawalNo.getSalesManCode() != null && itemsalesman.getSalesmanCode() != null && withdrawalNo.getSalesManCode().getSalesManCode().equals(itemsalesman.getSalesmanCode().getSalesManCode())) {
                        // Whichever side has a commission is used, stripped of "%" and "."; when
                        // both have one, getCommissionSalesman chooses; when neither has one the
                        // rate is left as it was.
                        if (itemsalesman.getCommission() == null && withdrawalNo.getSalesManCode().getCommission() != null) {
                            setCommissionRate(withdrawalNo.getSalesManCode().getCommission().replace("%", "").replace(".", ""));
                        } else if (itemsalesman.getCommission() != null && withdrawalNo.getSalesManCode().getCommission() == null) {
                            setCommissionRate(itemsalesman.getCommission().replace("%", "").replace(".", ""));
                        } else if (itemsalesman.getCommission() != null && withdrawalNo.getSalesManCode().getCommission() != null) {
                            String val = getCommissionSalesman(itemsalesman.getCommission(), withdrawalNo.getSalesManCode().getCommission());
                            setCommissionRate(val);
                        }
                    }
                }
            } else if ((withdrawalNo != null && withdrawalNo.getSalesManCode() != null) && withdrawalNo.getSalesManCode().getCommission() != null) {
                setCommissionRate(withdrawalNo.getSalesManCode().getCommission().replace("%", "").replace(".", ""));
            } else {
                setCommissionRate(null);
            }
        }
    }
    
    // Returns the lower of the two first values, compared as integers once "%" and "." are
    // removed: "10%/5%" against "8%" gives "8". On equal first values it returns the whole
    // stripped text with fewer parts, comm1's on equal counts: "10/5" against "10" gives "10".
    // Every branch of the inner loop returns, so later parts never take part, and a part that is
    // not an integer throws NumberFormatException.
    private String getCommissionSalesman(String comm1, String comm2) {
        String comval1 = new String();
        String comval2 = new String();
        String valCom = new String();
        int dval1;
        int dval2;

        if (comm1 != null) {
            comval1 = comm1.replace("%", "").replace(".", "");
        }

        if (comm2 != null) {
            comval2 = comm2.replace("%", "").replace(".", "");
        }

        String[] tempArr1 = comval1.split("/");//1st commission
        String[] tempArr2 = comval2.split("/");//2nd commission

        for (String val1 : tempArr1) {//1st value
            dval1 = Integer.parseInt(val1);
            for (String val2 : tempArr2) { //2nd value
                dval2 = Integer.parseInt(val2);

                if (dval1 > dval2) {
                    return (String.valueOf(dval2));
                } else if (dval1 < dval2) {
                    return (String.valueOf(dval1));
                } else {
                    if (tempArr1.length > tempArr2.length) {
                        return comval2;
                    } else if (tempArr1.length < tempArr2.length) {
                        return comval1;
                    } else {
                        return comval1;
                    }
                }
            }
        }
        // Reached only when either split yields no parts, giving an empty string.
        return valCom;
    }

    // Lines whose item belongs to the "MEMO" group show the free-text remarks instead of the
    // item's description; an item without a group gives null.
    public String getItemDesc() {
        if (this.itemCode != null) {
            if (this.itemCode.getItemGroupCode() != null) {
                if (this.itemCode.getItemGroupCode().getItemGroupCode().equals("MEMO")) {
                    return this.remarks;
                }
                return this.itemCode.getItemDesc();
            }

        }
        return null;
    }
    
    public Receiving getReceivingID() {
        return receivingID;
    }

    // Only the old receiving record is updated here: the line leaves its list and its issued
    // quantity is re-totalled. The new record receives the line later, in getSaveError.
    public void setReceivingID(Receiving receivingID) {
        Receiving oldReceivingID = this.receivingID;
        this.receivingID = receivingID;
        changeSupport.firePropertyChange("receivingID", oldReceivingID, receivingID);     
        
        if(oldReceivingID != null){
            oldReceivingID.getWithdrawalList().remove(this);
            oldReceivingID.recomputeIssuedQuantity();
        }
    }

    public Salesorder getSalesOrderID() {
        return salesOrderID;
    }

    public void setSalesOrderID(Salesorder salesOrderID) {
        Salesorder oldSalesOrderID = this.salesOrderID;
        this.salesOrderID = salesOrderID;
        changeSupport.firePropertyChange("salesOrderID", oldSalesOrderID, salesOrderID);        
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    public boolean isInventory() {
        return inventory;
    }

    // A line tied to a sales order is always inventory, whatever is passed. False clears price,
    // discount and commission; true, for a line with an item and no sales order, reloads the
    // item's price, discount and commission. Both paths go through setPrice and setDiscount, so
    // the changed flags go up, and a ParseException from the item's discount is ignored.
    public void setInventory(boolean inventory) {
        boolean oldInventory = this.inventory;
        this.inventory = salesOrderID != null ? true : inventory;
        double oldPrice = getPrice();
        try {
            if (!this.inventory) {
                setPrice(0.0);
                setDiscount("");
                setCommissionRate("");
            } else if(itemCode != null && salesOrderID == null){
                setPrice(itemCode.getSellingPrice());
                setDiscount(itemCode.getSellingDiscount() != null ? itemCode.getSellingDiscount() : "");
                if(itemCode.getCommissionRate() != null){
                    setCommissionRate(itemCode.getCommissionRate().toString());
                }
            }
        } catch (ParseException ex) {
        }
        // oldPrice was taken before any change, so this one price event spans the whole switch, on
        // top of those fired inside setPrice.
        changeSupport.firePropertyChange("price", oldPrice, getPrice());
        changeSupport.firePropertyChange("inventory", oldInventory, inventory);
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        String oldCommission = this.commissionRate;
        this.commissionRate = commissionRate;
        changeSupport.firePropertyChange("commissionRate", oldCommission, commissionRate);
    }

    public boolean isSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(boolean specialPrice) {
        boolean oldSpecialPrice = this.specialPrice;
        this.specialPrice = specialPrice;
        changeSupport.firePropertyChange("specialPrice", oldSpecialPrice, specialPrice);
    }

    public Site getSiteCodeDetail() {
        return siteCodeDetail;
    }

    public void setSiteCodeDetail(Site siteCodeDetail) {
        Site oldSiteCodeDetail = this.siteCodeDetail;
        this.siteCodeDetail = siteCodeDetail;
        changeSupport.firePropertyChange("siteCodeDetail", oldSiteCodeDetail, siteCodeDetail);        
    }

    // Uses only the key, so every unsaved line hashes to 0; that stays consistent with equals,
    // which also requires equal keys.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (withdrawalID != null ? withdrawalID.hashCode() : 0);
        return hash;
    }

    // Equal only when key, receiving record and created date all match, nulls matching nulls; two
    // unsaved lines with the same receiving record and date therefore compare equal, which affects
    // the contains check in getSaveError.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawal)) {
            return false;
        }
        Withdrawal other = (Withdrawal) object;
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        if ((this.receivingID == null && other.receivingID != null) || (this.receivingID != null && !this.receivingID.equals(other.receivingID))) {
            return false;
        }
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        return true;
    }

    // Shows the parent summary's text rather than anything of the line itself.
    @Override
    public String toString() {
        return this.withdrawalNo.toString();
    }
    
    // Amount is received quantity times the unit price less the per-unit discount: 3 received at
    // 200 with 29 off gives 513. Without a received quantity or price it falls to zero. The
    // summary's total is read before and announced after, alongside the events setAmount fires.
    public void recomputeAmount(){
        Double oldTotalAmount = null;
        if(withdrawalNo != null){
            oldTotalAmount = withdrawalNo.getTotalAmount();
        }        
        if(receivedQuantity != null && price != null){
            setAmount(receivedQuantity * (price - discountAmount));
        }else{
            setAmount(0d);
        }
        if(withdrawalNo != null){
            withdrawalNo.firePropertyChange("totalAmount", oldTotalAmount, withdrawalNo.getTotalAmount());
        }
    }
    
    // Applies the first three percentages one after another as fractions: price 100 with 0.1, 0.05
    // and 0 gives 100 × 0.9 × 0.95 = 85.5; a null price gives 0.
    public double getDiscountedPrice(){
        if(price == null){
            return 0d;
        }
        return price * (1 - percentage1) * (1 - percentage2) * (1 - percentage3);
    }

    @Override
    public Object getPrimarykey() {
        return this.withdrawalID;
    }

    // Not a pure check: it first adds this line to its receiving record's list when equals finds
    // it absent, re-totals the issued quantity and fails if the available balance goes negative.
    // Quantity and price are required only after that; the returned text comes from
    // msgValueRequired or msgNoError.
    @Override
    public String getSaveError() {        
        if(receivingID != null){
            if(!receivingID.getWithdrawalList().contains(this)){
                receivingID.getWithdrawalList().add(this);
            }
            receivingID.recomputeIssuedQuantity();
            if(receivingID.getAvailable() < 0d){
                return "Cannot deliver more than available balance.";
            }            
        }
        if(releasedQuantity == null){
            return msgValueRequired("Quantity");
        }
        if(price == null){
            return msgValueRequired("Price");
        }
        return msgNoError();
    }

    @Override
    public String getCreatedID() {
        return this.createdID;
    }

    @Override
    public void setCreatedID(String createdBy) {
        String oldCreatedID = this.createdID;
        this.createdID = createdBy;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdBy);
    }

    @Override
    public String getUpdatedID() {
        return this.updatedID;
    }

    @Override
    public void setUpdatedID(String updatedBy) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedBy;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedBy);
    }

    @Override
    public Date getCreatedDate() {
        return this.createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    @Override
    public Date getUpdatedDate() {
        return this.updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }    
    
    public String getRemarks() {
        return this.remarks;
    }

    // Also serves as the displayed description for items in the MEMO group, through getItemDesc.
    public void setRemarks(String memo) {
        String oldRemarks = this.remarks;
        this.remarks = memo;
        changeSupport.firePropertyChange("remarks", oldRemarks, memo);
    }
    
    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        String oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }
    
    // Sums the quantities of all return details and passes the total on, which refreshes received
    // quantity and amount in turn; an empty list gives zero.
    public void recomputeReturnQuantity(){
        Double total = 0d;
        for(int i = 0; i < withdrawalreturndetailList.size(); i++){
            total = total + withdrawalreturndetailList.get(i).getQuantity();
        }
        setReturnQuantity(total);
    }

    // Orders by seq when both lines have one and treats them as equal if either is missing. The
    // argument is cast to Withdrawal, so any other type throws ClassCastException.
    @Override
    public int compareTo(Object t) {
        if(seq != null && ((Withdrawal)t).getSeq() != null){
            return seq.compareTo(((Withdrawal)t).getSeq());
        }        
        return 0;
    }
}
