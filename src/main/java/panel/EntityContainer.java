/*
 * A single observable holder that lets Beans Binding edit entities through stable paths. Each
 * entity type gets a field, a getter and a setter. The setter stores the new reference and fires a
 * PropertyChangeEvent named after the getter's property, so a panel binding to
 * ${commissionrate.rate} reloads when the record is swapped. All properties share one
 * PropertyChangeSupport and one listener list, so every listener hears changes to every property
 * and must filter by name. setItem reports its old value differently from the other setters, as
 * traced at that method.
 */
package panel;

import entity.Area;
import entity.Bank;
import entity.Category;
import entity.Checksreturn;
import entity.Commissionrate;
import entity.Customer;
import entity.Customeritem;
import entity.Discount;
import entity.Employee;
import entity.Image;
import entity.Item;
import entity.Itemgroup;
import entity.Itemsub;
import entity.Memo;
import entity.Memotype;
import entity.Payrollhours;
import entity.Rack;
import entity.Reason;
import entity.Receiving;
import entity.Salesman;
import entity.Salesordersummary;
import entity.Series;
import entity.Shipper;
import entity.Site;
import entity.Size;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.Trucking;
import entity.Unitofmeasure;
import entity.User;
import entity.Usergroup;
import entity.Withdrawal;
import entity.Withdrawalsummary;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * This entityContainer class is used on binding entity.
 * 
 */
public class EntityContainer {

    /**
     * The container itself is passed as the event source, and the listener list lives here, so the
     * add and remove methods at the end only forward to it.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    /**
     * Every entity field starts null until its setter is called, and a getter on a fresh container
     * returns null.
     */
    private Area area;
    private Bank bank;
    private Category category;
    private Checksreturn checksReturn;
    private Commissionrate commissionrate;
    private Customer customer;
    private Customeritem customeritem;
    private Discount discount;
    private Employee employee;
    private Image image;
    private Item item;
    private Itemsub itemsub;
    private Itemgroup itemgroup;
    private Payrollhours payrollhours;
    private Rack rack;
    private Reason reason;
    private Receiving receiving;
    private Salesman salesman;
    private Series series;
    private Shipper shipper;
    private Site site;
    private Size size;
    private Supplier supplier;
    private Unitofmeasure unitofmeasure;
    private User user;
    private Usergroup usergroup;
    private Terms terms;
    private Transactiontype transactiontype;
    private Trucking trucking;
    private Withdrawal withdrawal;
    private Withdrawalsummary withdrawalsummary;
    private Salesordersummary Salesordersummary;
    private Memotype memoType;
    private Memo memo;

    public Area getArea() {
        return area;
    }

    /**
     * Each setter keeps the same order: it saves the old value, assigns the new one, then fires.
     * Firing before the assignment would let listeners read the stale field through the getter.
     * PropertyChangeSupport fires nothing when the old and new values are equal and non-null, so
     * setting the same area twice produces one event.
     */
    public void setArea(Area area) {
        Area oldArea = this.area;
        this.area = area;
        changeSupport.firePropertyChange("area", oldArea, area);
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        Bank oldBank = this.bank;
        this.bank = bank;
        changeSupport.firePropertyChange("bank", oldBank, bank);
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        Category oldCategory = this.category;
        this.category = category;
        changeSupport.firePropertyChange("category", oldCategory, category);
    }

    public Checksreturn getChecksReturn() {
        return checksReturn;
    }

    /**
     * The event name must match the getter's property name ("checksReturn" for getChecksReturn),
     * or bindings on ${checksReturn...} never hear the change; this holds for every setter here.
     */
    public void setChecksReturn(Checksreturn checksReturn) {
        Checksreturn oldChecksReturn = this.checksReturn;
        this.checksReturn = checksReturn;
        changeSupport.firePropertyChange("checksReturn", oldChecksReturn, checksReturn);
    }

    public Commissionrate getCommissionrate() {
        return commissionrate;
    }

    /**
     * CommissionRatePanel.setEntity calls this, and the event makes all six of that panel's
     * ${commissionrate.*} bindings reload together.
     */
    public void setCommissionrate(Commissionrate commissionrate) {
        Commissionrate oldCommissionrate = this.commissionrate;
        this.commissionrate = commissionrate;
        changeSupport.firePropertyChange("commissionrate", oldCommissionrate, commissionrate);
    }

    public Customer getCustomer() {
        return customer;
    }

    /**
     * Passing null fires an event whenever the old customer was non-null, and bindings on the path
     * then receive their unreadable-source value.
     */
    public void setCustomer(Customer customer) {
        Customer oldCustomer = this.customer;
        this.customer = customer;
        changeSupport.firePropertyChange("customer", oldCustomer, customer);
    }

    public Customeritem getCustomeritem() {
        return customeritem;
    }

    public void setCustomeritem(Customeritem customeritem) {
        Customeritem oldCustomeritem = this.customeritem;
        this.customeritem = customeritem;
        changeSupport.firePropertyChange("customeritem", oldCustomeritem, customeritem);
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        Discount oldDiscount = this.discount;
        this.discount = discount;
        changeSupport.firePropertyChange("discount", oldDiscount, discount);
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        Employee oldEmployee = this.employee;
        this.employee = employee;
        changeSupport.firePropertyChange("employee", oldEmployee, employee);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        Image oldImage = this.image;
        this.image = image;
        changeSupport.firePropertyChange("image", oldImage, image);
    }

    public Item getItem() {
        return item;
    }

    /**
     * Case trace: when the same reference is passed again, both event values are that item and
     * nothing is fired. When a different item is passed, the old value is reported as null, so an
     * event always fires and listeners never see the previous item in the event. When null
     * replaces null, an event with two nulls is still fired.
     */
    public void setItem(Item item) {
        Item oldItem = this.item;
        this.item = item;
        // a new item equals the last new one (both without a code); the bindings must still take it
        changeSupport.firePropertyChange("item", oldItem == item ? item : null, item);
    }

    public Itemsub getItemsub() {
        return itemsub;
    }

    public void setItemsub(Itemsub itemsub) {
        Itemsub oldItemsub = this.itemsub;
        this.itemsub = itemsub;
        changeSupport.firePropertyChange("itemsub", oldItemsub, itemsub);
    }

    public Itemgroup getItemgroup() {
        return itemgroup;
    }

    public void setItemgroup(Itemgroup itemgroup) {
        Itemgroup oldItemgroup = this.itemgroup;
        this.itemgroup = itemgroup;
        changeSupport.firePropertyChange("itemgroup", oldItemgroup, itemgroup);
    }

    public Payrollhours getPayrollhours() {
        return payrollhours;
    }

    public void setPayrollhours(Payrollhours payrollhours) {
        Payrollhours oldPayrollhours = this.payrollhours;
        this.payrollhours = payrollhours;
        changeSupport.firePropertyChange("payrollhours", oldPayrollhours, payrollhours);
    }

    public Rack getRack() {
        return rack;
    }

    public void setRack(Rack rack) {
        Rack oldRack = this.rack;
        this.rack = rack;
        changeSupport.firePropertyChange("rack", oldRack, rack);
    }

    public Reason getReason() {
        return reason;
    }

    public void setReason(Reason reason) {
        Reason oldReason = this.reason;
        this.reason = reason;
        changeSupport.firePropertyChange("reason", oldReason, reason);
    }

    public Receiving getReceiving() {
        return receiving;
    }

    public void setReceiving(Receiving receiving) {
        Receiving oldReceiving = this.receiving;
        this.receiving = receiving;
        changeSupport.firePropertyChange("receiving", oldReceiving, receiving);
    }

    public Salesman getSalesman() {
        return salesman;
    }

    public void setSalesman(Salesman salesman) {
        Salesman oldSalesman = this.salesman;
        this.salesman = salesman;
        changeSupport.firePropertyChange("salesman", oldSalesman, salesman);
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        Series oldSeries = this.series;
        this.series = series;
        changeSupport.firePropertyChange("series", oldSeries, series);
    }

    public Shipper getShipper() {
        return shipper;
    }

    public void setShipper(Shipper shipper) {
        Shipper oldShipper = this.shipper;
        this.shipper = shipper;
        changeSupport.firePropertyChange("shipper", oldShipper, shipper);
    }

    public Site getSite() {
        return site;
    }

    public void setSite(Site site) {
        Site oldSite = this.site;
        this.site = site;
        changeSupport.firePropertyChange("site", oldSite, site);
    }

    public Size getSize() {
        return size;
    }

    /**
     * Only the container's own size field changes here; the Commissionrate's size reached through
     * ${commissionrate.size} is a separate property on the record.
     */
    public void setSize(Size size) {
        Size oldSize = this.size;
        this.size = size;
        changeSupport.firePropertyChange("size", oldSize, size);
    }

    public Supplier getSupplier() {
        return supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier oldSupplier = this.supplier;
        this.supplier = supplier;
        changeSupport.firePropertyChange("supplier", oldSupplier, supplier);
    }

    public Unitofmeasure getUnitofmeasure() {
        return unitofmeasure;
    }

    public void setUnitofmeasure(Unitofmeasure unitofmeasure) {
        Unitofmeasure oldUnitofmeasure = this.unitofmeasure;
        this.unitofmeasure = unitofmeasure;
        changeSupport.firePropertyChange("unitofmeasure", oldUnitofmeasure, unitofmeasure);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User oldUser = this.user;
        this.user = user;
        changeSupport.firePropertyChange("user", oldUser, user);
    }

    public Usergroup getUsergroup() {
        return usergroup;
    }

    public void setUsergroup(Usergroup usergroup) {
        Usergroup oldUsergroup = this.usergroup;
        this.usergroup = usergroup;
        changeSupport.firePropertyChange("usergroup", oldUsergroup, usergroup);
    }

    public Terms getTerms() {
        return terms;
    }

    public void setTerms(Terms terms) {
        Terms oldTerms = this.terms;
        this.terms = terms;
        changeSupport.firePropertyChange("terms", oldTerms, terms);
    }

    public Transactiontype getTransactiontype() {
        return transactiontype;
    }

    public void setTransactiontype(Transactiontype transactiontype) {
        Transactiontype oldTransactiontype = this.transactiontype;
        this.transactiontype = transactiontype;
        changeSupport.firePropertyChange("transactiontype", oldTransactiontype, transactiontype);
    }

    public Trucking getTrucking() {
        return trucking;
    }

    public void setTrucking(Trucking trucking) {
        Trucking oldTrucking = this.trucking;
        this.trucking = trucking;
        changeSupport.firePropertyChange("trucking", oldTrucking, trucking);
    }

    public Withdrawal getWithdrawal() {
        return withdrawal;
    }

    /**
     * If a Withdrawal implements equals, two distinct but equal withdrawals in a row fire no
     * event, unlike setItem, which always reports a null old value for a new reference.
     */
    public void setWithdrawal(Withdrawal withdrawal) {
        Withdrawal oldWithdrawal = this.withdrawal;
        this.withdrawal = withdrawal;
        changeSupport.firePropertyChange("withdrawal", oldWithdrawal, withdrawal);
    }

  
    public Withdrawalsummary getWithdrawalsummary() {
        return withdrawalsummary;
    }

    public void setWithdrawalsummary(Withdrawalsummary withdrawalsummary) {
        Withdrawalsummary oldWithdrawalsummary = this.withdrawalsummary;
        this.withdrawalsummary = withdrawalsummary;
        changeSupport.firePropertyChange("withdrawalsummary", oldWithdrawalsummary, withdrawalsummary);
    }


    public Memotype getMemoType() {
        return memoType;
    }

    /**
     * The property is "memoType" with a capital T, matching getMemoType, so binding paths must
     * spell it ${memoType...}.
     */
    public void setMemoType(Memotype memoType) {
        Memotype oldMemoType = this.memoType;
        this.memoType = memoType;
        changeSupport.firePropertyChange("memoType", oldMemoType, memoType);
    }

    public Memo getMemo() {
        return memo;
    }

    public void setMemo(Memo memo) {
        Memo oldMemo = this.memo;
        this.memo = memo;
        changeSupport.firePropertyChange("memo", oldMemo, memo);
    }

    /**
     * Beans Binding finds this method on the source bean and uses it to watch the container;
     * without it, the bindings would not hear later setter calls.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * A listener that is not removed stays referenced by changeSupport for as long as the
     * container lives.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
