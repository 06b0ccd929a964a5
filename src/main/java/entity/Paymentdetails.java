/*
 * A JPA entity for one line of a payment summary: payment type, bank, check number, deposit date,
 * amount, adjustment and approval state. Each setter fires a property change through the inherited
 * changeSupport so bound views refresh. Amount and adjustment setters also re-fire the owning
 * Paymentsummary's totals. Setting customerOriginal chooses a Customeraccount, which in turn,
 * while a payable form is open in LoginInfo, picks the first unused booklet check number and the
 * account's bank. The deposit date setter refuses dates that are too old, and getSaveError
 * validates the required fields by payment type.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.Calendar;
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

/**
 * Mapped to the paymentdetails table, and the findAll named query loads every row.
 */
@Entity
@Table(name = "paymentdetails")
@NamedQueries({
    @NamedQuery(name = "Paymentdetails.findAll", query = "SELECT p FROM Paymentdetails p")})
public class Paymentdetails extends BaseEntity implements Serializable{
    @Transient
    private static final long serialVersionUID = 1L;
    // Generated by the database on insert, so it stays null for unsaved lines; equals falls back
    // to identity in that case.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentDetailsID", nullable = false)
    private Long paymentDetailsID;
    // getSaveError treats 0 as unset, skips all checks for 'M', and requires a check number and
    // deposit date for 'C'.
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    @JoinColumn(name = "BankCode", referencedColumnName = "bankCode")
    @ManyToOne(optional = false)
    private Bank bankCode;
    @JoinColumn(name = "CustomeraccountID", referencedColumnName = "CustomeraccountID")
    @ManyToOne
    private Customeraccount customerAccount;
    @Column(name = "AccountNo")
    private String accountNo;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
    // 'N' maps to unpaid and 'A' to paid in getPaid; any other value makes getPaid return null.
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
    // The owning summary: setAmount and setAdjustment notify its totals, setCheckNo and
    // setCustomerAccount read its detail list, and hashCode, equals and getPrimarykey all use it.
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary paymentNo;
    @Basic(optional = false)
    @Column(name = "Adjustment", nullable = false)
    private double adjustment;
    @JoinColumn(name = "DepositNo", referencedColumnName = "DepositNo")
    @ManyToOne(optional = false)
    private Deposit depositNo;
    @Column(name = "CheckStatus")
    private boolean checkStatus;
    @JoinColumn(name = "OverAndUnderPaymentRef", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary overAndUnderPaymentRef;
    // Not persisted; it exists only while the entity is in memory.
    @Transient
    private Integer seq;
    // Not persisted; setting it drives the choice of customerAccount.
    @Transient
    private Customer customerOriginal;

    // Status starts at 'A', so a fresh line reports getPaid() as true even though no approver or
    // approval date has been set.
    public Paymentdetails() {
        create();
        status = 'A';
    }

    public Long getPaymentDetailsID() {
        return paymentDetailsID;
    }

    public void setPaymentDetailsID(Long paymentDetailsID) {
        this.paymentDetailsID = paymentDetailsID;
    }

    public char getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);

        // Rebuilds the shared check number list from the summary's lines after every change, but
        // only while a payable form is active and the line belongs to a summary.
        if (LoginInfo.getFormFunctionPayable() != null && paymentNo != null) {
            LoginInfo.setCheckNoList(paymentNo.getPaymentdetailsList());
        }
    }

    // Combines name and branch as "name|branch" for display, and gives an empty string rather than
    // null when no bank is set.
    public String getBank() {
        if (bankCode == null) {
            return "";
        }
        return bankCode.getBankName() + "|" + bankCode.getBranch();
    }

    public Date getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(Date depositDate) {
        // The cutoff starts as the current time and only moves when a deposit date is given, so a
        // null date is compared against now.
        Calendar calendar = Calendar.getInstance();

        // a check stays valid for six months after its date
        if (depositDate != null) {
            // The cutoff is the deposit date plus six months: a deposit on the 10th of a month
            // gives a cutoff on the 10th six months later, and a payment date one day past that is
            // rejected.
            calendar.setTime(depositDate);
            calendar.add(Calendar.MONTH, 6);
        }

        // On rejection the field keeps its old value and no event fires; the dialog is the only
        // signal. Without a summary, any date is accepted.
        if (paymentNo != null
                && paymentNo.getPaymentDate().after(calendar.getTime())) {
            JOptionPane.showMessageDialog(null, "Check date is expired.");
        } else {
            Date oldDepositDate = this.depositDate;
            this.depositDate = depositDate;
            changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
        }
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        Double oldTotalPayment = null;
        Double oldTotalBalance = null;

        // The totals are read before the amount changes, so the events fired afterwards carry real
        // old and new values. Reading them after the assignment would make old equal new.
        if (paymentNo != null) {
            oldTotalPayment = paymentNo.getTotalPayment();
            oldTotalBalance = paymentNo.getTotalBalance();
        }

        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);

        if (paymentNo != null) {
            paymentNo.firePropertyChange("totalPayment", oldTotalPayment, paymentNo.getTotalPayment());
            paymentNo.firePropertyChange("totalBalance", oldTotalBalance, paymentNo.getTotalBalance());
        }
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

    public Paymentsummary getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(Paymentsummary paymentNo) {
        Paymentsummary oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }

    // Three-valued: null means the status is neither 'A' nor 'N'.
    public Boolean getPaid() {
        if (status == 'N') {
            return false;
        } else if (status == 'A') {
            return true;
        }

        return null;
    }

    public void setPaid(Boolean paid) {
        // The old value is taken before any status change so the final event compares before and
        // after.
        Boolean oldPaid = getPaid();

        // A null argument is ignored completely, with no state change and no event.
        if (paid == null) {
            return;
        }

        // Marking a line paid stamps the current LoginInfo user and the current time as approver
        // and approval date; unmarking clears both, so these fields follow the paid flag.
        if (paid) {
            setStatus('A');
            setApprovedBy(LoginInfo.getUser());
            setApprovedDate(new Date());
        } else {
            setStatus('N');
            setApprovedBy(null);
            setApprovedDate(null);
        }

        changeSupport.firePropertyChange("paid", oldPaid, getPaid());
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    public Customeraccount getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(Customeraccount customerAccount) {
        Customeraccount oldCustomerAccount = this.customerAccount;
        this.customerAccount = customerAccount;
        changeSupport.firePropertyChange("customerAccount", oldCustomerAccount, customerAccount);

        // Check number and bank are only filled in when a payable form is active and an account
        // was given; a null account just clears the field.
        if (LoginInfo.getFormFunctionPayable() != null && customerAccount != null) {
            boolean isNew = false;
            // Reloads the shared booklet list for this account before scanning it.
            LoginInfo.setBookletList(customerAccount);

            // For each booklet number in order, the inner loop sets the flag if any line of the
            // same summary already uses that number. With booklet [101, 102, 103] and an existing
            // line holding 101, the scan settles on 102.
            if (LoginInfo.getBookletList().size() > 0) {
                // pick the first booklet check number not used yet in this payment
                for (int i = 0; i < LoginInfo.getBookletList().size(); i++) {
                    for (Paymentdetails pd : paymentNo.getPaymentdetailsList()) {
                        if (pd.getCheckNo() != null && 
                                LoginInfo.getBookletList().size() > 0 && 
                                LoginInfo.getBookletList().get(i).equals(pd.getCheckNo())) {
                            isNew = true;
                            break;
                        }
                    }

                    // The first unused number wins; if every booklet number is taken, the check
                    // number is left unchanged.
                    if (!isNew) {
                        setCheckNo(LoginInfo.getBookletList().get(i));
                        break;
                    }

                    // Reset so the next booklet number is judged on its own.
                    isNew = false;
                }
            } else {
                // An account with no booklet numbers clears the check number.
                setCheckNo(null);
            }

            // The bank always follows the chosen account, after the check number has been set.
            setBankCode(customerAccount.getBankCode());
        }
    }

    public String getAccountNo() {
        return accountNo;
    }

    // Unlike the other setters, this fires no property change, so bound views are not told about
    // it.
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }
    
    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public double getAdjustment() {
        return adjustment;
    }

    // Only totalPayment is re-fired here, not totalBalance, so views depending on the balance
    // alone are not refreshed by an adjustment change.
    public void setAdjustment(double adjustment) {
        Double oldTotalPaid = null;

        if (paymentNo != null) {
            oldTotalPaid = paymentNo.getTotalPayment();
        }

        double oldAdjustment = this.adjustment;
        this.adjustment = adjustment;
        changeSupport.firePropertyChange("adjustment", oldAdjustment, adjustment);

        // As in setAmount, the old total was captured before the assignment.
        if (paymentNo != null) {
            paymentNo.firePropertyChange("totalPayment", oldTotalPaid, paymentNo.getTotalPayment());
        }
    }

    public Integer getSeq() {
        return seq;
    }

    public Customer getCustomerOriginal() {
        return customerOriginal;
    }

    public void setCustomerOriginal(Customer customerOriginal) {
        Customer oldCustomerOriginal = this.customerOriginal;
        this.customerOriginal = customerOriginal;
        // The event is named "tempCustomer", not "customerOriginal", so listeners must register
        // under that name.
        changeSupport.firePropertyChange("tempCustomer", oldCustomerOriginal, customerOriginal);

        // A null customer changes nothing beyond the field and its event.
        if (customerOriginal != null) {
            if (customerOriginal.getCustomeraccountList().size() > 0) {
                // Keeps the customer's account whose number matches the current account's number;
                // the first match wins and returns at once. Otherwise, or when no account is set,
                // the customer's first account is used.
                if (customerAccount != null) {

                    for (Customeraccount ca : customerOriginal.getCustomeraccountList()) {
                        if (ca.getAccountNumber() != null) {
                            if (customerAccount.getAccountNumber() != null) {
                                if (customerAccount.getAccountNumber().equals(ca.getAccountNumber())) {
                                    setCustomerAccount(ca);
                                    return;
                                }
                            }
                        }
                    }

                    setCustomerAccount(customerOriginal.getCustomeraccountList().get(0));
                } else {
                    setCustomerAccount(customerOriginal.getCustomeraccountList().get(0));
                }
            } else {
                // A customer with no accounts gets the current account, or a new one if none is
                // set, marked as new and tied to this customer.
                Customeraccount acc = null;

                if (customerAccount == null) {
                    acc = new Customeraccount();
                } else {
                    acc = customerAccount;
                }

                acc.setNewAccount(true);
                acc.setCustomerCode(customerOriginal);
                setCustomerAccount(acc);
            }
        }
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }

    public Deposit getDepositNo() {
        return depositNo;
    }

    public void setDepositNo(Deposit depositNo) {
        Deposit oldDepositNo = this.depositNo;
        this.depositNo = depositNo;
        changeSupport.firePropertyChange("depositNo", oldDepositNo, depositNo);
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        boolean oldCheckStatus = this.checkStatus;
        this.checkStatus = checkStatus;
        changeSupport.firePropertyChange("checkStatus", oldCheckStatus, checkStatus);
    }

    public Paymentsummary getOverAndUnderPaymentRef() {
        return overAndUnderPaymentRef;
    }

    public void setOverAndUnderPaymentRef(Paymentsummary overAndUnderPaymentRef) {
        Paymentsummary oldOverAndUnderPaymentRef = this.overAndUnderPaymentRef;
        this.overAndUnderPaymentRef = overAndUnderPaymentRef;
        changeSupport.firePropertyChange("overAndUnderPaymentRef", oldOverAndUnderPaymentRef, overAndUnderPaymentRef);
    }

    @Override
    public int hashCode() {
        // Built only from the summary, so all lines of one summary share a hash code; equal lines
        // always have equal summaries, which keeps this consistent with equals.
        int hash = 0;
        

        hash += (paymentNo != null ? paymentNo.hashCode() : 0);

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // Unsaved lines are equal only to themselves. Saved lines must match on ID, summary and
        // exact amount: two lines with ID 5 in the same summary but amounts 100.0 and 100.5 are
        // unequal.
        if (!(object instanceof Paymentdetails)) {
            return false;
        }
        Paymentdetails other = (Paymentdetails) object;
        if (this.paymentDetailsID == null && other.paymentDetailsID == null) {
            return this == other;
        }
        if ((this.paymentDetailsID == null && other.paymentDetailsID != null) || (this.paymentDetailsID != null && !this.paymentDetailsID.equals(other.paymentDetailsID))) {
            return false;
        }
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }

        if (this.amount != other.amount) {
            return false;
        }
        
        return true;
    }

    @Override
    public String toString() {
        // Shows only the owning summary, so lines of the same summary print alike.
        return "entity.Paymentsummary[ paymentNo=" + paymentNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        // The key reported to the base class is the owning summary, not the detail's own ID.
        return paymentNo;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and stop at the first failure, so for a check payment a missing
        // check number is reported before a missing deposit date.
        if (paymentType == 0) {
            return msgValueRequired("Payment Type");
        } else if (paymentType != 'M') {
            if (paymentType == 'C') {
                if (checkNo == null || checkNo.isEmpty()) {
                    return msgValueRequired("Check No.");
                } else if (depositDate == null) {
                    return msgValueRequired("Deposit Date");
                }
            }
        }

        // Any type other than 'C', including 'M', passes once it is non-zero.
        return msgNoError();
    }
}
