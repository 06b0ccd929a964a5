/*
 * Opens an entity manager on the "PU" unit against the seeded database and checks two things.
 * First, each mapped entity can be queried. Second, Item.checkEffectivity applies a price whose
 * effectivity date has passed. The price test adds its rows inside a transaction and asserts
 * before rolling it back, so the seeded rows are unchanged afterwards.
 */
package entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.metamodel.EntityType;

import org.junit.Test;

/** Against the seeded database: the unit deploys and every entity reads its table. */
public class PersistenceUnitTest {

    private final EntityManager em = Persistence.createEntityManagerFactory("PU").createEntityManager();

    @Test
    public void everyEntityDeploysAndReadsItsTable() {
        // At least 63 entities must be mapped.
        assertTrue(em.getMetamodel().getEntities().size() >= 63);
        for (EntityType<?> type : em.getMetamodel().getEntities()) {
            // Reading up to five rows per entity makes any mapping that does not match its table
            // fail here.
            em.createQuery("SELECT x FROM " + type.getName() + " x").setMaxResults(5).getResultList();
        }
    }

    @Test
    public void checkEffectivityMovesADuePriceToTheSellingPrice() {
        Item item = em.find(Item.class, "M-0001");
        em.getTransaction().begin();
        Itemprice due = new Itemprice();
        due.setItemCode(item);
        due.setPrice(123.45);
        due.setStatus('N');
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        due.setEffectivityDate(yesterday.getTime());
        Itemprice later = new Itemprice();
        later.setItemCode(item);
        later.setPrice(999.0);
        later.setStatus('N');
        // 86400000 ms is one day, so this price takes effect ten days ahead.
        later.setEffectivityDate(new Date(java.lang.System.currentTimeMillis() + 86400000L * 10));
        item.getItempriceList().add(due);
        item.getItempriceList().add(later);
        em.persist(due);
        em.persist(later);

        item.checkEffectivity();

        assertEquals(123.45, item.getSellingPrice(), 0.001);
        assertEquals('A', due.getStatus());
        // The future price stays 'N' and does not replace the selling price.
        assertEquals('N', later.getStatus());
        em.getTransaction().rollback();
    }
}
