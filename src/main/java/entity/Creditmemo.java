/*
 * Persists a credit memo row of the creditmemo table, keyed by its memo number, and exposes each
 * column as a bound property whose setter reports old and new values through changeSupport. The
 * memo links to a site, customer, salesman, memo type and counter, and owns a list of Credit rows
 * that point back to it through their creditMemoNo field. Persistence operations on the memo
 * cascade to those credits. The memo amount minus the paid amounts of those credits gives its
 * balance, and setAmount reports both the amount change and the balance change. getSaveError names
 * the first missing required link or field before a save.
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
import javax.persistence.TemporalType;

@Entity
@Table(name = "creditmemo")
@NamedQueries({
    @NamedQuery(name = "Creditmemo.findAll", query = "SELECT c FROM Creditmemo c")})
public class Creditmemo extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CreditmemoNo", nullable = false)
    private String creditMemoNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @Column(name = "DocumentNo")
    private String documentNo;
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    @Column(name = "Remarks")
    private String remarks;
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
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;
    @JoinColumn(name = "MemotypeCode", referencedColumnName = "MemotypeCode")
    @ManyToOne
    private Memotype memoTypeCode;
    @Column(name = "MemoGroup")
    private String group;
    @Column(name = "ByGroup")
    private boolean byGroup;
    @Column(name = "Amount")
    private Double amount;
    // Inverse side of the relation: Credit.creditMemoNo holds the foreign key, and CascadeType.ALL
    // makes persisting, merging or removing the memo do the same to each listed credit.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "creditMemoNo")
    private List<Credit> creditList;
    @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo")
    @ManyToOne
    private Counter counterNo;

    // Starts a new memo: create() from the base class runs first, then the document date is set to
    // now, the site is taken from the login session and the amount starts at zero. creditList is
    // not assigned here.
    public Creditmemo() {
        create();
        this.documentDate = new Date();
        this.siteCode = LoginInfo.getSite();
        this.amount = 0.00;
    }

    // Builds a key-only instance. Unlike the no-argument constructor it skips create() and all
    // defaults, so documentDate, siteCode and amount stay null.
    public Creditmemo(String withdrawalNo) {
        this.creditMemoNo = withdrawalNo;
    }

    public String getCreditMemoNo() {
        return creditMemoNo;
    }

    public void setCreditMemoNo(String creditMemoNo) {
        String oldCreditMemoNo = this.creditMemoNo;
        this.creditMemoNo = creditMemoNo;
        changeSupport.firePropertyChange("creditMemoNo", oldCreditMemoNo, creditMemoNo);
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

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldDocumentDate = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldDocumentDate, documentDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        // Choosing a customer that carries a salesman also assigns that salesman, which fires a
        // salesManCode event after the customerCode event. A null customer, or one without a
        // salesman, leaves the current salesman unchanged.
        if (customerCode != null && customerCode.getSalesManCode() != null) {
            setSalesManCode(customerCode.getSalesManCode());
        }
    }

    public List<Credit> getCreditList() {
        return creditList;
    }

    // Replaces the list reference without firing a property change.
    public void setCreditList(List<Credit> memoList) {
        this.creditList = memoList;
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }
    
    // Remaining credit of the selected customer, computed as credit limit minus balance. For
    // example, a limit of 10000 and a balance of 2500 give 7500. With no customer, or no credit
    // limit, the result is 0.
    public double getCredit(){
        double credit = 0;
        if (customerCode != null && customerCode.getCreditLimit() != null) {
            credit =  customerCode.getCreditLimit()- customerCode.getBalance() ; 
        }
        return credit;
    }

    public Memotype getMemoTypeCode() {
        return memoTypeCode;
    }

    public void setMemoTypeCode(Memotype memoTypeCode) {
        Memotype oldMemoTypeCode = this.memoTypeCode;
        this.memoTypeCode = memoTypeCode;
        changeSupport.firePropertyChange("memoTypeCode", oldMemoTypeCode, memoTypeCode);
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        String oldGroup = this.group;
        this.group = group;
        changeSupport.firePropertyChange("group", oldGroup, group);
    }

    public boolean isByGroup() {
        return byGroup;
    }

    public void setByGroup(boolean byGroup) {
        boolean oldByGroup = this.byGroup;
        this.byGroup = byGroup;
        changeSupport.firePropertyChange("byGroup", oldByGroup, byGroup);
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        // The balance is read before the amount changes so that the balance event can carry both
        // the old and the new value. This reads creditList, so the list must be set before
        // setAmount is called.
        double oldBalance = getBalance();
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
    }

    // Amount minus the sum of paid amounts over creditList. For example, an amount of 500 with
    // credits paying 200 and 150 gives 150. With an empty list the balance equals the amount.
    public Double getBalance() {
        double totalAmountApplied = 0;
        for (Credit credit : creditList) {
            totalAmountApplied += credit.getPaidAmount();

        }
        return amount - totalAmountApplied;
    }

    // Sums only the paid amounts of the credits and leaves out the memo amount, so getAmount()
    // minus this total equals getBalance(). An empty list gives 0.0.
    public Double getTotalAmount() {
        Double total = 0.0;
        for (int i = 0; i < getCreditList().size(); i++) {
            total += getCreditList().get(i).getPaidAmount();
        }
        return total;
    }

    public Counter getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(Counter counterNo) {
        Counter oldCounterNo = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounterNo, counterNo);
    }

    @Override
    public int hashCode() {
        // Hashes only the memo number, matching equals, so a memo without a number hashes to 0.
        int hash = 0;
        hash += (creditMemoNo != null ? creditMemoNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Creditmemo)) {
            return false;
        }
        Creditmemo other = (Creditmemo) object;
        // Two memos are equal when their numbers are equal or both are null, so two new memos
        // without numbers compare as equal.
        if ((this.creditMemoNo == null && other.creditMemoNo != null) || (this.creditMemoNo != null && !this.creditMemoNo.equals(other.creditMemoNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The memo number is the display text, so the result is null until a number is assigned.
        return creditMemoNo;
    }

    @Override
    public Object getPrimarykey() {
        return creditMemoNo;
    }
    
    @Override
    public String getSaveError() {
        // Checks run in a fixed order and only the first missing value is reported. A memo lacking
        // both site and customer therefore reports the site. Document number, remarks, counter and
        // amount are not checked.
        if (siteCode == null) {
            return msgValueRequired("Site Code");
        }
        if (customerCode == null) {
            return msgValueRequired("Customer");
        }
        if (documentDate == null) {
            return msgValueRequired("DR Date");
        }
        if (salesManCode == null) {
            return msgValueRequired("Salesman");
        }
        if (memoTypeCode == null) {
            return msgValueRequired("Memo Type");
        }
       
        return msgNoError();
    }
}
