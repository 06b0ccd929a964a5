/*
 * Maps a size row: code, description, status, audit fields and a link to another Size row through
 * the TireSize column. Setters store values and fire property changes through the inherited
 * changeSupport. Identity depends on sizeCode alone, and getSaveError requires a code and a
 * description.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "size")
@NamedQueries({
    @NamedQuery(name = "Size.findAll", query = "SELECT s FROM Size s")})
public class Size extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
   
    // The key compared by equals and hashCode and returned by getPrimarykey; the mapping allows up
    // to 15 characters.
    @Id
    @Basic(optional = false)
    @Column(name = "SizeCode", nullable = false, length = 15)
    private String sizeCode;
    
    @Basic(optional = false)
    @Column(name = "SizeDesc", nullable = false, length = 45)
    private String sizeDesc;
    
    // A reference to another Size row through the TireSize column; getSaveError does not check it.
    @JoinColumn(name = "TireSize", nullable = false)
    @ManyToOne
    private Size tireSize;
    
    // Single-letter status; only the no-arg constructor starts it at 'A'.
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

    // Calls the inherited create() and sets status to 'A'; the keyed constructors below do
    // neither.
    public Size() {
        create();
        status = 'A';
    }

    // Builds a key-only instance, which is enough for equals, hashCode and getPrimarykey.
    public Size(String sizeCode) {
        this.sizeCode = sizeCode;
    }

    // Sets the mandatory columns directly, without calling create().
    public Size(String sizeCode, String sizeDesc, char status, String createdID, Date createdDate) {
        this.sizeCode = sizeCode;
        this.sizeDesc = sizeDesc;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public void setSizeCode(String sizeCode) {
        String oldSizeCode = this.sizeCode;
        this.sizeCode = sizeCode;
        changeSupport.firePropertyChange("sizeCode", oldSizeCode, sizeCode);
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public void setSizeDesc(String sizeDesc) {
        String oldSizeDesc = this.sizeDesc;
        this.sizeDesc = sizeDesc;
        changeSupport.firePropertyChange("sizeDesc", oldSizeDesc, sizeDesc);
    }

    public Size getTireSize() {
        return tireSize;
    }

    public void setTireSize(Size tireSize) {
        Size oldTireSize = this.tireSize;
        this.tireSize = tireSize;
        changeSupport.firePropertyChange("tireSize", oldTireSize, tireSize);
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

    // The hash comes from sizeCode only, consistent with equals; a null key gives 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (sizeCode != null ? sizeCode.hashCode() : 0);
        return hash;
    }

    // Sizes are equal when their codes match, including two null codes; a null or non-Size
    // argument gives false.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Size)) {
            return false;
        }
        Size other = (Size) object;
        if ((this.sizeCode == null && other.sizeCode != null) || (this.sizeCode != null && !this.sizeCode.equals(other.sizeCode))) {
            return false;
        }
        return true;
    }

    // Shows the description rather than the code, so two sizes with the same description look
    // alike in lists even though their keys differ. Returns null when no description is set.
    @Override
    public String toString() {
        return sizeDesc;
    }

    @Override
    public Object getPrimarykey() {
        return sizeCode;
    }

    // Reports the first missing or empty field, checking the code before the description.
    // Otherwise it returns the inherited no-error message.
    @Override
    public String getSaveError() {
        if(sizeCode == null || sizeCode.isEmpty())
            return msgValueRequired("Size Code");
        
        if(sizeDesc == null || sizeDesc.isEmpty())
            return msgValueRequired("Size Desc");
        return msgNoError();
    }
}
