/*
 * A JTable that loads its contents from a JDBC ResultSet and can hand back copies of the rows
 * currently visible. The loadResultSet overloads read column labels and Java class names from the
 * metadata, build a DefaultTableModel around them and copy every row in. dataModel is the
 * read-only model; dataModel1 allows some editing and can add a check-box column. The copy methods
 * walk the row sorter's view, so a sorter must be installed and the matching load method must have
 * run before them.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ResultSetTable extends JTable {

    private DefaultTableModel dataModel;
    private DefaultTableModel dataModel1;

    public void loadResultSet(ResultSet rs) {
        loadResultSet(rs, true);
    }

    /**
     * Always closes the result set after loading.
     */
    public void loadResultSet(ResultSet rs, boolean editable, boolean multiselect) {
        loadResultSet(rs, true, editable, multiselect);
    }

    public void loadResultSet(ResultSet rs, boolean bClose) {

        try {
            ResultSetMetaData mdata = rs.getMetaData();
            int colCount = mdata.getColumnCount();
            String[] colNames = new String[colCount];
            final String[] classNames = new String[colCount];
            for (int i = 1; i <= colCount; i++) {
                colNames[i - 1] = mdata.getColumnLabel(i);
                classNames[i - 1] = mdata.getColumnClassName(i);
            }

            dataModel = new DefaultTableModel() {

                @Override
                public boolean isCellEditable(int rowIndex, int mColIndex) {
                    return false;
                }

                // Column classes come from the driver's class names, which lets JTable choose
                // renderers and sorting per type; a name that cannot be loaded falls back to
                // String.
                @Override
                public Class getColumnClass(int column) {
                    String val = classNames[column];
                    try {
                        return Class.forName(val);
                    } catch (java.lang.ClassNotFoundException ex) {
                        return String.class;
                    }
                }
            };

            setModel(dataModel);
            dataModel.setColumnIdentifiers(colNames);

            // Rows are copied in result-set order. An SQLException anywhere is swallowed, leaving
            // whatever rows were already added.
            while (rs.next()) {

                Object[] rowData = new Object[colCount];
                for (int i = 1; i <= colCount; i++) {
                    rowData[i - 1] = rs.getObject(i);
                }
                dataModel.addRow(rowData);
            }

            if (bClose) {
                rs.close();
            }

        } catch (SQLException e) {
        }
    }

    public void loadResultSet(ResultSet rs, boolean bClose, final boolean editable, final boolean multiSelect) {

        try {
            ResultSetMetaData mdata = rs.getMetaData();
            int colCount = mdata.getColumnCount();
            // multiSelect adds one trailing column. For 3 result columns colCount becomes 4:
            // columns 1 to 3 come from the metadata, and column 4 is "Include" with class Boolean,
            // which JTable shows as a check box starting false in every row.
            if (multiSelect) {
                colCount += 1;
            }
            String[] colNames = new String[colCount];
            final String[] classNames = new String[colCount];
            for (int i = 1; i <= colCount; i++) {
                if (i >= colCount && multiSelect) {
                    colNames[i - 1] = "Include";
                    classNames[i - 1] = "java.lang.Boolean";
                } else {
                    colNames[i - 1] = mdata.getColumnLabel(i);
                    classNames[i - 1] = mdata.getColumnClassName(i);
                }
            }

            dataModel1 = new DefaultTableModel() {

                @Override
                public boolean isCellEditable(int rowIndex, int mColIndex) {
                    // Model column indexes count from 0, so these are the 9th, 10th, 12th and 13th
                    // columns; when editable is false no cell can be edited.
                    if (editable && (mColIndex == 8 || mColIndex == 9 || mColIndex == 11 || mColIndex == 12)) {
                        return true;
                    }
                    return false;
                }

                @Override
                public Class getColumnClass(int column) {
                    String val = classNames[column];
                    try {
                        return Class.forName(val);
                    } catch (java.lang.ClassNotFoundException ex) {
                        return String.class;
                    }
                }
            };

            setModel(dataModel1);
            dataModel1.setColumnIdentifiers(colNames);

            while (rs.next()) {

                Object[] rowData = new Object[colCount];
                for (int i = 1; i <= colCount; i++) {
                    if (i >= colCount && multiSelect) {
                        rowData[i - 1] = false;
                    } else {
                        rowData[i - 1] = rs.getObject(i);
                    }
                }
                dataModel1.addRow(rowData);
            }

            if (bClose) {
                rs.close();
            }

        } catch (SQLException e) {
        }
    }

    /**
     * Appends an empty "Print" column to dataModel, then copies each row the sorter shows, in view
     * order, into a new model and sets that last column to true. The table then uses the copy, so
     * rows hidden by a filter are dropped from it. dataModel must have been filled by one of the
     * first two loadResultSet overloads.
     */
    public void getStatementResultModel() {

        dataModel.addColumn("Print");
        TableModel model = new DefaultTableModel(getRowSorter().getViewRowCount(), 0);
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            ((DefaultTableModel) model).addColumn(dataModel.getColumnName(column));
            for (int row = 0; row < getRowSorter().getViewRowCount(); row++) {
                model.setValueAt(getValueAt(row, column), row, column);
            }
        }
        for (int row = 0; row < getRowSorter().getViewRowCount(); row++) {
            model.setValueAt(true, row, model.getColumnCount() - 1);
        }

        setModel(model);
    }

    /**
     * Builds a separate copy of the visible rows, in view order, under dataModel's column names;
     * the table's own model is left as it is.
     */
    public TableModel getFilteredModel() {
        TableModel model = new DefaultTableModel(getRowSorter().getViewRowCount(), 0);
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            ((DefaultTableModel) model).addColumn(dataModel.getColumnName(column));
            for (int row = 0; row < getRowSorter().getViewRowCount(); row++) {
                model.setValueAt(getModel().getValueAt(convertRowIndexToModel(row), column), row, column);
            }
        }
        return model;
    }

    /**
     * Same copy, but using dataModel1's column names, for tables loaded through the four-argument
     * loadResultSet.
     */
    public TableModel getFilteredModel1() {
        TableModel model = new DefaultTableModel(getRowSorter().getViewRowCount(), 0);
        for (int column = 0; column < dataModel1.getColumnCount(); column++) {
            ((DefaultTableModel) model).addColumn(dataModel1.getColumnName(column));
            for (int row = 0; row < getRowSorter().getViewRowCount(); row++) {
                model.setValueAt(getModel().getValueAt(convertRowIndexToModel(row), column), row, column);
            }
        }
        return model;
    }

    /**
     * Works like getStatementResultModel, except the appended column is "Include" and starts false
     * in every row.
     */
    public void getStatement1ResultModel() {

        dataModel.addColumn("Include");
        TableModel model = new DefaultTableModel(getRowSorter().getViewRowCount(), 0);
        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            ((DefaultTableModel) model).addColumn(dataModel.getColumnName(column));
            for (int row = 0; row < getRowSorter().getViewRowCount(); row++) {
                model.setValueAt(getValueAt(row, column), row, column);
            }
        }
        for (int row = 0; row < getRowSorter().getViewRowCount(); row++) {
            model.setValueAt(false, row, model.getColumnCount() - 1);
        }

        setModel(model);
    }
}
