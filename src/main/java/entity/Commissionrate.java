/*
 * Maps one row of the commissionrate table: a rate tied to a required Size, with lower and upper
 * bounds on invoice amount and on days, plus audit fields. Its ID is not generated, so the caller
 * supplies it before persisting. Most setters report old and new values through changeSupport
 * inherited from the superclass, and equality and hashing rest on the ID alone. Nothing here
 * compares the from and to bounds, so a row with from above to is accepted as is.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "commissionrate")
@NamedQueries({@NamedQuery(name = "Commissionrate.findAll", query = "SELECT c FROM Commissionrate c")})
public class Commissionrate extends BaseEntity implements Serializable {
private static final long serialVersionUID = 1L;
    // No @GeneratedValue: the value must be set through setCommissionRateID, and a new instance
    // holds null until then.
    @Id
    @Basic(optional = false)
    @Column(name = "CommissionRateID", nullable = false, length = 15)
    private Integer commissionRateID;
    // Joins the Size column to the SizeCode column of Size and may not be null.
    @JoinColumn(name = "Size", referencedColumnName = "SizeCode", nullable = false)    
    @ManyToOne(optional = false)
    private Size size;
    // Primitive doubles and ints default to 0, so an unset range reads as 0 to 0 rather than null.
    @Basic(optional = false)
    @Column(name = "InvoiceAmountFrom", nullable = false)
    private double invoiceAmountFrom;
    @Basic(optional = false)
    @Column(name = "InvoiceAmountTo", nullable = false)
    private double invoiceAmountTo;
    @Basic(optional = false)
    @Column(name = "DaysFrom", nullable = false)
    private int daysFrom;
    @Basic(optional = false)
    @Column(name = "DaysTo", nullable = false)
    private int daysTo;
    @Basic(optional = false)
    @Column(name = "Rate", nullable = false)
    private double rate;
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

    // Leaves the ID null; it must be assigned before persisting.
    public Commissionrate() {
        create();
    }

    public Integer getCommissionRateID() {
        return commissionRateID;
    }

    public void setCommissionRateID(Integer commissionRateID) {
        // Unlike the other setters, this one fires no property change event, so bound listeners
        // are not told the ID changed.
        this.commissionRateID = commissionRateID;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size size) {
        Size oldSize = this.size;
        this.size = size;
        changeSupport.firePropertyChange("size", oldSize, size);
    }

    public double getInvoiceAmountFrom() {
        return invoiceAmountFrom;
    }

    public void setInvoiceAmountFrom(double invoiceAmountFrom) {
        double oldInvoiceAmountFrom = this.invoiceAmountFrom;
        this.invoiceAmountFrom = invoiceAmountFrom;
        changeSupport.firePropertyChange("invoiceAmountFrom", oldInvoiceAmountFrom, invoiceAmountFrom);
    }

    public double getInvoiceAmountTo() {
        return invoiceAmountTo;
    }

    public void setInvoiceAmountTo(double invoiceAmountTo) {
        double oldInvoiceAmountTo = this.invoiceAmountTo;
        this.invoiceAmountTo = invoiceAmountTo;
        changeSupport.firePropertyChange("invoiceAmountTo", oldInvoiceAmountTo, invoiceAmountTo);
    }

    public int getDaysFrom() {
        return daysFrom;
    }

    public void setDaysFrom(int daysFrom) {
        int oldDaysFrom = this.daysFrom;
        this.daysFrom = daysFrom;
        // The int overload of firePropertyChange also skips the event when old and new values are
        // equal, for example when 30 is set to 30.
        changeSupport.firePropertyChange("daysFrom", oldDaysFrom, daysFrom);
    }

    public int getDaysTo() {
        return daysTo;
    }

    public void setDaysTo(int daysTo) {
        int oldDaysTo = this.daysTo;
        this.daysTo = daysTo;
        changeSupport.firePropertyChange("daysTo", oldDaysTo, daysTo);
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        double oldRate = this.rate;
        this.rate = rate;
        // The doubles are boxed for the event; setting 0.05 again after 0.05 sends nothing because
        // the boxed values are equal.
        changeSupport.firePropertyChange("rate", oldRate, rate);
    }    
  
    public String getCreatedID() {
        return createdID;
    }

    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    
    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.createdDate;
        this.createdDate = createdDate;
        changeSupport.firePropertyChange("createdDate", oldCreatedDate, createdDate);
    }

    
    public String getUpdatedID() {
        return updatedID;
    }

    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    
    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }

   

    @Override
    public int hashCode() {
        int hash = 0;
        // An instance with no ID hashes to 0.
        hash += (commissionRateID != null ? commissionRateID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Commissionrate)) {
            return false;
        }
        Commissionrate other = (Commissionrate) object;
        // Two rates with the same ID are equal whatever their bounds or rate; two with null IDs
        // are also equal.
        if ((this.commissionRateID == null && other.commissionRateID != null) || (this.commissionRateID != null && !this.commissionRateID.equals(other.commissionRateID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Always returns an empty string, so any display built from toString shows nothing for a
        // rate.
        return ""; 
    }

    @Override
    public Object getPrimarykey() {
        // Returns the ID boxed as Integer, null until assigned.
        return this.commissionRateID;
    }
    
     @Override
    public String getSaveError()
    {
       // No range or rate checks are made; msgNoError() supplies the result.
       return msgNoError();
    }       
    
}
