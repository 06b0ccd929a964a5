/*
 * Maps a row of table user, keyed by a text code, with a display name, a password, links to one
 * Usergroup and one Site, a one-letter status and four audit columns read and written through the
 * BaseEntity accessors. Every setter, the two link setters included, passes the old and new value
 * to the inherited changeSupport. A caller builds a new record with the no-argument constructor,
 * sets the fields and links, and runs getSaveError before saving, while equality, hashing and the
 * primary key depend on userCode alone.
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
@Table(name = "user")
@NamedQueries({
    @NamedQuery(name = "User.findAll", query = "SELECT u FROM User u")})
public class User extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Assigned by the caller, not generated; getSaveError limits it to 15 characters, the column
    // length.
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode", nullable = false, length = 15)
    private String userCode;

    // Nullable in the table, but getSaveError requires a non-empty name.
    @Column(name = "UserName", length = 45)
    private String userName;

    // The column holds 45 characters, and getSaveError accepts lengths from 6 to 45.
    @Basic(optional = false)
    @Column(name = "Password", nullable = false, length = 45)
    private String password;

    // The GroupCode column holds the key of the linked Usergroup; no cascade is set, so saving a
    // user does not save the group.
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode")
    @ManyToOne
    private Usergroup groupCode;

    // Same pattern for the site: the SiteCode column refers to Site's SiteCode, with no cascade.
    @JoinColumn(name = "SiteCode", referencedColumnName = "SiteCode")
    @ManyToOne
    private Site siteCode;

    // A primitive char, so it cannot be null; the no-argument constructor sets it to 'A'.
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

    // Starts a new record: runs create() and sets status 'A'; group and site stay null until set,
    // and getSaveError rejects them while null.
    public User() {
        create();
        status = 'A';
    }

    // Key-only instance: create() is not run and status keeps the char default of zero.
    public User(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        String oldUserName = this.userName;
        this.userName = userName;
        changeSupport.firePropertyChange("userName", oldUserName, userName);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        // The event carries the old and new Usergroup objects, not their codes.
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public Site getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(Site siteCode) {
        Site oldSiteCode = this.siteCode;
        this.siteCode = siteCode;
        changeSupport.firePropertyChange("siteCode", oldSiteCode, siteCode);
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
        // Only the key counts; a null userCode hashes to 0, in step with equals.
        hash += (userCode != null ? userCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof User)) {
            return false;
        }
        User other = (User) object;
        // Two instances with a null userCode reach the final return and are equal.
        if ((this.userCode == null && other.userCode != null) || (this.userCode != null && !this.userCode.equals(other.userCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Shows the name when set, else the code.
        return userName != null ? userName : userCode;
    }

    @Override
    public Object getPrimarykey() {
        return userCode;
    }

    // Checks run in order and the first failure is returned, so links are examined only after the
    // text fields pass: a null or 5-character password gives the "six" message, a 46-character one
    // the "46" message, and a valid user with no group gives the Access Group required message
    // before the site is checked.
    @Override
    public String getSaveError() {
        if (userCode == null || userCode.isEmpty())
            return msgValueRequired("User Code");
        if (userCode.length() > 15)
            return msgStringMustBeLessThan("User Code", "16");
        if (userName == null || userName.isEmpty())
            return msgValueRequired("User Name");
        if (password == null || password.length() < 6)
            return msgStringMustBeAtLeast("Password", "six");
        if (password.length() > 45)
            return msgStringMustBeLessThan("Password", "46");
        if (groupCode == null)
            return msgValueRequired("Access Group");
        if (siteCode == null)
            return msgValueRequired("Site");
        return msgNoError();
    }
}
