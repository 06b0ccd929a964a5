/*
 * Stores one payment line of a payment summary and ties it to a withdrawal, receiving, return,
 * memo or counter document. The read-only getters (transaction number, date, type, invoice,
 * original amount, balance) each take the first linked document in a fixed order. Each setter
 * saves the old value, stores the new one and fires a property-change event. The money setters
 * also push the change to the linked withdrawal, receiving or memo and re-fire the summary's
 * totals. A discount-rate string is parsed by getDiscountAmt into a discount amount, which
 * setDiscountAmount then spreads to the withdrawal.
 */
package entity;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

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

@Entity
@Table(name = "payment")
@NamedQueries({
    @NamedQuery(name = "Payment.findAll", query = "SELECT p FROM Payment p")})
public class Payment extends BaseEntity implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;
    // Database-generated identity key; it stays null until the row is saved, and equals, hashCode
    // and getPrimarykey all read it.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PaymentID", nullable = false)
    private Long paymentID;
    // The five document links below choose what the derived getters report; when more than one is
    // set, the checks at the end of the class decide which one wins.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;
    @JoinColumn(name = "ReceivingNo", referencedColumnName = "ReceivingNo")
    @ManyToOne
    private Receivingsummary receivingNo;
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo")
    @ManyToOne
    private Withdrawalreturn returnNo;
    @JoinColumn(name = "MemoNo", referencedColumnName = "MemoNo")
    @ManyToOne
    private Memo memoNo;
    @JoinColumn(name = "CounterNo", referencedColumnName = "CounterNo")
    @ManyToOne
    private Counter counterNo;
    @Column(name = "PaidAmount", precision = 22)
    private double paidAmount;
    @Column(name = "Adjustment", precision = 22)
    private double adjustment;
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
    // Owning payment summary; the column is non-nullable, and the money setters re-fire its
    // totalAmount and totalBalance events.
    @JoinColumn(name = "PaymentNo", referencedColumnName = "PaymentNo", nullable = false)
    @ManyToOne(optional = false)
    private Paymentsummary paymentNo;
    @Column(name = "Inventory")
    private boolean inventory;
    // Free-text rate string such as "10/5", turned into discountAmount by getDiscountAmt.
    @Column(name = "DiscountRate")
    private String discountRate;
    @Column(name = "DiscountAmount")
    private Double discountAmount;

    // create() runs first so the base-class setup is done before the defaults below are written.
    public Payment() {
        create();
        // inventory defaults to true
        this.inventory = true;
        // Starting at 0.0 means getDiscountAmount returns a number before any rate has been
        // parsed.
        this.discountAmount = 0.0;
    }

    public Long getPaymentID() {
        return paymentID;
    }

    public void setPaymentID(Long paymentID) {
        Long oldPaymentID = this.paymentID;
        this.paymentID = paymentID;
        changeSupport.firePropertyChange("paymentID", oldPaymentID, paymentID);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
    }

    public Receivingsummary getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(Receivingsummary receivingNo) {
        Receivingsummary oldReceivingNo = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldReceivingNo, receivingNo);
    }

    public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Withdrawalreturn returnNo) {
        Withdrawalreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Memo getMemoNo() {
        return memoNo;
    }

    public void setMemoNo(Memo memoNo) {
        Memo oldMemo = this.memoNo;
        this.memoNo = memoNo;
        changeSupport.firePropertyChange("memoNo", oldMemo, memoNo);
    }

    public Counter getCounterNo() {
        return counterNo;
    }

    public void setCounterNo(Counter counterNo) {
        Counter oldCounter = this.counterNo;
        this.counterNo = counterNo;
        changeSupport.firePropertyChange("counterNo", oldCounter, counterNo);
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        // based on the getter,  CM is negative but DM is positive
        // we will store the data as the user input
        Double oldTotalAmount = null;
        Double oldTotalBalance = null;
        // The old paid amount, balance and summary totals are all read before the assignment, so
        // each event below carries true before and after values.
        double oldPaidAmount = this.paidAmount;
        Double oldBalance = getBalance();
        if (paymentNo != null) {
            oldTotalAmount = paymentNo.getTotalAmount();
            oldTotalBalance = paymentNo.getTotalBalance();
        }
        this.paidAmount = paidAmount;
        // The linked withdrawal or receiving reassigns its payments first, so getBalance and the
        // summary totals read after this already reflect the new amount.
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
        }
        if (receivingNo != null) {
            // receiving without a number, or numbered like the payment: sync the first line's price
            if (receivingNo.getReceivingNo() == null || (receivingNo.getReceivingNo().equals(paymentNo.getPaymentNo()))) {
                // The first line of the receiving's list takes the paid amount as its price, so
                // that list must have at least one line.
                receivingNo.getReceivingList().get(0).setPrice(paidAmount);
            }
            receivingNo.reassignPayments();
        }
        changeSupport.firePropertyChange("paidAmount", oldPaidAmount, paidAmount);
        // The balance event is built from getBalance before and after the change, not from
        // paidAmount directly.
        changeSupport.firePropertyChange("balance", oldBalance, getBalance());
        if (paymentNo != null) {
            paymentNo.firePropertyChange("totalAmount", oldTotalAmount, paymentNo.getTotalAmount());
            paymentNo.firePropertyChange("totalBalance", oldTotalBalance, paymentNo.getTotalBalance());
        }
        if (memoNo != null) {
            // The memo's own paid amount is kept equal to this line's amount, which is why memo
            // balances in getBalance follow it.
            memoNo.setPaidAmount(paidAmount);
        }
    }

    public double getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(double adjustment) {
        double oldAdjustment = this.adjustment;
        this.adjustment = adjustment;
        changeSupport.firePropertyChange("adjustment", oldAdjustment, adjustment);
        // As with paidAmount, a change in adjustment makes the linked withdrawal or receiving
        // redistribute its payments.
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
        }
        if (receivingNo != null) {
            receivingNo.reassignPayments();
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

    public boolean isInventory() {
        return inventory;
    }

    public void setInventory(boolean inventory) {
        boolean oldInventory = this.inventory;
        this.inventory = inventory;
        changeSupport.firePropertyChange("inventory", oldInventory, inventory);
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        String OlddiscountRate = this.discountRate;
        this.discountRate = discountRate;
        changeSupport.firePropertyChange("discountRate", OlddiscountRate, discountRate);
 
        // Setting a rate recomputes the discount at once; getDiscountAmt ends by calling
        // setDiscountAmount.
        try {
            getDiscountAmt();
        } catch (ParseException ex) {
            // On a parse failure the error is logged and discountAmount keeps its previous value,
            // while discountRate already holds the new string.
            Logger.getLogger(Payment.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public Double getDiscountAmount() {
        return discountAmount;
    }
 
    public void setDiscountAmount(Double discountAmount) {
        Double oldDiscountAmount = this.discountAmount;
        
        // The summary total is read before the new discount is stored, so the totalAmount event
        // below compares the old and new totals.
        Double oldTotalAmount = null;
        if (paymentNo != null) {
            oldTotalAmount = paymentNo.getTotalAmount();
        }
        this.discountAmount = discountAmount;
        changeSupport.firePropertyChange("discountAmount", oldDiscountAmount, discountAmount);
        // This dereferences withdrawalNo with no null check, so a withdrawal must be linked before
        // a discount is set; the withdrawal then recomputes its total discount and balance.
        withdrawalNo.getTotalPaymentDiscount();
        withdrawalNo.reassignBalance();
        if (paymentNo != null) {
            paymentNo.firePropertyChange("totalAmount", oldTotalAmount, paymentNo.getTotalAmount());
        }
    }
    

    // Priority order is withdrawal, return, receiving, memo, counter; with no link the result is
    // an empty string.
    public String getTransactionNo() {
        if (withdrawalNo != null) {
            return withdrawalNo.getWithdrawalNo();
        } else if (returnNo != null) {
            return returnNo.getReturnNo();
        } else if (receivingNo != null) {
            return receivingNo.getReceivingNo();
        } else if (memoNo != null) {
            return memoNo.getMemoNo();
        } else if (counterNo != null) {
            return counterNo.getCounterNo();
        }
        return "";
    }

    public Date getTransactionDate() {
        if (withdrawalNo != null) {
            return withdrawalNo.getDeliveryDate();
        } else if (returnNo != null) {
            return returnNo.getReturnDate();
        } else if (receivingNo != null) {
            return receivingNo.getActualReceivedDate();
        } else if (memoNo != null) {
            return memoNo.getMemoDate();
        } else if (counterNo != null) {
            return counterNo.getCounterDate();
        }
        return null;
    }

    // Withdrawal and receiving types come from their type code; returns are "RE", counters "CR",
    // and memos are "CM" when the memo number starts with "CM" and "DM" otherwise.
    public String getType() {
        if (withdrawalNo != null) {
            return withdrawalNo.getTypeCode().getTypeCode();
        } else if (returnNo != null) {
            return "RE";
        } else if (receivingNo != null) {
            return receivingNo.getTypeCode().getTypeCode();
        } else if (memoNo != null) {
            if (memoNo.getMemoNo().startsWith("CM")) {
                return "CM";
            } else {
                return "DM";
            }
        } else if (counterNo != null) {
            return "CR";
        }
        return "";
    }

    // The order here differs from getTransactionNo: receiving is checked before return. A
    // memo-only payment has no branch and gets "".
    public String getInvoiceNo() {
        if (withdrawalNo != null) {
            return withdrawalNo.getDocumentNo();
        } else if (receivingNo != null) {
            return receivingNo.getReceiptNo();
        } else if (returnNo != null) {
            return returnNo.getDocumentNo();
        } else if (counterNo != null) {
            return counterNo.getDocumentNo();
        }
        return "";
    }

    // Returns and credit memos are negated. For example, a return of 250 gives -250, and memo
    // "CM01" of 80 gives -80, while a debit memo of 80 stays 80.
    public Double getOriginalAmount() {
        // return total amount
        if (withdrawalNo != null) {
            return withdrawalNo.getTotalAmount();
        } else if (returnNo != null) {
            return returnNo.getAmount() * -1;
        } else if (receivingNo != null) {
            return receivingNo.getTotalAmount();
        } else if (memoNo != null) {
            if (memoNo.getMemoNo().startsWith("CM")) {
                return memoNo.getAmount() * -1;
            } else {
                return memoNo.getAmount();
            }
        } else if (counterNo != null) {
            // Both branches return the counter amount, whether or not a customer code is set.
            if (counterNo.getCustomerCode() != null) {
                return counterNo.getAmount();
            } else {
                return counterNo.getAmount();
            }
        }
        return 0d;
    }

    // Withdrawals and receivings report their own balance; the other document types compute it
    // here as amount minus paid amount.
    public Double getBalance() {
        // return balance amount
        if (withdrawalNo != null) {
            return withdrawalNo.getBalance();
        } else if (returnNo != null) {
            return returnNo.getAmount() - returnNo.getPaidAmount();
        } else if (receivingNo != null) {
            return receivingNo.getBalance();
        } else if (memoNo != null) {
            return memoNo.getAmount() - memoNo.getPaidAmount();
        } else if (counterNo != null) {
            return counterNo.getAmount() - counterNo.getPaidAmount();
        }
        return 0d;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (paymentID != null ? paymentID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Payment)) {
            return false;
        }
        Payment other = (Payment) object;
        // Besides the id, the receiving and withdrawal links must match. Two unsaved payments with
        // null ids and the same links therefore compare equal.
        if ((this.paymentID == null && other.paymentID != null) || (this.paymentID != null && !this.paymentID.equals(other.paymentID))) {
            return false;
        }
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        if ((this.withdrawalNo == null && other.withdrawalNo != null) || (this.withdrawalNo != null && !this.withdrawalNo.equals(other.withdrawalNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Payment[ paymentID=" + paymentID + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return paymentID;
    }

    // Before the save check, linked withdrawals and receivings redistribute their payments so they
    // hold current totals; no error is ever reported from this entity.
    @Override
    public String getSaveError() {
        if (withdrawalNo != null) {
            withdrawalNo.reassignPayments();
        }
        if (receivingNo != null) {
            receivingNo.reassignPayments();
        }

        return msgNoError();
    }

    // Discounts stack, each rate applying to what remains of the withdrawal total. Example: total
    // 1000 and rate "10/5" give 100, then 5% of 900 = 45, so the discount is 145. A null rate does
    // nothing, and withdrawalNo must be set.
    public void getDiscountAmt() throws ParseException {
        String temp = discountRate;
        double amt = withdrawalNo.getTotalAmount(); // Total price
        double gross = withdrawalNo.getTotalAmount(); // Total amount
         double discountamount=0.00;
        if (discountRate != null) {
                // successive discounts, e.g. "10/5": each rate applies to the remaining amount
                temp = temp.replace("/", " ");
                // Slashes become spaces before splitting, so "10//5" yields an empty token, which
                // the check below counts as 0%.
                String val[] = temp.split(" ");
                for (int i = 0; i < (val.length); i++) {
                    String arr = val[i];
                    // The integer-only NumberFormat parses just the integer part of each token, so
                    // "2.5" is read as 2%.
                    double convertedAmount = arr.equals("") ? 0 : DecimalFormat.getIntegerInstance().parse(arr).doubleValue() / 100 ;
                     discountamount += round4(amt * convertedAmount);
                    // The remaining amount is recomputed from the gross total minus the running
                    // discount, not from the previous remainder.
                    amt = gross - discountamount;
                }
                setDiscountAmount(round4(discountamount));
        }
    }
}
