/*
 * Maps a unit-of-measure row to a JPA entity keyed by a code, with two inverse lists of items:
 * those naming it as their use unit and those naming it as their buy unit. Every setter except the
 * list setters records the old value, stores the new one and passes both to the inherited
 * changeSupport, and the code setter uppercases first. getSaveError checks the code, then its
 * exact length of three, then the description, and returns the first failing message. Equality and
 * hashing rest on the code alone.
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
 * Unitofmeasure Entity is used to mapped to the database table UnitOfMeasure 
 */
@Entity
@Table(name = "unitofmeasure")
@NamedQueries({
    @NamedQuery(name = "Unitofmeasure.findAll", query = "SELECT u FROM Unitofmeasure u")})
public class Unitofmeasure extends BaseEntity implements Serializable {
	@Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // Primary key; the mapping sets no length, but getSaveError requires exactly three characters.
    @Id
    @Basic(optional = false)
    @Column(name = "UnitOfMeasureCode", nullable = false)
    private String unitOfMeasureCode;
    // Limited to 15 characters by the mapping; getSaveError checks only that it is present.
    @Basic(optional = false)
    @Column(name = "UnitOfMeasureDesc", nullable = false, length = 15)
    private String unitOfMeasureDesc;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // Items whose useUnit field points here; REFRESH cascades refreshes from this unit to them.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "useUnit")
    private List<Item> itemList;
    // Items whose buyUnit field points here, kept apart from itemList, which holds the use-unit
    // side.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "buyUnit")
    private List<Item> itemList1;

   

    
    // Constructor for new records: runs the inherited create() step and starts status at 'A'.
    public Unitofmeasure() {
        create();
        status = 'A';
    }

    public Unitofmeasure(String unitOfMeasureCode) {
        this.unitOfMeasureCode = unitOfMeasureCode;
    }

    public Unitofmeasure(String unitOfMeasureCode, String unitOfMeasureDesc, char status, String createdID, Date createdDate) {
        this.unitOfMeasureCode = unitOfMeasureCode;
        this.unitOfMeasureDesc = unitOfMeasureDesc;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getUnitOfMeasureCode() {
        return unitOfMeasureCode;
    }

    // Uppercasing means "pcs" is stored and reported as "PCS"; a null argument throws
    // NullPointerException from toUpperCase.
    public void setUnitOfMeasureCode(String unitOfMeasureCode) {
       	unitOfMeasureCode = unitOfMeasureCode.toUpperCase();
        String oldUnitOfMeasureCode = this.unitOfMeasureCode;
        this.unitOfMeasureCode = unitOfMeasureCode;
        changeSupport.firePropertyChange("unitOfMeasureCode", oldUnitOfMeasureCode, unitOfMeasureCode);
    }

    public String getUnitOfMeasureDesc() {
        return unitOfMeasureDesc;
    }

    public void setUnitOfMeasureDesc(String unitOfMeasureDesc) {
        String oldUnitOfMeasureDesc = this.unitOfMeasureDesc;
        this.unitOfMeasureDesc = unitOfMeasureDesc;
        changeSupport.firePropertyChange("unitOfMeasureDesc", oldUnitOfMeasureDesc, unitOfMeasureDesc);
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

    
   
    public List<Item> getItemList() {
        return itemList;
    }

  
    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

  
    public List<Item> getItemList1() {
        return itemList1;
    }

   
    public void setItemList1(List<Item> itemList1) {
        this.itemList1 = itemList1;
    }

   

    // Hashes only the code, giving 0 when it is null, so units with equal codes always share a
    // hash.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (unitOfMeasureCode != null ? unitOfMeasureCode.hashCode() : 0);
        return hash;
    }

    // instanceof rejects null and other types; two units with null codes compare equal, as do any
    // two with equal codes.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Unitofmeasure)) {
            return false;
        }
        Unitofmeasure other = (Unitofmeasure) object;
        if ((this.unitOfMeasureCode == null && other.unitOfMeasureCode != null) || (this.unitOfMeasureCode != null && !this.unitOfMeasureCode.equals(other.unitOfMeasureCode))) {
            return false;
        }
        return true;
    }

    // Shows only the description, so a unit with no description prints as null.
    @Override
    public String toString() {
        return unitOfMeasureDesc;
    }

	@Override
	public Object getPrimarykey() {
		return unitOfMeasureCode;
	}
	

    // The null-or-empty test runs before length() so a null code never reaches it. For example
    // "KG" fails with msgStringMustBeExactly("Code", "3"), "PCS" with an empty description fails
    // on "Description", and "PCS" with "PIECES" gives msgNoError().
    @Override
    public String getSaveError() {
    	if(unitOfMeasureCode == null || unitOfMeasureCode.isEmpty()) return msgValueRequired("Code");

    	if(unitOfMeasureCode.length() != 3) return msgStringMustBeExactly("Code", "3");

    	if(unitOfMeasureDesc == null || unitOfMeasureDesc.isEmpty()) return msgValueRequired("Description");

    	return msgNoError();
    }
    
    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // The date setters here notify changeSupport, so listeners see date edits as well.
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


}
