/*
 * Maps a row of the deposit table, keyed by a string deposit number, to a JPA entity that ties a
 * Site and a Customeraccount to the Paymentdetails rows it owns. The constructor calls the
 * inherited create() and then fills in status 'A', today's date and the site from LoginInfo. Most
 * setters report old and new values through changeSupport, while the audit fields and the payment
 * list are only assigned. getTotalAmount sums the payment rows each time it is called, and
 * equality, hashing and getPrimarykey use depositNo alone.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "deposit")
public class Deposit extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "DepositNo", nullable = false, length = 20)
    private String depositNo;
    /**
     * TemporalType.DATE keeps only the calendar day in the column, so the time part of the
     * constructor's new Date() is not stored.
     */
    @Basic(optional = false)
    @Column(name = "DepositDate")
    @Temporal(TemporalType.DATE)
    private Date depositDate;
    /**
     * This column and the next hold a start and end day; no code in this class checks their order.
     */
    @Basic(optional = false)
    @Column(name = "CheckDateFrom")
    @Temporal(TemporalType.DATE)
    private Date checkDateFrom;
    @Basic(optional = false)
    @Column(name = "CheckDateTo")
    @Temporal(TemporalType.DATE)
    private Date checkDateTo;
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
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    /**
     * Inverse side: each Paymentdetails row carries the link in its own depositNo field.
     * CascadeType.ALL passes persist, merge and remove from the deposit on to those rows.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "depositNo")
    private List<Paymentdetails> paymentdetailsList;
    /**
     * The field is named account, but its join column is CustomeraccountID.
     */
    @JoinColumn(name = "CustomeraccountID", referencedColumnName = "CustomeraccountID")
    @ManyToOne
    private Customeraccount account;
    /**
     * Sets defaults in order: create() first, then status 'A', the current date and whatever
     * LoginInfo.getSite() returns at the moment of construction.
     */
    public Deposit() {
        create();
        status = 'A';
        depositDate = new Date();
        siteCode = LoginInfo.getSite();
    }

    public String getDepositNo() {
        return depositNo;
    }

    public void setDepositNo(String depositNo) {
        String oldDepositNo = this.depositNo;
        this.depositNo = depositNo;
        // Because depositNo is the identifier used by equals and hashCode, changing it after the
        // deposit is placed in a hash-based collection leaves it filed under the old hash.
        changeSupport.firePropertyChange("depositNo", oldDepositNo, depositNo);
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }

    public Date getCheckDateFrom() {
        return checkDateFrom;
    }

    public void setCheckDateFrom(Date checkDateFrom) {
        Date oldCheckDateFrom = this.checkDateFrom;
        this.checkDateFrom = checkDateFrom;
        changeSupport.firePropertyChange("checkDateFrom", oldCheckDateFrom, checkDateFrom);
    }

    public Date getCheckDateTo() {
        return checkDateTo;
    }

    public void setCheckDateTo(Date checkDateTo) {
        Date oldCheckDateTo = this.checkDateTo;
        this.checkDateTo = checkDateTo;
        changeSupport.firePropertyChange("checkDateTo", oldCheckDateTo, checkDateTo);
    }

    public char getStatus() {
        return status;
    }

    /**
     * Takes and stores a primitive char, so the status can never be null here, unlike the
     * Character status in Customeritemsummary.
     */
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }

    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        this.paymentdetailsList = paymentdetailsList;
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

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customeraccount getAccount() {
        return account;
    }

    public void setAccount(Customeraccount account) {
        Customeraccount oldAccount = this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);
    }

    /**
     * Recomputed on every call from the current list, with nothing cached. For two payment rows of
     * 100.0 and 25.5 the loop gives 0.0 + 100.0 = 100.0, then 100.0 + 25.5 = 125.5; an empty list
     * gives 0.0.
     */
    public Double getTotalAmount() {
        Double totalAmount = 0.0;
        for (Paymentdetails pd : paymentdetailsList) {
            totalAmount += pd.getAmount();
        }
        return totalAmount;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses the String hash of the deposit number, and 0 when no number is set.
        hash += (depositNo != null ? depositNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Deposit)) {
            return false;
        }
        Deposit other = (Deposit) object;
        // Two deposits with null numbers compare equal; otherwise the numbers must match as
        // strings, and case counts.
        if ((this.depositNo == null && other.depositNo != null) || (this.depositNo != null && !this.depositNo.equals(other.depositNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns the deposit number as is, which is null until one is set.
        return depositNo;
    }

    @Override
    public Object getPrimarykey() {
        return depositNo;
    }

    @Override
    public String getSaveError() {
        return msgNoError();
    }
}
