/*
 * JPA entity for a withdrawal return header keyed by a caller-assigned ReturnNo string, owning its
 * Withdrawalreturndetail lines and Payments with full cascade. The no-arg constructor fills in
 * defaults: status 'A', the current time as return date, zero amounts, empty lists, and the
 * prepared-by user and site taken from LoginInfo when a user is present. getSaveError checks the
 * header fields, then the detail list through BaseEntity's list check, then each line's own
 * getSaveError, and stops at the first message. Equality and hash depend only on returnNo, and two
 * headers with null numbers compare equal.
 */
package entity;

import common.LoginInfo;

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

@Entity
@Table(name = "withdrawalreturn")
@NamedQueries({
    @NamedQuery(name = "Withdrawalreturn.findAll", query = "SELECT w FROM Withdrawalreturn w")})
public class Withdrawalreturn extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // There is no generated value, so returnNo must be set before persisting; it is also the value
    // the detail lines join on.
    @Id
    @Basic(optional = false)
    @Column(name = "ReturnNo", nullable = false, length = 45)
    private String returnNo;

    // Nullable in the schema, but getSaveError requires a date and rejects one later than the
    // moment of the check.
    @Column(name = "ReturnDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date returnDate;

    // Customer and site are optional in the mapping; getSaveError requires both.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;

    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;

    @Column(name = "DocumentNo", length = 45)
    private String documentNo;

    @Column(name = "Remarks", length = 255)
    private String remarks;

    // Boxed so null can be held; getSaveError reports a null amount with the same "cannot be
    // negative" message as a negative one, while paidAmount is not checked here.
    @Column(name = "Amount")
    private Double amount;

    @Column(name = "PaidAmount")
    private Double paidAmount;

    @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo")
    @ManyToOne
    private Counter counterNo;

    // Joins to User through UserCode and is filled from LoginInfo at construction.
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;

    // mappedBy makes each child's returnNo field own the foreign key, so adding a line to this
    // list links it only if that line's returnNo also points here; cascade ALL carries persist,
    // merge and remove of the header to the lines and payments.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "returnNo")
    private List<Withdrawalreturndetail> withdrawalreturndetailList;

    @OneToMany(cascade = CascadeType.ALL, mappedBy = "returnNo")
    private List<Payment> paymentList;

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

    // Defaults are set here rather than at the field declarations; the String constructor skips
    // all of them.
    public Withdrawalreturn() {
        create();
        status = 'A';
        returnDate = new Date();
        amount = 0.0;
        paidAmount = 0.0;
        withdrawalreturndetailList = new ArrayList<Withdrawalreturndetail>();
        paymentList = new ArrayList<Payment>();
        // When LoginInfo has no user, preparedBy and siteCode stay null and getSaveError reports
        // Site as required.
        if (LoginInfo.getUser() != null) {
            preparedBy = LoginInfo.getUser();
            siteCode = LoginInfo.getSite();
        }
    }

    public Withdrawalreturn(String returnNo) {
        this.returnNo = returnNo;
    }

    public String getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(String returnNo) {
        String oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Date getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(Date returnDate) {
        Date oldReturnDate = this.returnDate;
        this.returnDate = returnDate;
        changeSupport.firePropertyChange("returnDate", oldReturnDate, returnDate);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        Double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public Counter getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public List<Withdrawalreturndetail> getWithdrawalreturndetailList() {
        return withdrawalreturndetailList;
    }

    // The list setters fire no property change, unlike the scalar setters.
    public void setWithdrawalreturndetailList(List<Withdrawalreturndetail> withdrawalreturndetailList) {
        this.withdrawalreturndetailList = withdrawalreturndetailList;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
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

    // The hash is the return number's hash, or 0 when it is null.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (returnNo != null ? returnNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturn)) {
            return false;
        }
        Withdrawalreturn other = (Withdrawalreturn) object;
        // Null-safe comparison: both numbers null gives true, only one null gives false, otherwise
        // String.equals decides; e.g. "R1" against "R1" is equal whatever the other fields hold.
        if ((this.returnNo == null && other.returnNo != null) || (this.returnNo != null && !this.returnNo.equals(other.returnNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Displays the return number, which may be null on a new header.
        return returnNo;
    }

    @Override
    public Object getPrimarykey() {
        return returnNo;
    }

    @Override
    public String getSaveError() {
        // The order of the checks sets which message appears first: site, customer, date, future
        // date, amount, then the lines.
        if (siteCode == null)
            return msgValueRequired("Site");
        if (customerCode == null)
            return msgValueRequired("Customer");
        if (returnDate == null)
            return msgValueRequired("Return Date");
        // The date is compared with the clock at validation time; an equal or earlier instant
        // passes, and one a minute ahead fails.
        if (returnDate.after(new Date()))
            return msgValueCannotBeLater("Return Date", "Today");
        // Zero is allowed; only null or values below zero are rejected.
        if (amount == null || amount < 0)
            return msgValueCannotBeNegative("Amount");
        // Results are compared to msgNoError() with equals, so any other string returned is
        // treated as an error and passed back unchanged.
        String error = getSaveError(withdrawalreturndetailList);
        if (!error.equals(msgNoError()))
            return error;
        // The lines are checked in list order and the first failing line's message is returned;
        // later lines are not examined.
        for (Withdrawalreturndetail detail : withdrawalreturndetailList) {
            error = detail.getSaveError();
            if (!error.equals(msgNoError()))
                return error;
        }
        return msgNoError();
    }
}
