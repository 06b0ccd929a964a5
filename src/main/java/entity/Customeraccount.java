/*
 * Maps one row of the customeraccount table: an account number and name recorded for a customer,
 * optionally tied to a bank and a site, with a status, a type, an effective date, and print and
 * new-account flags. The database generates the numeric key on insert, so the key stays null until
 * the row is persisted, and equality and hashing follow it. Setters report changes through
 * changeSupport for bound listeners, except setNewAccount. getSaveError accepts every instance, so
 * no field is validated here.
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
@Table(name = "customeraccount")
@NamedQueries({
    @NamedQuery(name = "Customeraccount.findAll", query = "SELECT c FROM Customeraccount c")})
public class Customeraccount extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    // IDENTITY generation lets the database assign the key on insert, and the field is null before
    // that.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CustomerAccountID", nullable = false)
    private Long customerAccountID;
    @Basic(optional = false)
    @Column(name = "AccountNumber", nullable = false)
    private String accountNumber;
    @Basic(optional = false)
    @Column(name = "AccountName", nullable = false)
    private String accountName;
    // Single-character status code, which the no-argument constructor starts at 'A'.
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
    @Column(name = "Print")
    private boolean print;
    @Column(name = "Type")
    private char type;
    @Column(name = "EffectiveDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date effectiveDate;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "BankCode", referencedColumnName = "BankCode")
    @ManyToOne
    private Bank bankCode;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    // Set to true for each instance built by the no-argument constructor. A JPA provider loading a
    // row builds the object that way, then overwrites the flag with the stored column value.
    @Column(name = "NewAccount")
    private boolean newAccount;

    public Customeraccount() {
        create();
        this.status = 'A';
        this.newAccount = true;
    }

    public Long getCustomerAccountID() {
        return customerAccountID;
    }

    public void setCustomerAccountID(Long customerAccountID) {
        Long oldCustomerAccountID = this.customerAccountID;
        this.customerAccountID = customerAccountID;
        changeSupport.firePropertyChange("customerAccountID", oldCustomerAccountID, customerAccountID);
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        String oldAccountNumber = this.accountNumber;
        this.accountNumber = accountNumber;
        changeSupport.firePropertyChange("accountNumber", oldAccountNumber, accountNumber);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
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

    public boolean isPrint() {
        return print;
    }

    public void setPrint(boolean print) {
        boolean oldPrint = this.print;
        this.print = print;
        changeSupport.firePropertyChange("print", oldPrint, print);
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        Date oldEffectiveDate = this.effectiveDate;
        this.effectiveDate = effectiveDate;
        changeSupport.firePropertyChange("effectiveDate", oldEffectiveDate, effectiveDate);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Bank getBankCode() {
        return bankCode;
    }

    public void setBankCode(Bank bankCode) {
        Bank oldBankCode = this.bankCode;
        this.bankCode = bankCode;
        changeSupport.firePropertyChange("bankCode", oldBankCode, bankCode);
    }

    public boolean isNewAccount() {
        return newAccount;
    }

    // Unlike the other setters, this one fires no property change, so bound listeners are not told
    // when the flag changes.
    public void setNewAccount(boolean newAccount) {
        this.newAccount = newAccount;
    }

    @Override
    public int hashCode() {
        // Hashes only the generated ID, so an unsaved account hashes to 0 and its hash changes
        // once the database assigns an ID.
        int hash = 0;
        hash += (customerAccountID != null ? customerAccountID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Customeraccount)) {
            return false;
        }
        Customeraccount other = (Customeraccount) object;
        // Equal when the IDs match or are both null, so any two unsaved accounts compare as equal.
        if ((this.customerAccountID == null && other.customerAccountID != null) || (this.customerAccountID != null && !this.customerAccountID.equals(other.customerAccountID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the account number, not the ID.
        return accountNumber;
    }

    @Override
    public Object getPrimarykey() {
        return customerAccountID;
    }

    @Override
    public String getSaveError() {
        // No validation takes place: every account passes, including one with no customer, number
        // or name.
        return msgNoError();
    }
}
