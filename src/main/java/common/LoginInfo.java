/*
 * Holds the logged-in session as static state shared by the whole program: the user, their site,
 * the access codes they hold, cached item, customer and bank lists, and working lists of check
 * numbers. setUser must run first, because it stores the entity manager that every query here uses
 * and fills the access set that hasRights reads. The lookup helpers then query through that
 * manager. A two-way map converts transaction type names to single-letter codes and back.
 */
package common;

import entity.Bank;
import entity.Bookletdetails;
import entity.Customer;
import entity.Customeraccount;
import entity.Customeritem;
import entity.Item;
import entity.Paymentdetails;
import entity.Site;
import entity.Supplier;
import entity.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class LoginInfo {

    private static Site site;
    private static User user;
    private static HashSet menus;
    private static List<Item> itemList;
    private static List<Customer> customerList;
    private static List<Customeraccount> customerAccountList = new ArrayList<>();
    private static List<Bank> bankList;
    private static List<String> checkNoList = new ArrayList<>();
    private static List<String> bookletList = new ArrayList<>();
    private static List<String> tempList;
    private static Item itemCode;
    private static EntityManager entityManager;
    private static String formFunctionPayable;
    private static String formFunctionReceived;

    /**
     * Names are the keys and letters the values, so lookups work in both directions;
     * setTransactionType fills it.
     */
    private static BidiMap map = new DualHashBidiMap();

    public static List<Item> getItemList() {
        return itemList;
    }

    public static void setItemList(List<Item> itemList) {
        LoginInfo.itemList = itemList;
    }

    /**
     * Loads only items with status 'A', while setUser loads every item whatever its status.
     */
    public static void reloadItemList() {
        setItemList(entityManager.createQuery("SELECT i FROM Item i WHERE i.status = 'A'").getResultList());
    }

    /**
     * Each item code is upper-cased before the comparison, so the argument must already be upper
     * case: "AB1" matches an item "ab1", but "ab1" does not. The match is merged into the entity
     * manager and refreshed, so the caller gets a managed entity holding the database's current
     * values.
     */
    public static Item getItemCode(String code) {
        itemCode = null;
        for (Item item : itemList) {
            if (code.equals(item.getItemCode().toUpperCase())) {
                itemCode = item;
                break;
            }
        }
        if (itemCode != null) {
            entityManager.refresh(entityManager.merge(itemCode));
        }

        return itemCode;
    }

    public static Site getSite() {
        return site;
    }

    public static void setSite(Site site) {
        LoginInfo.site = site;
    }

    public static User getUser() {
        return user;
    }

    /**
     * Must run before any other query method here. Access codes come from the active
     * Usergroupaccess rows of the user's group and go into a new set, replacing any earlier
     * login's rights. The site is taken from the user, and the item, customer and bank caches are
     * loaded in full.
     */
    public static void setUser(User u, EntityManager entityManager) {
        LoginInfo.entityManager = entityManager;
        LoginInfo.user = u;
        menus = new HashSet<String>();
        javax.persistence.Query query = entityManager.createQuery("SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A'");
        query.setParameter("group", u.getGroupCode());
        List<String> accessList = query.getResultList();
        for (String access : accessList) {
            menus.add(access);
        }
        site = LoginInfo.user.getSiteCode();
        LoginInfo.setItemList(entityManager.createQuery("SELECT i FROM Item i").getResultList());
        LoginInfo.setCustomerList(entityManager.createQuery("SELECT c FROM Customer c ").getResultList());
        LoginInfo.setBankList(entityManager.createQuery("SELECT b FROM Bank b ").getResultList());
        setTransactionType();
    }

    /**
     * Depends on setUser having run, since menus is null until then.
     */
    public static boolean hasRights(String value) {

        if (menus.contains(value)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the newest Customeritem for this customer and item, ordered by createdDate, or null
     * when none exists. The supplier overload below does the same, keyed on supplierCode.
     */
    public static Customeritem implementPriceAndDiscount(Customer customer, Item itemCode) {

        javax.persistence.Query createdQuery = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.customerCode = :customerCode AND c.itemCode = :item ORDER BY c.createdDate DESC");
        createdQuery.setParameter("customerCode", customer);
        createdQuery.setParameter("item", itemCode);
        if (createdQuery.getResultList().size() > 0) {
            return (Customeritem) createdQuery.getResultList().get(0);
        } else {
            return null;
        }

    }

    public static Customeritem implementPriceAndDiscount(Supplier supplier, Item itemCode) {

        javax.persistence.Query createdQuery = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.supplierCode = :supplierCode AND c.itemCode = :item ORDER BY c.createdDate DESC");
        createdQuery.setParameter("supplierCode", supplier);
        createdQuery.setParameter("item", itemCode);
        if (createdQuery.getResultList().size() > 0) {
            return (Customeritem) createdQuery.getResultList().get(0);
        } else {
            return null;
        }
    }

    public static List<Customer> getCustomerList() {
        return customerList;
    }

    public static void setCustomerList(List<Customer> customerList) {
        LoginInfo.customerList = customerList;
    }

    public static List<Bank> getBankList() {
        return bankList;
    }

    public static void setBankList(List<Bank> bankList) {
        LoginInfo.bankList = bankList;
    }

    public static List<Customeraccount> getCustomerAccountList() {
        return customerAccountList;
    }

    public static void setCustomerAccountList(List<Customeraccount> customerAccountList) {
        LoginInfo.customerAccountList = customerAccountList;
    }

    public static List<String> getCheckNoList() {
        return checkNoList;
    }

    /**
     * Clears and refills the same list object instead of replacing it, so a list obtained earlier
     * from getCheckNoList sees the new contents. Payment details without a check number are
     * skipped.
     */
    public static void setCheckNoList(List<Paymentdetails> inputedCheckNoList) {
        checkNoList.clear();
        for (Paymentdetails pd : inputedCheckNoList) {
            if (pd.getCheckNo() != null) {
                checkNoList.add(pd.getCheckNo());
            }
        }
    }

    public static List<String> getBookletList() {
        return bookletList;
    }

    /**
     * Collects, in ascending check number order, the checks in the account's active booklets that
     * have no supplierCode. A null account leaves the list empty. As in setCheckNoList, the list
     * object is reused.
     */
    public static void setBookletList(Customeraccount customeraccount) {
        bookletList.clear();
        if (customeraccount != null) {
            Query query = entityManager.createQuery("SELECT b FROM Bookletdetails b WHERE b.bookletNo.customerAccount = :id AND b.bookletNo.status = 'A' ORDER BY b.checkNo ASC");
            query.setParameter("id", customeraccount);
            query.setHint("eclipselink.refresh", "TRUE");
            List<Bookletdetails> bookletdetailsList = query.getResultList();
            for (Bookletdetails bd : bookletdetailsList) {
                if (bd.getSupplierCode() == null) {
                    bookletList.add(bd.getCheckNo());
                }
            }
        }
        bookletList = bookletList;
    }

    public static String getFormFunctionPayable() {
        return formFunctionPayable;
    }

    public static void setFormFunctionPayable(String formFunctionPayable) {
        LoginInfo.formFunctionPayable = formFunctionPayable;
    }

    public static String getFormFunctionReceived() {
        return formFunctionReceived;
    }

    public static void setFormFunctionReceived(String formFunctionReceived) {
        LoginInfo.formFunctionReceived = formFunctionReceived;
    }

    /**
     * The char is boxed to a Character and looked up among the values, so 'D' gives "Delivery
     * Receipt"; an unknown letter gives null.
     */
    public static String getTransactionTypeReverse(char key) {
        return (String) map.getKey(key);
    }

    /**
     * For an unknown name map.get returns null, and unboxing that to char throws a
     * NullPointerException.
     */
    public static char getTransactionTypeConvert(String key) {
        return (char) map.get(key);
    }

    /**
     * Runs on every setUser call; putting the same keys again only replaces equal values, so the
     * map keeps exactly these two pairs.
     */
    public static void setTransactionType() {
        map.put("Delivery Receipt", 'D');
        map.put("Sales Invoice", 'I');
    }
}
