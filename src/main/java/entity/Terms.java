/*
 * Maps a row of table terms, keyed by a text code, with a day count, a one-letter status and four
 * audit columns that the BaseEntity accessors read and write. Purchasing and withdrawal summaries
 * point at a term through their own termCode field, and this side lists them for navigation.
 * Setters for the single-value fields pass the old and new value to the inherited changeSupport,
 * while the two list setters swap the list without any event. getSaveError is the check a caller
 * runs before saving, and equality, hashing and the primary key all use termCode.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "terms")
@NamedQueries({
    @NamedQuery(name = "Terms.findAll", query = "SELECT t FROM Terms t")})
public class Terms extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Assigned by the caller, not generated; getSaveError caps it at 15 characters to match the
    // column length.
    @Id
    @Basic(optional = false)
    @Column(name = "TermCode", nullable = false, length = 15)
    private String termCode;

    // The column allows null, yet getSaveError still rejects a null or empty description.
    @Column(name = "TermDesc", length = 45)
    private String termDesc;

    // A primitive, so a new instance starts at 0, which getSaveError accepts since it only rejects
    // negative counts.
    @Basic(optional = false)
    @Column(name = "NumberOfDays", nullable = false)
    private int numberOfDays;

    // Owned by the termCode field of Purchasingsummary; only REFRESH cascades, so persisting or
    // removing a term does not persist or remove its summaries.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "termCode")
    private List<Purchasingsummary> purchasingsummaryList;

    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "termCode")
    private List<Withdrawalsummary> withdrawalsummaryList;

    // A primitive char, so the column never receives null; the no-argument constructor sets it to
    // 'A'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    // getSaveError does not look at the audit fields, so nothing in this class fills or checks
    // them before an insert.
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

    // Starts a new record: runs create(), sets status 'A' and gives both summary lists empty
    // ArrayLists so callers can add to them without a null check.
    public Terms() {
        create();
        status = 'A';
        purchasingsummaryList = new ArrayList<Purchasingsummary>();
        withdrawalsummaryList = new ArrayList<Withdrawalsummary>();
    }

    // Builds a key-only instance: create() is not run, status keeps the char default of zero and
    // both lists stay null.
    public Terms(String termCode) {
        this.termCode = termCode;
    }

    public String getTermCode() {
        return termCode;
    }

    public void setTermCode(String termCode) {
        String oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public String getTermDesc() {
        return termDesc;
    }

    public void setTermDesc(String termDesc) {
        String oldTermDesc = this.termDesc;
        this.termDesc = termDesc;
        changeSupport.firePropertyChange("termDesc", oldTermDesc, termDesc);
    }

    public int getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(int numberOfDays) {
        int oldNumberOfDays = this.numberOfDays;
        this.numberOfDays = numberOfDays;
        changeSupport.firePropertyChange("numberOfDays", oldNumberOfDays, numberOfDays);
    }

    public List<Purchasingsummary> getPurchasingsummaryList() {
        return purchasingsummaryList;
    }

    // Unlike the scalar setters, this replaces the list without firing a property change.
    public void setPurchasingsummaryList(List<Purchasingsummary> purchasingsummaryList) {
        this.purchasingsummaryList = purchasingsummaryList;
    }

    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    public void setWithdrawalsummaryList(List<Withdrawalsummary> withdrawalsummaryList) {
        this.withdrawalsummaryList = withdrawalsummaryList;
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
        // Only the key counts; a null termCode hashes to 0, matching equals, which also looks only
        // at termCode.
        hash += (termCode != null ? termCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Terms)) {
            return false;
        }
        Terms other = (Terms) object;
        // When both codes are null the method returns true, so two new Terms with no code yet are
        // equal.
        if ((this.termCode == null && other.termCode != null) || (this.termCode != null && !this.termCode.equals(other.termCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Falls back to the code when there is no description, so a key-only instance prints its
        // termCode.
        return termDesc != null ? termDesc : termCode;
    }

    @Override
    public Object getPrimarykey() {
        return termCode;
    }

    // Returns the first failing check: with a 16-character code the length test returns the "16"
    // message and the description is never examined; numberOfDays of -1 fails while 0 passes.
    @Override
    public String getSaveError() {
        if (termCode == null || termCode.isEmpty())
            return msgValueRequired("Term Code");
        if (termCode.length() > 15)
            return msgStringMustBeLessThan("Term Code", "16");
        if (termDesc == null || termDesc.isEmpty())
            return msgValueRequired("Term Desc");
        if (numberOfDays < 0)
            return msgValueCannotBeNegative("Number of Days");
        return msgNoError();
    }
}
