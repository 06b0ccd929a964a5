/*
 * Maps one row of the reason table, a code-keyed lookup value with a description and a status
 * char. Setters assign their field and then report the old and new values through the inherited
 * changeSupport. New records come from the no-argument constructor, which runs the inherited
 * create() and sets status 'A'. getSaveError requires a non-empty code and a non-empty
 * description. equals and hashCode use only the reasonCode string, and toString prefers the
 * description over the code.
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
 * Reason for a returned check (Checksreturn.reason).
 */
@Entity
@Table(name = "reason")
@NamedQueries({
    @NamedQuery(name = "Reason.findAll", query = "SELECT r FROM Reason r")})
public class Reason extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Assigned by the caller, not generated, with at most 15 characters in the column. It is both
    // the primary key and the only input to equals and hashCode.
    @Id
    @Basic(optional = false)
    @Column(name = "ReasonCode", nullable = false, length = 15)
    private String reasonCode;

    @Column(name = "ReasonDesc", length = 45)
    private String reasonDesc;

    // Non-null column. The default constructor sets 'A', while the key-only constructor leaves it
    // at the char default of zero.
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

    // create() runs before status is set, so status ends as 'A' for every new reason.
    public Reason() {
        create();
        status = 'A';
    }

    // For lookups by key: it does not call create() or set status.
    public Reason(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        String oldReasonCode = this.reasonCode;
        this.reasonCode = reasonCode;
        changeSupport.firePropertyChange("reasonCode", oldReasonCode, reasonCode);
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        String oldReasonDesc = this.reasonDesc;
        this.reasonDesc = reasonDesc;
        changeSupport.firePropertyChange("reasonDesc", oldReasonDesc, reasonDesc);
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
        hash += (reasonCode != null ? reasonCode.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Reason)) {
            return false;
        }
        Reason other = (Reason) object;
        // Uses String.equals, so case matters: "A1" and "a1" are different reasons. Two instances
        // whose codes are both null fall through and count as equal.
        if ((this.reasonCode == null && other.reasonCode != null) || (this.reasonCode != null && !this.reasonCode.equals(other.reasonCode))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Only null is tested, so an empty description is still shown in place of the code.
        return reasonDesc != null ? reasonDesc : reasonCode;
    }

    @Override
    public Object getPrimarykey() {
        return reasonCode;
    }

    @Override
    public String getSaveError() {
        // Both null and "" count as missing. A code made only of spaces passes, because isEmpty
        // does not trim.
        if (reasonCode == null || reasonCode.isEmpty()) {
            return msgValueRequired("Reason Code");
        }
        // The description is required even though its column allows null.
        if (reasonDesc == null || reasonDesc.isEmpty()) {
            return msgValueRequired("Reason Desc");
        }
        return msgNoError();
    }
}
