/*
 * Logs the seeded "admin" user in through LoginInfo.setUser with an entity manager on the "PU"
 * unit. It then checks that hasRights is true for two granted right names and false for one that
 * is not granted.
 */
package common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entity.User;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

import org.junit.Test;

public class LoginInfoTest {

    @Test
    public void theSeededAdministratorHoldsTheSeededRightsOnly() {
        EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();
        LoginInfo.setUser(em.find(User.class, "admin"), em);
        assertTrue(LoginInfo.hasRights("Item - View"));
        assertTrue(LoginInfo.hasRights("Inventory Adjustment - Approve"));
        assertFalse(LoginInfo.hasRights("Nothing - View"));
    }
}
