/*
 * Maps a row of the bank table to a JPA entity keyed by a bank code that the caller assigns,
 * holding name, branch, a required contract file as raw bytes, a status character and the audit
 * fields declared by BaseEntity. Each setter keeps the old value, assigns the new one, then
 * reports the change through the inherited changeSupport, so bound views and any listener from
 * BaseEntity.addUpdateListener see every edit. Only the no-argument constructor stamps creator and
 * creation time through create(). Equality and hashing use bankCode alone, and getSaveError
 * demands a non-empty name before a save.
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
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "bank")
@NamedQueries({
    @NamedQuery(name = "Bank.findAll", query = "SELECT b FROM Bank b")})
public class Bank extends BaseEntity implements Serializable {
    // Non-null column; the no-argument constructor fills it through create() only when a user is
    // logged in, otherwise it must be set before the row is inserted.
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // Primary key with no generation strategy, so it must be assigned (at most 15 characters)
    // before persisting; hashCode, equals and getPrimarykey all read it.
    @Id
    @Basic(optional = false)
    @Column(name = "BankCode", nullable = false, length = 15)
    private String bankCode;
    @Column(name = "BankName", length = 45)
    private String bankName;
    @Column(name = "Branch", length = 45)
    private String branch;
    // Required LOB column, so a bank cannot be inserted while this array is null.
    @Basic(optional = false)
    @Lob
    @Column(name = "ContractFile", nullable = false)
    private byte[] contractFile;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Inverse side of the relation, owned by the bankCode field of Paymentsummary; only REFRESH
    // cascades, so saving or deleting a bank leaves its payment summaries untouched.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "bankCode")
    private List<Paymentsummary> paymentsummaryList;

    // Stamps the creator fields via create() and starts status at 'A'.
    public Bank() {
        this.create();
        this.status = 'A';
    }

    // Sets only the key; status stays the char default of zero and the audit fields stay null.
    public Bank(String bankCode) {
        this.bankCode = bankCode;
    }

    // Takes the required-column values directly instead of calling create(), so the caller
    // supplies creator and creation time.
    public Bank(String bankCode, char status, String createdID, Date createdDate) {
        this.bankCode = bankCode;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getBankCode() {
        return bankCode;
    }

    // Capturing the old value first lets the event carry both values; PropertyChangeSupport drops
    // the event when old and new are equal and non-null, so setting the same code twice notifies
    // nobody.
    public void setBankCode(String bankCode) {
        String oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        String oldBankName = this.bankName;
        this.bankName = bankName;
        changeSupport.firePropertyChange("bankName", oldBankName, bankName);
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        String oldBranch = this.branch;
        this.branch = branch;
        changeSupport.firePropertyChange("branch", oldBranch, branch);
    }

    public byte[] getContractFile() {
        return contractFile;
    }

    public void setContractFile(byte[] contractFile) {
        byte[] oldContractFile = this.contractFile;
        this.contractFile = contractFile;
        changeSupport.firePropertyChange("contractFile", oldContractFile, contractFile);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // Returns the mapped list itself, so changes made through it alter this entity's collection.
    public List<Paymentsummary> getPaymentsummaryList() {
        return paymentsummaryList;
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

    // Hashes only bankCode to match equals; a bank with no code hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (bankCode != null ? bankCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Bank)) {
            return false;
        }
        Bank other = (Bank) object;
        // Banks are equal when their codes are equal or both null, so two unsaved banks without
        // codes compare equal; name and other fields are ignored.
        if ((this.bankCode == null && other.bankCode != null) || (this.bankCode != null && !this.bankCode.equals(other.bankCode))) {
            return false;
        }
        return true;
    }

    // Returns the bank name, which is null until one is set.
    @Override
    public String toString() {
        return this.bankName;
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

    @Override
    public Object getPrimarykey() {
        return this.bankCode;
    }
    
    @Override
    public String getSaveError() {
        // A whitespace-only name such as "  " passes, because isEmpty tests length only; a null or
        // empty name yields "Value required for Name", anything else "OK".
        if (bankName == null || bankName.isEmpty()) {
            return msgValueRequired("Name");
        }
        
        return msgNoError();
    }
}
