/*
 * Models a sales order header stored in the salesordersummary table. It holds the customer, site,
 * terms, approval and audit data, plus the list of Salesorder lines that belong to it. Setters
 * store the new value and fire a property change through the inherited changeSupport so bound
 * views refresh; setCustomerCode also copies area and trucking from the customer, and setDiscount
 * re-announces the computed total. getTotalAmount sums the line amounts and applies a chained
 * percentage discount parsed from the discount text. getSaveError validates the header first, then
 * delegates to the inherited check over the lines, and addUpdateListener passes listener
 * registration down to each line.
 */
package entity;

import common.LoginInfo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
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
@Table(name = "salesordersummary")
@NamedQueries({
    @NamedQuery(name = "Salesordersummary.findAll", query = "SELECT s FROM Salesordersummary s")})
public class Salesordersummary extends BaseEntity implements Serializable{
    private static final long serialVersionUID = 1L;
   
    // Primary key; equals, hashCode, toString and getPrimarykey all use this value alone.
    @Id
    @Basic(optional = false)
    @Column(name = "SalesOrderNo", nullable = false, length = 45)
    private String salesOrderNo;

    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;
    
    // Required link; each call to setCustomerCode copies this customer's area and trucking into
    // the header.
    @JoinColumn(name = "CustomerCode", referencedColumnName = "CustomerCode", nullable = false)
    @ManyToOne(optional = false)
    private Customer customerCode;    
    
    @Basic(optional = false)
    @Column(name = "OrderDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date orderDate;
  
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;
    
    @Column(name = "Remarks")
    private String remarks;
    
    // Required; the no-arg constructor fills it with the user returned by LoginInfo.getUser().
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    
    // Single-letter status code; new headers start at 'A'.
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
    
    // The lines own the foreign key through their salesOrderNo field, and CascadeType.ALL carries
    // persist, merge and remove from this header to every line in the list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "salesOrderNo")
    private List<Salesorder> salesorderList;
    
    @JoinColumn(name = "Type", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype type;
    
    // Free text of percentages separated by '/' or spaces, read by getTotalAmount; it is stored as
    // text, not as a number.
    @Column(name = "Discount")
    private String discount;
    
    // Filled from the customer each time setCustomerCode runs, but it can be set separately
    // afterwards.
    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;
    
    @JoinColumn(name = "TruckingCode", referencedColumnName = "TruckingCode")
    @ManyToOne
    private Trucking truckingCode;
    

    // JPA also calls this constructor when loading rows, and stored values then replace these
    // defaults. For a new header the defaults are the current user, the current time, status 'A'
    // and an empty, non-null line list.
    public Salesordersummary() {
        create();
        preparedBy = LoginInfo.getUser();
        orderDate = new Date();
        status = 'A';
        salesorderList = new ArrayList<>();
    }

    public String getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(String salesOrderNo) {
        String oldSalesOrderNo = this.salesOrderNo;
        this.salesOrderNo = salesOrderNo;
        changeSupport.firePropertyChange("salesOrderNo", oldSalesOrderNo, salesOrderNo);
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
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

    

    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }

    // Replaces the list without firing a change event, so listeners bound to the lines or to the
    // total are not notified.
    public void setSalesorderList(List<Salesorder> salesorderList) {
        this.salesorderList = salesorderList;
    }   

    public Customer getCustomerCode() {
        return customerCode;
    }

    // Expects a non-null customer, because it reads the customer's area and trucking. Those two
    // setters fire their own events after the customer event and overwrite any area or trucking
    // chosen earlier.
    public void setCustomerCode(Customer customerCode) {
        Customer oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
        setAreaCode(customerCode.getAreaCode());
        setTruckingCode(customerCode.getTruckingCode());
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

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        Date oldOrderDate = this.orderDate;
        this.orderDate = orderDate;
        changeSupport.firePropertyChange("orderDate", oldOrderDate, orderDate);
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

    // Unlike most setters here, the two audit date setters assign the value without firing a
    // change event.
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

    public Transactiontype getType() {
        return type;
    }

    public void setType(Transactiontype type) {
        Transactiontype oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public String getDiscount() {
        return discount;
    }

    // The old total must be captured before the field changes, because getTotalAmount reads
    // discount. Firing totalAmount lets views bound to that derived value refresh; for example,
    // changing "10" to "10/5" on a 1000 order moves the total from about 900 to about 855.
    public void setDiscount(String discount) {

        String oldDiscount = this.discount;
        double oldTotalAmount = getTotalAmount();
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
        changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Trucking getTruckingCode() {
        return truckingCode;
    }

    public void setTruckingCode(Trucking truckingCode) {
        Trucking oldTruckingCode = this.truckingCode;
        this.truckingCode = truckingCode;
        changeSupport.firePropertyChange("truckingCode", oldTruckingCode, truckingCode);
    }

   
    // The hash uses only the key, so it agrees with equals; an unsaved header with a null key
    // hashes to 0.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (salesOrderNo != null ? salesOrderNo.hashCode() : 0);
        return hash;
    }

    // Two headers are equal when their keys match, including when both keys are still null, so
    // unsaved headers compare equal to each other. A null or non-Salesordersummary argument gives
    // false.
    @Override
    public boolean equals(Object object) {    
        if (!(object instanceof Salesordersummary)) {
            return false;
        }
        Salesordersummary other = (Salesordersummary) object;
        if ((this.salesOrderNo == null && other.salesOrderNo != null) || (this.salesOrderNo != null && !this.salesOrderNo.equals(other.salesOrderNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return salesOrderNo;
    }

    @Override
    public Object getPrimarykey() {
        return salesOrderNo;
    }

    // The checks run in order and return the first failing message: customer present, then order
    // date present, then order date not after the current moment. Only a header that passes all
    // three has its lines checked by the inherited getSaveError(List).
    @Override
    public String getSaveError() {
        if (customerCode == null) {
            return msgValueRequired("Customer");
        }
        if (orderDate == null) {
            return msgValueRequired("Order Date");
        }
        if (orderDate.after(new Date())) {
            return msgValueCannotBeLater("Order Date", "Today");
        }        
        return getSaveError(salesorderList);
    }
    
    // Counts every line, including lines with no amount; returns 0 when the list is null.
    public int getNumberOfItems() {
       if(salesorderList != null)
           return salesorderList.size();
       
       return 0;
    }
    
    // Line amounts that are null are skipped. With a null list the result is 0.0, and with a null
    // discount it is the plain sum.
    public Double getTotalAmount() {
        Double totalAmount = 0.0;
        double discountamount = 0;
        if (salesorderList != null) {
            for (int i = 0; i < salesorderList.size(); i++) {
                if (salesorderList.get(i).getAmount() != null) {
                    totalAmount = totalAmount + salesorderList.get(i).getAmount();
                }
            }
            // Each percentage applies to what remains after the earlier ones, not to the gross.
            // For a sum of 1000 and discount "10/5", the first step adds round4(1000 × 0.10) and
            // leaves 900; the second adds round4(900 × 0.05), for about 145 off and a result of
            // about 855.
            if (discount != null) {
                // discount holds percentages separated by '/' or spaces, applied one after another
                String temp = discount.replace("/", " ");
                String val[] = temp.split(" ");
                double amt = totalAmount;
                double gross = totalAmount;
                for (int i = 0; i < val.length; i++) {
                    String arr = val[i];
                    // Consecutive separators produce empty tokens, which are skipped here.
                    if (!arr.isEmpty()) {
                        try {
                            //convert to int the comma  ex  3,000
                            Number number = DecimalFormat.getIntegerInstance().parse(arr);
                            double converted = number.doubleValue(); //this will return 3000.00 

                            double convertedAmount = converted / 100;
                            discountamount = discountamount + round4(amt * convertedAmount);
                            amt = gross - discountamount;
                        } catch (ParseException ex) {
                            Logger.getLogger(Salesordersummary.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }
            }
        }
        return totalAmount - discountamount;
    }
    // Registers this header's listener through the superclass, then each line's, so edits inside
    // the lines are tracked too; a null list skips only the lines.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();        
        if(salesorderList != null)
            for(int i = 0; i < salesorderList.size(); i++)
                salesorderList.get(i).addUpdateListener();
    }
}
