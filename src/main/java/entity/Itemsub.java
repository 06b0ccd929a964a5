/*
 * Maps one row of the itemsub table, which ties an alternate code and optional vehicle details
 * (model, make, year, engine, remarks) to an Item, as a JPA entity built on BaseEntity. Persistent
 * setters report old and new values through changeSupport, and most text setters first trim and
 * collapse repeated spaces. The database-assigned itemSubID, together with createdDate, drives
 * equality, while getSaveError checks the item link and the year length before a save. The named
 * query Itemsub.findAll loads every row.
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
import javax.persistence.Transient;

@Entity
@Table(name = "itemsub")
@NamedQueries({@NamedQuery(name = "Itemsub.findAll", query = "SELECT i FROM Itemsub i")})
public class Itemsub extends BaseEntity implements Serializable {

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;
    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    private static final long serialVersionUID = 1L;
    // Filled by the database identity column on insert, so it is null on a new object.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "ItemSubID", nullable = false)
    private Integer itemSubID;
    @JoinColumn(name = "ItemCode", referencedColumnName = "ItemCode", nullable = false)
    @ManyToOne(optional = false)
    private Item itemCode;
    // Normalised by setAlternateCode before it is stored.
    @Column(name = "AlternateCode", nullable = false, length = 45)
    private String alternateCode;
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;
    @Basic(optional = false)
    @Column(name = "CreatedID", nullable = false, length = 15)
    private String createdID;
    @Column(name = "UpdatedID", length = 15)
    private String updatedID;
    @Basic
    @Column(name = "Model", length = 100)
    private String model;
    @Column(name = "Make")
    private String make;
    @Column(name = "Year")
    private String year;
    @Column(name = "Engine")
    private String engine;
    @Column(name = "Remarks", length = 45)
    private String remarks;
    // Not mapped to any column, so its value lives only in memory; setSheet stores it without
    // firing a change event.
    @Transient
    private String sheet;

    // Calls create() from BaseEntity, then starts each new row with status 'A'.
    public Itemsub() {
        this.create();
        status = 'A';
    }

    public String getSheet() {
        return sheet;
    }

    public void setSheet(String sheet) {
        this.sheet = sheet;
    }

    public Integer getItemSubID() {
        return itemSubID;
    }

    public void setItemSubID(Integer itemSubID) {
        Integer oldItemSubID = this.itemSubID;
        this.itemSubID = itemSubID;
        changeSupport.firePropertyChange("itemSubID", oldItemSubID, itemSubID);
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

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        // Trims the ends and turns each run of spaces into one, so "  V8   turbo " becomes "V8
        // turbo"; only space characters are collapsed, not tabs, and a null argument throws from
        // trim(). The normalised value is what listeners see.
        remarks = remarks.trim().replaceAll(" +", " ");
        String oldRemarks = this.remarks;
        this.remarks = remarks;
        changeSupport.firePropertyChange("remarks", oldRemarks, remarks);
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        // Same normalisation as setRemarks; it runs before the old value is read, so the event
        // compares stored values.
        model = model.trim().replaceAll(" +", " ");
        String oldModel = this.model;
        this.model = model;
        changeSupport.firePropertyChange("model", oldModel, model);
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        make = make.trim().replaceAll(" +", " ");
        String oldMake = this.make;
        this.make = make;
        changeSupport.firePropertyChange("make", oldMake, make);
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        // Normalised like the other text fields; getSaveError later rejects a year longer than 45
        // characters.
        year = year.trim().replaceAll(" +", " ");
        String oldYear = this.year;
        this.year = year;
        changeSupport.firePropertyChange("year", oldYear, year);
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        engine = engine.trim().replaceAll(" +", " ");
        String oldEngine = this.engine;
        this.engine = engine;
        changeSupport.firePropertyChange("engine", oldEngine, engine);
    }

    public Item getItemCode() {
        return itemCode;
    }

    public void setItemCode(Item itemCode) {
        Item oldItemCode = this.itemCode;
        this.itemCode = itemCode;
        changeSupport.firePropertyChange("itemCode", oldItemCode, itemCode);
    }

    public String getAlternateCode() {
        return alternateCode;
    }

    public void setAlternateCode(String alternateCode) {
        // Normalised before storing, so a value set here has no leading, trailing or doubled
        // spaces.
        alternateCode = alternateCode.trim().replaceAll(" +", " ");
        String oldAlternateCode = this.alternateCode;
        this.alternateCode = alternateCode;
        changeSupport.firePropertyChange("alternateCode", oldAlternateCode, alternateCode);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Uses only the id: an unsaved row hashes to 0 and id 7 to 7; equal rows share an id, so
        // this agrees with equals.
        hash += (itemSubID != null ? itemSubID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof Itemsub)) {
            return false;
        }
        Itemsub other = (Itemsub) object;
        // A row with a null id matches only another null id, and a set id must equal the other's.
        if ((this.itemSubID == null && other.itemSubID != null) || (this.itemSubID != null && !this.itemSubID.equals(other.itemSubID))) {
            return false;
        }
        // Equality also needs a matching createdDate, compared null-safely, so two rows with null
        // ids and the same createdDate compare equal, and the same id with different dates does
        // not.
        if ((this.createdDate == null && other.createdDate != null) || (this.createdDate != null && !this.createdDate.equals(other.createdDate))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Concatenation shows an unsaved row as "null".
        return itemSubID + "";
    }

    @Override
    public Object getPrimarykey() {
        return itemSubID;
    }

    @Override
    public String getSaveError() {
        // Returns the first failure: a missing Item is reported before any year problem.
        if (itemCode == null) {
            return msgValueRequired("Item Code");
        }

        // A null year passes; one of 46 characters returns the less-than-45 message, while exactly
        // 45 is accepted.
        if (year != null) {
            if (year.length() > 45) {
                return msgStringMustBeLessThan("Year", "45");
            }
        }

        return msgNoError();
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
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        Date oldUpdatedDate = this.updatedDate;
        this.updatedDate = updatedDate;
        changeSupport.firePropertyChange("updatedDate", oldUpdatedDate, updatedDate);
    }
}
