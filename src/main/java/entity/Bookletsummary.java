/*
 * Maps a check booklet header to a JPA entity keyed by a booklet number, owning its Bookletdetails
 * lines with full cascade and linked to a site and a customer account. The constructor defaults
 * date, site, status and creator; getTotalAmount sums line amounts on demand, and
 * Bookletdetails.setAmount fires the resulting totalAmount change on this object. getSaveError
 * requires a site and at least one line. Most setters fire change events, but the details list and
 * the two audit date setters assign silently.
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
@Table(name = "bookletsummary")
@NamedQueries({
    @NamedQuery(name = "Bookletsummary.findAll", query = "SELECT b FROM Bookletsummary b")})
public class Bookletsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key assigned by the caller rather than generated; at most 45 characters.
    @Id
    @Basic(optional = false)
    @Column(name = "BookletNo", nullable = false, length = 45)
    private String bookletNo;
    // Required site link, defaulted from LoginInfo.getSite() in the constructor; getSaveError
    // rejects a null value.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @Basic(optional = false)
    @Column(name = "BookletDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date bookletDate;
    @Column(name = "CheckNoFrom")
    private String checkNoFrom;
    @Column(name = "CheckNoTo")
    private String checkNoTo;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    // Every persist, merge, remove, refresh and detach on a booklet cascades to its lines; each
    // line's bookletNo field owns the foreign key.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "bookletNo")
    private List<Bookletdetails> bookletdetailsList;
    // Required link to a Customeraccount row; a booklet cannot be inserted without it.
    @JoinColumn(name = "CustomerAccountID", referencedColumnName = "CustomerAccountID", nullable = false)
    @ManyToOne(optional = false)
    private Customeraccount customerAccount;

    // Stamps creator and creation time via create() when a user is logged in, then defaults the
    // booklet date to now, the site to the session site and status to 'A'.
    public Bookletsummary() {
        create();
        bookletDate = new Date();
        siteCode = LoginInfo.getSite();
        status = 'A';
    }

    public String getBookletNo() {
        return bookletNo;
    }

    public void setBookletNo(String bookletNo) {
        String oldBookletNo = this.bookletNo;
        this.bookletNo = bookletNo;
        changeSupport.firePropertyChange("bookletNo", oldBookletNo, bookletNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Date getBookletDate() {
        return bookletDate;
    }

    public void setBookletDate(Date bookletDate) {
        Date oldBookletDate = this.bookletDate;
        this.bookletDate = bookletDate;
        changeSupport.firePropertyChange("bookletDate", oldBookletDate, bookletDate);
    }

    public String getCheckNoFrom() {
        return checkNoFrom;
    }

    public void setCheckNoFrom(String checkNoFrom) {
        String oldCheckNoFrom = this.checkNoFrom;
        this.checkNoFrom = checkNoFrom;
        changeSupport.firePropertyChange("checkNoFrom", oldCheckNoFrom, checkNoFrom);
    }

    public String getCheckNoTo() {
        return checkNoTo;
    }

    public void setCheckNoTo(String checkNoTo) {
        String oldCheckNoTo = this.checkNoTo;
        this.checkNoTo = checkNoTo;
        changeSupport.firePropertyChange("checkNoTo", oldCheckNoTo, checkNoTo);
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

    public List<Bookletdetails> getBookletdetailsList() {
        return bookletdetailsList;
    }

    // Replaces the list without a change event, so views bound to the list or to totalAmount are
    // not told.
    public void setBookletdetailsList(List<Bookletdetails> bookletdetailsList) {
        this.bookletdetailsList = bookletdetailsList;
    }

    public Customeraccount getCustomerAccount() {
        return customerAccount;
    }

    public void setCustomerAccount(Customeraccount customerAccount) {
        Customeraccount oldCustomerAccount = this.customerAccount;
        this.customerAccount = customerAccount;
        changeSupport.firePropertyChange("customerAccount", oldCustomerAccount, customerAccount);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (bookletNo != null ? bookletNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Bookletsummary)) {
            return false;
        }
        Bookletsummary other = (Bookletsummary) object;
        if ((this.bookletNo == null && other.bookletNo != null) || (this.bookletNo != null && !this.bookletNo.equals(other.bookletNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return bookletNo;
    }

    @Override
    public Object getPrimarykey() {
        return bookletNo;
    }
    
    // Checks run in order, so a booklet with no site reports "Value required for Site" even when
    // it also has no lines; with a site, the result comes from the shared detail-list check.
    @Override
    public String getSaveError() {
        if(siteCode == null) {
            return msgValueRequired("Site");
        }
        return getSaveError(bookletdetailsList);
    }
    
        // Sums every non-null line amount and gives 0.0 for a null or empty list: amounts 100.0,
        // null and 25.5 give 125.5. It is recomputed on each call, which is why
        // Bookletdetails.setAmount can read it before and after a change.
        public Double getTotalAmount() {
        Double totalAmount = 0.0;

        if (bookletdetailsList != null) {
            for (int i = 0; i < bookletdetailsList.size(); i++) {
                if (bookletdetailsList.get(i).getAmount() != null)
                    totalAmount += bookletdetailsList.get(i).getAmount();
            }
        }

        return totalAmount;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // Assigns without a change event, so the date stamped by create() is not reported to
    // listeners.
    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    // Also silent, so a listener from addUpdateListener setting this date does not trigger itself
    // again through it, although its setUpdatedID call still fires.
    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
}
