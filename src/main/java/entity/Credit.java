/*
 * A JPA entity for the credit table: one application of a credit memo's balance to a withdrawal
 * summary. Its id is a database identity column, so it stays null until the row is inserted.
 * setPaidAmount checks the new amount against the memo's balance. If the balance is short, it
 * shows a dialog and keeps the old amount. Otherwise it stores the amount, asks the withdrawal to
 * reassign its credits, and fires events for the amount and for the memo's balance. getSaveError
 * asks the withdrawal to reassign payments before reporting no error.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.swing.JOptionPane;

@Entity
@Table(name = "credit")
@NamedQueries({
    // Credit.findAll loads every credit with no filter or ordering.
    @NamedQuery(name = "Credit.findAll", query = "SELECT c FROM Credit c")})
public class Credit extends BaseEntity implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so it is null for a new credit. While it is null,
    // equals falls back to comparing withdrawals.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CreditID", nullable = false)
    private Long creditID;
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @Column(name = "PaidAmount", precision = 22)
    private double paidAmount;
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
    // Required: the column is non-nullable and the relation is not optional, so a credit cannot be
    // saved without a memo.
    @JoinColumn(name = "CreditmemoNo", referencedColumnName = "CreditmemoNo", nullable = false)
    @ManyToOne(optional = false)
    private Creditmemo creditMemoNo;

    // super.create() runs first, then the amount starts at 0.
    public Credit() {
        super.create();
        paidAmount = 0;
    }

    public Long getCreditID() {
        return creditID;
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        // When no memo is set, the balance stays 0.0. Any positive amount is then rejected, while
        // zero or a negative amount is accepted.
        Double oldBalance = 0.0;
        double oldPaidAmount = this.paidAmount;
        if (creditMemoNo != null) {
            oldBalance = creditMemoNo.getBalance();
        }
        // the credit memo must cover the amount being applied
        if (oldBalance < paidAmount) {
            // No exception is thrown. Callers can tell the value was refused only because
            // getPaidAmount still returns the old amount.
            JOptionPane.showMessageDialog(null, "Unsufficient balance.");
        } else {
            this.paidAmount = paidAmount;
            if (withdrawalNo != null) {
                // The withdrawal's credits are reassigned before any event fires, so listeners see
                // the withdrawal already updated.
                withdrawalNo.reassignCredits();
            }
            changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
            if (creditMemoNo != null) {
                // The balance is read again after the amount changes, so the event carries
                // whatever balance the memo reports now, against the value read before the change.
                creditMemoNo.firePropertyChange("balance", oldBalance, creditMemoNo.getBalance());
            }
        }
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        // The audit setters here fire change events like the other setters.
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

    public Creditmemo getCreditMemoNo() {
        return creditMemoNo;
    }

    public void setCreditMemoNo(Creditmemo creditMemoNo) {
        Creditmemo oldCreditMemo = this.creditMemoNo;
        this.creditMemoNo = creditMemoNo;
        changeSupport.firePropertyChange("creditMemoNo", oldCreditMemo, creditMemoNo);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the id feeds the hash. Credits that equals treats as equal always have equal ids,
        // so they hash the same.
        hash += (creditID != null ? creditID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Credit)) {
            return false;
        }
        Credit other = (Credit) object;
        if ((this.creditID == null && other.creditID != null) || (this.creditID != null && !this.creditID.equals(other.creditID))) {
            return false;
        }
        // After the ids match, the withdrawals must also match. Two unsaved credits are equal only
        // if they share the same withdrawal or both have none.
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Payment[ paymentID=" + creditID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return creditID;
    }

    @Override
    public String getSaveError() {
        // Asking for the save error has a side effect: the withdrawal's payments are reassigned on
        // every call. The result is always the no-error message.
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
        }
        return super.msgNoError();
    }
}
