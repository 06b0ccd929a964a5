/*
 * Maps one row of payrollhours, which holds the hours an employee worked on one date under a
 * payroll number string. Each setter assigns its field and then reports the old and new values
 * through the inherited changeSupport. The no-argument constructor runs the inherited create(),
 * and the key-only constructor sets just payrollHoursID. getSaveError checks the employee, then
 * the work date, then the hours, and returns the first failure or msgNoError(). The payroll number
 * itself is never validated. equals and hashCode depend only on the generated key.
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

/**
 * Hours an employee worked on a day, grouped under a payroll number.
 */
@Entity
@Table(name = "payrollhours")
@NamedQueries({
    @NamedQuery(name = "Payrollhours.findAll", query = "SELECT p FROM Payrollhours p")})
public class Payrollhours extends BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    // Identity column filled by the database on insert, so it stays null until the row is saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "PayrollHoursID", nullable = false)
    private Long payrollHoursID;

    // A plain string column of up to 20 characters with no join, so any number of rows may carry
    // the same value and grouping means matching this text.
    @Column(name = "PayrollNo", length = 20)
    private String payrollNo;

    // The join column is nullable in the mapping, yet getSaveError rejects a null employee, so the
    // requirement is enforced in code before saving.
    @JoinColumn(name = "EmployeeCode", referencedColumnName = "EmployeeCode")
    @ManyToOne
    private Employee employeeCode;

    // Mapped with TemporalType.DATE, so only the day is persisted and a time of day is not kept.
    @Column(name = "WorkDate")
    @Temporal(TemporalType.DATE)
    private Date workDate;

    // Boxed so that a blank entry stays null and is reported as missing rather than read as 0.0.
    // Fractional values such as 7.5 are accepted.
    @Column(name = "Hours")
    private Double hours;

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

    // Runs the inherited create() for new records; no other field is preset.
    public Payrollhours() {
        create();
    }

    // Key-only constructor: it skips create() and sets nothing but the ID.
    public Payrollhours(Long payrollHoursID) {
        this.payrollHoursID = payrollHoursID;
    }

    public Long getPayrollHoursID() {
        return payrollHoursID;
    }

    public void setPayrollHoursID(Long payrollHoursID) {
        Long oldPayrollHoursID = this.payrollHoursID;
        this.payrollHoursID = payrollHoursID;
        changeSupport.firePropertyChange("payrollHoursID", oldPayrollHoursID, payrollHoursID);
    }

    public String getPayrollNo() {
        return payrollNo;
    }

    public void setPayrollNo(String payrollNo) {
        String oldPayrollNo = this.payrollNo;
        this.payrollNo = payrollNo;
        changeSupport.firePropertyChange("payrollNo", oldPayrollNo, payrollNo);
    }

    public Employee getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(Employee employeeCode) {
        Employee oldEmployeeCode = this.employeeCode;
        this.employeeCode = employeeCode;
        changeSupport.firePropertyChange("employeeCode", oldEmployeeCode, employeeCode);
    }

    public Date getWorkDate() {
        return workDate;
    }

    public void setWorkDate(Date workDate) {
        Date oldWorkDate = this.workDate;
        this.workDate = workDate;
        changeSupport.firePropertyChange("workDate", oldWorkDate, workDate);
    }

    public Double getHours() {
        return hours;
    }

    public void setHours(Double hours) {
        Double oldHours = this.hours;
        this.hours = hours;
        changeSupport.firePropertyChange("hours", oldHours, hours);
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
        hash += (payrollHoursID != null ? payrollHoursID.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Payrollhours)) {
            return false;
        }
        Payrollhours other = (Payrollhours) object;
        // Gives false when only one side has a null ID or when the IDs differ by Long.equals. Two
        // instances that both have null IDs fall through and are reported equal.
        if ((this.payrollHoursID == null && other.payrollHoursID != null) || (this.payrollHoursID != null && !this.payrollHoursID.equals(other.payrollHoursID))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Returns payrollNo as it is, which is null when no number has been set.
        return payrollNo;
    }

    @Override
    public Object getPrimarykey() {
        return payrollHoursID;
    }

    @Override
    public String getSaveError() {
        // Only the first failing check is returned, so a missing employee hides a missing date or
        // hours.
        if (employeeCode == null) {
            return msgValueRequired("Employee");
        }
        if (workDate == null) {
            return msgValueRequired("Work Date");
        }
        if (hours == null) {
            return msgValueRequired("Hours");
        }
        // Comes after the null check so that unboxing is safe. 0.0 hours passes and -1.5 is
        // rejected.
        if (hours < 0) {
            return msgValueCannotBeNegative("Hours");
        }
        return msgNoError();
    }
}
