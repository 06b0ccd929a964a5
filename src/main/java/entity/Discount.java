/*
 * JPA entity mapped to the discount table. Each row is keyed by a short code and carries a
 * description, the discount text, a status flag and created/updated audit stamps. Every setter
 * stores the new value and then reports the old and new values through the inherited
 * changeSupport, so bound views see edits. Identity, hashing and the primary key all rest on
 * discountCode alone, and getSaveError is the check to run before saving.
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

/**
 * A named discount chain such as "10/5" (the house format of Discount columns).
 */
@Entity
@Table(name = "discount")
@NamedQueries({
    @NamedQuery(name = "Discount.findAll", query = "SELECT d FROM Discount d")})
public class Discount extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Primary key of up to 15 characters, assigned by the application rather than generated.
    @Id
    @Basic(optional = false)
    @Column(name = "DiscountCode", nullable = false, length = 15)
    private String discountCode;

    @Column(name = "DiscountDesc", length = 45)
    private String discountDesc;

    // Free text of up to 45 characters; getSaveError refuses a null or empty value, although the
    // column itself allows null.
    @Column(name = "Discount", length = 45)
    private String discount;

    // Single-character status; the no-arg constructor sets it to 'A'.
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

    // New-record constructor: the inherited create() runs first, then status is set to 'A', so a
    // discount built this way starts with that status.
    public Discount() {
        create();
        status = 'A';
    }

    // Sets only the key; create() is not called and status keeps the char default of zero.
    public Discount(String discountCode) {
        this.discountCode = discountCode;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        String oldDiscountCode = this.discountCode;
        this.discountCode = discountCode;
        changeSupport.firePropertyChange("discountCode", oldDiscountCode, discountCode);
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        String oldDiscountDesc = this.discountDesc;
        this.discountDesc = discountDesc;
        changeSupport.firePropertyChange("discountDesc", oldDiscountDesc, discountDesc);
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        String oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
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

    // Hashes the key only, so a discount with no code hashes to 0, and changing discountCode while
    // the object sits in a hash-based collection moves it to a different bucket.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (discountCode != null ? discountCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // The instanceof test also rejects null and accepts subclasses.
        if (!(object instanceof Discount)) {
            return false;
        }
        Discount other = (Discount) object;
        // Two discounts whose codes are both null fall through to true, so instances without a
        // code compare equal.
        if ((this.discountCode == null && other.discountCode != null) || (this.discountCode != null && !this.discountCode.equals(other.discountCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // A null description falls back to the code; an empty but non-null description is returned
        // as it is.
        return discountDesc != null ? discountDesc : discountCode;
    }

    @Override
    public Object getPrimarykey() {
        return discountCode;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and stop at the first failure: with both code and discount missing,
        // only the code message comes back.
        if (discountCode == null || discountCode.isEmpty()) {
            return msgValueRequired("Discount Code");
        }
        if (discount == null || discount.isEmpty()) {
            return msgValueRequired("Discount");
        }
        return msgNoError();
    }
}
