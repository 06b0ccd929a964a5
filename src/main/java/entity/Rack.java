/*
 * JPA entity for a storage rack, identified by a database-generated Long id and carrying a rack
 * number, a description, an optional site link, a status and audit fields. It owns its Itemrack
 * rows, which load eagerly with the rack and cascade on every operation. Of the three
 * constructors, only the no-argument one calls create(), sets status 'A' and starts an empty item
 * list. Most setters report old and new values through changeSupport. getSaveError requires a
 * number, a description and a site before it reports no error.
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
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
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
@Table(name = "rack")
@NamedQueries({
    // Returns every rack; because of the eager mapping, each result also brings its Itemrack rows.
    @NamedQuery(name = "Rack.findAll", query = "SELECT r FROM Rack r")})
public class Rack extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // With IDENTITY the database assigns the id on insert, so rackID stays null until the rack is
    // persisted and hashCode returns 0 until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "RackID", nullable = false)
    private Long rackID;
    @Basic(optional = false)
    @Column(name = "RackNo", nullable = false)
    private String rackNo;
    @Column(name = "RackDesc")
    private String rackDesc;
    // The mapping allows a null site, yet getSaveError refuses to save without one.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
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
    // EAGER means every loaded Rack also loads its Itemrack rows, and CascadeType.ALL carries
    // persist, merge and remove on to them.
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, mappedBy = "rackID")
    private List<Itemrack> itemrackList;

    // Starting with an empty list lets callers add items to a new rack without a null check.
    public Rack() {
        this.create();
        this.status = 'A';
        this.itemrackList = new ArrayList<Itemrack>();
    }

    // This constructor sets only the id: create() is not called, itemrackList stays null and
    // status keeps the char default.
    public Rack(Long rackID) {
        this.rackID = rackID;
    }

    // It copies the given fields but does not call create() and leaves itemrackList null.
    public Rack(String rackNo, String rackDesc, char status, String createdID, Date createdDate) {
        this.rackNo = rackNo;
        this.rackDesc = rackDesc;
        this.status = status;
        this.createdID = createdID;
        this.createdDate = createdDate;
    }

    public Long getRackID() {
        return rackID;
    }

    // The id and list setters fire no change event.
    public void setRackID(Long rackID) {
        this.rackID = rackID;
    }

    public String getRackNo() {
        return rackNo;
    }

    public void setRackNo(String rackNo) {
        String oldRackNo = this.rackNo;
        this.rackNo = rackNo;
        changeSupport.firePropertyChange("rackNo", oldRackNo, rackNo);
    }

    public String getRackDesc() {
        return rackDesc;
    }

    public void setRackDesc(String rackDesc) {
        String oldRackDesc = this.rackDesc;
        this.rackDesc = rackDesc;
        changeSupport.firePropertyChange("rackDesc", oldRackDesc, rackDesc);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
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

    public List<Itemrack> getItemrackList() {
        return itemrackList;
    }

    public void setItemrackList(List<Itemrack> itemrackList) {
        this.itemrackList = itemrackList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the id contributes to the hash.
        hash += (rackID != null ? rackID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Rack)) {
            return false;
        }
        Rack other = (Rack) object;
        // Equality compares ids only, so any two unsaved racks (both with a null id) count as
        // equal.
        if ((this.rackID == null && other.rackID != null) || (this.rackID != null && !this.rackID.equals(other.rackID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the rack number, not the id that equality uses.
        return rackNo;

    }

    @Override
    public Object getPrimarykey() {
        return rackID;
    }

    @Override
    public String getSaveError() {
        // These are null checks only, so an empty rack number or description passes. The first
        // missing field in the order number, description, site decides the message, and msgNoError
        // is returned only when all three are present.
        if (rackNo == null) {
            return msgValueRequired("Rack No");
        }

        if (rackDesc == null) {
            return msgValueRequired("Description");
        }

        if (siteCode == null) {
            return msgValueRequired("Site");
        }

        return msgNoError();
    }
}
