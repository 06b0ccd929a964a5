/*
 * Maps a row of table trucking, keyed by a text code, with a name, a one-letter status and four
 * audit columns read and written through the BaseEntity accessors. Each setter passes the old and
 * new value to the inherited changeSupport. New records come from the no-argument constructor and
 * are checked with getSaveError before saving, while equality, hashing and the primary key depend
 * on truckingCode alone.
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
import javax.persistence.TemporalType;

@Entity
@Table(name = "trucking")
@NamedQueries({
    @NamedQuery(name = "Trucking.findAll", query = "SELECT t FROM Trucking t")})
public class Trucking extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Assigned by the caller, not generated; getSaveError limits it to 15 characters, the column
    // length.
    @Id
    @Basic(optional = false)
    @Column(name = "TruckingCode", nullable = false, length = 15)
    private String truckingCode;

    // The column allows null, but getSaveError requires a non-empty name.
    @Column(name = "TruckingName", length = 45)
    private String truckingName;

    // A primitive char, so it cannot be null; the no-argument constructor sets it to 'A'.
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

    // Starts a new record: runs create() and sets status 'A', leaving code and name to the caller.
    public Trucking() {
        create();
        status = 'A';
    }

    // Key-only instance: create() is not run and status keeps the char default of zero.
    public Trucking(String truckingCode) {
        this.truckingCode = truckingCode;
    }

    public String getTruckingCode() {
        return truckingCode;
    }

    public void setTruckingCode(String truckingCode) {
        // The old value is kept first so the change event can report both values.
        String oldTruckingCode = this.truckingCode;
        this.truckingCode = truckingCode;
        changeSupport.firePropertyChange("truckingCode", oldTruckingCode, truckingCode);
    }

    public String getTruckingName() {
        return truckingName;
    }

    public void setTruckingName(String truckingName) {
        String oldTruckingName = this.truckingName;
        this.truckingName = truckingName;
        changeSupport.firePropertyChange("truckingName", oldTruckingName, truckingName);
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
        // Only the key counts; a null truckingCode hashes to 0, in step with equals.
        hash += (truckingCode != null ? truckingCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Trucking)) {
            return false;
        }
        Trucking other = (Trucking) object;
        // When both codes are null the test falls through to true, so two unsaved instances with
        // no code are equal.
        if ((this.truckingCode == null && other.truckingCode != null) || (this.truckingCode != null && !this.truckingCode.equals(other.truckingCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Uses the name when set and the code otherwise, so a key-only instance prints its code.
        return truckingName != null ? truckingName : truckingCode;
    }

    @Override
    public Object getPrimarykey() {
        return truckingCode;
    }

    // The first failing check is returned: a null or empty code gives the required message, a
    // 16-character code gives the "16" message, and the name is checked only after the code
    // passes.
    @Override
    public String getSaveError() {
        if (truckingCode == null || truckingCode.isEmpty())
            return msgValueRequired("Trucking Code");
        if (truckingCode.length() > 15)
            return msgStringMustBeLessThan("Trucking Code", "16");
        if (truckingName == null || truckingName.isEmpty())
            return msgValueRequired("Trucking Name");
        return msgNoError();
    }
}
