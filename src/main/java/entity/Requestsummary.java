/*
 * A JPA entity for the requestsummary table: one request header keyed by RequestNo, linked to a
 * site, a customer, the preparing user and an optional trucking record, and owning a list of
 * Request lines. Each setter stores the new value and then reports the old and new value under the
 * property name through the inherited changeSupport. The declared value is derived: setPercentage
 * calls recomputeDeclaredAmount, which takes getTotalAmount over the lines and applies each listed
 * percentage in turn. getSaveError and getPrimarykey give the inherited entity code its validation
 * message and its key.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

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
@Table(name = "requestsummary")
@NamedQueries({
    // Returns every row with no ordering; callers that need a fixed order must sort the result
    // themselves.
    @NamedQuery(name = "Requestsummary.findAll", query = "SELECT r FROM Requestsummary r")})
public class Requestsummary extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    // Primary key of at most 20 characters; equals, hashCode and getPrimarykey all depend on this
    // field alone.
    @Id
    @Basic(optional = false)
    @Column(name = "RequestNo", nullable = false, length = 20)
    private String requestNo;
    // Mapped as DATE, so any time of day is dropped on save, unlike the TIMESTAMP audit fields
    // below.
    @Basic(optional = false)
    @Column(name = "RequestDate", nullable = false)
    @Temporal(TemporalType.DATE)
    private Date requestDate;
    @Column(name = "Remarks", length = 100)
    private String remarks;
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
    // Required on save; the constructor fills it from LoginInfo when a user is logged in, and
    // getSaveError rejects a null value.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    // Inverse side of Request.requestNo; persist, merge and refresh reach the lines, but removal
    // is not in the cascade list.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "requestNo")
    private List<Request> requestList;
    // Primitive, so it reads 0 until set; recomputeDeclaredAmount overwrites it whenever
    // percentage is non-null.
    @Column(name = "DeclaredValue")
    private double declaredValue;
    @JoinColumn(name = "TruckingCode", referencedColumnName = "TruckingCode")
    @ManyToOne
    private Trucking truckingCode;
    // Percentages separated by slashes or spaces, such as "10/5"; each part is applied one after
    // another by recomputeDeclaredAmount.
    @Column(name = "Percentage")
    private String percentage;

    // Starts with today's date, and takes the preparing user and site from LoginInfo only when a
    // user is logged in; otherwise both stay null and getSaveError will report the missing site.
    public Requestsummary() {
        create();
        this.requestDate = new Date();
        if (LoginInfo.getUser() != null) {
            this.preparedBy = LoginInfo.getUser();
            this.siteCode = LoginInfo.getSite();
        }
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        String oldRequestNo = this.requestNo;
        this.requestNo = requestNo;
        changeSupport.firePropertyChange("requestNo", oldRequestNo, requestNo);
    }

    public Date getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(Date requestDate) {
        Date oldRequestDate = this.requestDate;
        this.requestDate = requestDate;
        changeSupport.firePropertyChange("requestDate", oldRequestDate, requestDate);
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
    }

    public Customer getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        // Copies the customer's trucking record over any earlier choice, after the customer change
        // has been reported; a null customer leaves the trucking as it was.
        if (customerCode != null) {
            setTruckingCode(customerCode.getTruckingCode());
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

    public List<Request> getRequestList() {
        return requestList;
    }

    // Replaces the lines without reporting a change or recomputing the declared value, so
    // recomputeDeclaredAmount must be called afterwards if the declared value should match the new
    // lines.
    public void setRequestList(List<Request> requestList) {
        this.requestList = requestList;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes only the key, so the hash changes when setRequestNo is called; set the key before
        // putting the entity in a hash-based collection.
        hash += (requestNo != null ? requestNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Requestsummary)) {
            return false;
        }
        Requestsummary other = (Requestsummary) object;
        // Two summaries whose keys are both null compare equal here, since neither branch returns
        // false.
        if ((this.requestNo == null && other.requestNo != null) || (this.requestNo != null && !this.requestNo.equals(other.requestNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "entity.Requestsummary[ requestNo=" + requestNo + " ]";
    }

    @Override
    public Object getPrimarykey() {
        return requestNo;
    }

    @Override
    public String getSaveError() {
        // Checks site first, then customer, and returns the message for the first missing one.
        if (siteCode == null) {
            return msgValueRequired("Site");
        }
        if (customerCode == null) {
            return msgValueRequired("Customer");
        }
        return msgNoError();
    }

    public double getDeclaredValue() {
        return declaredValue;
    }

    public void setDeclaredValue(double declaredValue) {
        Double oldDeclaredValue = this.declaredValue;
        this.declaredValue = declaredValue;
        changeSupport.firePropertyChange("declaredValue", oldDeclaredValue, declaredValue);
    }

    public Trucking getTruckingCode() {
        return truckingCode;
    }

    public void setTruckingCode(Trucking truckingCode) {
        Trucking oldTruckingCode = this.truckingCode;
        this.truckingCode = truckingCode;
        changeSupport.firePropertyChange("truckingCode", oldTruckingCode, truckingCode);
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        String oldPercentage = this.percentage;
        this.percentage = percentage;
        changeSupport.firePropertyChange("percentage", oldPercentage, percentage);
         // Runs after the percentage change is reported, so listeners see the new percentage
         // before the declaredValue change it may cause.
         recomputeDeclaredAmount();
    }
    
    // Sums only positive line amounts, skipping zero and negative ones; a null list gives 0.0.
    public Double getTotalAmount() {
        Double totalAmount = 0.0;
        if (requestList != null) {
            for (int i = 0; i < requestList.size(); i++) {
                if (requestList.get(i).getAmount() > 0) {
                    totalAmount += requestList.get(i).getAmount();
                }
            }
        }
        return totalAmount;
    }
    
     // Applies the percentages as a chain of multiplications on the line total. With a total of
     // 1000 and "10/5": 1000 * 0.10 = 100, then 100 * 0.05 = 5, so declaredValue becomes 5 and 5
     // is returned.
     public Double recomputeDeclaredAmount() {
        double discountamount = 0;
        if (percentage != null) {
            // Slashes become spaces so that both separators split the same way; repeated
            // separators leave empty parts that the isEmpty check skips.
            String temp = percentage.replace("/", " ");
            String[] val = temp.split(" ");
            double amt = getTotalAmount();
            for (int i = 0; i < val.length; i++) {
                String arr = val[i];
                if (!arr.isEmpty()) {
                    try {
                        // The integer instance parses only the whole-number part, so "12.5" counts
                        // as 12 percent; the result is divided by 100 to give a factor.
                        double convertedAmount = DecimalFormat.getIntegerInstance().parse(arr).doubleValue() / 100;
                        discountamount = round4(amt * convertedAmount);
                        amt = discountamount;

                    } catch (ParseException ex) {
                        // A part that cannot be parsed is logged and skipped, leaving the running
                        // amount unchanged.
                        Logger.getLogger(Salesordersummary.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
            // If no part parses, amt is still the full total, so declaredValue becomes the total
            // while 0 is returned.
            setDeclaredValue(amt);
        }
        // Returns the last product computed, or 0 when percentage is null or no part parses; with
        // a null percentage, declaredValue is left untouched.
        return discountamount;
    }
    
}
