/*
 * JPA entity for one receiving document header, mapped to table receivingsummary, that owns its
 * Receiving line items and Payment rows through the receivingNo foreign key on those rows. Most
 * setters report the old and new value through the inherited changeSupport so that bound views
 * refresh. Totals, balance and COD discount are not stored here; they are summed from
 * receivingList each time they are read. Choosing a supplier copies its terms and type into this
 * header, and the char type and the transient originalType string are kept in step through
 * LoginInfo conversions. getSaveError checks the header fields in a fixed order before handing the
 * lines to the inherited list check.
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
import javax.persistence.Transient;

/**
 * The findAll named query loads every receiving summary row with no filter or ordering.
 */
@Entity
@Table(name = "receivingsummary")
@NamedQueries({
    @NamedQuery(name = "Receivingsummary.findAll", query = "SELECT r FROM Receivingsummary r")
})
public class Receivingsummary extends BaseEntity implements Serializable {
    // The database column is non-null, and getSaveError also rejects a null document date or one
    // later than the current instant.
    @Basic(optional = false)
    @Column(name = "DocumentDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date documentDate;
    // The constructor defaults this to the current time, so a new record passes the null check in
    // getSaveError unless the date is cleared.
    @Column(name = "DeliveryDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date deliveryDate;
    // The constructor never sets this, so a new record fails getSaveError with "Received Date"
    // required until a date is entered.
    @Column(name = "ActualReceivedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date actualReceivedDate;
    // This date is optional; getSaveError rejects it only when it is set and lies in the future.
    @Column(name = "ApprovedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date approvedDate;
    @Column(name = "ContainerNo")
    private String containerNo;
    @Column(name = "Remarks")
    private String remarks;
    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
        
    
    private static final long serialVersionUID = 1L;
    // The primary key is also the only input to hashCode, equals, toString and getPrimarykey.
    @Id
    @Basic(optional = false)
    @Column(name = "ReceivingNo", nullable = false, length = 45)
    private String receivingNo;
    // The column is non-null; the constructor fills it from the logged-in site.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode", nullable = false)
    @ManyToOne(optional = false)
    private Site siteCode;
    @JoinColumn(name = "TypeCode", referencedColumnName = "TypeCode")
    @ManyToOne
    private Transactiontype typeCode;
    @JoinColumn(name = "TermCode", referencedColumnName = "TermCode", nullable = false)
    @ManyToOne(optional = false)
    private Terms termCode;
    // The constructor starts every new record at 'N'.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Column(name = "CreatedID", length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Column(name = "ReceiptNo", length = 45)
    private String receiptNo;
    @JoinColumn(name = "SupplierCode", referencedColumnName = "SupplierCode")
    @ManyToOne
    private Supplier supplierCode;
    // This user may stay null; preparedBy below is the required one and defaults to the logged-in
    // user.
    @JoinColumn(name = "ReceivedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User receivedBy;
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode", nullable = false)
    @ManyToOne(optional = false)
    private User preparedBy;
    @JoinColumn(name = "ApprovedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User approvedBy;
    @JoinColumn(name = "ShipperCode", referencedColumnName = "ShipperCode")
    @ManyToOne
    private Shipper shipperCode;       

    // Persist, merge and refresh cascade to the lines, but remove does not. Deleting a summary
    // through JPA therefore leaves its Receiving rows to be handled separately, while paymentList
    // below cascades every operation, removal included.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "receivingNo")
    private List<Receiving> receivingList;    
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "receivingNo")
    private List<Payment> paymentList;
    
    // The code is a single char; getOriginalType and setOriginalType convert between it and a
    // string form through LoginInfo.
    @Basic(optional = false)
    @Column(name = "Type", nullable = false)
    private char type;
    
    // The flag defaults to true in the constructor, and while it is true getTotalAmount strips 12%
    // VAT from the line sum.
    @Column(name="Vatable", nullable=false)
    private boolean vatable;
    
    // Transient, so it is never persisted; getOriginalType rebuilds it from type whenever
    // LoginInfo can convert that char.
    @Transient
    private String originalType;
    
    // Initialisation order matters here: create() runs first, then the defaults are applied
    // (status 'N', current user and site, today for the document and delivery dates, VAT on).
    public Receivingsummary() {
        create();
        status = 'N';
        preparedBy = LoginInfo.getUser();
        documentDate = new Date();
        deliveryDate = new Date();
        siteCode = LoginInfo.getSite();
        vatable = true;
    }

    public String getReceivingNo() {
        return receivingNo;
    }

    public void setReceivingNo(String receivingNo) {
        String oldPropertyVal = this.receivingNo;
        this.receivingNo = receivingNo;
        changeSupport.firePropertyChange("receivingNo", oldPropertyVal, receivingNo);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldPropertyVal = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldPropertyVal, siteCode);
    }

    public Transactiontype getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(Transactiontype typeCode) {
        Transactiontype oldPropertyVal = this.typeCode;
        this.typeCode = typeCode;
        changeSupport.firePropertyChange("typeCode", oldPropertyVal, typeCode);
    }

    public Terms getTermCode() {
        return termCode;
    }

    public void setTermCode(Terms termCode) {
        Terms oldPropertyVal = this.termCode;
        this.termCode = termCode;
        changeSupport.firePropertyChange("termCode", oldPropertyVal, termCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldPropertyVal = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldPropertyVal, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldPropertyVal = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldPropertyVal, createdID);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldPropertyVal = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldPropertyVal, updatedID);
    }

    public Supplier getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(Supplier supplierCode) {
        Supplier oldPropertyVal = this.supplierCode;
        this.supplierCode = supplierCode;
        changeSupport.firePropertyChange("supplierCode", oldPropertyVal, supplierCode);
        // A null supplier clears only the supplier and leaves the terms and type untouched.
        // Otherwise the terms and type come from the supplier, and originalType is derived from
        // that type. setOriginalType then converts it back and calls setType a second time with an
        // equal value, so no second "type" event is delivered.
        if (supplierCode != null) {
            setTermCode(supplierCode.getTermCode());
            setType(supplierCode.getType());
            String valType = LoginInfo.getTransactionTypeReverse(this.type);
            setOriginalType(valType);
        }
    }

    public Shipper getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(Shipper shipperCode) {
        Shipper oldPropertyVal = this.shipperCode;
        this.shipperCode = shipperCode;
        changeSupport.firePropertyChange("shipperCode", oldPropertyVal, shipperCode);
    }

    public User getReceivedBy() {
        return receivedBy;
    }

    public void setReceivedBy(User receivedBy) {
        User oldPropertyVal = this.receivedBy;
        this.receivedBy = receivedBy;
        changeSupport.firePropertyChange("receivedBy", oldPropertyVal, receivedBy);
    }

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPropertyVal = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPropertyVal, preparedBy);
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        String oldPropertyVal = this.receiptNo;
        this.receiptNo = receiptNo;
        changeSupport.firePropertyChange("receiptNo", oldPropertyVal, receiptNo);
    }

    public User getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(User approvedBy) {
        User oldPropertyVal = this.approvedBy;
        this.approvedBy = approvedBy;
        changeSupport.firePropertyChange("approvedBy", oldPropertyVal, approvedBy);
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public void setReceivingList(List<Receiving> receivingList) {
        this.receivingList = receivingList;
    }               
    
    // Returns 0 when the lines have not been loaded.
    public int getNumberOfItems(){
        if(receivingList != null)
            return receivingList.size();
        return 0;
    }
    
    // Sums the raw line amounts with no VAT adjustment and skips lines whose amount is null.
    public Double getOriginalAmount(){
        Double totalAmount = 0.0;
        if(receivingList != null){
            for(Receiving receiving:receivingList){
                if(receiving.getAmount() != null)
                    totalAmount = totalAmount + receiving.getAmount();
            }            
        }                
        return totalAmount;
    }
    
    // This is the same sum as getOriginalAmount. When the record is vatable the result is divided
    // by 1.12 to remove 12% VAT, so lines totalling 112.0 give 100.0.
    public Double getTotalAmount(){
        Double totalAmount = 0.0;
        if(receivingList != null){
            for(Receiving receiving:receivingList){
                if(receiving.getAmount() != null)
                    totalAmount = totalAmount + receiving.getAmount();
            }            
        }        
        if(vatable)
            totalAmount = totalAmount / 1.12;
        return totalAmount;
    }
    
    // Sums each line's COD discount and skips nulls; getBalance and reassignPayments subtract this
    // total from the line balances.
    public Double getTotalCodDiscount(){
        Double amount = 0.0;
        if(receivingList != null){
            for(int i = 0;i < receivingList.size();i++){
                if(receivingList.get(i).getCodDisc() != null){
                    amount = amount + receivingList.get(i).getCodDisc();
                }
            }
        }        
        return amount;
    }

    // Two unsaved summaries with a null receivingNo both hash to 0 and compare equal in equals
    // below.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (receivingNo != null ? receivingNo.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Receivingsummary)) {
            return false;
        }
        Receivingsummary other = (Receivingsummary) object;
        if ((this.receivingNo == null && other.receivingNo != null) || (this.receivingNo != null && !this.receivingNo.equals(other.receivingNo))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return receivingNo;
    }

    @Override
    public Object getPrimarykey() {
        return receivingNo;
    }

    // Returns the message for the first failed check only. Checks run in this order: supplier,
    // document, received and delivery dates, approved date, then the reference. All date checks
    // compare against the current instant, time of day included.
    @Override
    public String getSaveError() {
        // A supplier is required unless the transaction type is ADJ or TRANS; a missing type code
        // still requires one.
        if(typeCode == null || (!typeCode.getTypeCode().equals("ADJ") && !typeCode.getTypeCode().equals("TRANS"))){
            if(supplierCode == null)
                return msgValueRequired("Supplier"); 
        }
        if(documentDate == null)
            return msgValueRequired("Document Date");
        if(documentDate.after(new Date()))
            return msgValueCannotBeLater("Document Date", "Today");
        if(actualReceivedDate == null)
            return msgValueRequired("Received Date");
        if(actualReceivedDate.after(new Date()))
            return msgValueCannotBeLater("Received Date", "Today");
        if(deliveryDate == null)
            return msgValueRequired("Delivery Date");
        if(deliveryDate.after(new Date()))
            return msgValueCannotBeLater("Delivery Date", "Today");
        if(approvedDate != null){
            if(approvedDate.after(new Date())){
                return msgValueCannotBeLater("Approved Date", "Today");
            }
        }
        // receiptNo is labelled "Reference" in the message, and both null and the empty string are
        // rejected.
        if(receiptNo == null){
            return msgValueRequired("Reference");
        }else if(receiptNo.equals("")){
            return msgValueRequired("Reference");
        }
        // ADJ and TRANS documents skip the line-level check entirely once the header passes.
        if(typeCode != null){
            if(typeCode.getTypeCode().equals("ADJ") || typeCode.getTypeCode().equals("TRANS")){
               return msgNoError();
           }   
        }
        return getSaveError(receivingList);        
    }

    public Date getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(Date documentDate) {
        Date oldPropertyVal = this.documentDate;
        this.documentDate = documentDate;
        changeSupport.firePropertyChange("documentDate", oldPropertyVal, documentDate);
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Date getActualReceivedDate() {
        return actualReceivedDate;
    }

    public void setActualReceivedDate(Date actualReceivedDate) {
        Date oldPropertyVal = this.actualReceivedDate;
        this.actualReceivedDate = actualReceivedDate;
        changeSupport.firePropertyChange("actualReceivedDate", oldPropertyVal, actualReceivedDate);
    }

    public Date getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(Date approvedDate) {
        Date oldPropertyVal = this.approvedDate;
        this.approvedDate = approvedDate;
        changeSupport.firePropertyChange("approvedDate", oldPropertyVal, approvedDate);
    }

    public String getContainerNo() {
        return containerNo;
    }

    public void setContainerNo(String containerNo) {
        String oldPropertyVal = this.containerNo;
        this.containerNo = containerNo;
        changeSupport.firePropertyChange("containerNo", oldPropertyVal, containerNo);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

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

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    // Registers the listener on this header and then on each loaded line, so line edits are
    // observed as well.
    @Override
    public void addUpdateListener() {
        super.addUpdateListener();
        if(receivingList != null){
            for(int i = 0;i < receivingList.size();i++){
                receivingList.get(i).addUpdateListener();
            }
        }
    }       

    // Pools every payment's paid amount and spreads it across the lines in list order. Each line
    // is paid in full while money remains, and the first line that cannot be covered takes the
    // remainder, leaving later lines at 0. For example, payments of 150 against lines of 100 and
    // 80 pay 100 and then 50. Both lists must be non-null.
    public void reassignPayments(){                
        double oldBalance = getBalance();        
        double balance = 0.0;
        double amount = 0.0;
        for(int i = 0;i < paymentList.size();i++){
            amount = amount + paymentList.get(i).getPaidAmount();
        }        
        for(int i = 0;i < receivingList.size();i++){
            receivingList.get(i).setPaidAmount(0.0);
            // A null line amount counts as 0, so that line is paid 0 when money remains and the
            // pool passes on unchanged to the next line.
            double itemAmount = receivingList.get(i).getAmount() != null ? receivingList.get(i).getAmount() : 0.0;
            if(amount >= itemAmount  && amount > 0.0){
                receivingList.get(i).setPaidAmount(itemAmount);
                amount = amount - itemAmount;
            }else{
                receivingList.get(i).setPaidAmount(amount);
                amount = 0.0;
            }
            // Each line's balance is read after its paid amount has been reset, so the running
            // total reflects the new allocation.
            if(receivingList.get(i).getBalance() != null){
                balance = balance + receivingList.get(i).getBalance();
            }
        }        
        // Money left after every line is covered is added to the last line as an overpayment and
        // lowers the balance. This step needs at least one line, because it indexes size()-1.
        if(amount > 0.0){
            Receiving receiving = receivingList.get(receivingList.size()-1);
            receiving.setPaidAmount(receiving.getPaidAmount() + amount);
            balance = balance - amount;
        }
        balance = balance - getTotalCodDiscount();
        // No balance field exists; this event only tells listeners that the value returned by
        // getBalance has changed.
        changeSupport.firePropertyChange("balance", oldBalance, balance);
    }
    
    // Adds the non-null line balances and subtracts the total COD discount. receivingList is
    // iterated without a null check, so the lines must be loaded before this is called.
    public double getBalance(){
        double amount = 0.0;
        for(int i = 0;i < receivingList.size();i++){
            if(receivingList.get(i).getBalance() != null){
                amount = amount + receivingList.get(i).getBalance();
            }
        }    
        amount = amount - getTotalCodDiscount();
        return amount;
    }   

    // When LoginInfo cannot convert the current type, the previously cached originalType is
    // returned unchanged, and it may be null on a freshly loaded record.
    public String getOriginalType() {
        String valType = LoginInfo.getTransactionTypeReverse(this.type);
        if(valType != null)
            originalType = valType;
        return originalType;
    }
    

    // A non-null value is converted back to the char code and stored through setType; null clears
    // only the transient string and leaves type as it was.
    public void setOriginalType(String originalType) {
        String oldPropertyVal = this.originalType;
        this.originalType = originalType;
        changeSupport.firePropertyChange("originalType", oldPropertyVal, originalType);
        if(originalType != null){
            char valType = LoginInfo.getTransactionTypeConvert(originalType);
            setType(valType);
        }
    }

    public char getType() {
        return type;
    }

    public void setType(char type) {
        char oldPropertyVal = this.type;
        this.type = type;
        changeSupport.firePropertyChange("type", oldPropertyVal, type);
    }

    public boolean isVatable() {
        return vatable;
    }

    // The old total is captured before the flag flips, so the "totalAmount" event carries both
    // values. For example, lines totalling 112.0 report 100.0 as the old total and 112.0 as the
    // new one when VAT is turned off.
    public void setVatable(boolean vatable) {
        boolean oldVatable = this.vatable;
        Double oldTotalAmount = getTotalAmount();
        this.vatable = vatable;
        changeSupport.firePropertyChange("vatable", oldVatable, vatable);
        changeSupport.firePropertyChange("totalAmount", oldTotalAmount, getTotalAmount());
    }
        
}
