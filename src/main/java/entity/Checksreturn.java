/*
 * Maps one row of the checksreturn table: a required reason, an optional customer account,
 * document and check numbers, a check date, an amount and created/updated audit fields. Every
 * setter stores the new value and then passes the old and new values to this class's own
 * changeSupport. As a result, listeners added through addPropertyChangeListener see each edit,
 * although PropertyChangeSupport sends nothing when both values are equal and non-null. Hashing,
 * equality, toString and getPrimarykey all rest on the generated ID alone.
 */
package entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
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

@Entity
@Table(name = "checksreturn")
@NamedQueries({@NamedQuery(name = "Checksreturn.findAll", query = "SELECT c FROM Checksreturn c")})
public class Checksreturn extends BaseEntity implements Serializable {
    // @Transient keeps the listener registry out of the table mapping; it is built per instance
    // during field initialization, so it exists before the constructor body runs.
    @Transient
        private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
private static final long serialVersionUID = 1L;
    // Assigned by the database identity column on insert; no setter exists, so a new instance
    // keeps null here until it is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ChecksReturnID", nullable = false)
    private Long checksReturnID;
    // The join column is nullable by default, so a record may have no account.
    @JoinColumn(name = "CustomeraccountID", referencedColumnName = "CustomeraccountID")   
    @ManyToOne
    private Customeraccount customerAccount;
    @Column(name = "DocumentNo", length = 45)    
    private String documentNo;
    @Column(name = "CheckNo", length = 45)    
    private String checkNo;
    @Column(name = "CheckDate")    
    @Temporal(TemporalType.TIMESTAMP)
    private Date checkDate;
    @Column(name = "CreatedID", nullable=false, length = 15)
    private String createdID;
    @Basic(optional=false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    @Column(name = "Amount")     
    private Double amount;
    // optional = false makes the reason mandatory: the mapping expects it to be set before the row
    // is written.
    @JoinColumn(name = "ReasonCode", referencedColumnName = "ReasonCode")
    @ManyToOne(optional = false) 
    private Reason reason;

    // Because field initializers run before this body, changeSupport is ready by the time create()
    // runs.
    public Checksreturn() {
        create();
    }

    public Customeraccount getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(Customeraccount customerAccount) {
        Customeraccount oldCustomerAccount = this.customerAccount;
        this.customerAccount = customerAccount;
        // Fires after the field is updated, so a listener that reads the getter sees the new
        // value; setting the same account object again sends no event.
        changeSupport.firePropertyChange("customerAccount", oldCustomerAccount, customerAccount);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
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

    public void setAmount(Double amount) {
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Reason getReason() {
        return reason;
    }

    public void setReason(Reason reason) {
        Reason oldReason = this.reason;
        this.reason = reason;
        changeSupport.firePropertyChange("reason", oldReason, reason);
    }

    
    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    
    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    
    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    
    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

   

    // Uses only the ID, so every unsaved instance hashes to 0 and the hash changes once the ID is
    // assigned.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (checksReturnID != null ? checksReturnID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Checksreturn)) {
            return false;
        }
        Checksreturn other = (Checksreturn) object;
        // Equality depends on the ID alone: IDs 7 and 7 are equal even if their amounts differ, 7
        // and 8 are not, and two unsaved instances with null IDs compare equal.
        if ((this.checksReturnID == null && other.checksReturnID != null) || (this.checksReturnID != null && !this.checksReturnID.equals(other.checksReturnID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // String concatenation turns a null ID into the text "null", for example on a record not
        // yet saved.
        return this.checksReturnID+"";
       
    }

    @Override
    public Object getPrimarykey() {
        // Returns the same generated ID used by equals and hashCode, null before insert.
        return this.checksReturnID;        
    }
    
    @Override
    public String getSaveError()
    {
       // No field checks are made here; msgNoError() supplies the result.
       return msgNoError();
    } 
     @Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Registers with this class's own support, the one every setter above fires on.
		changeSupport.addPropertyChangeListener(listener);
    }	
	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// Removing a listener that was never added is ignored by PropertyChangeSupport.
		changeSupport.removePropertyChangeListener(listener);
	}

}
