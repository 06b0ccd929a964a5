/*
 * JPA entity for one line of a withdrawal return, tying a required Withdrawalreturn header to a
 * Withdrawal and a returned quantity. The key is generated by the database, and equality uses that
 * key, with unsaved lines equal only to themselves. getSaveError requires the withdrawal link and
 * a positive quantity, then compares this quantity and the withdrawal's recorded return quantity
 * each against its released quantity.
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

@Entity
@Table(name = "withdrawalreturndetail")
@NamedQueries({
    @NamedQuery(name = "Withdrawalreturndetail.findAll", query = "SELECT w FROM Withdrawalreturndetail w")})
public class Withdrawalreturndetail extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // The identity column fills this on insert, so it is null until the line is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ReturnDetailID", nullable = false)
    private Long returnDetailID;

    // This field is the owning side of the header's detail list, so it is what writes the ReturnNo
    // foreign key.
    @JoinColumn(name = "ReturnNo", referencedColumnName = "ReturnNo", nullable = false)
    @ManyToOne(optional = false)
    private Withdrawalreturn returnNo;

    // Optional in the mapping, but getSaveError requires it.
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID")
    @ManyToOne
    private Withdrawal withdrawalID;

    // The constructor sets 0.0, which getSaveError rejects, so a quantity must be entered before
    // saving.
    @Column(name = "Quantity")
    private Double quantity;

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

    public Withdrawalreturndetail() {
        create();
        quantity = 0.0;
    }

    // Chains to the default constructor for create() and the zero quantity; it does not add this
    // line to the header's list, and the header's save checks and cascade see only lines in that
    // list.
    public Withdrawalreturndetail(Withdrawalreturn returnNo, Withdrawal withdrawalID) {
        this();
        this.returnNo = returnNo;
        this.withdrawalID = withdrawalID;
    }

    public Long getReturnDetailID() {
        return returnDetailID;
    }

    public void setReturnDetailID(Long returnDetailID) {
        Long oldReturnDetailID = this.returnDetailID;
        this.returnDetailID = returnDetailID;
        changeSupport.firePropertyChange("returnDetailID", oldReturnDetailID, returnDetailID);
    }

    public Withdrawalreturn getReturnNo() {
        return returnNo;
    }

    public void setReturnNo(Withdrawalreturn returnNo) {
        Withdrawalreturn oldReturnNo = this.returnNo;
        this.returnNo = returnNo;
        changeSupport.firePropertyChange("returnNo", oldReturnNo, returnNo);
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        Double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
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

    // The hash is the key's hash, or 0 while unsaved, so it changes once the database assigns the
    // key.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (returnDetailID != null ? returnDetailID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Withdrawalreturndetail)) {
            return false;
        }
        Withdrawalreturndetail other = (Withdrawalreturndetail) object;
        if (this.returnDetailID == null || other.returnDetailID == null) {
            // rows not saved yet are only equal to themselves
            return this == other;
        }
        return this.returnDetailID.equals(other.returnDetailID);
    }

    @Override
    public String toString() {
        // Every line of one header displays the same return number; an unlinked line displays an
        // empty string.
        return returnNo != null ? returnNo.getReturnNo() : "";
    }

    @Override
    public Object getPrimarykey() {
        return returnDetailID;
    }

    @Override
    public String getSaveError() {
        if (withdrawalID == null)
            return msgValueRequired("DR Line");
        // Null is tested first, so the unboxing comparison with 0 cannot throw; null and zero both
        // give the "cannot be zero" message.
        if (quantity == null || quantity == 0)
            return msgValueCannotBeZero("Return Quantity");
        if (quantity < 0)
            return msgValueCannotBeNegative("Return Quantity");
        // A withdrawal with no released quantity counts as 0, so any positive return quantity then
        // fails the limit check.
        double released = withdrawalID.getReleasedQuantity() == null ? 0.0 : withdrawalID.getReleasedQuantity();
        // Falls back to this line's quantity when the withdrawal holds no return quantity; e.g.
        // released 10, stored return 8, quantity 3 passes, since each value is compared to 10 on
        // its own.
        double returned = withdrawalID.getReturnQuantity() == null ? quantity : withdrawalID.getReturnQuantity();
        // With released 10 and no stored return, a quantity of 12 fails on both sides of the test.
        if (quantity > released || returned > released)
            return msgValueCannotBeMoreThan("Return Quantity", "Released Quantity");
        return msgNoError();
    }
}
