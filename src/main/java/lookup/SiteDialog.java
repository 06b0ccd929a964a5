/*
 * Lists active sites with code, name, company and telephone, ordered by code, using Site as the
 * entity class; filter text goes after the status test and must open with AND.
 */
package lookup;

import entity.Site;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SiteDialog extends LookupDialog {

    public SiteDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Site List");
        query.append("SELECT site.SiteCode 'Code' ");
        query.append(",site.SiteName 'Name' ");
        query.append(",site.CompanyName 'Company' ");
        query.append(",site.TelephoneNo 'Telephone' ");
        query.append("FROM site ");
        query.append("WHERE site.Status = 'A' ");
        // A null filter lists every active site.
        if (filter != null) {
            query.append(filter);
        }
        query.append(" ORDER BY site.SiteCode ");
        entityClass = Site.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
