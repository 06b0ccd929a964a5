/*
 * Base class of the entities: it declares the key, validation and audit accessors each subclass
 * must supply and owns the PropertyChangeSupport that every subclass setter fires through.
 * create() and update() stamp creator or updater and time from LoginInfo, while addUpdateListener
 * makes later property changes restamp the update fields. Validation methods return message
 * strings built by the msg helpers, with "OK" meaning no error. Static helpers round doubles and
 * recapitalise words.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

public abstract class BaseEntity {

    /**
     * Initialised during superclass construction, so it already exists when a subclass constructor
     * calls create() and the setters fire through it.
     */
    protected PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public abstract Object getPrimarykey();

    public abstract String getSaveError();

    public abstract String getCreatedID();

    public abstract void setCreatedID(String createdID);

    public abstract Date getCreatedDate();

    public abstract void setCreatedDate(Date createdDate);

    public abstract String getUpdatedID();

    public abstract void setUpdatedID(String updatedID);

    public abstract Date getUpdatedDate();

    public abstract void setUpdatedDate(Date updatedDate);

    /**
     * Writes through the subclass setters, so listeners hear both changes; when
     * LoginInfo.getUser() returns null nothing is stamped and createdID and createdDate stay
     * unset.
     */
    public final void create() {
        if(LoginInfo.getUser()!= null){
            this.setCreatedID(LoginInfo.getUser().getUserCode());
            this.setCreatedDate(new Date());
        }
    }

    /**
     * Same scheme as create() for the updated fields; unlike create() it is not final, so a
     * subclass may override it.
     */
    public void update() {
        if(LoginInfo.getUser()!= null){
            this.setUpdatedID(LoginInfo.getUser().getUserCode());
            this.setUpdatedDate(new Date());
        }
    }

    /**
     * After this call, a fired change to any property other than updatedDate or updatedID also
     * writes the current user code to updatedID, and every fired change sets updatedDate to now.
     */
    public void addUpdateListener() {
        addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                if (!(pce.getPropertyName().equals("updatedDate") || pce.getPropertyName().equals("updatedID"))) {
                    setUpdatedID(LoginInfo.getUser().getUserCode());
                }
                setUpdatedDate(new Date());
            }
        });
    }
    
     /**
      * This literal is what every validation method returns when nothing is wrong.
      */
     public String msgNoError()
    {
        return "OK";
    }
    
    public String msgValueRequired(String field)
    {
        return "Value required for " + field;
    }
    
    public String msgValueCannotBeZero(String field)
    {
        return "Value for " + field + " cannot be zero";
    }
    
    public String msgValueCannotBeNegative(String field)
    {
        return "Value for " + field + " cannot be negative";
    }
    
    public String msgValueCannotBeLater(String firstDate, String secondDate)
    {
        return firstDate + " cannot be later than " + secondDate;
    }
    
    public String msgValueCannotBeMoreThan(String firstValue, String secondValue)
    {
        return firstValue + " cannot be more than " + secondValue;
    }
    
    public String msgStringMustBeAtLeast(String field, String numOfCharacters)
    {
        return field + " must be at least " + numOfCharacters + " characters long";
    }
    
    public String msgStringMustBeExactly(String field, String numOfCharacters)
    {
        return field + " must be exactly " + numOfCharacters + " characters long";
    }
    
    public String msgStringMustBeLessThan(String field, String numOfCharacters)
    {
        return field + " must be less than " + numOfCharacters + " characters long";
    }
    
    /**
     * Shared check for header records: a null or empty detail list gives "Record must have at
     * least one detail.", any other list gives "OK".
     */
    public String getSaveError(List list) {

        if (list == null || list.isEmpty()) {
            return "Record must have at least one detail.";
        }

        return msgNoError();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(name, oldValue, newValue);
    }

    /**
     * Scales by 100, rounds to the nearest whole number with halves going up, then scales back:
     * 3.14159 becomes 314.159, then 314, then 3.14. Null passes through as null.
     */
    public static Double round2(Double num) {
        if (num == null) {
            return null;
        }
        double result = num * 100;
        result = Math.round(result);
        result = result / 100;
        return ((double) result);
    }

    /**
     * Same scheme with 10000: 3.14159 becomes 31415.9, then 31416, then 3.1416.
     */
    public static Double round4(Double num) {
        if (num == null) {
            return null;
        }
        double result = num * 10000;
        result = Math.round(result);
        result = result / 10000;
        return ((double) result);
    }
    
    /**
     * Trims, collapses runs of spaces, then for each word keeps one leading non-letter as is,
     * uppercases the next character and lowercases the rest, adding a space after every word, so "
     * hello   wORLD (test)" gives "Hello World (Test) " with a trailing space. A blank input
     * leaves one empty word whose charAt(0) throws; the exception is caught and printed and "" is
     * returned. A null input throws NullPointerException at trim.
     */
    public static String toCamelCase(String str) {        
        str = str.trim().replaceAll(" +", " ");
        StringBuilder sb = new StringBuilder();
        
        String[] words = str.split(" ");
        
        for (String s : words) {
            try {
                
                if (!isLetter(s.charAt(0))) {
                    sb.append(s.charAt(0));
                    
                    s = s.substring(1, s.length());
                }
                
                if (!s.isEmpty()) sb.append(Character.toUpperCase(s.charAt(0)));

                if (s.length() > 1) sb.append(s.substring(1, s.length()).toLowerCase());
                sb.append(" ");
            } catch (StringIndexOutOfBoundsException ex) {
                java.lang.System.out.println(str);
                java.lang.System.out.println(ex.getMessage());
            }
        }

        return sb.toString();
    }
    
    /**
     * Only ASCII letters count, so in "élan" the é is kept as a prefix and the result is "éLan ".
     */
    private static boolean isLetter(char ch) {
        return (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }
}
