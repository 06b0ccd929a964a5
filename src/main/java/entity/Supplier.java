/*
 * Maps one supplier row to a JPA entity keyed by its supplier code. It links many-to-one to an
 * Area and a Terms row, and holds two inverse one-to-many lists of receiving and purchasing
 * summaries. Most setters read the old value, store the new one and pass both to the inherited
 * changeSupport, so bound listeners see each edit. The name, contact person and address setters
 * uppercase their input first. Equality, hashing and getPrimarykey rest on supplierCode alone, and
 * getSaveError checks only that a supplier name is present.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Supplier Entity is used to mapped to the database table Supplier 
 */
@Entity
@Table(name = "supplier")
@NamedQueries({
    @NamedQuery(name = "Supplier.findAll", query = "SELECT s FROM Supplier s")})
public class Supplier extends BaseEntity implements Serializable {
	 // Required by the mapping (nullable = false); only the five-argument constructor assigns it
	 // here.
	 @Basic(optional = false)
	    @Column(name = "CreatedDate", nullable = false)
	    @Temporal(TemporalType.TIMESTAMP)
	    private Date createdDate;
	    @Column(name = "UpdatedDate")
	    @Temporal(TemporalType.TIMESTAMP)
	    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // Primary key; hashCode, equals and getPrimarykey all use it, so changing it on an instance
    // already held in a HashSet or HashMap key leaves that instance in the wrong bucket.
    @Id
    @Basic(optional = false)
    @Column(name = "SupplierCode", nullable = false, length = 45)
    private String supplierCode;
    @Basic(optional = false)
    @Column(name = "SupplierName", nullable = false, length = 100)
    private String supplierName;
    @Column(name = "ContactPerson", length = 45)
    private String contactPerson;
    @Column(name = "Position", length = 45)
    private String position;
    @Column(name = "PhoneNo", length = 45)
    private String phoneNo;
    @Column(name = "FaxNo", length = 45)
    private String faxNo;
    @Column(name = "Address", length = 255)
    private String address;
    @Column(name = "Address2")
    private String address2;
    @Column(name = "VATNo", length = 45)
    private String vatNo;
    @Column(name = "Tin", length = 45)
    private String tin;
    // Optional many-to-one on the AreaCode column, so a supplier may have no area.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    // optional = false makes a Terms row required by the mapping, though getSaveError does not
    // check it.
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne(optional = false)
    private Terms termCode;
    @Column(name = "SubName")
    private String subName;
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    // Inverse side of the link owned by Receivingsummary.supplierCode; the REFRESH cascade means
    // refreshing a supplier also reloads these rows from the database.
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Receivingsummary> receivingsummaryList;
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "supplierCode")
    private List<Purchasingsummary> purchasingsummaryList;

    
    // Constructor for new records: runs the inherited create() step and starts status at 'A'.
    public Supplier() {
        create();
        status = 'A';
    }

    public Supplier(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    public Supplier(String supplierCode, String supplierName, char status, String createdID, Date createdDate) {
        this.supplierCode = supplierCode;
        this.supplierName = supplierName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    // The key is stored in the caller's case, unlike the name, which setSupplierName uppercases.
    public void setSupplierCode(String supplierCode) {
        String oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public String getSupplierName() {
        return supplierName;
    }

    // Uppercases before the old value is captured, so both the field and the change event get the
    // uppercased text, e.g. "abc trading" becomes "ABC TRADING"; a null argument throws
    // NullPointerException from toUpperCase.
    public void setSupplierName(String supplierName) {    	
    	supplierName = supplierName.toUpperCase();
        String oldSupplierName = this.supplierName;
        this.supplierName = supplierName;
        changeSupport.firePropertyChange("supplierName", oldSupplierName, supplierName);
    }

    public String getContactPerson() {
        return contactPerson;
    }

    // Uppercases the same way as setSupplierName, so a null argument also throws
    // NullPointerException.
    public void setContactPerson(String contactPerson) {
    	contactPerson = contactPerson.toUpperCase();
        String oldContactPerson = this.contactPerson;
        this.contactPerson = contactPerson;
        changeSupport.firePropertyChange("contactPerson", oldContactPerson, contactPerson);
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        String oldPosition = this.position;
        this.position = position;
        changeSupport.firePropertyChange("position", oldPosition, position);
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        String oldPhoneNo = this.phoneNo;
        this.phoneNo = phoneNo;
        changeSupport.firePropertyChange("phoneNo", oldPhoneNo, phoneNo);
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String faxNo) {
        String oldFaxNo = this.faxNo;
        this.faxNo = faxNo;
        changeSupport.firePropertyChange("faxNo", oldFaxNo, faxNo);
    }

    public String getAddress() {
        return address;
    }

    // Only this first address line is uppercased; setAddress2 stores its value as given.
    public void setAddress(String address) {
    	address = address.toUpperCase();
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        String oldAddress2 = this.address2;
        this.address2 = address2;
        changeSupport.firePropertyChange("address2", oldAddress2, address2);
    }

    public String getVatNo() {
        return vatNo;
    }

    public void setVatNo(String vatNo) {
        String oldVatNo = this.vatNo;
        this.vatNo = vatNo;
        changeSupport.firePropertyChange("vatNo", oldVatNo, vatNo);
    }

    public String getTin() {
        return tin;
    }

    public void setTin(String tin) {
        String oldTin = this.tin;
        this.tin = tin;
        changeSupport.firePropertyChange("tin", oldTin, tin);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public char getStatus() {
        return status;
    }

    // The char values are autoboxed to Character when passed to the change event.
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

  


    // Hashes only the key and gives 0 when it is null, so two suppliers with equal codes always
    // share a hash, matching equals.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (supplierCode != null ? supplierCode.hashCode() : 0);
        return hash;
    }

    // instanceof rejects null and non-Supplier arguments. Two suppliers whose codes are both null
    // compare equal, as do any two with equal codes, whatever their other fields hold.
    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Supplier)) {
            return false;
        }
        Supplier other = (Supplier) object;
        if ((this.supplierCode == null && other.supplierCode != null) || (this.supplierCode != null && !this.supplierCode.equals(other.supplierCode))) {
            return false;
        }
        return true;
    }
    
    // Joins the name and subName with one space, e.g. "ABC" and "DEPOT" give "ABC DEPOT"; with no
    // subName the name is returned alone.
    @Override
    public String toString() {
    	if(subName == null) return supplierName;
    	return supplierName + " " + subName;
    }

    @Override
    public Object getPrimarykey() {
       return supplierCode;
    }
    
    // Only the supplier name is checked: null or "" yields the required-value message, and
    // anything else, including a name of spaces, yields msgNoError().
    @Override
    public String getSaveError() {
    	if(supplierName == null || supplierName.isEmpty()) return msgValueRequired("Supplier Name");

    	return msgNoError();
    }


    // The list accessors store and return the list as is, and their setters fire no change event.
    public List<Receivingsummary> getReceivingsummaryList() {
        return receivingsummaryList;
    }

    public void setReceivingsummaryList(List<Receivingsummary> receivingsummaryList) {
        this.receivingsummaryList = receivingsummaryList;
    }

    public List<Purchasingsummary> getPurchasingsummaryList() {
        return purchasingsummaryList;
    }

    public void setPurchasingsummaryList(List<Purchasingsummary> purchasingsummaryList) {
        this.purchasingsummaryList = purchasingsummaryList;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // Stores the date without notifying changeSupport; setUpdatedDate below does the same.
    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

	public Terms getTermCode() {
		return termCode;
	}

	// Fires a change event with the old and new Terms so listeners see the reassignment.
	public void setTermCode(Terms termCode) {
		Terms oldTermCode = this.termCode;
		this.termCode = termCode;
	    changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
	}

	public String getSubName() {
		return subName;
	}

	public void setSubName(String subName) {
        String oldSubName = this.subName;
        this.subName = subName;
	    changeSupport.firePropertyChange("subName", oldSubName, subName);
	}

	public char getType() {
		return type;
	}

	// The old and new chars are boxed for the change event, the same as in setStatus.
	public void setType(char type) {
		char oldType = this.type;
		this.type = type;
	    changeSupport.firePropertyChange("type", oldType, type);

	}
	
}
