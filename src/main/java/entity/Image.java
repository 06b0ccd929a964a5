/*
 * Maps a row of the image table to a JPA entity that stores one picture as raw bytes, keyed by an
 * item code, so that each code has at most one row. Setting the bytes fires an "imageIcon" change
 * with icons decoded before and after, and getImageIcon builds a fresh Swing ImageIcon from the
 * stored bytes on each call. customError is kept in memory only and is never saved. Equality,
 * hashing and getPrimarykey use itemCode alone, and the named query Image.findAll loads every row.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.swing.ImageIcon;

@Entity
@Table(name = "image")
@NamedQueries({
    @NamedQuery(name = "Image.findAll", query = "SELECT i FROM Image i")
})
public class Image extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "ItemCode", nullable = false)
    private String itemCode;
    // @Lob marks the bytes as a large object column; the column is required, so a row cannot be
    // saved while this is null.
    @Basic(optional = false)
    @Lob
    @Column(name = "Image", nullable = false)
    private byte[] image;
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
    // @Transient keeps this field out of the table; it lives only as long as this object and is
    // read and written only through its getter and setter.
    @Transient
    private String customError;

    public Image() {
        create();
    }

    // Assigns the code directly, so unlike setItemCode no change event is fired.
    public Image(String itemcode) {
        create();
        itemCode = itemcode;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        String oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public byte[] getImage() {
        return image;
    }

    // The event is named "imageIcon" rather than "image", and it carries the decoded icons, not
    // the byte arrays, so listeners must bind to the icon property. Both icons are built from
    // bytes here, so every call decodes the image twice.
    public void setImage(byte[] image) {
        ImageIcon oldImageIcon = getImageIcon();
        this.image = image;
        changeSupport.firePropertyChange("imageIcon", oldImageIcon, getImageIcon());
    }

    // Returns null when no bytes are stored; otherwise it builds a new icon each call, so two
    // calls never return the same object.
    public ImageIcon getImageIcon() {
        if (image != null) {
            return new ImageIcon(image);
        }
        return null;
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        this.createdID = createdID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        this.updatedID = updatedID;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (itemCode != null ? itemCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Image)) {
            return false;
        }
        Image other = (Image) object;
        // Two images with null codes compare equal; otherwise the codes must match exactly, and
        // the stored bytes are never compared.
        if ((this.itemCode == null && other.itemCode != null) || (this.itemCode != null && !this.itemCode.equals(other.itemCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the code inside a fixed label, for example "entity.Image[ itemCode=null ]" before
        // a code is set.
        return "entity.Image[ itemCode=" + itemCode + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return itemCode;
    }

    @Override
    public String getSaveError() {
        return msgNoError();
    }

    public String getCustomError() {
        return customError;
    }

    public void setCustomError(String customError) {
        this.customError = customError;
    }
}
