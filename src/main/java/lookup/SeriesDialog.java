/*
 * Lists active numbering series with code, description, last series value and length, ordered by
 * code, with Series as the entity class; filter text is added after the status test and must start
 * with AND.
 */
package lookup;

import entity.Series;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SeriesDialog extends LookupDialog {

    public SeriesDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Series List");
        query.append("SELECT series.SeriesCode 'Code' ");
        query.append(",series.SeriesDesc 'Description' ");
        query.append(",series.LastSeries 'Last Series' ");
        query.append(",series.SeriesLength 'Length' ");
        query.append("FROM series ");
        query.append("WHERE series.Status = 'A' ");
        if (filter != null) {
            // Appended as given, between the status test and ORDER BY.
            query.append(filter);
        }
        query.append(" ORDER BY series.SeriesCode ");
        entityClass = Series.class;
    }

    @Override
    protected void format() {
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
    }
}
