/*
 * Maps a row of table transactiontype, keyed by a text code, with a description, a series code, a
 * one-letter status and four audit columns read and written through the BaseEntity accessors. Each
 * scalar setter passes the old and new value to the inherited changeSupport. A caller builds a new
 * record with the no-argument constructor, fills it, and runs getSaveError before saving;
 * equality, hashing and the primary key all use typeCode.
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
@Table(name = "transactiontype")
@NamedQueries({
    @NamedQuery(name = "Transactiontype.findAll", query = "SELECT t FROM Transactiontype t")})
public class Transactiontype extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Assigned by the caller, not generated; getSaveError limits it to 15 characters, the column
    // length.
    @Id
    @Basic(optional = false)
    @Column(name = "TypeCode", nullable = false, length = 15)
    private String typeCode;

    // Nullable in the table, but getSaveError requires a non-empty value.
    @Column(name = "TypeDesc", length = 45)
    private String typeDesc;

    // Also nullable in the table and also required by getSaveError, so a record can only pass
    // validation with a series code set.
    @Column(name = "SeriesCode", length = 45)
    private String seriesCode;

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

    // Starts a new record: runs create() and sets status 'A', leaving code, description and series
    // code for the caller to fill.
    public Transactiontype() {
        create();
        status = 'A';
    }

    // Key-only instance: create() is not run and status keeps the char default of zero.
    public Transactiontype(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        // The old value is read before the assignment so listeners receive both values.
        String oldTypeCode = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldTypeCode, typeCode);
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        String oldTypeDesc = this.typeDesc;
        this.typeDesc = typeDesc;
        changeSupport.firePropertyChange("typeDesc", oldTypeDesc, typeDesc);
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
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
        // Only the key counts; a null typeCode hashes to 0, consistent with equals.
        hash += (typeCode != null ? typeCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Transactiontype)) {
            return false;
        }
        Transactiontype other = (Transactiontype) object;
        // Two instances whose typeCode is null both reach the final return and compare equal.
        if ((this.typeCode == null && other.typeCode != null) || (this.typeCode != null && !this.typeCode.equals(other.typeCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the description when present, otherwise the code.
        return typeDesc != null ? typeDesc : typeCode;
    }

    @Override
    public Object getPrimarykey() {
        return typeCode;
    }

    // Checks run in order and the first failure wins: an empty code yields the Type Code required
    // message, a 16-character code the "16" message, and only a valid code leads on to the
    // description and series code checks.
    @Override
    public String getSaveError() {
        if (typeCode == null || typeCode.isEmpty())
            return msgValueRequired("Type Code");
        if (typeCode.length() > 15)
            return msgStringMustBeLessThan("Type Code", "16");
        if (typeDesc == null || typeDesc.isEmpty())
            return msgValueRequired("Type Desc");
        if (seriesCode == null || seriesCode.isEmpty())
            return msgValueRequired("Series Code");
        return msgNoError();
    }
}
