/*
 * JPA entity for one row of usergroupaccess, linking a Usergroup to an Access with a status
 * character and audit fields. Every setter keeps the old value, assigns the new one and fires a
 * property change through the inherited changeSupport, so listeners see each update. Identity is
 * the database-generated key: hashCode and equals read only that key, and an instance with no key
 * is equal only to itself. getSaveError checks the group link first and then the access link, and
 * returns the first failure message or msgNoError.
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
@Table(name = "usergroupaccess")
@NamedQueries({
    @NamedQuery(name = "Usergroupaccess.findAll", query = "SELECT u FROM Usergroupaccess u")})
public class Usergroupaccess extends BaseEntity implements Serializable {

    // A fixed serialization version; changing it makes instances serialized under the old value
    // unreadable.
    private static final long serialVersionUID = 1L;

    // The database identity column assigns this key on insert, so it stays null until the row is
    // persisted, and equals and hashCode change behaviour at that point.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "UserGroupAccessID", nullable = false)
    private Long userGroupAccessID;

    // Both links are required by the mapping; getSaveError checks them before a save so the user
    // gets a readable message instead of a persistence error.
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode", nullable = false)
    @ManyToOne(optional = false)
    private Usergroup groupCode;

    @JoinColumn(name = "AccessCode", referencedColumnName = "AccessCode", nullable = false)
    @ManyToOne(optional = false)
    private Access accessCode;

    // A single character; both constructors leave it at 'A' unless a setter changes it.
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    // Created fields are non-null columns and updated fields are nullable; IDs are limited to 15
    // characters by the column length.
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

    // Runs BaseEntity's create() before defaulting the status, so every new instance starts from
    // the same base state.
    public Usergroupaccess() {
        create();
        status = 'A';
    }

    // Chains to the no-arg constructor first so the defaults apply, then assigns both links
    // directly, which fires no property change.
    public Usergroupaccess(Usergroup groupCode, Access accessCode) {
        this();
        this.groupCode = groupCode;
        this.accessCode = accessCode;
    }

    public Long getUserGroupAccessID() {
        return userGroupAccessID;
    }

    // Setter pattern used throughout: capture the old value before assigning, because the change
    // event carries both the old and the new value.
    public void setUserGroupAccessID(Long userGroupAccessID) {
        Long oldUserGroupAccessID = this.userGroupAccessID;
        this.userGroupAccessID = userGroupAccessID;
        changeSupport.firePropertyChange("userGroupAccessID", oldUserGroupAccessID, userGroupAccessID);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Access getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(Access accessCode) {
        Access oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    // The audit accessors carry @Override, so they implement members declared higher in
    // BaseEntity's hierarchy; their names must stay as they are.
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

    // The hash is the key's hash, or 0 while unsaved, so an instance put in a hashed collection
    // before saving hashes differently after its key is assigned.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (userGroupAccessID != null ? userGroupAccessID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is also false for null, so equals(null) returns false.
        if (!(object instanceof Usergroupaccess)) {
            return false;
        }
        Usergroupaccess other = (Usergroupaccess) object;
        if (this.userGroupAccessID == null || other.userGroupAccessID == null) {
            // rows not saved yet are only equal to themselves
            return this == other;
        }
        // Both keys set: equality is key equality alone, e.g. two instances with key 5 are equal
        // whatever their other fields hold.
        return this.userGroupAccessID.equals(other.userGroupAccessID);
    }

    @Override
    public String toString() {
        // Shows the linked Access's own text, or the string "null" when no access is set.
        return String.valueOf(accessCode);
    }

    @Override
    public Object getPrimarykey() {
        // The generated key, which is null before the first insert.
        return userGroupAccessID;
    }

    @Override
    public String getSaveError() {
        // The group is checked before the access, so when both are missing the message names
        // "Access Group".
        if (groupCode == null)
            return msgValueRequired("Access Group");
        if (accessCode == null)
            return msgValueRequired("Access");
        return msgNoError();
    }
}
