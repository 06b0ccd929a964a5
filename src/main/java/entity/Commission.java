/*
 * Maps one row of the commission table, tying an entry to a required Commissionsummary and a
 * required Withdrawal, with quantity, price, amount and audit fields. Setting quantity or price
 * recomputes amount as quantity × price and then asks the linked summary to recompute its total,
 * so the three values stay in step through the setters. The three read-only helpers at the end
 * walk from withdrawal to withdrawal number to first payment to first payment detail. From there
 * they report a deposit date, a payment date and the whole days between delivery and deposit.
 * Change events go to changeSupport, which is not declared here and so is inherited.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "commission")
@NamedQueries({@NamedQuery(name = "Commission.findAll", query = "SELECT w FROM Commission w")})
public class Commission extends BaseEntity implements Serializable {
private static final long serialVersionUID = 1L;
    // Generated by the identity column on insert, but also settable, and the second constructor
    // seeds it directly.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "CommissionID", nullable = false)
    private Long commissionID;
    // A primitive double, so an unset quantity reads as 0.0 rather than null.
    @Column(name = "Quantity", precision = 22)
    private double quantity;
    @Basic(optional = false)
    @Column(name = "Price", nullable = false)
    private double price;
    @Basic(optional = false)
    @Column(name = "Amount", nullable = false)
    private double amount;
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
    @JoinColumn(name = "CommissionNo", referencedColumnName = "CommissionNo", nullable = false)   
    @ManyToOne(optional = false)
    private Commissionsummary commissionNo;
    @JoinColumn(name = "WithdrawalID", referencedColumnName = "WithdrawalID" , nullable = false)
    @ManyToOne(optional = false)   
    private Withdrawal withdrawalID;
  
    // Starts price and amount at 0.0 after create(); quantity is already 0.0 as a primitive
    // default.
    public Commission() {
        create();
        this.price = 0.0;
        this.amount = 0.0;        
    }

    // Sets only the ID and skips create(), so none of its setup applies to instances built this
    // way.
    public Commission(Long commissionID) {
        this.commissionID = commissionID;
    }

    public Long getCommissionID() {
        return commissionID;
    }

    public void setCommissionID(Long commissionID) {
        Long oldCommissionID = this.commissionID;
        this.commissionID = commissionID;
        changeSupport.firePropertyChange("commissionID", oldCommissionID, commissionID);
    }   

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        double oldQuantity = this.quantity;
        this.quantity = quantity;
        changeSupport.firePropertyChange("quantity", oldQuantity, quantity);
        // Recomputes after the quantity event, so listeners see quantity change first and amount
        // second; for example, price 2.5 and then quantity 4 gives amount 10.0.
        this.recomputeAmount();
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        double oldPrice = this.price;
        this.price = price;
        changeSupport.firePropertyChange("price", oldPrice, price);
        recomputeAmount();
    }

    public double getAmount() {
        return amount;
    }

    // Setting amount directly does not touch quantity or price, and the next setQuantity or
    // setPrice overwrites it with their product.
    public void setAmount(double amount) {
        double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);
    }

    public Commissionsummary getCommissionNo() {
        return commissionNo;
    }

    public void setCommissionNo(Commissionsummary commissionNo) {
        Commissionsummary oldCommissionNo = this.commissionNo;
        this.commissionNo = commissionNo;
        changeSupport.firePropertyChange("commissionNo", oldCommissionNo, commissionNo);
    }

    public Withdrawal getWithdrawalID() {
        return withdrawalID;
    }

    public void setWithdrawalID(Withdrawal withdrawalID) {
        Withdrawal oldWithdrawalID = this.withdrawalID;
        this.withdrawalID = withdrawalID;
        changeSupport.firePropertyChange("withdrawalID", oldWithdrawalID, withdrawalID);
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
        hash += (commissionID != null ? commissionID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // A null or non-Commission argument fails this instanceof check.
        if (!(object instanceof Commission)) {
            return false;
        }
        Commission other = (Commission) object;
        // Equality needs the same commission ID, withdrawal and creation date; since the ID is
        // part of it, equal objects always share the ID-only hashCode.
        if ((this.commissionID == null && other.commissionID != null) || (this.commissionID != null && !this.commissionID.equals(other.commissionID))) {
            return false;
        }
        if ((this.withdrawalID == null && other.withdrawalID != null) || (this.withdrawalID != null && !this.withdrawalID.equals(other.withdrawalID))) {
            return false;
        }
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
       // Delegates to the summary, so commissionNo must be set before this is called; a null link
       // throws NullPointerException.
       return commissionNo.toString();       
    }

    
    @Override
    public Object getPrimarykey() {
        return this.commissionID;
    }
    
     @Override
    public String getSaveError()
    {
       return msgNoError();
    }
    
    // Routes through setAmount so an amount event fires, then calls recomputeTotalCommission on
    // the linked summary, a step skipped when no summary is linked.
    public void recomputeAmount(){
        this.setAmount(quantity * price);   
        if (commissionNo!=null) commissionNo.recomputeTotalCommission();
    }    
    
    public Date getCheckDate(){
        // Returns null when there is no withdrawal, when the withdrawal number has no payments, or
        // when the first detail has no deposit date; the path assumes getWithdrawalNo() is
        // non-null and the first payment has at least one detail.
        if (withdrawalID!=null) {
            Paymentdetails pd = null;            
            if (this.withdrawalID.getWithdrawalNo().getPaymentList().size() > 0) { 
                if (this.withdrawalID.getWithdrawalNo().getPaymentList().get(0).getPaymentNo().getPaymentdetailsList().get(0).getDepositDate() != null)
                {
                    return this.withdrawalID.getWithdrawalNo().getPaymentList().get(0).getPaymentNo().getPaymentdetailsList().get(0).getDepositDate();                                    
                }                        
            } 
        }
        return null;
    }
    
    public Date getPaymentDate(){
        if (withdrawalID!=null) {
            Paymentdetails pd = null;            
            if (this.withdrawalID.getWithdrawalNo().getPaymentList().size() > 0) { 
                // Only the first payment in the list is read; later payments are ignored.
                return this.withdrawalID.getWithdrawalNo().getPaymentList().get(0).getPaymentNo().getPaymentDate();
            } 
        }
        return null;
    }
        
    public Integer getDays(){
        if (withdrawalID!=null) {
            Paymentdetails pd = null;            
            if (this.withdrawalID.getWithdrawalNo().getPaymentList().size() > 0) { 
                
                if (this.withdrawalID.getWithdrawalNo().getPaymentList().get(0).getPaymentNo().getPaymentdetailsList().get(0).getDepositDate() != null)
                {
                    // Deposit time minus delivery time in milliseconds, both reached from the same
                    // withdrawal number; a delivery date is required whenever a deposit date is
                    // found.
                    long diff = this.withdrawalID.getWithdrawalNo().getPaymentList().get(0).getPaymentNo().getPaymentdetailsList().get(0).getDepositDate().getTime() - this.withdrawalID.getWithdrawalNo().getDeliveryDate().getTime();                
                    // 24 × 60 × 60 × 1000 = 86,400,000 milliseconds per day, which fits in an int.
                    float dayCount = (float) diff / (24 * 60 * 60 * 1000);
                    // intValue truncates toward zero: 36 hours gives 1.5 → 1, and a deposit 36
                    // hours before delivery gives −1.5 → −1.
                    return (Float.valueOf(dayCount)).intValue();         
                }                        
            } 
        }
        return null;        
    }
}
