/*
 * Maps one check line of a booklet to a JPA entity with a generated numeric key, linking it to its
 * booklet, supplier and payment detail and carrying check number, date, amount, sequence and audit
 * fields. Setters report changes through the inherited changeSupport; setAmount also reports the
 * booklet's recalculated total, so a view bound to the booklet's totalAmount refreshes when a line
 * amount changes. compareTo orders lines by seq, and equality uses the generated key plus the
 * creation time, so two unsaved lines differ when their creation times differ.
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
@Table(name = "bookletdetails")
@NamedQueries({
    @NamedQuery(name = "Bookletdetails.findAll", query = "SELECT b FROM Bookletdetails b")})
public class Bookletdetails extends BaseEntity implements Serializable, Comparable {
    private static final long serialVersionUID = 1L;
    // Filled by the database identity column on insert, so it is null on a new line until it is
    // persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "BookletDetailsID", nullable = false)
    private Long bookletDetailsID;
    // Required link to the owning Bookletsummary; setAmount reads it, so it must be set before any
    // amount is assigned.
    @JoinColumn(name = "BookletNo", referencedColumnName = "BookletNo", nullable = false)
    @ManyToOne(optional = false)
    private Bookletsummary bookletNo;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @Column(name = "CheckNo")
    private String checkNo;
    @Column(name = "Amount")
    private Double amount;
    @Column(name = "CheckDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date checkDate;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Column(name = "Seq")
    private Integer seq;
    // Required link to a Paymentdetails row; a line cannot be inserted without it.
    @JoinColumn(name = "PaymentDetailsID", referencedColumnName = "PaymentDetailsID", nullable = false)
    @ManyToOne(optional = false)
    private Paymentdetails paymentdetails;

    // Stamps creator and creation time via create() when a user is logged in and starts status at
    // 'A'.
    public Bookletdetails() {
        create();
        status = 'A';
    }

    public Long getBookletDetailsID() {
        return bookletDetailsID;
    }

    public void setBookletDetailsID(Long bookletDetailsID) {
        Long oldBookletDetailsID = this.bookletDetailsID;
        this.bookletDetailsID = bookletDetailsID;
        changeSupport.firePropertyChange("bookletDetailsID", oldBookletDetailsID, bookletDetailsID);
    }

    public Bookletsummary getBookletNo() {
        return bookletNo;
    }

    public void setBookletNo(Bookletsummary bookletNo) {
        Bookletsummary oldBookletNo = this.bookletNo;
        this.bookletNo = bookletNo;
        changeSupport.firePropertyChange("bookletNo", oldBookletNo, bookletNo);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        String oldCheckNo = this.checkNo;
        this.checkNo = checkNo;
        changeSupport.firePropertyChange("checkNo", oldCheckNo, checkNo);
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Date checkDate) {
        Date oldCheckDate = this.checkDate;
        this.checkDate = checkDate;
        changeSupport.firePropertyChange("checkDate", oldCheckDate, checkDate);
    }

    public Double getAmount() {
        return amount;
    }

    // Reads the booklet total before and after storing the amount and fires a totalAmount event on
    // the booklet with both values. The new total includes this amount only when this line is in
    // the booklet's bookletdetailsList: with lines of 100.0 and 50.0 (this one), setAmount(80.0)
    // reports 150.0 to 130.0. If the line is not in the list yet, both totals are equal and the
    // booklet event is dropped.
    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        Double oldTotalAmount = this.bookletNo.getTotalAmount();
        
        this.amount = amount;
        // Fired before the booklet event, so listeners on this line see the new amount first.
        changeSupport.firePropertyChange("amount", oldAmount, amount);
        this.bookletNo.firePropertyChange("totalAmount", oldTotalAmount, this.bookletNo.getTotalAmount());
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        Integer oldSeq = this.seq;
        this.seq = seq;
        changeSupport.firePropertyChange("seq", oldSeq, seq);
    }
    
    public Paymentdetails getPaymentdetails() {
        return paymentdetails;
    }

    public void setPaymentdetails(Paymentdetails paymentdetails) {
        Paymentdetails oldPaymentdetails = this.paymentdetails;
        this.paymentdetails = paymentdetails;
        changeSupport.firePropertyChange("paymentdetails", oldPaymentdetails, paymentdetails);
    }

    // Hashes only the key, which stays consistent with equals because equal lines always have
    // equal keys; every unsaved line hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (bookletDetailsID != null ? bookletDetailsID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Bookletdetails)) {
            return false;
        }
        Bookletdetails other = (Bookletdetails) object;
        // Lines with different keys, or one with a key and one without, are unequal.
        if ((this.bookletDetailsID == null && other.bookletDetailsID != null) || (this.bookletDetailsID != null && !this.bookletDetailsID.equals(other.bookletDetailsID))) {
            return false;
        }
        // When keys match, creation times decide: two unsaved lines with null keys are equal only
        // if created in the same millisecond or both lack a creation date.
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return bookletDetailsID.toString();
    }

    @Override
    public Object getPrimarykey() {
        return bookletDetailsID;
    }
    
    // Performs no checks and always returns "OK".
    @Override
    public String getSaveError()
    {
        return msgNoError();
    }

    // Orders by seq ascending; when either seq is null the two lines count as equal, and the
    // argument is cast without a type check, so comparing with anything other than a
    // Bookletdetails throws ClassCastException.
    @Override
    public int compareTo(Object t) {
        if (this.seq == null || ((Bookletdetails)t).getSeq() == null) {
            return 0;
        } else return this.seq.compareTo(((Bookletdetails)t).getSeq());
    }
}
