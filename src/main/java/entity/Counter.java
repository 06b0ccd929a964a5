/*
 * A JPA entity for the counter table: one counter transaction for a customer at a site, prepared
 * by a user, owning its payments and withdrawal summaries. The constructor fills the preparer, the
 * site and the date from LoginInfo and the clock at creation time. Most setters fire change events
 * through the inherited changeSupport. The exceptions are preparedBy, the audit fields and the two
 * lists. recomputePayments derives paidAmount by combining a database sum of saved payments with
 * the in-memory payments of one receivable. This lets the figure reflect unsaved edits without
 * flushing them.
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
import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Query;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "counter")


public class Counter extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Primary key, assigned by the caller. Until it is set, equals and hashCode treat the counter
     * as having a null id.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "CounterNo", nullable = false, length = 20)
    private String counterNo;
    @Column(name = "DocumentNo")
    private String documentNo;
    @Basic(optional = false)
    @Column(name = "CounterDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date counterDate;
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
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    /**
     * amount is set by callers. paidAmount is overwritten by every recomputePayments call.
     */
    @Column(name = "Amount")
    private double amount;
    @Column(name = "PaidAmount")
    private double paidAmount;
    /**
     * Cascade ALL includes remove, so removing a counter also removes its payments and withdrawal
     * summaries through JPA.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "counterNo")
    private List<Payment> paymentList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "counterNo")
    private List<Withdrawalsummary> withdrawalsummaryList;

    /**
     * The preparer and site come from LoginInfo at construction time. A counter built before the
     * login state is set captures whatever LoginInfo returns then.
     */
    public Counter() {
        super.create();
        // Direct field assignments here fire no change events, since listeners cannot be
        // registered yet.
        preparedBy = LoginInfo.getUser();
        counterDate = new Date();
        siteCode = LoginInfo.getSite();
    }

    public String getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(String counterNo) {
        String oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public Date getCounterDate() {
        return counterDate;
    }

    public void setCounterDate(Date counterDate) {
        Date oldCounterDate = this.counterDate;
        this.counterDate = counterDate;
        changeSupport.firePropertyChange("counterDate", oldCounterDate, counterDate);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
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

    public User getPreparedBy() {
        return preparedBy;
    }

    /**
     * Fires no change event, unlike the neighbouring setters.
     */
    public void setPreparedBy(User preparedBy) {
        this.preparedBy = preparedBy;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        double oldPaidAmount = this.paidAmount;
        this.paidAmount = paidAmount;
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public void setWithdrawalsummaryList(List<Withdrawalsummary> withdrawalsummaryList) {
        this.withdrawalsummaryList = withdrawalsummaryList;
    }

    @Override
    public int hashCode() {
        // Only the key feeds the hash, so every counter whose counterNo is null hashes to 0.
        int hash = 0;
        hash += (counterNo != null ? counterNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Counter)) {
            return false;
        }
        Counter other = (Counter) object;
        // Two counters that both have a null counterNo compare equal here.
        if ((this.counterNo == null && other.counterNo != null) || (this.counterNo != null && !this.counterNo.equals(other.counterNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null while counterNo is unset.
        return counterNo;
    }

    @Override
    public Object getPrimarykey() {
        return counterNo;
    }

    @Override
    public String getSaveError() {
        return super.msgNoError();
    }

    /**
     * The saved payments on this counter's sales, less those of the receivable paymentNo, plus
     * that receivable's payments as they stand now. Reads the database without flushing.
     */
    public void recomputePayments(EntityManager entityManager, String paymentNo, List<Payment> payments) {
        // COALESCE makes the sum 0 when no saved payment matches, so getSingleResult is never
        // null. A null paymentNo makes the IS NULL test true, so all saved payments of this
        // counter are summed.
        Query query = entityManager.createQuery("SELECT COALESCE(SUM(p.paidAmount), 0) FROM Payment p"
                + " WHERE p.withdrawalNo.counterNo = :counter AND (:paymentNo IS NULL OR p.paymentNo.paymentNo <> :paymentNo)");
        query.setParameter("counter", this);
        query.setParameter("paymentNo", paymentNo);
        // With COMMIT flush mode, pending in-memory changes are not pushed to the database before
        // this read. Edited payments therefore enter the total only through the payments list, not
        // also through the database sum.
        query.setFlushMode(FlushModeType.COMMIT);
        // Casting through Number accepts whatever numeric type the provider returns for SUM.
        double temp = ((Number) query.getSingleResult()).doubleValue();
        for (Payment payment : payments) {
            // Payments with no withdrawal, or with a withdrawal on another counter, are skipped.
            // Example: saved payments on this counter total 500, of which 200 belong to receivable
            // P1. Passing P1 with in-memory lines of 150 for this counter and 80 for another
            // counter gives 300 + 150 = 450.
            if (payment.getWithdrawalNo() != null && this.equals(payment.getWithdrawalNo().getCounterNo())) {
                temp += payment.getPaidAmount();
            }
        }
        // Stored through the setter, so a paidAmount change event fires.
        setPaidAmount(temp);
    }
}
