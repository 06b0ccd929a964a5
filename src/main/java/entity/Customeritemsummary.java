/*
 * Maps a row of the customeritemsummary table, keyed by an integer item number, to a JPA entity
 * that links one Customer and one Supplier and owns a list of Customeritem rows. Each new instance
 * calls the inherited create(), then starts with status 'A' and an empty item list. The customer
 * and supplier setters report old and new values through changeSupport; the other setters only
 * assign. Equality, hashing, toString and getPrimarykey all work from customerItemNo alone.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "customeritemsummary")
public class Customeritemsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerItemNo", nullable = false, length = 20)
    private Integer customerItemNo;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode")
    @ManyToOne
    private Customer customerCode;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    /**
     * Inverse side of the relation: each Customeritem holds the link in its own customerItemNo
     * field, so adding an item to this list does not by itself set that item's foreign key. With
     * CascadeType.ALL, persisting, merging or removing this summary carries over to the items in
     * the list.
     */
    @OneToMany(cascade = {CascadeType.ALL, CascadeType.PERSIST}, mappedBy = "customerItemNo")
    private List<Customeritem> customeritemList;
    /**
     * Required column; the constructor sets it to 'A' so a new summary never starts without a
     * value.
     */
    @Basic(optional = false)
    @Column(name = "Status")
    private Character status;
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

    /**
     * Starts the list empty rather than null, so callers can add items before the entity is ever
     * loaded or saved.
     */
    public Customeritemsummary() {
        create();
        status = 'A';
        customeritemList = new ArrayList<Customeritem>();
    }

    public Integer getCustomerItemNo() {
        return customerItemNo;
    }

    public void setCustomerItemNo(Integer customerItemNo) {
        this.customerItemNo = customerItemNo;
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    /**
     * The field is assigned before the event fires, so a listener that reads getCustomerCode()
     * sees the new customer.
     */
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);
    }

    public Character getStatus() {
        return status;
    }

    /**
     * Assigns without firing a change event, unlike the customer and supplier setters.
     */
    public void setStatus(Character status) {
        this.status = status;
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

    public List<Customeritem> getCustomeritemList() {
        return customeritemList;
    }

    public void setCustomeritemList(List<Customeritem> customeritemList) {
        this.customeritemList = customeritemList;
    }

    @Override
    public int hashCode() {
        // An Integer's hash is its own value, so item number 42 hashes to 42 and an unset number
        // hashes to 0.
        int hash = 0;
        hash += (customerItemNo != null ? customerItemNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Customeritemsummary)) {
            return false;
        }
        Customeritemsummary other = (Customeritemsummary) object;
        // Two summaries whose numbers are both null compare equal; null against 42 is unequal, and
        // 42 against 42 is equal whatever the other fields hold.
        if ((this.customerItemNo == null && other.customerItemNo != null) || (this.customerItemNo != null && !this.customerItemNo.equals(other.customerItemNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Gives the bare number as text, for example "42".
        return customerItemNo.toString();
    }

    @Override
    public Object getPrimarykey() {
        return customerItemNo;
    }

    @Override
    public String getSaveError() {
        // Always reports no error; this entity adds no checks of its own before saving.
        return msgNoError();
    }
}
