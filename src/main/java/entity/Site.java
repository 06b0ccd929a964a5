/*
 * Maps a site row from the site table: code, name, area, company contact details, audit fields, a
 * per-site sales item limit, a VAT percentage and the customer accounts tied to the site. Most
 * setters store the value and fire a property change through the inherited changeSupport; the
 * sales item limit and account list setters do not. Identity rests on siteCode alone. getSaveError
 * requires a two-character code and a non-empty name before it reports no error.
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

@Entity
@Table(name = "site")
@NamedQueries({
    @NamedQuery(name = "Site.findAll", query = "SELECT s FROM Site s")})
public class Site extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    
    // The key used by equals, hashCode, getPrimarykey and toString; getSaveError demands exactly
    // two characters.
    @Id
    @Basic(optional = false)
    @Column(name = "SiteCode", nullable = false)
    private String siteCode;
    
    @Basic(optional = false)
    @Column(name = "SiteName", nullable = false, length = 45)
    private String siteName;
    
    // Optional link; no check in getSaveError requires an area.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    
    // The mapping declares this column non-null, but getSaveError checks neither this field nor
    // the address and telephone fields.
    @Basic(optional = false)
    @Column(name = "CompanyName", nullable = false, length = 45)
    private String companyName;
    
    @Basic(optional = false)
    @Column(name = "Address1", nullable = false, length = 45)
    private String address1;
    
    @Basic(optional = false)
    @Column(name = "Address2", nullable = false, length = 45)
    private String address2;
    
    @Basic(optional = false)
    @Column(name = "TelephoneNo", nullable = false, length = 45)
    private String telephoneNo;
    
    // Single-letter status; the no-arg constructor starts it at 'A'.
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
    
    // A primitive int, so it reads as 0 when never set; its setter fires no change event.
    @Column(name = "SalesItemLimit")
    private int salesItemLimit;
    
    // The accounts hold the foreign key in their siteCode field, and CascadeType.ALL carries
    // persist, merge and remove from the site to them.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "siteCode")    
    private List<Customeraccount> customeraccountList;
    
    // A boxed Double, so it stays null when the column has no value.
    @Column(name = "VatPercentage")
    private Double vatPercentage;
    
    // Only this constructor calls create() and sets status to 'A'. The two keyed constructors
    // below skip both, leaving status unset unless it is passed in.
    public Site() { 
        create();
        status = 'A';
    }

    // Builds a key-only instance, which is enough for equals, hashCode and getPrimarykey, since
    // they look only at siteCode.
    public Site(String siteCode) {
        this.siteCode = siteCode;
    }

    // Sets the mandatory columns directly; create() is not called here.
    public Site(String siteCode, String siteName, char status, String createdID, Date createdDate) {
        this.siteCode = siteCode;
        this.siteName = siteName;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        String oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        String oldSiteName = this.siteName;
        this.siteName = siteName;
        changeSupport.firePropertyChange("siteName", oldSiteName, siteName);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        String oldCompanyName = this.companyName;
        this.companyName = companyName;
        changeSupport.firePropertyChange("companyName", oldCompanyName, companyName);
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        String oldAddress1 = this.address1;
        this.address1 = address1;
        changeSupport.firePropertyChange("address1", oldAddress1, address1);
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        String oldAddress2 = this.address2;
        this.address2 = address2;
        changeSupport.firePropertyChange("address2", oldAddress2, address2);
    }

    public String getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        String oldTelephoneNo = this.telephoneNo;
        this.telephoneNo = telephoneNo;
        changeSupport.firePropertyChange("telephoneNo", oldTelephoneNo, telephoneNo);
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

    public int getSalesItemLimit() {
        return salesItemLimit;
    }

    public void setSalesItemLimit(int salesItemLimit) {
        this.salesItemLimit = salesItemLimit;
    }     
    
    // The hash comes from the key only, matching equals; a null key hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (siteCode != null ? siteCode.hashCode() : 0);
        return hash;
    }

    // Sites with equal codes are equal, and two sites with null codes are also equal; a null or
    // non-Site argument gives false.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Site)) {
            return false;
        }
        Site other = (Site) object;
        if ((this.siteCode == null && other.siteCode != null) || (this.siteCode != null && !this.siteCode.equals(other.siteCode))) {
            return false;
        }
        return true;
    }

    // Joins code and name with " - ", so a site "01" named "Main" displays as "01 - Main"; a
    // missing name prints as "null".
    @Override
    public String toString() {
        return siteCode + " - " + siteName;
    }

    @Override
    public Object getPrimarykey() {
        return siteCode;
    }

    // Returns the first failing message in this order: code missing or empty, then code length
    // other than two ("ABC" fails, "AB" passes), then name missing or empty. Otherwise it returns
    // the inherited no-error message.
    @Override
    public String getSaveError() {
        if(siteCode == null || siteCode.isEmpty())
            return msgValueRequired("Site Code");
        if(siteCode != null && siteCode.length() != 2)
            return msgStringMustBeExactly("Code", "two");
        if(siteName == null || siteName.isEmpty())
            return msgValueRequired("Site Name");
        
        return msgNoError();
    }

    public List<Customeraccount> getCustomeraccountList() {
        return customeraccountList;
    }

    // Replaces the list without firing a change event.
    public void setCustomeraccountList(List<Customeraccount> customeraccountList) {
        this.customeraccountList = customeraccountList;
    }
    
    public Double getVatPercentage() {
        return vatPercentage;
    }

    public void setVatPercentage(Double vatPercentage) {
        Double oldVatPercentage = this.vatPercentage;
        this.vatPercentage = vatPercentage;
        changeSupport.firePropertyChange("vatPercentage", oldVatPercentage, vatPercentage);
    }
}
