/*
 * Maps the single row of table system, which holds a version string, onto an entity built on
 * BaseEntity whose setters report old and new values through the inherited changeSupport. A caller
 * builds a new row with System(true) and can check it with getSaveError before saving. Rows
 * compare and hash by systemID alone, and toString returns the bare version text.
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
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The one row of table system: the database version the programs compare with their own.
 * The row is written before anyone logs in, so the table has no audit columns; the audit
 * accessors required by BaseEntity keep nothing.
 * Inside package entity this class hides java.lang.System: write java.lang.System there.
 */
@Entity
@Table(name = "system")
@NamedQueries({
    @NamedQuery(name = "System.findAll", query = "SELECT s FROM System s")})
public class System extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // The database generates this key on insert, so it stays null on a new instance until the
    // provider has written the row.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SystemID", nullable = false)
    private Integer systemID;

    // The column holds at most 10 characters, but getSaveError checks only the content and not the
    // length.
    @Basic(optional = false)
    @Column(name = "Version", nullable = false, length = 10)
    private String version;

    // Leaves version null and does not run create(), unlike System(true).
    public System() {
    }

    /**
     * newRecord true: a row about to be inserted, starting at version "1.00".
     */
    public System(boolean newRecord) {
        if (newRecord) {
            create();
            version = "1.00";
        }
    }

    public Integer getSystemID() {
        return systemID;
    }

    public void setSystemID(Integer systemID) {
        // The old value is captured before the assignment so the change event can carry both
        // values.
        Integer oldSystemID = this.systemID;
        this.systemID = systemID;
        changeSupport.firePropertyChange("systemID", oldSystemID, systemID);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        String oldVersion = this.version;
        this.version = version;
        changeSupport.firePropertyChange("version", oldVersion, version);
    }

    @Override
    public String getCreatedID() {
        return null;
    }

    @Override
    public void setCreatedID(String createdID) {
    }

    @Override
    public Date getCreatedDate() {
        return null;
    }

    @Override
    public void setCreatedDate(Date createdDate) {
    }

    @Override
    public String getUpdatedID() {
        return null;
    }

    @Override
    public void setUpdatedID(String updatedID) {
    }

    @Override
    public Date getUpdatedDate() {
        return null;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Only the key counts; an unsaved instance with a null systemID hashes to 0.
        hash += (systemID != null ? systemID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof System)) {
            return false;
        }
        System other = (System) object;
        // When both keys are null neither condition holds and the method returns true, so two
        // unsaved instances compare equal.
        if ((this.systemID == null && other.systemID != null) || (this.systemID != null && !this.systemID.equals(other.systemID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns null when version is unset, as on an instance made with the no-argument
        // constructor.
        return version;
    }

    @Override
    public Object getPrimarykey() {
        return systemID;
    }

    @Override
    public String getSaveError() {
        // Checks run in order and the first failure is the message returned; a null version stops
        // here before the pattern test could dereference it.
        if (version == null || version.isEmpty())
            return msgValueRequired("Version");
        // Dots are stripped before the digit test: "1.00" becomes "100" and passes, "1.a" becomes
        // "1a" and fails, and a version made only of dots becomes empty and fails because the
        // pattern needs at least one digit.
        if (!version.replace(".", "").matches("[0-9]+"))
            return "Version must be digits and dots only";
        return msgNoError();
    }
}
