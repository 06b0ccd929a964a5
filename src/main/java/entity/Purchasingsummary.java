/*
 * JPA entity for one purchase header, keyed by a caller-assigned purchasing number and linked to a
 * site, supplier, terms, a preparing user and an approving user. It owns purchasingList and
 * salesorderList, and every JPA operation on the header cascades to both. A new instance takes its
 * preparer and site from LoginInfo, the current time as PO date, and status 'A'. Most setters
 * report the old and new value through changeSupport, and picking a supplier also copies that
 * supplier's terms onto the header. getSaveError checks the required references and the PO date
 * before the lines, and getNumberOfItems and getTotalAmount summarise purchasingList.
 */
package entity;

import common.LoginInfo;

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

@Entity
@Table(name = "purchasingsummary")
@NamedQueries({
    // Returns every header row, with no filter or ordering.
    @NamedQuery(name = "Purchasingsummary.findAll", query = "SELECT p FROM Purchasingsummary p")})
public class Purchasingsummary extends BaseEntity implements Serializable {

    // Required column; the constructor fills it with the construction time, and getSaveError
    // rejects a value later than the moment of validation.
    @Basic(optional = false)
    @Column(name = "PurchasingDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date purchasingDate;
    // Optional, like approvedBy; no method here sets the two together.
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // The key is not generated, so it must be set before persisting. It alone drives equals,
    // hashCode, toString and getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "PurchasingNo", nullable = false, length = 45)
    private String purchasingNo;
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    // A single-character code; new headers start as 'A'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    // Mapped by the purchasingNo field of Purchasing. It is left null by the constructor until JPA
    // loads it or a caller sets it, which is why the methods below guard against null.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingNo")
    private List<Purchasing> purchasingList;
    // Same mapping and cascade as purchasingList, for Salesorder rows.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "purchasingNo")
    private List<Salesorder> salesorderList;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode", nullable = false)
    @ManyToOne(optional = false)
    private Supplier supplierCode;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;

    // create() runs first, then the LoginInfo defaults. Because the mapping uses field access, a
    // header loaded from the database also passes through here, but JPA then overwrites these
    // fields with the stored values.
    public Purchasingsummary() {
        create();
        this.preparedBy = LoginInfo.getUser();
        this.purchasingDate = new java.util.Date();
        this.siteCode = LoginInfo.getSite();
        this.status = 'A';
    }

    public String getPurchasingNo() {
        return purchasingNo;
    }

    public void setPurchasingNo(String purchasingNo) {
        String oldPurchasingNo = this.purchasingNo;
        this.purchasingNo = purchasingNo;
        // The event fires after the assignment, so a listener that reads the bean sees the new
        // key.
        changeSupport.firePropertyChange("purchasingNo", oldPurchasingNo, purchasingNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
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

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    // Unlike the scalar setters, neither list setter fires a change event.
    public void setPurchasingList(List<Purchasing> purchasingList) {
        this.purchasingList = purchasingList;
    }

    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }

    public void setSalesorderList(List<Salesorder> salesorderList) {
        this.salesorderList = salesorderList;
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldSupplierCode = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldSupplierCode, supplierCode);

        // Choosing a non-null supplier replaces termCode with that supplier's terms through
        // setTermCode, so listeners get a "termCode" event after the "supplierCode" one. Setting
        // the supplier to null keeps the current terms.
        if (supplierCode != null) {
            this.setTermCode(supplierCode.getTermCode());
        }

    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldApprovedBy = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldApprovedBy, approvedBy);
    }

    @Override
    public int hashCode() {
        // Derived from the key alone, so a header with no key hashes to 0.
        int hash = 0;
        hash += (purchasingNo != null ? purchasingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Purchasingsummary)) {
            return false;
        }
        Purchasingsummary other = (Purchasingsummary) object;
        // Any two headers with the same key are equal whatever their other fields, and two headers
        // that both have a null key are also equal.
        if ((this.purchasingNo == null && other.purchasingNo != null) || (this.purchasingNo != null && !this.purchasingNo.equals(other.purchasingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the key, which is null until it is assigned.
        return purchasingNo;

    }

    @Override
    public Object getPrimarykey() {
        return purchasingNo;
    }

    @Override
    public String getSaveError() {
        // The checks run in a fixed order and return only the first failure. For example, with
        // both supplier and terms missing, only the "Supplier" message comes back.
        if (siteCode == null) {
            return msgValueRequired("Site");
        }

        if (supplierCode == null) {
            return msgValueRequired("Supplier");
        }

        if (termCode == null) {
            return msgValueRequired("Terms");
        }

        if (purchasingDate == null) {
            return msgValueRequired("PO Date");
        } else if (purchasingDate.after(new java.util.Date())) {
            return msgValueCannotBeLater("PO Date", "Today");
        }

        // Only after every header check passes are the lines checked, through the inherited list
        // overload, whose result is returned as it is.
        return this.getSaveError(purchasingList);

    }

    // Reports 0 when the lines are not loaded, rather than failing.
    public int getNumberOfItems() {
        if (purchasingList != null) {
            return purchasingList.size();
        }

        return 0;
    }

    // Adds each line amount and skips nulls; for example, amounts 10.0, null and 5.5 give 15.5. A
    // null or empty list gives 0.0, never null.
    public Double getTotalAmount() {
        Double totalAmount = 0.0;

        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                if (purchasingList.get(i).getAmount() != null) {
                    totalAmount += purchasingList.get(i).getAmount();
                }
            }
        }

        return totalAmount;
    }

    public Date getPurchasingDate() {
        return purchasingDate;
    }

    public void setPurchasingDate(Date purchasingDate) {
        Date oldPurchasingDate = this.purchasingDate;
        this.purchasingDate = purchasingDate;
        changeSupport.firePropertyChange("purchasingDate", oldPurchasingDate, purchasingDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldApprovedDate = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldApprovedDate, approvedDate);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // The created and updated date setters assign without firing a change event.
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

    @Override
    public void addUpdateListener() {
        // Registers the header's own listener and then one on each current line, so edits to the
        // lines are observed too. Lines added to the list afterwards are not registered by this
        // call.
        super.addUpdateListener();

        if (purchasingList != null) {
            for (int i = 0; i < purchasingList.size(); i++) {
                purchasingList.get(i).addUpdateListener();
            }
        }
    }
}
