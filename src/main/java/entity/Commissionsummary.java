/*
 * A JPA entity for the commissionsummary table: one commission run for a salesman over an invoice
 * date window, holding the Commission rows that point back to it through their commissionNo field.
 * Most setters report each change through the inherited changeSupport, so bound listeners see the
 * edit. The exceptions are status, the audit fields and commissionList. recomputeTotalCommission
 * sums the loaded commissionList into totalCommission through its setter, so listeners hear about
 * the new total. getTotalInvoicePaid walks the same list to each commission's withdrawal and
 * returns a sum without storing it. Both methods need commissionList to be non-null before they
 * are called.
 */
package entity;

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
@Table(name = "commissionsummary")
public class Commissionsummary extends BaseEntity implements Serializable {

    /**
     * Primary key, assigned by the caller rather than generated. Until it is set, equals, hashCode
     * and getPrimarykey all work with null.
     */
    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CommissionNo", nullable = false, length = 20)
    private String commissionNo;
    @Basic(optional = false)
    @Column(name = "CommissionDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date commissionDate;
    /**
     * Holds the Salesman entity itself, joined on the SalesmanCode column, not a bare code string.
     */
    @JoinColumn(name = "SalesmanCode", referencedColumnName = "SalesmanCode")
    @ManyToOne
    private Salesman salesmanCode;
    /**
     * The invoice window is stored as full timestamps, while commissionDate is mapped as a date
     * only.
     */
    @Column(name = "InvoiceDateFrom")
    @Temporal(TemporalType.TIMESTAMP)
    private Date invoiceDateFrom;
    @Column(name = "InvoiceDateTo")
    @Temporal(TemporalType.TIMESTAMP)
    private Date invoiceDateTo;
    /**
     * Only stored here. It is refreshed only when recomputeTotalCommission runs, not when
     * commissionList changes.
     */
    @Column(name = "TotalCommission")
    private double totalCommission;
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
    /**
     * Cascades persist, merge and refresh but not remove, so removing a summary leaves its
     * Commission rows in place. Because of mappedBy, the link is saved from each Commission's
     * commissionNo, not from this list.
     */
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "commissionNo")
    private List<Commission> commissionList;

    /**
     * super.create() runs before the defaults, so any values it sets are applied first. After it,
     * the commission date defaults to now and the status to 'N'.
     */
    public Commissionsummary() {
        super.create();
        commissionDate = new Date();
        status = 'N';
    }

    public String getCommissionNo() {
        return commissionNo;
    }

    public void setCommissionNo(String commissionNo) {
        String oldCommissionNo = this.commissionNo;
        this.commissionNo = commissionNo;
        changeSupport.firePropertyChange("commissionNo", oldCommissionNo, commissionNo);
    }

    public Date getCommissionDate() {
        return commissionDate;
    }

    public void setCommissionDate(Date commissionDate) {
        Date oldCommissionDate = this.commissionDate;
        this.commissionDate = commissionDate;
        changeSupport.firePropertyChange("commissionDate", oldCommissionDate, commissionDate);
    }

    public Salesman getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(Salesman salesmanCode) {
        Salesman oldSalesmanCode = this.salesmanCode;
        this.salesmanCode = salesmanCode;
        changeSupport.firePropertyChange("salesmanCode", oldSalesmanCode, salesmanCode);
    }

    public Date getInvoiceDateFrom() {
        return invoiceDateFrom;
    }

    public void setInvoiceDateFrom(Date invoiceDateFrom) {
        Date oldInvoiceDateFrom = this.invoiceDateFrom;
        this.invoiceDateFrom = invoiceDateFrom;
        changeSupport.firePropertyChange("invoiceDateFrom", oldInvoiceDateFrom, invoiceDateFrom);
    }

    public Date getInvoiceDateTo() {
        return invoiceDateTo;
    }

    public void setInvoiceDateTo(Date invoiceDateTo) {
        Date oldInvoiceDateTo = this.invoiceDateTo;
        this.invoiceDateTo = invoiceDateTo;
        changeSupport.firePropertyChange("invoiceDateTo", oldInvoiceDateTo, invoiceDateTo);
    }

    public double getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(double totalCommission) {
        double oldTotalCommission = this.totalCommission;
        this.totalCommission = totalCommission;
        changeSupport.firePropertyChange("totalCommission", oldTotalCommission, totalCommission);
    }

    public char getStatus() {
        return status;
    }

    /**
     * Unlike the setters above, this fires no change event, so bound listeners are not told of a
     * new status.
     */
    public void setStatus(char status) {
        this.status = status;
    }

    /**
     * The audit getters and setters override the BaseEntity ones and keep their values in this
     * entity's own mapped columns, without change events.
     */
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

    public List<Commission> getCommissionList() {
        return commissionList;
    }

    public void setCommissionList(List<Commission> commissionList) {
        this.commissionList = commissionList;
    }

    @Override
    public int hashCode() {
        // Only the key feeds the hash, so every summary whose commissionNo is null hashes to 0.
        int hash = 0;
        hash += (commissionNo != null ? commissionNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Commissionsummary)) {
            return false;
        }
        Commissionsummary other = (Commissionsummary) object;
        // Two summaries that both have a null commissionNo pass this test and compare equal.
        if ((this.commissionNo == null && other.commissionNo != null) || (this.commissionNo != null && !this.commissionNo.equals(other.commissionNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null while commissionNo is unset.
        return commissionNo;
    }

    @Override
    public Object getPrimarykey() {
        return commissionNo;
    }

    @Override
    public String getSaveError() {
        return super.msgNoError();
    }

    /**
     * Example: commissions of 100.0 and 25.5 give 125.5, and a totalCommission change event fires
     * from the old value. An empty list gives 0.
     */
    public void recomputeTotalCommission() {
        double total = 0;
        // Only the loaded list is summed, with no database read. A null list throws
        // NullPointerException here.
        for (Commission commission : commissionList) {
            total += commission.getAmount();
        }
        setTotalCommission(total);
    }

    /**
     * Each commission must have a withdrawal, or this throws NullPointerException. A withdrawal
     * shared by two commissions has its paid amount counted twice.
     */
    public double getTotalInvoicePaid() {
        double total = 0;
        for (Commission commission : commissionList) {
            total += commission.getWithdrawalID().getPaidAmount();
        }
        return total;
    }
}
