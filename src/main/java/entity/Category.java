/*
 * JPA entity for one row of the category table, keyed by its code, with a name, a status, audit
 * columns and the item groups that point to it. Setters for the scalar fields fire property
 * changes through changeSupport so bound fields update; the item group list setter fires none.
 * Equality and hashing use only the code, while toString shows the name.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Item category; item groups point at it through itemgroup.CategoryCode (the v1.12 upgrade in MainMDI.checkVer).
 */
@Entity
@Table(name = "category")
@NamedQueries({
    @NamedQuery(name = "Category.findAll", query = "SELECT c FROM Category c")})
public class Category extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Basic(optional = false)
    @Column(name = "CategoryCode", nullable = false, length = 15)
    private String categoryCode;

    // The name is a NOT NULL column, and getSaveError also refuses a null or empty name.
    @Basic(optional = false)
    @Column(name = "CategoryName", nullable = false, length = 45)
    private String categoryName;

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    // mappedBy makes Itemgroup.categoryCode own the foreign key, so adding or removing groups here
    // changes nothing in the database unless each group's own categoryCode is set. Only REFRESH
    // cascades, so saving or deleting a category does not save or delete its groups.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "categoryCode")
    private List<Itemgroup> itemgroupList;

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

    // create() runs before status is set, so a new category starts as 'A'; the item group list is
    // not created here and stays null on a new category.
    public Category() {
        create();
        status = 'A';
    }

    public Category(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        String oldCategoryCode = this.categoryCode;
        this.categoryCode = categoryCode;
        changeSupport.firePropertyChange("categoryCode", oldCategoryCode, categoryCode);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        String oldCategoryName = this.categoryName;
        this.categoryName = categoryName;
        changeSupport.firePropertyChange("categoryName", oldCategoryName, categoryName);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // Returns the live list, which is null for a category built in memory because neither
    // constructor assigns it.
    public List<Itemgroup> getItemgroupList() {
        return itemgroupList;
    }

    // Unlike the other setters, this one fires no property change, so bindings on itemgroupList
    // are not told of a new list.
    public void setItemgroupList(List<Itemgroup> itemgroupList) {
        this.itemgroupList = itemgroupList;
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
        // The hash uses only the code, consistent with equals; a null code hashes to 0.
        hash += (categoryCode != null ? categoryCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Category)) {
            return false;
        }
        Category other = (Category) object;
        // Two categories are equal when their codes are equal or both null; the name and status
        // are ignored.
        if ((this.categoryCode == null && other.categoryCode != null) || (this.categoryCode != null && !this.categoryCode.equals(other.categoryCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the name, not the code, so two categories with the same name look alike in a
        // combo; the result is null until a name is set.
        return categoryName;
    }

    @Override
    public Object getPrimarykey() {
        return categoryCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the name, so only the first missing value is reported.
        if (categoryCode == null || categoryCode.isEmpty()) {
            return msgValueRequired("Category Code");
        }
        if (categoryName == null || categoryName.isEmpty()) {
            return msgValueRequired("Category Name");
        }
        return msgNoError();
    }
}
