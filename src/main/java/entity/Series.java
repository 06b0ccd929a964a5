/*
 * Maps one row of the series table, keyed by a caller-assigned code and holding a description, two
 * integer values (lastSeries and seriesLength) and a status char. Each setter assigns its field
 * and then reports the old and new values through the inherited changeSupport. The no-argument
 * constructor runs the inherited create() and sets status 'A'. getSaveError checks the code's
 * presence and length and the sign of both integers, and returns the first failure. Equality and
 * hashing use only seriesCode.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The two integers are primitives, so they are never null, and validation looks only at their
 * sign.
 */
@Entity
@Table(name = "series")
@NamedQueries({
    @NamedQuery(name = "Series.findAll", query = "SELECT s FROM Series s")})
public class Series extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Caller-assigned key limited to 45 characters by the column; getSaveError enforces the same
    // limit before saving.
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", nullable = false, length = 45)
    private String seriesCode;

    @Column(name = "SeriesDesc", length = 45)
    private String seriesDesc;

    // Starts at 0 on a new instance, because int fields default to zero and the constructor does
    // not change it.
    @Basic(optional = false)
    @Column(name = "LastSeries", nullable = false)
    private int lastSeries;

    // Also starts at 0. Like lastSeries, it is only rejected when negative.
    @Basic(optional = false)
    @Column(name = "SeriesLength", nullable = false)
    private int seriesLength;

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

    // create() runs first and then status becomes 'A', so every new series starts with status 'A'.
    public Series() {
        create();
        status = 'A';
    }

    // Key-only constructor: it skips create() and leaves status at the char default of zero.
    public Series(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        String oldSeriesDesc = this.seriesDesc;
        this.seriesDesc = seriesDesc;
        changeSupport.firePropertyChange("seriesDesc", oldSeriesDesc, seriesDesc);
    }

    public int getLastSeries() {
        return lastSeries;
    }

    public void setLastSeries(int lastSeries) {
        int oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
    }

    public int getSeriesLength() {
        return seriesLength;
    }

    public void setSeriesLength(int seriesLength) {
        int oldSeriesLength = this.seriesLength;
        this.seriesLength = seriesLength;
        changeSupport.firePropertyChange("seriesLength", oldSeriesLength, seriesLength);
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

    @Override
    public int hashCode() {
        int hash = 0;
        hash += (seriesCode != null ? seriesCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Series)) {
            return false;
        }
        Series other = (Series) object;
        // Case-sensitive String.equals on the code. Two series whose codes are both null fall
        // through and count as equal.
        if ((this.seriesCode == null && other.seriesCode != null) || (this.seriesCode != null && !this.seriesCode.equals(other.seriesCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the description when it is non-null, else the code.
        return seriesDesc != null ? seriesDesc : seriesCode;
    }

    @Override
    public Object getPrimarykey() {
        return seriesCode;
    }

    @Override
    public String getSaveError() {
        // Checked before the length test so that length() is never called on null. An empty code
        // is rejected here too.
        if (seriesCode == null || seriesCode.isEmpty())
            return msgValueRequired("Series Code");
        // Matches the 45-character column: a 45-character code passes and a 46-character code
        // fails, with 46 given as the exclusive limit in the message.
        if (seriesCode.length() > 45)
            return msgStringMustBeLessThan("Series Code", "46");
        // Zero passes for both integers; only values below zero are reported.
        if (lastSeries < 0)
            return msgValueCannotBeNegative("Last Series");
        if (seriesLength < 0)
            return msgValueCannotBeNegative("Series Length");
        return msgNoError();
    }
}
