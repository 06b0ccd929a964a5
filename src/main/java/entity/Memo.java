/*
 * Maps a row of the memo table through JPA, keyed by its memo number and linking a site, customer,
 * supplier and preparing user plus child withdrawal, receiving and payment rows. Scalar and
 * reference setters report each change through the inherited changeSupport object, passing the
 * property name with old and new values, so listeners bound to this object see edits; the three
 * list setters do not fire. A new instance takes its date from the clock, and its preparer and
 * site from LoginInfo when a user is logged in. Equality, hashing and the primary key all come
 * from memoNo alone.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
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

@Entity
@Table(name = "memo")
@NamedQueries({@NamedQuery(name = "Memo.findAll", query = "SELECT m FROM Memo m")})
public class Memo extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // Memo number is the primary key, at most 20 characters; equals, hashCode, toString and
    // getPrimarykey all read it.
    @Id
    @Basic(optional = false)
    @Column(name = "MemoNo", nullable = false, length = 20)
    private String memoNo;
    // Stored as DATE, so only the calendar day survives persistence even though the constructor
    // fills it with the full current time.
    @Basic(optional = false)
    @Column(name = "MemoDate", nullable = false)
    @Temporal(javax.persistence.TemporalType.DATE)
    private Date memoDate;
    @Column(name = "Remarks")
    private String remarks;
    // Audit fields exposed through the overridden accessors below; the created pair are required
    // columns, the updated pair nullable.
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Many-to-one links stored as foreign-key columns; although the field names end in Code, each
    // field holds the whole related entity.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    @Column(name = "CounterNo")
    private String counterNo;
    // amount is a boxed Double and may be null, while paidAmount is a primitive and starts at 0.0.
    @Column(name = "Amount")
    private Double amount;
    @Column(name = "PaidAmount")
    private double paidAmount;
    // Each child entity owns the relationship through its own memoNo field; CascadeType.ALL
    // carries persist, merge, remove and refresh on a memo over to the rows in these lists.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "memoNo")
    private List<Withdrawal> withdrawalList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "memoNo")
    private List<Receiving> receivingList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "memoNo")
    private List<Payment> paymentList;

    public Memo() {
        // create() runs first, so the date and login-derived values set below are assigned after
        // it.
        this.create();
        this.memoDate = new Date();
        // Without a logged-in user, preparedBy and siteCode stay null; the site is only read from
        // LoginInfo when a user exists.
        if (LoginInfo.getUser() != null) {
            this.preparedBy = LoginInfo.getUser();
            this.siteCode = LoginInfo.getSite();
        }
    }

    public String getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(String memoNo) {
        String oldMemoNo = this.memoNo;
        this.memoNo = memoNo;
        // The old value is saved before assignment so the event carries both; the same pattern
        // repeats in every scalar and reference setter below.
        changeSupport.firePropertyChange("memoNo", oldMemoNo, memoNo);
    }

    public Date getMemoDate() {
        return memoDate;
    }

    public void setMemoDate(Date memoDate) {
        Date oldMemoDate = this.memoDate;
        this.memoDate = memoDate;
        changeSupport.firePropertyChange("memoDate", oldMemoDate, memoDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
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

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        // The primitive doubles are boxed to Double when passed as event values.
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public void setWithdrawalList(List<Withdrawal> withdrawalList) {
        // Replaces the list reference without firing a change event, unlike the scalar setters.
        this.withdrawalList = withdrawalList;
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }

    /** The memo's amount on the supplier side: the sum of its receiving lines. */
    public Double getTotalAmount() {
        // Starts from zero, so a null list or an empty list yields 0.0 and the result is never
        // null.
        double total = 0;
        if (receivingList != null) {
            for (Receiving receiving : receivingList) {
                // A receiving row with a null amount counts as 0; for amounts 100.0, null and 50.5
                // the total is 150.5.
                total += receiving.getAmount() == null ? 0 : receiving.getAmount();
            }
        }
        return total;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hash depends only on memoNo, and a null memoNo hashes to 0; changing memoNo while the
        // memo sits in a hash-based collection leaves it filed under the old hash.
        hash += (memoNo != null ? memoNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Memo)) {
            return false;
        }
        Memo other = (Memo) object;
        // Two memos match when both memo numbers are null or both are equal strings; a non-Memo
        // argument, including null, never matches.
        if ((this.memoNo == null && other.memoNo != null) || (this.memoNo != null && !this.memoNo.equals(other.memoNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the bare memo number, which is null until one is set.
        return memoNo;
    }

    @Override
    public Object getPrimarykey() {
        return memoNo;
    }

    @Override
    public String getSaveError() {
        // Memo applies no validation of its own: the save check always reports no error.
        return msgNoError();
    }
    
}
