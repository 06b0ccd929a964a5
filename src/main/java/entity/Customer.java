/*
 * JPA entity for one row of the customer table, keyed by its code. It holds contact details, links
 * to salesman, terms, trucking and area records, a credit limit, a status, audit columns and two
 * child lists. Each scalar or link setter fires a property change through changeSupport so bound
 * fields update; the list setters fire none. getSaveError checks the name and the credit limit,
 * and getBalance walks the loaded delivery summaries to total what is still owed. Equality,
 * hashing and getPrimarykey use only the code.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Customer. PhoneNo4 is shown as "Remarks", Type holds a brand code and MotherCustomer the code of a parent customer.
 * The balance is not stored: it is the sum of the balances of the customer's deliveries that are not cancelled.
 */
@Entity
@Table(name = "customer")
@NamedQueries({
    @NamedQuery(name = "Customer.findAll", query = "SELECT c FROM Customer c")})
public class Customer extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // getSaveError does not check the code, only the name and the credit limit.
    @Id
    @Basic(optional = false)
    @Column(name = "CustomerCode", nullable = false, length = 45)
    private String customerCode;

    @Basic(optional = false)
    @Column(name = "CustomerName", nullable = false, length = 100)
    private String customerName;

    @Column(name = "Address", length = 255)
    private String address;

    @Column(name = "PhoneNo1", length = 45)
    private String phoneNo1;

    @Column(name = "PhoneNo2", length = 45)
    private String phoneNo2;

    @Column(name = "PhoneNo3", length = 45)
    private String phoneNo3;

    @Column(name = "PhoneNo4", length = 45)
    private String phoneNo4;

    // Each @ManyToOne field holds the whole linked record, read through its key column, and a null
    // field stores NULL in that column. Despite the Code suffix, these getters return Salesman,
    // Terms, Trucking and Area objects.
    @JoinColumn(name = "SalesManCode", referencedColumnName = "SalesManCode")
    @ManyToOne
    private Salesman salesManCode;

    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode")
    @ManyToOne
    private Terms termCode;

    @JoinColumn(name = "TruckingCode", referencedColumnName = "TruckingCode")
    @ManyToOne
    private Trucking truckingCode;

    @JoinColumn(name = "AreaCode", referencedColumnName = "AreaCode")
    @ManyToOne
    private Area areaCode;

    // Boxed so it can be null; getSaveError allows null and 0 and rejects only negative values.
    @Column(name = "CreditLimit")
    private Double creditLimit;

    // A plain string, not a join, as is Type below, so nothing here checks that it matches an
    // existing customer or brand.
    @Column(name = "MotherCustomer", length = 45)
    private String motherCustomer;

    @Column(name = "Type", length = 15)
    private String type;

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    // Delivery summaries whose foreign key is owned by Withdrawalsummary.customerCode. There is no
    // cascade, so saving or deleting the customer neither saves nor deletes them. getBalance reads
    // this list.
    @OneToMany(mappedBy = "customerCode")
    private List<Withdrawalsummary> withdrawalsummaryList;

    // Accounts cascade ALL: persisting, merging or removing the customer does the same to every
    // account in this list.
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "customerCode")
    private List<Customeraccount> customeraccountList;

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

    // status is set after create(), and both lists start empty so getBalance, and callers that add
    // to the lists, work on a new customer before any load.
    public Customer() {
        create();
        status = 'A';
        withdrawalsummaryList = new ArrayList<Withdrawalsummary>();
        customeraccountList = new ArrayList<Customeraccount>();
    }

    public Customer(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        String oldCustomerCode = this.customerCode;
        this.customerCode = customerCode;
        changeSupport.firePropertyChange("customerCode", oldCustomerCode, customerCode);
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        String oldCustomerName = this.customerName;
        this.customerName = customerName;
        changeSupport.firePropertyChange("customerName", oldCustomerName, customerName);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        String oldAddress = this.address;
        this.address = address;
        changeSupport.firePropertyChange("address", oldAddress, address);
    }

    public String getPhoneNo1() {
        return phoneNo1;
    }

    public void setPhoneNo1(String phoneNo1) {
        String oldPhoneNo1 = this.phoneNo1;
        this.phoneNo1 = phoneNo1;
        changeSupport.firePropertyChange("phoneNo1", oldPhoneNo1, phoneNo1);
    }

    public String getPhoneNo2() {
        return phoneNo2;
    }

    public void setPhoneNo2(String phoneNo2) {
        String oldPhoneNo2 = this.phoneNo2;
        this.phoneNo2 = phoneNo2;
        changeSupport.firePropertyChange("phoneNo2", oldPhoneNo2, phoneNo2);
    }

    public String getPhoneNo3() {
        return phoneNo3;
    }

    public void setPhoneNo3(String phoneNo3) {
        String oldPhoneNo3 = this.phoneNo3;
        this.phoneNo3 = phoneNo3;
        changeSupport.firePropertyChange("phoneNo3", oldPhoneNo3, phoneNo3);
    }

    public String getPhoneNo4() {
        return phoneNo4;
    }

    public void setPhoneNo4(String phoneNo4) {
        String oldPhoneNo4 = this.phoneNo4;
        this.phoneNo4 = phoneNo4;
        changeSupport.firePropertyChange("phoneNo4", oldPhoneNo4, phoneNo4);
    }

    public Salesman getSalesManCode() {
        return salesManCode;
    }

    public void setSalesManCode(Salesman salesManCode) {
        Salesman oldSalesManCode = this.salesManCode;
        this.salesManCode = salesManCode;
        changeSupport.firePropertyChange("salesManCode", oldSalesManCode, salesManCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldTermCode = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldTermCode, termCode);
    }

    public Trucking getTruckingCode() {
        return truckingCode;
    }

    public void setTruckingCode(Trucking truckingCode) {
        Trucking oldTruckingCode = this.truckingCode;
        this.truckingCode = truckingCode;
        changeSupport.firePropertyChange("truckingCode", oldTruckingCode, truckingCode);
    }

    public Area getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Area areaCode) {
        Area oldAreaCode = this.areaCode;
        this.areaCode = areaCode;
        changeSupport.firePropertyChange("areaCode", oldAreaCode, areaCode);
    }

    public Double getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(Double creditLimit) {
        Double oldCreditLimit = this.creditLimit;
        this.creditLimit = creditLimit;
        changeSupport.firePropertyChange("creditLimit", oldCreditLimit, creditLimit);
    }

    public String getMotherCustomer() {
        return motherCustomer;
    }

    public void setMotherCustomer(String motherCustomer) {
        String oldMotherCustomer = this.motherCustomer;
        this.motherCustomer = motherCustomer;
        changeSupport.firePropertyChange("motherCustomer", oldMotherCustomer, motherCustomer);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldType, type);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // Returns the live list, not a copy, so changes made through it are the ones getBalance sees.
    public List<Withdrawalsummary> getWithdrawalsummaryList() {
        return withdrawalsummaryList;
    }

    // The list setters fire no property change, so bound components are not told of a replaced
    // list.
    public void setWithdrawalsummaryList(List<Withdrawalsummary> withdrawalsummaryList) {
        this.withdrawalsummaryList = withdrawalsummaryList;
    }

    public List<Customeraccount> getCustomeraccountList() {
        return customeraccountList;
    }

    public void setCustomeraccountList(List<Customeraccount> customeraccountList) {
        this.customeraccountList = customeraccountList;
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

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash uses only the code, consistent with equals; a null code gives 0.
        hash += (customerCode != null ? customerCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Customer)) {
            return false;
        }
        Customer other = (Customer) object;
        // Two customers are equal when their codes are equal or both null, so the name and other
        // fields never affect equality.
        if ((this.customerCode == null && other.customerCode != null) || (this.customerCode != null && !this.customerCode.equals(other.customerCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The name is what combos and lists show, so two customers with the same name look
        // identical there.
        return customerName;
    }

    @Override
    public Object getPrimarykey() {
        return customerCode;
    }

    @Override
    public String getSaveError() {
        // The name is checked first, so a nameless customer with a negative limit reports only the
        // name.
        if (customerName == null || customerName.isEmpty()) {
            return msgValueRequired("Customer Name");
        }
        // For example, -1 fails, while 0 and null pass.
        if (creditLimit != null && creditLimit < 0) {
            return msgValueCannotBeNegative("Credit Limit");
        }
        return msgNoError();
    }

    /**
     * Unpaid amount of the customer: the balances (amount less paid amount, after the discounts) of all its
     * deliveries whose status is not 'C' (cancelled).
     */
    public Double getBalance() {
        // The total is kept in a primitive, so an empty or null list gives 0 before round2.
        double balance = 0;
        if (withdrawalsummaryList != null) {
            for (Withdrawalsummary ws : withdrawalsummaryList) {
                // Skips summaries with status 'C' and any whose line list is null. For example,
                // balances of 1,000 and 250 on summaries not 'C' plus 400 on a 'C' one give 1,000
                // + 250 = 1,250, and the 400 is left out.
                if (ws.getStatus() != 'C' && ws.getWithdrawalList() != null) {
                    balance += ws.getBalance();
                }
            }
        }
        // The sum is passed through round2 before it is returned as a Double.
        return round2(balance);
    }
}
