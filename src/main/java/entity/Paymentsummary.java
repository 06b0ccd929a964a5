/*
 * A JPA entity mapped to the paymentsummary table that heads one payment record. It links to a
 * site, customer or supplier, bank, and preparing and approving users, and owns two cascaded child
 * lists of Payment and Paymentdetails rows. Setters fire property change events through
 * changeSupport, inherited from BaseEntity, so bound listeners see each edit. Totals are not
 * stored but derived on each call from the child lists: getTotalAmount from Payment rows,
 * getTotalPayment from detail rows, with getTotalBalance and recomputeOverAndUnderPayment
 * comparing the two. The constructor takes the preparer and site from LoginInfo at the moment of
 * construction. setPaid maps a boolean onto the status character and stamps or clears the approval
 * fields.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.Transient;

@Entity
@Table(name = "paymentsummary")
@NamedQueries({
    @NamedQuery(name = "Paymentsummary.findAll", query = "SELECT p FROM Paymentsummary p")})
public class Paymentsummary extends BaseEntity implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;
    // Primary key of up to 15 characters; equals, hashCode, toString and getPrimarykey all depend
    // on it alone.
    @Id
    @Basic(optional = false)
    @Column(name = "PaymentNo", nullable = false, length = 15)
    private String paymentNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    // Customer and supplier are both nullable here, and nothing in this class requires that
    // exactly one of them be set.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    @Basic(optional = false)
    @Column(name = "PaymentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date paymentDate;
    @Column(name = "DocumentNo")
    private String documentNo;
    // A paymentType of 'C' is the only value for which setPaymentType keeps the bank, check number
    // and deposit date.
    @Basic(optional = false)
    @Column(name = "PaymentType", nullable = false)
    private char paymentType;
    // setPaymentType sets this to null whenever the payment type is anything other than 'C'.
    @JoinColumn(name = "BankCode", referencedColumnName = "bankCode")
    @ManyToOne(optional = false)
    private Bank bankCode;
    @Column(name = "CheckNo", length = 45)
    private String checkNo;
    @Column(name = "DepositDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date depositDate;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @Basic(optional = false)
    @Column(name = "PreparedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date preparedDate;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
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
    // Both lists use cascade ALL and are mapped by the child's paymentNo field, so persist, merge
    // and remove on this summary carry through to the children, while the children hold the
    // foreign key.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
    private List<Payment> paymentList;
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "paymentNo")
    private List<Paymentdetails> paymentdetailsList;
    @Basic(optional = false)
    @Column(name = "OverAndUnderAmount ", nullable = false)
    private Double overAndUnderAmount;
    @Basic(optional = false)
    @Column(name = "UsedOverAndUnderAmount", nullable = false)
    private Double usedOverAndUnderAmount;
    // tempName and invalidCustomer are transient: they are held only in memory and their setters
    // fire no change events.
    @Transient
    private String tempName;
    @Transient
    private boolean invalidCustomer;
    
    // New instances start as unpaid ('N'), dated now for both preparation and payment, with empty
    // child lists.
    public Paymentsummary() {
        super();
        
        this.create();
        
        // Taken from the current login, so an instance built outside a login session carries
        // whatever LoginInfo returns then.
        this.preparedBy = LoginInfo.getUser();
        this.preparedDate = new Date();
        this.paymentDate = new Date();
        this.status = 'N';
        
        // The totals methods iterate these lists without a null check, so they rely on the lists
        // starting non-empty-capable rather than null.
        paymentList = new ArrayList<Payment>();
        paymentdetailsList = new ArrayList<Paymentdetails>();
        
        this.siteCode = LoginInfo.getSite();
    }
    
    public String getPaymentNo() {
        return paymentNo;
    }
    
    // Each bound setter keeps the old value, assigns, then fires, so a listener reading the bean
    // during the event already sees the new value; PropertyChangeSupport sends nothing when old
    // and new are equal and non-null.
    public void setPaymentNo(String paymentNo) {
        String oldPaymentNo = this.paymentNo;
        this.paymentNo = paymentNo;
        changeSupport.firePropertyChange("paymentNo", oldPaymentNo, paymentNo);
    }
    
    public Site getSiteCode() {
        return siteCode;
    }
    
    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }
    
    public Customer getCustomerCode() {
        return customerCode;
    }
    
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }
    
    public boolean isInvalidCustomer() {
        return invalidCustomer;
    }
    
    public void setInvalidCustomer(boolean invalidCustomer) {
        this.invalidCustomer = invalidCustomer;
    }
    
    public Supplier getSupplierCode() {
        return supplierCode;
    }
    
    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }
    
    public Date getPaymentDate() {
        return paymentDate;
    }
    
    public void setPaymentDate(Date paymentDate) {
        Date oldPaymentDate = this.paymentDate;
        this.paymentDate = paymentDate;
        changeSupport.firePropertyChange("paymentDate", oldPaymentDate, paymentDate);
    }
    
    public String getDocumentNo() {
        return documentNo;
    }
    
    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }
    
    public char getPaymentType() {
        return paymentType;
    }
    
    public void setPaymentType(char paymentType) {
        char oldPaymentType = this.paymentType;
        this.paymentType = paymentType;
        // The type change is fired first, and each field cleared below then fires its own event,
        // so listeners get up to four events from one call.
        changeSupport.firePropertyChange("paymentType", oldPaymentType, paymentType);
        
        // For example, switching from 'C' to any other type drops a previously entered bank, check
        // number and deposit date, and switching back does not restore them.
        if (this.paymentType != 'C') {
            this.setBankCode(null);
            this.setCheckNo(null);
            this.setDepositDate(null);
        }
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
    }
    
    public Date getDepositDate() {
        return depositDate;
    }
    
    public void setDepositDate(Date depositDate) {
        Date oldDepositDate = this.depositDate;
        this.depositDate = depositDate;
        changeSupport.firePropertyChange("depositDate", oldDepositDate, depositDate);
    }
    
    public User getPreparedBy() {
        return preparedBy;
    }
    
    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }
    
    public Date getPreparedDate() {
        return preparedDate;
    }
    
    public void setPreparedDate(Date preparedDate) {
        Date oldPreparedDate = this.preparedDate;
        this.preparedDate = preparedDate;
        changeSupport.firePropertyChange("preparedDate", oldPreparedDate, preparedDate);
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
    
    // Sums paidAmount over the Payment rows, subtracting rows whose type is "CM" and adding every
    // other row. For payments of 100 and 50 plus a CM of 30, the result is 100 + 50 - 30 = 120.
    // Each row's type and paidAmount must be non-null, or the equals call or the unboxing throws.
    public Double getTotalAmount() {
        Double total = 0.00;
        
        for (int i = 0; i < this.getPaymentList().size(); i++) {
            if (this.getPaymentList().get(i).getType().equals("CM")) {
                total = total - this.getPaymentList().get(i).getPaidAmount();
            } else {
                total = total + this.getPaymentList().get(i).getPaidAmount();
            }
        }
        
        return total;
    }
    
    // Each detail row contributes amount plus adjustment; an amount of 80 with an adjustment of 5
    // adds 85. Both values must be non-null for the unboxing to succeed.
    public Double getTotalPayment() {
        Double total = 0.00;
        
        for (int i = 0; i < this.getPaymentdetailsList().size(); i++) {
            total = total + (this.getPaymentdetailsList().get(i).getAmount() + this.getPaymentdetailsList().get(i).getAdjustment());
        }
        
        return total;
    }
    
    // Never negative: with an amount of 120 and payments of 85 it returns 35, but with payments of
    // 130 it returns 0, leaving overpayment to recomputeOverAndUnderPayment. Both lists are summed
    // again on every call, including twice within the comparison and subtraction.
    public Double getTotalBalance() {
        Double total = 0.00;
        
        if (this.getTotalAmount() > this.getTotalPayment()) {
            total = this.getTotalAmount() - this.getTotalPayment();
        }
        
        return total;
    }
    
    public char getType() {
        return type;
    }
    
    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }
    
    public char getStatus() {
        return status;
    }
    
    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }
    
    // Tri-state reading of status: false for 'N', true for 'A', and null for any other status.
    public Boolean getPaid() {
        if (this.status == 'N') {
            return false;
        } else if (this.status == 'A') {
            return true;
        }
        
        return null;
    }
    
    public void setPaid(Boolean paid) {
        // Read before any change, so the "paid" event below reports the true previous state.
        Boolean oldPaid = getPaid();
        
        // A null argument leaves status and approval fields untouched and fires nothing.
        if (paid == null) {
            return;
        }
        
        if (paid) {
            // Marking as paid records the current login user and time as the approver; unmarking
            // clears both, and each setter also fires its own event ahead of the "paid" event.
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
    
    // These audit fields implement the accessors declared by BaseEntity and fire change events
    // like the other bound setters.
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
    
    public List<Payment> getPaymentList() {
        return paymentList;
    }
    
    // Replaces the list reference without firing an event, so listeners are not told about the
    // swap and the totals are computed from the new list on their next call.
    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }
    
    public List<Paymentdetails> getPaymentdetailsList() {
        return paymentdetailsList;
    }
    
    public void setPaymentdetailsList(List<Paymentdetails> paymentdetailsList) {
        this.paymentdetailsList = paymentdetailsList;
    }
    
    public Double getOverAndUnderAmount() {
        return overAndUnderAmount;
    }
    
    public void setOverAndUnderAmount(Double overAndUnderAmount) {
        Double oldOverAndUnderAmount = this.overAndUnderAmount;
        this.overAndUnderAmount = overAndUnderAmount;
        changeSupport.firePropertyChange("overAndUnderAmount", oldOverAndUnderAmount, overAndUnderAmount);
    }
    
    public Double getUsedOverAndUnderAmount() {
        return usedOverAndUnderAmount;
    }
    
    public void setUsedOverAndUnderAmount(Double usedOverAndUnderAmount) {
        Double oldUsedOverAndUnderAmount = this.usedOverAndUnderAmount;
        this.usedOverAndUnderAmount = usedOverAndUnderAmount;
        changeSupport.firePropertyChange("usedOverAndUnderAmount", oldUsedOverAndUnderAmount, usedOverAndUnderAmount);
    }
    
    public String getTempName() {
        return tempName;
    }
    
    public void setTempName(String tempName) {
        this.tempName = tempName;
    }
    
    // Built only from paymentNo, so every instance without a number hashes to 0, and changing the
    // number while the object sits in a hash-based collection changes its hash.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (paymentNo != null ? paymentNo.hashCode() : 0);
        return hash;
    }
    
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Paymentsummary)) {
            return false;
        }
        Paymentsummary other = (Paymentsummary) object;
        // Two instances that both have a null paymentNo compare as equal here.
        if ((this.paymentNo == null && other.paymentNo != null) || (this.paymentNo != null && !this.paymentNo.equals(other.paymentNo))) {
            return false;
        }
        return true;
    }
    
    @Override
    public String toString() {
        // Returns the raw payment number, which is null until one is assigned.
        return paymentNo;
    }
    
    @Override
    public Object getPrimarykey() {
        return paymentNo;
    }
    
    // Checks run in a fixed order and the first failure wins: payment date, then the detail rows,
    // then the payment rows. Success is recognised by comparing against msgNoError(); when the
    // details fail, their check is run a second time to produce the returned message.
    @Override
    public String getSaveError() {
        if (this.paymentDate == null) {
            return msgValueRequired("Payment Date");
        }
        if (!getSaveError(paymentdetailsList).equals(msgNoError())) {
            return getSaveError(paymentdetailsList);
        }
        return getSaveError(paymentList);
    }
    
    // Passes the call down to every child row; unlike the totals methods, it tolerates null lists.
    @Override
    public void addUpdateListener() {
        if (paymentList != null) {
            for (Payment payment : paymentList) {
                payment.addUpdateListener();
            }
        }
        
        if (paymentdetailsList != null) {
            for (Paymentdetails paymentdetails : paymentdetailsList) {
                paymentdetails.addUpdateListener();
            }
        }
    }
    
    // Stores total amount minus total payment only when the two differ by at least 0.01. An amount
    // of 120 against payments of 100 stores 20, and payments of 130 store -10. A difference of
    // 0.005 leaves the previously stored value in place, so an earlier nonzero figure is not reset
    // when the totals come back into balance.
    public void recomputeOverAndUnderPayment() {
        if (Math.abs(this.getTotalAmount() - this.getTotalPayment()) >= 0.01) {
            this.setOverAndUnderAmount(this.getTotalAmount() - this.getTotalPayment());
        }
    }
}
