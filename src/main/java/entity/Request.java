/*
 * Maps one row of request, a single line that links a header (Requestsummary) to a delivery
 * (Withdrawalsummary) and carries an amount. Setters assign their field and then report the old
 * and new values through the inherited changeSupport. setWithdrawalNo also copies the delivery's
 * total into amount when the delivery's list is present, so the order in which the delivery and
 * the amount are set decides the final amount. getSaveError requires only the delivery. equals and
 * hashCode depend on the generated requestID.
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

/**
 * A line of a waybill (Requestsummary): one delivery (Withdrawalsummary) and its amount.
 */
@Entity
@Table(name = "request")
@NamedQueries({
    @NamedQuery(name = "Request.findAll", query = "SELECT r FROM Request r")})
public class Request extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Database identity column, so the ID is null until the row is inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RequestID", nullable = false)
    private Long requestID;

    // The header this line belongs to. The join is nullable and getSaveError does not check it, so
    // a line can pass validation before it is attached.
    @JoinColumn(name = "RequestNo", referencedColumnName = "RequestNo")
    @ManyToOne
    private Requestsummary requestNo;

    // Assigning this through setWithdrawalNo can overwrite amount.
    @JoinColumn(name = "WithdrawalNo", referencedColumnName = "WithdrawalNo")
    @ManyToOne
    private Withdrawalsummary withdrawalNo;

    // A primitive double, so a new line reads 0.0 rather than null until an amount is set.
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;

    @Column(name = "Remarks", length = 100)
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

    // Runs the inherited create(); amount starts at 0.0.
    public Request() {
        create();
    }

    // Key-only constructor: it skips create().
    public Request(Long requestID) {
        this.requestID = requestID;
    }

    public Long getRequestID() {
        return requestID;
    }

    public void setRequestID(Long requestID) {
        Long oldRequestID = this.requestID;
        this.requestID = requestID;
        changeSupport.firePropertyChange("requestID", oldRequestID, requestID);
    }

    public Requestsummary getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(Requestsummary requestNo) {
        Requestsummary oldRequestNo = this.requestNo;
        this.requestNo = requestNo;
        changeSupport.firePropertyChange("requestNo", oldRequestNo, requestNo);
    }

    public Withdrawalsummary getWithdrawalNo() {
        return withdrawalNo;
    }

    public void setWithdrawalNo(Withdrawalsummary withdrawalNo) {
        Withdrawalsummary oldWithdrawalNo = this.withdrawalNo;
        this.withdrawalNo = withdrawalNo;
        changeSupport.firePropertyChange("withdrawalNo", oldWithdrawalNo, withdrawalNo);
        // The total is copied only when a delivery is given and its withdrawal list is non-null.
        // Clearing the delivery with null keeps the previous amount. For example, a delivery whose
        // getTotalAmount() returns 1500.0 sets amount to 1500.0 and fires a second event,
        // "amount", after the "withdrawalNo" event.
        if (withdrawalNo != null && withdrawalNo.getWithdrawalList() != null) {
            setAmount(withdrawalNo.getTotalAmount());
        }
    }

    public double getAmount() {
        return amount;
    }

    // Whatever is set here is replaced the next time setWithdrawalNo receives a delivery with a
    // loaded list, so set the delivery first when an override is wanted.
    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (requestID != null ? requestID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Request)) {
            return false;
        }
        Request other = (Request) object;
        // Gives false when only one ID is null or the IDs differ. Two lines whose IDs are both
        // null fall through and count as equal.
        if ((this.requestID == null && other.requestID != null) || (this.requestID != null && !this.requestID.equals(other.requestID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Labels the line by its delivery number, or returns an empty string when no delivery is
        // set.
        return withdrawalNo != null ? withdrawalNo.getWithdrawalNo() : "";
    }

    @Override
    public Object getPrimarykey() {
        return requestID;
    }

    @Override
    public String getSaveError() {
        // The delivery is the only required value. The amount and the header are not checked here.
        if (withdrawalNo == null) {
            return msgValueRequired("DR");
        }
        return msgNoError();
    }
}
