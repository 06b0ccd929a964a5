/*
 * Maps one row of the withdrawalsummary table: a header that owns withdrawal lines, payments,
 * credits and requests, and links to site, customer, terms, users and other lookup entities. Each
 * setter stores its value and fires a property-change event through changeSupport, inherited from
 * BaseEntity. Setters whose field feeds a computed value (due date, balance, total amount, credit)
 * read that value before the assignment and fire a second event after it. Totals and balances are
 * not stored; they are recomputed from withdrawalList on every call, with the discount string
 * applied as a chain of percentages. getSaveError validates the header, picks the discount items
 * among the lines, then hands the lines to the inherited list check. reassignPayments and
 * reassignCredits spread paid amounts over the lines in list order.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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

/**
 * <br><b>Description:</b> This Entity class <b>(Withdrawalsummary)</b> is a mapping for the table name 'withdrawalsummary' in the
 * database. It contains setters and getters for member data.
 */
@Entity
@Table(name = "withdrawalsummary")
@NamedQueries({
    // Selects every row with no WHERE or ORDER BY, so the row order is left to the database.
    @NamedQuery(name = "Withdrawalsummary.findAll", query = "SELECT w FROM Withdrawalsummary w")})
public class Withdrawalsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key; hashCode, equals, toString and getPrimarykey use only this value, so it must
    // not change while the object sits in a hash-based collection.
    @Id
    @Basic(optional = false)
    @Column(name = "WithdrawalNo", nullable = false)
    private String withdrawalNo;
    // Required site; the no-argument constructor fills it from LoginInfo, and getSaveError rejects
    // a null.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // Required by getSaveError unless the transaction type code is TRANS; an empty string counts
    // as missing.
    @Column(name = "DocumentNo")
    private String documentNo;
    // Set to the current moment by the no-argument constructor; getSaveError rejects null and any
    // value after the moment of validation.
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    // Base for getDueDate; the last header check in getSaveError requires it for every transaction
    // type.
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    // May be null; when set, getSaveError rejects a value after the current moment.
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    // Its code string selects validation rules in getSaveError: DR requires terms, AS skips the
    // first delivery-date check, TRANS skips the document number check. A null type applies none
    // of these exceptions.
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    // Free-text chain of whole percentages such as "10/5" or "10 5", parsed again on every call to
    // getTotalAmount, getBalance and reassignPayments; null means no header discount.
    @Column(name = "Discount")
    private String discount;
    // Changing it through setEwt makes every line recompute its amount.
    @Basic(optional = false)
    @Column(name = "EWT", nullable = false)
    private boolean ewt;
    @Column(name = "StatementNo")
    private String statementNo;
    @Column(name = "Remarks")
    private String remarks;
    // Mapped as DATE, so any time-of-day part is not kept in the column.
    @Column(name = "StatementDate")
    @Temporal(TemporalType.DATE)
    private Date statementDate;
    @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo")
    @ManyToOne
    private Counter counterNo;
    // Primitive char, so it is never null; the no-argument constructor sets 'A'.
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
    // Lines of this summary, owned by the Withdrawal side through its withdrawalNo field, so
    // adding a line here alone does not set the foreign key. Cascades persist, merge and refresh
    // but not remove. Only the no-argument constructor creates an empty list, and several methods
    // loop over it without a null check.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
    private List<Withdrawal> withdrawalList;
    // Its number of days drives getDueDate; the column is declared not null, while getSaveError
    // demands it by name only for type DR.
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    // Both approvedBy and preparedBy default to the logged-in user in the no-argument constructor;
    // only preparedBy is mapped as required.
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // Set through setCustomerCode, which also keeps the customer's withdrawalsummaryList in step
    // and copies salesman, terms and trucking from the customer.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    // Both discount items are rebuilt by getSaveError from the lines whose item group is DISCOUNT,
    // so values set elsewhere are cleared there.
    @JoinColumn(name = "DiscountCode1", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item discountCode1;
    @JoinColumn(name = "DiscountCode2", referencedColumnName = "ItemCode")
    @ManyToOne
    private Item discountCode2;
    // Summed by reassignPayments and getTotalPaymentDiscount; no constructor creates it, so it
    // must be loaded or set before those calls.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
    private List<Payment> paymentList;
    // Defaults to 0 in the no-argument constructor; setOrAmount copies it into the first line's
    // amount.
    @Column(name = "ORAmount")
    private Double orAmount;
    @JoinColumn(name = "MemotypeCode", referencedColumnName = "MemotypeCode")
    @ManyToOne
    private Memotype memoTypeCode;
    // Summed by reassignCredits together with the lines' current paid amounts; no constructor
    // creates it.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
    private List<Credit> creditList;
    // Flat amount subtracted by getBalance after the percentage chain; null counts as zero.
    // getTotalPaymentDiscount overwrites it with the sum of the payments' discount amounts.
    @Column(name = "CustomerDiscount")
    private Double customerDiscount;
    // A second flat amount subtracted by getBalance; null counts as zero.
    @Column(name = "CODDisc")
    private Double codDiscount;
    @JoinColumn(name = "TruckingCode", referencedColumnName = "TruckingCode")
    @ManyToOne
    private Trucking truckingCode;
    // Cascades merge and refresh only, so a new Request reached only through this list is not
    // persisted along with the summary.
    @OneToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "withdrawalNo")
    private List<Request> requestList;

    /**
     * <br><b>Description:</b> This constructor initializes the member data
     */
    public Withdrawalsummary() {
        // Inherited setup from BaseEntity runs first; the assignments below then write the fields
        // directly, so no change events fire for these defaults.
        create();
        status = 'A';
        // Prepared and approved by default by the user LoginInfo reports at construction time.
        preparedBy = LoginInfo.getUser();
        approvedBy = LoginInfo.getUser();
        deliveryDate = new Date();
        documentDate = new Date();
        approvedDate = new Date();
        ewt = false;
        siteCode = LoginInfo.getSite();
        orAmount = 0d;
        customerDiscount = 0d;
        // Only this constructor creates the line list; the other two leave withdrawalList,
        // paymentList and creditList null.
        withdrawalList = new ArrayList<Withdrawal>();
    }

    /**
     * <br><b>Description:</b> Constructor that initializes <code>withdrawalNo</code> member data
     *
     * @param withdrawalNo
     */
    public Withdrawalsummary(String withdrawalNo) {        
        // Builds a bare instance holding only the key, without the defaults or the empty line list
        // of the no-argument constructor.
        this.withdrawalNo = withdrawalNo;
    }

    /**
     * <br><b>Description:</b> Constructor that initializes <code>withdrawalNo</code>, <code>documentDate</code>, <code>status</code>, <code>createdID</code>, <code>createdDate</code> member data
     *
     * @param withdrawalNo
     * @param documentDate
     * @param status
     * @param createdID
     * @param createdDate
     */
    public Withdrawalsummary(String withdrawalNo, Date documentDate, Character status, String createdID, Date createdDate) {        
        this.withdrawalNo = withdrawalNo;
        this.documentDate = documentDate;
        // The Character argument is unboxed into the char field, so passing null throws
        // NullPointerException.
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    /**
     * <br><b>Description:</b> Getter for <code>withdrawalNo</code> member data.
     *
     * @return
     */
    public String getWithdrawalNo() {
        return withdrawalNo;
    }

    /**
     * <br><b>Description:</b> Setter for <code>withdrawalNo</code> member data.
     *
     * @param withdrawalNo
     */
    public void setWithdrawalNo(String withdrawalNo) {
        String oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        // Changing the key changes hashCode and equals, so the object should be taken out of
        // hash-based sets before the change and put back after.
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    /**
     * <br><b>Description:</b> Getter for <code>siteCode</code> member data.
     *
     * @return
     */
    public Site getSiteCode() {
        return siteCode;
    }

    /**
     * <br><b>Description:</b> Setter for <code>siteCode</code> member data.
     *
     * @param siteCode
     */
    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    /**
     * <br><b>Description:</b> Getter for <code>documentNo</code> member data.
     *
     * @return
     */
    public String getDocumentNo() {
        return documentNo;
    }

    /**
     * <br><b>Description:</b> Setter for <code>documentNo</code> member data.
     *
     * @param documentNo
     */
    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    /**
     * <br><b>Description:</b> Getter for <code>documentDate</code> member data.
     *
     * @return
     */
    public Date getDocumentDate() {
        return documentDate;
    }

    /**
     * <br><b>Description:</b> Setter for <code>documentDate</code> member data.
     *
     * @param documentDate
     */
    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    /**
     * <br><b>Description:</b> Getter for <code>deliveryDate</code> member data.
     *
     * @return
     */
    public Date getDeliveryDate() {
        return deliveryDate;
    }

    /**
     * <br><b>Description:</b> Setter for <code>deliveryDate</code> member data.
     *
     * @param deliveryDate
     */
    public void setDeliveryDate(Date deliveryDate) {
        Date oldDeliveryDate = this.deliveryDate;
        // The old due date must be read before the field changes, since getDueDate derives it from
        // deliveryDate; the dueDate event lets listeners bound to the computed value refresh.
        Date oldDue = getDueDate();
        this.deliveryDate = deliveryDate;
        changeSupport.firePropertyChange("deliveryDate", oldDeliveryDate, deliveryDate);
        changeSupport.firePropertyChange("dueDate", oldDue, getDueDate());
    }
    
    /**
     * <br><b>Description:</b> Due date computed from the delivery date plus the number of days of the terms.
     *
     * @return
     */
    public Date getDueDate() {
        // Null when either input is missing. Example: delivery on day 10 of a 31-day month with 30
        // days of terms gives day 9 of the next month; adding by DAY_OF_MONTH rolls over month and
        // year ends and keeps the time of day.
        if(deliveryDate != null && termCode != null) {
            GregorianCalendar dueDate = new GregorianCalendar();
            dueDate.setTime(deliveryDate);
            dueDate.add(Calendar.DAY_OF_MONTH, termCode.getNumberOfDays());
            return dueDate.getTime();
        }
        return null;
    }

    /**
     * <br><b>Description:</b> Getter for <code>approvedDate</code> member data.
     *
     * @return
     */
    public Date getApprovedDate() {
        return approvedDate;
    }

    /**
     * <br><b>Description:</b> Setter for <code>approvedDate</code> member data.
     *
     * @param approvedDate
     */
    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    /**
     * <br><b>Description:</b> Getter for <code>typeCode</code> member data.
     *
     * @return
     */
    public Transactiontype getTypeCode() {
        return typeCode;
    }

    /**
     * <br><b>Description:</b> Setter for <code>typeCode</code> member data.
     *
     * @param typeCode
     */
    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    /**
     * <br><b>Description:</b> Getter for <code>discount</code> member data.
     *
     * @return
     */
    public String getDiscount() {
        return discount;
    }

    /**
     * <br><b>Description:</b> Setter for <code>discount</code> member data.
     *
     * @param discount
     */
    public void setDiscount(String discount) {        
        // Balance and total both depend on the discount string, so both are captured before the
        // new string is stored and re-read after it, giving listeners three events.
        double oldBalance = getBalance();
        double oldTotalAmount = getTotalAmount();
        
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
        changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }

    /**
     * <br><b>Description:</b> Getter for <code>ewt</code> member data.
     *
     * @return
     */
    public boolean isEwt() {
        return ewt;
    }

    /**
     * <br><b>Description:</b> Setter for <code>ewt</code> member data.
     *
     * @param ewt
     */
    public void setEwt(boolean ewt) {
        boolean oldEwt = this.ewt;
        this.ewt = ewt;
        changeSupport.firePropertyChange("ewt", oldEwt, ewt);
        
        // The lines are recomputed only after the flag is stored and its event fired;
        // withdrawalList must be non-null here.
        for(int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).recomputeAmount();
        }
    }

    /**
     * <br><b>Description:</b> Getter for <code>statementNo</code> member data.
     *
     * @return
     */
    public String getStatementNo() {
        return statementNo;
    }

    /**
     * <br><b>Description:</b> Setter for <code>statementNo</code> member data.
     *
     * @param statementNo
     */
    public void setStatementNo(String statementNo) {
        String oldStatementNo = this.statementNo;
        this.statementNo = statementNo;
        changeSupport.firePropertyChange("statementNo", oldStatementNo, statementNo);
    }

    /**
     * <br><b>Description:</b> Getter for <code>remarks</code> member data.
     *
     * @return
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * <br><b>Description:</b> Setter for <code>remarks</code> member data.
     *
     * @param remarks
     */
    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    /**
     * <br><b>Description:</b> Getter for <code>statementDate</code> member data.
     *
     * @return
     */
    public Date getStatementDate() {
        return statementDate;
    }

    /**
     * <br><b>Description:</b> Setter for <code>statementDate</code> member data.
     *
     * @param statementDate
     */
    public void setStatementDate(Date statementDate) {
        Date oldStatementDate = this.statementDate;
        this.statementDate = statementDate;
        changeSupport.firePropertyChange("statementDate", oldStatementDate, statementDate);
    }

    /**
     * <br><b>Description:</b> Getter for <code>counterNo</code> member data.
     *
     * @return
     */
    public Counter getCounterNo() {
        return counterNo;
    }

    /**
     * <br><b>Description:</b> Setter for <code>counterNo</code> member data.
     *
     * @param counterNo
     */
    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    /**
     * <br><b>Description:</b> Getter for <code>status</code> member data.
     *
     * @return
     */
    public char getStatus() {
        return status;
    }

    /**
     * <br><b>Description:</b> Setter for <code>status</code> member data.
     *
     * @param status
     */
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // Audit field declared in BaseEntity; this entity keeps it in its own mapped column and fires
    // the same kind of change event as the other setters.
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

    /**
     * <br><b>Description:</b> Getter for <code>withdrawalList</code> member data.
     *
     * @return
     */
    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    /**
     * <br><b>Description:</b> Setter for <code>withdrawalList</code> member data.
     *
     * @param withdrawalList
     */
    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        // Replaces the reference without a change event, so listeners on totals or balance are not
        // notified.
        this.withdrawalList = withdrawalList;
    }

    /**
     * <br><b>Description:</b> Getter for number of items in the list
     *
     * @return
     */
    public int getNumberOfItems() {
        // Zero when no list has been set.
        if (withdrawalList != null) {
            return withdrawalList.size();
        }
        return 0;
    }
    
    /**
     * <br><b>Description:</b> Sum of released quantity times price over all items, before discounts
     *
     * @return
     */
    public Double getOriginalAmount() {
        // Lines missing a released quantity or a price add nothing. Example: lines of 10 x 50 and
        // 2 x 25 give 550.
        Double totalAmount = 0d;
        if(withdrawalList != null) {            
            for(Withdrawal withdrawal : withdrawalList) {
                if(withdrawal.getReleasedQuantity() != null && withdrawal.getPrice() != null)
                    totalAmount += withdrawal.getReleasedQuantity() * withdrawal.getPrice();                
            }
        }
        return totalAmount;
    }
    
    /**
     * <br><b> Description: </b> Getter for the Total Balance of Credit Limit
     *          
     *
     * @return
     */  
    public Double getTotalBlnceCreditLimit(){
        Double amount = 0d;
        
                
        // Requires customerCode to be non-null. Because setCustomerCode adds this summary to the
        // customer's list, the sum includes this summary's own total once it has a withdrawalNo;
        // summaries without a number are skipped.
        for(Withdrawalsummary ws : customerCode.getWithdrawalsummaryList()){
           
            if(ws.getWithdrawalNo() != null && ws.getTotalAmount() != null){
                amount += ws.getTotalAmount();
            }
        }
        
        return amount;
    }
    
    // Sums each line's stored amount, not quantity times price, then subtracts the header discount
    // chain.
    public Double getTotalAmount() {
        Double totalAmount = 0d;
        Double discountAmount = 0d;
        if(withdrawalList != null) {
            for(Withdrawal withdrawal : withdrawalList) {
                // Lines whose amount is null add nothing.
                if(withdrawal.getAmount() != null)
                    totalAmount += withdrawal.getAmount();                    
            }
            
            // The discount is a chain of percentages separated by '/' or spaces, each applied to the amount left after the previous ones
            if(discount != null) {
                // Slashes become spaces so "10/5" and "10 5" split alike; two adjacent separators
                // yield an empty token, which the isEmpty check skips.
                String temp = discount.replace("/", " ");
                String val[] = temp.split(" ");
                
                Double amt = totalAmount;
                Double gross = totalAmount;
                for(int i = 0; i < val.length; i++) {
                    String arr = val[i];
                    if(!arr.isEmpty()) {
                        try {
                            // The integer format stops at a decimal point, so "7.5" counts as 7
                            // percent; a token that does not start with a digit throws
                            // ParseException, is logged and skipped, and the rest of the chain
                            // still applies.
                            Double convertedAmount = DecimalFormat.getIntegerInstance().parse(arr).doubleValue() / 100;
                            // Each step takes its percent of what is left after the earlier steps,
                            // not of the gross. Example: total 1000 with "10/5": 10% gives 100,
                            // leaving 900; 5% of 900 is 45; discount 145, result 855.
                            discountAmount += round4(amt * convertedAmount);
                            // Rebuilt from gross minus the running discount rather than reduced in
                            // place, so the next step sees the rounded step amounts.
                            amt = gross - discountAmount;
                        } catch (ParseException ex) {
                            Logger.getLogger(Salesordersummary.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
        
        return totalAmount - discountAmount;
    }
    
    public Double getDiscountedAmount() {
        Double discountedAmount = 0d;
        if(withdrawalList != null) {            
            for(Withdrawal withdrawal : withdrawalList) {
                // Line percentages are fractions applied as (1 - p) and compound. Example: 10 x 50
                // with 0.1 and 0.05 and the rest zero gives 500 x 0.9 x 0.95 = 427.5.
                if(withdrawal.getReleasedQuantity() != null && withdrawal.getPrice() != null)
                    discountedAmount += (withdrawal.getReleasedQuantity() * withdrawal.getPrice() * (1 - withdrawal.getPercentage1()) * (1 - withdrawal.getPercentage2()) * (1 - withdrawal.getPercentage3()) * (1 - withdrawal.getPercentage4()) * (1 - withdrawal.getPercentage5()));
            }
        }
        return discountedAmount;
    }

    /**
     * <br><b>Description:</b> Getter for <code>termCode</code> member data.
     *
     * @return
     */
    public Terms getTermCode() {
        return termCode;
    }

    /**
     * <br><b>Description:</b> Setter for <code>termCode</code> member data.
     *
     * @param termCode
     */
    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        // Captured before the terms change because getDueDate reads termCode.
        Date oldDue = getDueDate();
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
        changeSupport.firePropertyChange("dueDate", oldDue, getDueDate());
    }

    /**
     * <br><b>Description:</b> Getter for <code>approvedBy</code> member data.
     *
     * @return
     */
    public User getApprovedBy() {
        return approvedBy;
    }

    /**
     * <br><b>Description:</b> Setter for <code>approvedBy</code> member data.
     *
     * @param approvedBy
     */
    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    /**
     * <br><b>Description:</b> Getter for <code>preparedBy</code> member data.
     *
     * @return
     */
    public User getPreparedBy() {
        return preparedBy;
    }

    /**
     * <br><b>Description:</b> Setter for <code>preparedBy</code> member data.
     *
     * @param preparedBy
     */
    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    /**
     * <br><b>Description:</b> Getter for <code>customerCode</code> member data.
     *
     * @return
     */
    public Customer getCustomerCode() {
        return customerCode;
    }

    /**
     * <br><b>Description:</b> Setter for <code>customerCode</code> member data.
     *
     * @param customerCode
     */
    public void setCustomerCode(Customer customerCode) {
        // getCredit depends on the customer, so it is read before the switch.
        Double oldCredit = getCredit();
        Customer oldCustomerCode = this.customerCode;
        
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        changeSupport.firePropertyChange("credit", oldCredit, getCredit());
        
        setDiscountAndEWT();
        // Terms are copied only when the customer has a salesman; a customer without one leaves
        // both fields as they were. setTermCode also fires the dueDate event.
        if(customerCode != null && customerCode.getSalesManCode() != null) {
            setSalesManCode(customerCode.getSalesManCode());
            setTermCode(customerCode.getTermCode());
        }
        
        // Keeps the in-memory collections on both customers in step with this many-to-one link:
        // removed from the old list before being added to the new one, so it never sits on both.
        // Removal relies on equals by withdrawalNo.
        if(oldCustomerCode != null) {
            oldCustomerCode.getWithdrawalsummaryList().remove(this);
        }
        if(customerCode != null) {
            customerCode.getWithdrawalsummaryList().add(this);
        }
        // Trucking is copied whenever a customer is set, even one without a salesman.
        if(customerCode != null) {
            setTruckingCode(customerCode.getTruckingCode());
        }
    }

    /**
     * <br><b>Description:</b> Getter for <code>salesManCode</code> member data.
     *
     * @return
     */
    public Salesman getSalesManCode() {
        return salesManCode;
    }

    /**
     * <br><b>Description:</b> Setter for <code>salesManCode</code> member data.
     *
     * @param salesManCode
     */
    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    /**
     * <br><b>Description:</b> Getter for <code>discountCode1</code> member data.
     *
     * @return
     */
    public Item getDiscountCode1() {
        return discountCode1;
    }

    /**
     * <br><b>Description:</b> Setter for <code>discountCode1</code> member data.
     *
     * @param discountCode1
     */
    public void setDiscountCode1(Item discountCode1) {
        Item oldDiscountCode1 = this.discountCode1;
        this.discountCode1 = discountCode1;
        changeSupport.firePropertyChange("discountCode1", oldDiscountCode1, discountCode1);
    }
    
    /**
     * <br><b>Description:</b> Getter for the withdrawal line whose item is <code>discountCode1</code>
     *
     * @return
     */
    public Withdrawal getDiscountID1(){
        // Returns the first line whose item equals discountCode1, or null when no code is set or
        // no line matches; each line needs a non-null item.
        if(discountCode1 != null){
            for(int i = 0; i < withdrawalList.size(); i++){
                if(withdrawalList.get(i).getItemCode().equals(discountCode1)){
                   return withdrawalList.get(i);
                }
            }            
        }
        
        return null;
    }

    /**
     * <br><b>Description:</b> Getter for <code>discountCode2</code> member data.
     *
     * @return
     */
    public Item getDiscountCode2() {
        return discountCode2;
    }

    /**
     * <br><b>Description:</b> Setter for <code>discountCode2</code> member data.
     *
     * @param discountCode2
     */
    public void setDiscountCode2(Item discountCode2) {
        Item oldDiscountCode2 = this.discountCode2;
        this.discountCode2 = discountCode2;
        changeSupport.firePropertyChange("discountCode2", oldDiscountCode2, discountCode2);
    }

    /**
     * <br><b>Description:</b> Getter for the withdrawal line whose item is <code>discountCode2</code>
     *
     * @return
     */
    public Withdrawal getDiscountID2(){
        // Same search as getDiscountID1, for discountCode2.
        if(discountCode2 != null){
            for (int i = 0; i < withdrawalList.size(); i++){
                if(withdrawalList.get(i).getItemCode().equals(discountCode2)){
                    return withdrawalList.get(i);
                }
            }
        }
        return null;
    }
    
    /**
     * <br><b>Description:</b> Remaining credit of the customer: credit limit minus balance
     *
     * @return
     */
    public double getCredit() {
        double credit = 0;
        // Zero when there is no customer or no credit limit. Example: limit 50000 and customer
        // balance 12000 give 38000; the result goes negative when the balance exceeds the limit.
        if(customerCode != null && customerCode.getCreditLimit() != null) {
           credit = (customerCode.getCreditLimit() - customerCode.getBalance());
        }
        return credit;
    }
    
    /**
     * <br><b>Description:</b> Getter for <code>orAmount</code> member data.
     *
     * @return
     */
    public Double getOrAmount() {
        return orAmount;
    }

    /**
     * <br><b>Description:</b> Setter for <code>orAmount</code> member data.
     *
     * @param orAmount
     */
    public void setOrAmount(Double orAmount) {
        Double oldOrAmount = this.orAmount;
        this.orAmount = orAmount;
        changeSupport.firePropertyChange("orAmount", oldOrAmount, orAmount);
        
        // Only the first line receives the amount; an empty list leaves the lines untouched, and a
        // null list makes isEmpty throw NullPointerException.
        if(!withdrawalList.isEmpty()) {
            withdrawalList.get(0).setAmount(orAmount);
        }
    }

    /**
     * <br><b>Description:</b> Getter for <code>memoTypeCode</code> member data.
     *
     * @return
     */
    public Memotype getMemoTypeCode() {
        return memoTypeCode;
    }

    /**
     * <br><b>Description:</b> Setter for <code>memoTypeCode</code> member data.
     *
     * @param memoTypeCode
     */
    public void setMemoTypeCode(Memotype memoTypeCode) {
        Memotype oldMemoTypeCode = this.memoTypeCode;
        this.memoTypeCode = memoTypeCode;
        changeSupport.firePropertyChange("memoTypeCode", oldMemoTypeCode, memoTypeCode);
    }
    
    /**
     * <br><b>Description:</b> method that returns the hash code of the key
     *
     */
    @Override
    public int hashCode() {
        // Depends only on withdrawalNo, so every instance without a number hashes to 0.
        int hash = 0;
        hash += (withdrawalNo != null ? withdrawalNo.hashCode() : 0);
        return hash;
    }

    /**
     * <br><b>Description:</b> method that checks that the object is a Withdrawalsummary and that the keys are equal
     *
     */
    @Override
    public boolean equals(Object object) {
        // Subclass instances also pass this test, while null fails it. Two instances whose numbers
        // are both null compare equal.
        if (!(object instanceof Withdrawalsummary)) {
            return false;
        }
        Withdrawalsummary other = (Withdrawalsummary) object;
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    /**
     * <br><b>Description:</b> method that returns the key in string format
     *
     */
    @Override
    public String toString() {
        // Returns null when no number is assigned.
        return withdrawalNo;
    }

    /**
     * <br><b>Description:</b> method that returns the key of this entity
     *
     */
    @Override
    public Object getPrimarykey() {
        return withdrawalNo;
    }

    /**
     * <br><b>Description:</b> method that validates this withdrawal before saving and returns the first error found
     *
     */
    @Override
    public String getSaveError() {
        // Checks run in a fixed order and only the first failure is reported; the steps that reset
        // discount codes run only when every header check passes.
        if(siteCode == null)
            return msgValueRequired("Site Code");
        
        if(customerCode == null)
            return msgValueRequired("Customer Code");
        
        // Terms are required only for type DR; a null typeCode skips this check.
        if(typeCode != null && typeCode.getTypeCode().equals("DR") &&  termCode == null)
            return msgValueRequired("Terms");
        
        if(documentDate == null)
            return msgValueRequired("DR Date");
        
        // Compared with the moment of the call, so a value even slightly in the future fails.
        if(documentDate.after(new Date()))
            return msgValueCannotBeLater("DR Date", "Today");
        
        // && binds tighter than ?:, so for type AS the result is false and the check is skipped;
        // for any other or null type it tests deliveryDate.
        if(typeCode != null && typeCode.getTypeCode().equals("AS") ? false : deliveryDate == null)
            return msgValueRequired("Document Date");
        
        // ?: binds looser than ||, so the whole null-or-empty test on documentNo is the else
        // branch; type TRANS skips it.
        if(typeCode != null && typeCode.getTypeCode().equals("TRANS") ? false : documentNo == null || documentNo.isEmpty())
            return msgValueRequired("Document No.");
        
        if(approvedDate != null && approvedDate.after(new Date()))
            return msgValueCannotBeLater("Approved Date", "Today");
        
        // Applies to every type, including AS, which skipped the earlier delivery-date check; only
        // the message label differs.
        if(deliveryDate == null)
            return msgValueRequired("Delivery Date");
        
        // Discount codes are rebuilt from scratch on each validation through the setters, so
        // listeners see the changes even if the line check below fails.
        setDiscountCode1(null);
        setDiscountCode2(null);
        
        for(int i = 0; i < withdrawalList.size(); i++) {
            // A line counts as a discount when its item group code is DISCOUNT and its item's
            // conversion is positive. The first match goes to discountCode1; each later match
            // overwrites discountCode2, so with three matches the third replaces the second. Each
            // line needs a non-null item and item group.
            if(withdrawalList.get(i).getItemCode().getItemGroupCode().getItemGroupCode().equals("DISCOUNT")
                    && withdrawalList.get(i).getItemCode().getConversion() != null
                    && withdrawalList.get(i).getItemCode().getConversion() > 0) {
                if(discountCode1 == null)
                    setDiscountCode1(withdrawalList.get(i).getItemCode());
                else
                    setDiscountCode2(withdrawalList.get(i).getItemCode());
            }
        }
        recomputeDiscount();
       
        
        // The lines are checked by the inherited overload, whose message, if any, becomes this
        // method's result.
        return getSaveError(withdrawalList);
    }
    
    private void setDiscountAndEWT() {
    }
    
    @Override
    public void addUpdateListener() {
        // Registers on the header first, then on each line, so edits to lines are tracked too; a
        // null list registers only the header.
        super.addUpdateListener();
        if(withdrawalList != null) {
            for(int i = 0; i < withdrawalList.size(); i++) {
                withdrawalList.get(i).addUpdateListener();
            }
        }
    }
    
    public void recomputeDiscount() {
    }

    public Double getCodDiscount() {
        return codDiscount;
    }

    public void setCodDiscount(Double codDiscount) {
        // Captured before the field changes because getBalance subtracts codDiscount.
        Double oldBalance = getBalance();
        Double oldCodDiscount = this.codDiscount;
        this.codDiscount = codDiscount;
        changeSupport.firePropertyChange("codDiscount", oldCodDiscount, codDiscount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }
    
    // Recomputes every line's paid amount from the payments, overwriting whatever the lines held
    // before.
    public void reassignPayments() {
        double oldBalance = getBalance();
        
        double balance = 0;
        
        double amount = 0;        
        double discountAmount = 0;
        
        // paymentList must be non-null here.
        for (int i = 0; i < paymentList.size(); i++) {
            amount += paymentList.get(i).getPaidAmount();
        }
        
        // Same chain of percentages as getTotalAmount, applied this time to the sum of payments.
        if(discount != null) {
            String temp = discount.replace("/", " ");
            String val[] = temp.split(" ");
            
            Double amt = amount;
            Double gross = amount;
            for(int i = 0; i < val.length; i++) {
                String arr = val[i];
                if(!arr.isEmpty()) {
                    try {
                        Double convertedAmount = DecimalFormat.getIntegerInstance().parse(arr).doubleValue() / 100;
                        discountAmount += round4(amt * convertedAmount);
                        amt = gross - discountAmount;
                    } catch (ParseException ex) {
                        Logger.getLogger(Salesordersummary.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        // Grosses the paid sum up to the pre-discount value it settles: amount x amount / (amount
        // - discount) equals amount / (1 - rate). Example: paid 855 with "10/5" gives discount
        // 123.975 and 855 x 855 / 731.025 = 1000. The test skips the division when its divisor
        // would be zero, such as a zero sum.
        if(amount != discountAmount) {
            amount = amount * amount / (amount - discountAmount);
        }
        
        // Spread the paid amount over the items in order; any excess goes to the last item
        for (int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).setPaidAmount(0d);
            if(amount < withdrawalList.get(i).getAmount() ? true : amount <= 0) {
                withdrawalList.get(i).setPaidAmount(amount);
                amount = 0;
            } else {
                withdrawalList.get(i).setPaidAmount(withdrawalList.get(i).getAmount());
                amount -= withdrawalList.get(i).getAmount();
            }
            balance += withdrawalList.get(i).getBalance();
        }
        
        // Whatever exceeds the sum of all line amounts goes to the last line, so at least one line
        // must exist. Example: 1000 over lines of 600 and 300 pays 600 and 300, then 100 more to
        // the last line, making 400.
        if(amount > 0) {
            Withdrawal withdrawal = withdrawalList.get(withdrawalList.size() - 1);
            withdrawal.setPaidAmount(withdrawal.getPaidAmount() + amount);
            balance -= amount;
        }
        
        // Compares the balance read before reassignment with getBalance after it.
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }
    
    // Unlike reassignPayments, the lines' current paid amounts join the credit sum before being
    // reset, so earlier payments stay and credits are added on top; no discount chain is applied
    // here.
    public void reassignCredits() {
        double oldBalance = getBalance();
        
        double balance = 0;
        
        double amount = 0;
        for (int i = 0; i < creditList.size(); i++) {
            amount += creditList.get(i).getPaidAmount();
        }
        
        // Must run before the loop below, which sets each line's paid amount to zero.
        for (int i = 0; i < withdrawalList.size(); i++) {
            amount += withdrawalList.get(i).getPaidAmount();
        }
        
        java.lang.System.out.print(amount);
        
        // Same in-order allocation as reassignPayments, but an excess beyond all line amounts is
        // not given to any line.
        for (int i = 0; i < withdrawalList.size(); i++) {
            withdrawalList.get(i).setPaidAmount(0d);
            if(amount < withdrawalList.get(i).getAmount() ? true : amount <= 0) {
                withdrawalList.get(i).setPaidAmount(amount);
                amount = 0;
            } else {
                withdrawalList.get(i).setPaidAmount(withdrawalList.get(i).getAmount());
                amount -= withdrawalList.get(i).getAmount();
            }
            balance += withdrawalList.get(i).getBalance();
        }
                
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }
    
    // Sums each line's own balance, takes the discount chain off that sum, then subtracts
    // customerDiscount and codDiscount. Example: line balances totalling 1000, discount "10",
    // customer discount 20 and COD discount 30 give 1000 - 100 - 20 - 30 = 850. withdrawalList
    // must be non-null.
    public double getBalance() {
        double amount = 0;
        double discountAmount = 0;
        
        for(Withdrawal withdrawal : withdrawalList) {
                amount += withdrawal.getBalance();
        }
        
        // Same percentage chain as getTotalAmount, applied to the outstanding sum rather than the
        // line amounts.
        if(discount != null) {
            String temp = discount.replace("/", " ");
            String val[] = temp.split(" ");
            
            Double amt = amount;
            Double gross = amount;
            for(int i = 0; i < val.length; i++) {
                String arr = val[i];
                if(!arr.isEmpty()) {
                    try {
                        Double convertedAmount = DecimalFormat.getIntegerInstance().parse(arr).doubleValue() / 100;
                        discountAmount += round4(amt * convertedAmount);
                        amt = gross - discountAmount;
                    } catch (ParseException ex) {
                        Logger.getLogger(Salesordersummary.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        }
        amount -= discountAmount;

        if(customerDiscount != null) {
            amount -= customerDiscount;
        }
        
        if(codDiscount != null) {
            amount -= codDiscount;
        }
        
        return amount;
    }
    
    public void reassignBalance() {
        double oldBalance = getBalance();
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    // Replaces the reference without a change event; call reassignPayments afterwards for the
    // lines to reflect the new payments.
    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public List<Credit> getCreditList() {
        return creditList;
    }

    public void setCreditList(List<Credit> creditList) {
        this.creditList = creditList;
    }

    public Double getCustomerDiscount() {
        return customerDiscount;
    }

    public void setCustomerDiscount(Double customerDiscount) {
        Double oldCustomerDiscount = this.customerDiscount;
        // The old balance is read before the field changes because getBalance subtracts
        // customerDiscount.
        Double oldBalance = getBalance();
        this.customerDiscount = customerDiscount;
        changeSupport.firePropertyChange("customerDiscount", oldCustomerDiscount, customerDiscount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }
    
    // Stores the sum of every payment's discount amount as customerDiscount through the setter, so
    // a balance event fires; paymentList must be non-null and nothing is returned.
    public void getTotalPaymentDiscount() {
        double discAmount = 0;
        for(Payment payment : getPaymentList()) {
            discAmount += payment.getDiscountAmount();
        }
        setCustomerDiscount(discAmount);
    }

    public Trucking getTruckingCode() {
        return truckingCode;
    }

    public void setTruckingCode(Trucking truckingCode) {
        Trucking oldTruckingCode = this.truckingCode;
        this.truckingCode = truckingCode;
        changeSupport.firePropertyChange("truckingCode", oldTruckingCode, truckingCode);
    }

    public List<Request> getRequestList() {
        return requestList;
    }

    // Replaces the reference without firing an event, like the other list setters.
    public void setRequestList(List<Request> requestList) {
        this.requestList = requestList;
    }

}
