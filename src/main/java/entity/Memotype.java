/*
 * Maps a row of the memotype table through JPA: a short code, a description, a one-character
 * status and audit fields. Every setter publishes its change through the inherited changeSupport
 * object with the property name and old and new values. Before saving, getSaveError checks the
 * fields in a fixed order and returns the first message found, or the no-error message when all
 * pass. Equality and hashing use the code only.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;

@Entity
@Table(name = "memotype")
@NamedQueries({@NamedQuery(name = "Memotype.findAll", query = "SELECT m FROM Memotype m")})
public class Memotype extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key; the column allows up to 4 characters, but getSaveError accepts only codes of
    // exactly two.
    @Id
    @Basic(optional = false)
    @Column(name = "MemotypeCode", nullable = false, length = 4)
    private String memoTypeCode;
    @Basic(optional = false)
    @Column(name = "MemotypeDesc", nullable = false, length = 45)
    private String memoTypeDesc;
    // Single character in a required column; the no-argument constructor sets it to 'A'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "UpdatedDate")
    @Temporal(javax.persistence.TemporalType.TIMESTAMP)
    private Date updatedDate;

    public Memotype() {
        // Only this constructor calls create() and defaults the status; the single-code
        // constructor leaves status at the char default of zero.
        this.create();
        this.status = 'A';
    }

    public Memotype(String memotypeCode) {
        // Sets only the code; create() is not called and description, status and audit fields stay
        // at their defaults.
        this.memoTypeCode = memotypeCode;
    }

    public Memotype(String areaCode, String areaName, char status, String createdID, Date createdDate) {
        // The first parameter fills memoTypeCode and the second memoTypeDesc; creator and creation
        // date are taken as given rather than from create().
        this.memoTypeCode = areaCode;
        this.memoTypeDesc = areaName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getMemoTypeCode() {
        return memoTypeCode;
    }

    public void setMemoTypeCode(String memoTypeCode) {
        String oldMemoTypeCode = this.memoTypeCode;
        this.memoTypeCode = memoTypeCode;
        changeSupport.firePropertyChange("memoTypeCode", oldMemoTypeCode, memoTypeCode);
    }

    public String getMemoTypeDesc() {
        return memoTypeDesc;
    }

    public void setMemoTypeDesc(String memoTypeDesc) {
        String oldMemoTypeDesc = this.memoTypeDesc;
        this.memoTypeDesc = memoTypeDesc;
        changeSupport.firePropertyChange("memoTypeDesc", oldMemoTypeDesc, memoTypeDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The char values are boxed to Character for the event.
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
        // Only the code feeds the hash; a null code hashes to 0.
        hash += (memoTypeCode != null ? memoTypeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Memotype)) {
            return false;
        }
        Memotype other = (Memotype) object;
        // Two memo types are equal when their codes are both null or equal strings; description
        // and status are ignored.
        if ((this.memoTypeCode == null && other.memoTypeCode != null) || (this.memoTypeCode != null && !this.memoTypeCode.equals(other.memoTypeCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Joins code and description, so "AB" with "Sales" gives "AB - Sales", and a missing value
        // shows as "null".
        return this.memoTypeCode + " - " + this.memoTypeDesc;
    }

    @Override
    public Object getPrimarykey() {
        return memoTypeCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failure is returned, so a null code is reported before
        // any description problem.
        if (memoTypeCode == null) {
            return msgValueRequired("Code");
        }
        // Any length other than two fails: "A" and "ABC" are rejected, and an empty code fails
        // here too since its length is 0.
        if(memoTypeCode!= null && memoTypeCode.length()!=2){
            return msgStringMustBeExactly("Code", "two");
        }
        // Only null is rejected; an empty description passes.
        if (memoTypeDesc == null) {
            return msgValueRequired("Name");
        }

        return msgNoError();
    }

}
