/*
 * Runs a record-maintenance screen as an internal frame over a list of JPA entities shown in a
 * bound JTable, and switches it between browsing, adding and editing. A subclass hands over its
 * entity manager, list, entity class, binding group, table, filter controls and buttons through
 * the setters, and calls setBaseTitle last, because that triggers formLoad. formLoad reads those
 * fields to set the initial state and fill the filter combo. Add and edit begin a transaction on
 * the shared baseEntityManager and leave it open; save commits it on a background worker and
 * cancel rolls it back. Numbered document series are produced by locking and incrementing Series
 * rows, and one static key dispatcher adds keyboard shortcuts for the detail table.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;

import converter.BaseConverter;
import converter.FloatConverter;
import converter.IntegerConverter;
import converter.PaymentTypeConverter;
import converter.PaymentdetailsStatusConverter;

import entity.BaseEntity;
import entity.Item;
import entity.Series;

import java.awt.AWTException;
import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.PessimisticLockException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import lookup.BaseDialog;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import panel.ProgressBarPanel;

import renderer.AmountRenderer;
import renderer.DateRenderer;
import renderer.PaymentTypeRenderer;
import renderer.PercentageRenderer;
import renderer.QuantityRenderer;

@SuppressWarnings("LeakingThisInConstructor")
public abstract class BaseForm extends JInternalFrame {

    public BaseForm() {
        // By default, should have all of the following buttons
        this.setClosable(true);
        this.setIconifiable(true);
        this.setMaximizable(true);
    }
    /**
     * Shared converters and renderers that subclasses attach to their bindings and columns, so
     * every form formats numbers, dates and payment values the same way.
     */
    protected FloatConverter floatConverter = new FloatConverter();
    protected IntegerConverter integerConverter = new IntegerConverter();
    protected DateRenderer dateRenderer = new DateRenderer();
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected QuantityRenderer quantityRenderer = new QuantityRenderer();
    protected PercentageRenderer percentageRenderer = new PercentageRenderer("0.00");
    /**
     * Pattern used to parse the filter text when the selected filter column is a date column, as
     * in performFilter.
     */
    protected String dateFormat = "MM/dd/yy";
    protected PaymentTypeRenderer paymentTypeRenderer = new PaymentTypeRenderer();
    protected PaymentTypeConverter paymentTypeConverter = new PaymentTypeConverter();
    protected PaymentdetailsStatusConverter paymentdetailsStatusConverter = new PaymentdetailsStatusConverter();
    protected BaseConverter statusConverter;
    protected DefaultTableCellRenderer statusRenderer;
    protected ResultSet resultSet;

    /**
     * Runs raw SQL on the JDBC connection behind baseEntityManager. If no transaction is active it
     * opens one just to reach the connection and rolls it back afterwards; a transaction that was
     * already running is left alone. An SQLException is shown in a dialog and null is returned.
     */
    protected ResultSet getResultSet(String query) {
        ResultSet rs = null;
        boolean close = false;

        if (!baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().begin();
            close = true;
        }

        Connection conn = (Connection) baseEntityManager.unwrap(java.sql.Connection.class);
        Statement stmt;

        try {
            // Scroll-sensitive and updatable, so callers can move freely through the rows and
            // write changes back through the result set.
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rs = stmt.executeQuery(query);

        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }

        // Only the transaction opened above is rolled back, so a caller's add or edit transaction
        // is never ended here.
        if (close) {
            baseEntityManager.getTransaction().rollback();
        }
        return rs;
    }

    protected boolean canDelete() {
        return true;
    }

    // Override so that we could validate and correct invalid data upon canSaving
    protected boolean canSave() {
        return true;
    }

    // Some forms might have a need to post or touch other tables before saving
    protected void customSave() {
    }

    protected void addRow() {
    }

    protected void sendKeys() {
        try {
            Robot r = new Robot();
            r.keyPress(KeyEvent.VK_TAB);
            r.delay(2);
        } catch (AWTException ex) {
        }
    }

    /**
     * Returns the list element behind the selected table row, or null when nothing is selected.
     */
    protected Object fetchEntityFromList() {
        if (baseTable.getSelectedRow() == -1) {
            return null;
        }
        // Sorting and filtering change view order, so the view index is mapped to a model index
        // first; with a filter on, view row 0 might be model row 7.
        return baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
    }

    /**
     * Looks the selected entity up by primary key through a new entity manager from persistence
     * unit "PU", outside baseEntityManager's persistence context, so it finds only rows the
     * database already has. Returns null when the key is unset. It needs a selected row, because a
     * null from fetchEntityFromList makes the getPrimarykey call fail.
     */
    protected Object fetchEntityFromDB() {
        BaseEntity e = (BaseEntity) fetchEntityFromList();

        if (e.getPrimarykey() == null) {
            return null;
        }

        return Persistence.createEntityManagerFactory("PU").createEntityManager().find(baseClass, e.getPrimarykey());
    }

    public MainMDI getMainMDI() {
        // The cast fails if the frame sits in some other top-level window, and the result is null
        // before the frame is added to one.
        return (MainMDI) getTopLevelAncestor();
    }

    public enum FormState {

        NORMAL, ADD, EDIT
    };
    /**
     * Current mode; change it only through setFormState so the controls stay in step with it.
     */
    protected FormState formState = FormState.NORMAL;
    protected BindingGroup baseBindingGroup;
    protected JTable baseTable;
    protected JTable baseDetailTable;
    protected JComboBox baseFilterCombo;
    protected JTextField baseFilterField;
    protected JButton baseFilterButton;
    protected String baseTitle;
    protected JButton baseAddButton;
    protected JButton baseEditButton;
    protected JButton baseDeleteButton;
    protected JButton baseSaveButton;
    protected JButton baseCancelButton;
    protected JButton basePostButton;
    protected JButton basePrintButton;
    protected TableRowSorter baseSorter;
    /**
     * Controls enabled in both ADD and EDIT, and disabled in NORMAL.
     */
    protected List<Component> baseEditableAlways = new ArrayList<Component>();
    /**
     * Controls enabled only in ADD, such as key fields that must not change once a record exists.
     */
    protected List<Component> baseEditableOnAdd = new ArrayList<Component>();
    protected ProgressBarPanel progressBarPanel;
    /**
     * This form's dispatcher, installed by formLoad and removed when the form is disposed.
     */
    protected KeyEventDispatcher keyEventDispatcher;
    /**
     * Set when Ctrl goes down and cleared by most other keys, which turns Ctrl+Space, Ctrl+Down,
     * Ctrl+C and Ctrl+V into shortcuts.
     */
    protected boolean isControl = false;
    /**
     * Marks an Enter press made while a modal dialog was up, so its key release closes the dialog
     * without also moving to the next row.
     */
    protected boolean prompt = false;
    /**
     * Detail-table cell value held by Ctrl+C until Ctrl+V pastes it.
     */
    protected Object tempCopy;

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }
    protected String baseName;
    protected EntityManager baseEntityManager;
    protected List<Object> baseList;
    protected Class baseClass;

    public FormState getFormState() {
        return formState;
    }

    /**
     * Applies one mode to every registered control. NORMAL enables filtering, the table, print and
     * post. ADD and EDIT enable only save and cancel. Add, edit and delete also need the user
     * right named after the title, for example "Customers - Add". Each enabled button is drawn
     * bold and each disabled button plain.
     */
    protected void setFormState(FormState formState) {
        this.formState = formState;

        boolean isNormal = (formState == FormState.NORMAL);

        if (baseFilterCombo != null) {
            baseFilterCombo.setEnabled(isNormal);
        }
        if (baseFilterField != null) {
            baseFilterField.setEnabled(isNormal);
        }
        if (baseFilterButton != null) {
            baseFilterButton.setEnabled(isNormal);
            setButtonFont(baseFilterButton, isNormal);
        }
        if (baseTable != null) {
            baseTable.setEnabled(isNormal);
        }
        if (baseAddButton != null) {
            boolean isEnabled = isNormal && LoginInfo.hasRights(baseTitle + " - Add");
            baseAddButton.setEnabled(isEnabled);
            setButtonFont(baseAddButton, isEnabled);
        }
        if (baseEditButton != null) {
            boolean isEnabled = isNormal && LoginInfo.hasRights(baseTitle + " - Edit");
            baseEditButton.setEnabled(isEnabled);
            setButtonFont(baseEditButton, isEnabled);
        }
        if (baseDeleteButton != null) {
            boolean isEnabled = isNormal && LoginInfo.hasRights(baseTitle + " - Delete");
            baseDeleteButton.setEnabled(isEnabled);
            setButtonFont(baseDeleteButton, isEnabled);
        }
        if (baseSaveButton != null) {
            baseSaveButton.setEnabled(!isNormal);
            setButtonFont(baseSaveButton, !isNormal);
        }
        if (baseCancelButton != null) {
            baseCancelButton.setEnabled(!isNormal);
            setButtonFont(baseCancelButton, !isNormal);
        }
        if (basePrintButton != null) {
            basePrintButton.setEnabled(isNormal);
            setButtonFont(basePrintButton, isNormal);
        }
        if (basePostButton != null) {
            basePostButton.setEnabled(isNormal);
            setButtonFont(basePostButton, isNormal);
        }

        // ADD enables the add-only controls here, and the block below also enables the
        // always-editable ones; EDIT reaches only that second block.
        if (formState == FormState.ADD) {
            Iterator components = baseEditableOnAdd.listIterator();

            while (components.hasNext()) {
                Component component = (Component) components.next();
                if (component instanceof JButton) {
                    component.setFont(new Font("Dialog", Font.BOLD, 12));
                }
                component.setEnabled(true);
            }
        }

        if (formState == FormState.ADD || formState == FormState.EDIT) {
            Iterator components = baseEditableAlways.listIterator();

            while (components.hasNext()) {
                Component component = (Component) components.next();
                if (component instanceof JButton) {
                    component.setFont(new Font("Dialog", Font.BOLD, 12));
                }
                component.setEnabled(true);
            }
        }

        // NORMAL locks both lists together, so a key field opened in ADD is closed again after a
        // save or cancel.
        if (formState == FormState.NORMAL) {
            List<Component> mergedComponents = new ArrayList<Component>(baseEditableOnAdd);

            mergedComponents.addAll(baseEditableAlways);

            Iterator components = mergedComponents.listIterator();

            while (components.hasNext()) {
                Component component = (Component) components.next();
                if (component instanceof JButton) {
                    component.setFont(new Font("Dialog", Font.PLAIN, 12));
                }
                component.setEnabled(false);
            }
        }
    }

    protected void setButtonFont(JButton btn, boolean b) {
        if (b) {
            btn.setFont(new Font("Dialog", Font.BOLD, 12));
        } else {
            btn.setFont(new Font("Dialog", Font.PLAIN, 12));
        }
    }

    public Dimension getScreenSize() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        return screenSize;
    }

    /**
     * Collapses a column by setting its width, minimum and maximum to zero; the zero maximum keeps
     * it from being dragged open. An identifier the column model doesn't know throws
     * IllegalArgumentException from getColumnIndex.
     */
    protected void hideColumn(javax.swing.JTable table, String identifier) {
        table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setWidth(0);
        table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setMinWidth(0);
        table.getColumnModel().getColumn(table.getColumnModel().getColumnIndex(identifier)).setMaxWidth(0);


    }

    protected void enableColumn(String col, boolean val) {
        enableColumn(baseTable, col, val);
    }

    protected void enableColumn(JTable table, String col, boolean val) {
        enableColumn(table, col, val, baseBindingGroup);
    }

    /**
     * Sets editability for every column binding with the given name on each JTableBinding in the
     * group that targets this table. A name that matches nothing changes nothing.
     */
    protected void enableColumn(JTable table, String col, boolean val, BindingGroup bindingGroup) {
        for (Binding binding : bindingGroup.getBindings()) {
            if (binding instanceof JTableBinding) {
                if (binding.getTargetObject().equals(table)) {
                    List<JTableBinding.ColumnBinding> columns = ((JTableBinding) binding).getColumnBindings();
                    for (int i = 0; i < columns.size(); i++) {
                        if (columns.get(i).getColumnName().equals(col)) {
                            columns.get(i).setEditable(val);
                        }
                    }
                }
            }
        }
    }

    protected void enableColumn(int col, boolean val) {
        enableColumn(baseTable, col, val);
    }

    protected void enableColumn(JTable table, int col, boolean val) {
        enableColumn(table, col, val, baseBindingGroup);
    }

    /**
     * Like the name version, but the integer picks the column binding by its position in the
     * binding, not in the table view.
     */
    protected void enableColumn(JTable table, int col, boolean val, BindingGroup bindingGroup) {
        for (Binding binding : bindingGroup.getBindings()) {
            if (binding instanceof JTableBinding) {
                if (binding.getTargetObject().equals(table)) {
                    ((JTableBinding) binding).getColumnBinding(col).setEditable(val);
                }
            }
        }
    }

    public String generateSeries(String seriesCode) {
        return generateSeries(baseEntityManager, seriesCode);
    }

    /**
     * Locks the Series row, adds one to its counter and pads the number so code plus digits fill
     * the series length. For code "INV", length 8 and last value 41, the counter becomes 42 and
     * the width is 8 - 3 = 5, giving "INV00042". A missing row, or a lock taken outside a
     * transaction, raises an exception and returns "". The new counter reaches the database only
     * when the caller's transaction commits.
     */
    public String generateSeries(EntityManager entityManager, String seriesID) {
        try {
            Series s = entityManager.find(Series.class, seriesID, LockModeType.PESSIMISTIC_READ);
            s.setLastSeries(s.getLastSeries() + 1);
            String result = s.getSeriesCode() + String.format("%0" + Integer.toString(s.getSeriesLength() - s.getSeriesCode().length()) + "d", s.getLastSeries());
            return result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses "code-area-" as the Series key, so each area keeps its own counter, and creates the row
     * with counter 0 on first use. Code "SO" and area "A1" give "SO-A1-00001" first, then
     * "SO-A1-00002". Any failure returns "".
     */
    public String generateSeries(String seriesCode, String areaCode) {
        try {
            String result = seriesCode + "-" + areaCode + "-";

            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_READ);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0);
                s.setSeriesLength(10);
                baseEntityManager.persist(s);
            }

            s.setLastSeries(s.getLastSeries() + 1);

            return result + String.format("%05d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Builds the key from the code, the date as yyMM, and the site, so the counter starts again
     * for each month and site. A null date drops the month part: code "PO" and site "S1" give key
     * "PO-S1-" and first number "PO-S1-001". Past 999, "%03d" simply widens to four digits.
     */
    public String generateTransactionSeries(String seriesCode, String siteCode, Date transactionDate) {
        try {
            String result = (seriesCode + (transactionDate != null ? (new SimpleDateFormat("yyMM").format(transactionDate)) : "")) + "-" + siteCode + "-";

            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_READ);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0);
                s.setSeriesLength(8);
                baseEntityManager.persist(s);
            }

            s.setLastSeries(s.getLastSeries() + 1);
            baseEntityManager.merge(s);

            return result + String.format("%03d", s.getLastSeries());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Pads the counter to the given width with no separators: code "C" and length 6 give
     * "C000001". Unlike the other generators, failure returns null here, not "".
     */
    public String generateCompanySeries(String seriesCode, int length) {
        try {

            Series s = baseEntityManager.find(Series.class, seriesCode, LockModeType.PESSIMISTIC_READ);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(seriesCode);
                s.setSeriesDesc(seriesCode);
                s.setLastSeries(0);
                s.setSeriesLength(length + 3);
                baseEntityManager.persist(s);
            }

            s.setLastSeries(s.getLastSeries() + 1);
            baseEntityManager.merge(s);

            return seriesCode + String.format("%0" + length + "d", s.getLastSeries());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Registers each component in order; the first one registered gets focus after an add.
     */
    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        for (int i = 0; i < baseEditableAlways.size(); i++) {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }

    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
        setFieldProperties(baseEditableAlways);
    }

    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++) {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }

    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
        setFieldProperties(baseEditableOnAdd);
    }

    /**
     * Prepares an input control for the forms' editing style as it is registered. Formatted fields
     * are set to commit on every valid edit, accept invalid text while typing, and insert instead
     * of overwrite. Date choosers get two-digit-year correction and an automatic slash mask.
     */
    protected void setFieldProperties(Component component) {
        /* set all formatter for JFormattedTextField to a default formatter prevent automatic formatting and wrong formatting */
        if (component instanceof JFormattedTextField) {
            DefaultFormatterFactory factory = (DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();
            if (factory != null) {
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }
            if (((JFormattedTextField) component).getFormatter() instanceof DefaultFormatter) {
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }
        }

        /*modification in JDateChooser to correct year inputted */
        if (component instanceof JDateChooser) {
            // change the date when pass a year with length less than 3
            ((JDateChooser) component).addPropertyChangeListener(new PropertyChangeListener() {
                // Every date that is set is moved to midnight, and a year under 100 gets 2000
                // added, so a typed year of 7 becomes 2007. The corrected date is written back to
                // the chooser.
                public void propertyChange(PropertyChangeEvent pce) {
                    Calendar date = Calendar.getInstance();
                    if (pce.getPropertyName().equals("date")) {
                        if (pce.getNewValue() != null) {
                            date.setTime((Date) pce.getNewValue());
                            date.set(Calendar.HOUR_OF_DAY, 0);
                            date.set(Calendar.MINUTE, 0);
                            date.set(Calendar.SECOND, 0);
                            date.set(Calendar.MILLISECOND, 0);
                            if (date.get(Calendar.YEAR) < 100) {
                                date.add(Calendar.YEAR, 2000);
                            }
                            ((JDateChooser) pce.getSource()).setDate(date.getTime());
                        }
                    }
                }
            });

            // Every position in the pattern that isn't '#' is put in the map with its literal
            // character, which here is '/' at positions 2 and 5.
            String formatter = "##/##/####"; //make-shift Mask for JDateChooser
            final HashMap map = new HashMap();
            // Assumes the chooser's editor is a JTextField; any other editor type makes this cast
            // throw.
            final JTextField textField = (JTextField) ((JDateChooser) component).getDateEditor();
            for (int i = 0; i < formatter.length(); i++) {
                char c = formatter.charAt(i);
                if (c != '#') {
                    map.put(i, c);
                }
            }

            // Appends separators for as long as the text length falls on a mapped position, so an
            // empty field stays empty while "12" becomes "12/".
            while (map.containsKey(textField.getText().length())) {
                textField.setText(textField.getText() + map.get(textField.getText().length()));
            }
            textField.addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {
                    //nothing here
                }

                // Runs before the typed character is inserted, so when "12" is showing the next
                // digit first gets "/" added and the field reads "12/3". Backspace and Ctrl
                // combinations are skipped, so the user can delete a slash or use shortcuts
                // without it coming back.
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() != KeyEvent.VK_BACK_SPACE && !e.isControlDown()) {
                        while (map.containsKey(textField.getText().length())) {
                            textField.setText(textField.getText() + map.get(textField.getText().length()));
                        }
                    }
                }

                public void keyReleased(KeyEvent e) {
                    //nothing here
                }
            });
        }
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    /**
     * COMMIT flush mode keeps queries from flushing pending edits early, so changes reach the
     * database only on commit.
     */
    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }

    protected void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    protected void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    /**
     * Shows the position in the title, so a selected view row of 2 out of 10 reads "(Row 3 of
     * 10)". Outside ADD it reloads the selected entity from the database, so browsing always shows
     * current values. In ADD the new row isn't in the database yet and is left as is.
     */
    protected void rowSelectionChanged() {
        if (baseTable.getSelectedRow() == -1) {
            setTitle(baseTitle);
        } else {
            setTitle(baseTitle + " (Row " + String.valueOf(baseTable.getSelectedRow() + 1) + " of " + String.valueOf(baseTable.getRowCount()) + ")");
            if (formState != FormState.ADD && baseList != null) {
                baseEntityManager.refresh(baseEntityManager.merge(fetchEntityFromList()));
            }
        }
    }

    protected void rowDetailsSelectionChanged() {
    }

    /**
     * Fixes the row height at 20 and links selection changes to rowSelectionChanged.
     */
    protected void setBaseTable(JTable baseTable) {
        baseTable.setRowHeight(20);

        this.baseTable = baseTable;

        ListSelectionListener listener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are ignored, so a drag across rows ends in one refresh, not one
                // per row passed.
                if (!e.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        };

        this.baseTable.getSelectionModel().addListSelectionListener(listener);
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public JTable getBaseDetailTable() {
        return baseDetailTable;
    }

    public void setBaseDetailTable(JTable baseDetailTable) {
        this.baseDetailTable = baseDetailTable;

        ListSelectionListener listener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    rowDetailsSelectionChanged();
                }
            }
        };

        this.baseDetailTable.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Has to be called after the table, filter combo and buttons are set, because formLoad reads
     * them right away.
     */
    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        this.setTitle(baseTitle);

        formLoad();
    }

    protected void setBaseFilterCombo(JComboBox baseFilterCombo) {
        this.baseFilterCombo = baseFilterCombo;
    }

    protected void setBaseFilterField(JTextField baseFilterField) {
        this.baseFilterField = baseFilterField;
    }

    protected void setBaseFilterButton(JButton baseFilterButton) {
        this.baseFilterButton = baseFilterButton;
        this.baseFilterButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    protected void setBaseAddButton(JButton baseAddButton) {
        this.baseAddButton = baseAddButton;
        this.baseAddButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performAdd(evt);
            }
        });
    }

    protected void setBaseEditButton(JButton baseEditButton) {
        this.baseEditButton = baseEditButton;
        this.baseEditButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performEdit(evt);
            }
        });
    }

    protected void setBaseDeleteButton(JButton baseDeleteButton) {
        this.baseDeleteButton = baseDeleteButton;
        this.baseDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                performDelete(evt);
            }
        });
    }

    protected void setBaseSaveButton(JButton baseSaveButton) {
        this.baseSaveButton = baseSaveButton;
        this.baseSaveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performSave(evt);
            }
        });
    }

    protected void setBaseCancelButton(JButton baseCancelButton) {
        this.baseCancelButton = baseCancelButton;
        this.baseCancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                performCancel(evt);
            }
        });
    }

    protected void setBasePostButton(JButton basePostButton) {
        this.basePostButton = basePostButton;
    }

    protected void setBasePrintButton(JButton basePrintButton) {
        this.basePrintButton = basePrintButton;
    }

    protected void setBaseSorter(TableRowSorter baseSorter) {
        this.baseSorter = baseSorter;
    }

    /**
     * Starts in NORMAL, fills the filter combo, selects the first row if there is one, and
     * installs the keyboard shortcuts.
     */
    protected void formLoad() {
        setFormState(FormState.NORMAL);

        if (baseTable != null) {
            baseTable.doLayout();
            if (baseFilterCombo != null) {
                // Column names are added in view order, so the combo's selected index is the
                // column index performFilter filters on.
                for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
                    baseFilterCombo.addItem(baseTable.getColumnName(i));
                }
            }

            if (baseTable.getRowCount() > 0) {
                selectRow(0);
            }
        }

        // Handles shortcuts for the whole application, and only while no lookup dialog is showing.
        // It always returns false, so each key still reaches its focused component afterwards.
        keyEventDispatcher = new KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent e) {
                boolean isShow = isPromptMsgShowing();
                if (!isLookupShowing()) {
                    if (e.getID() == KeyEvent.KEY_PRESSED) {
                        if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
                            isControl = true;
                        } else if (e.getKeyCode() == KeyEvent.VK_SPACE && isControl == true) {
                            insertLine(false, false, e);
                            isControl = false;
                        } else if (e.getKeyCode() == KeyEvent.VK_DOWN && isControl == true) {
                            insertLine(true, false, e);
                            isControl = false;
                        } else if (e.getKeyCode() == KeyEvent.VK_C && isControl == true) {
                            // Copies the selected detail cell only when a table, a row and a
                            // column are all selected.
                            if (baseDetailTable != null && baseDetailTable.getRowCount() > 0 && baseDetailTable.getSelectedRow() != -1 && baseDetailTable.getSelectedColumn() != -1) {
                                tempCopy = baseDetailTable.getValueAt(baseDetailTable.getSelectedRow(), baseDetailTable.getSelectedColumn());
                            }
                        } else if (e.getKeyCode() == KeyEvent.VK_V && isControl == true) {
                            if (baseDetailTable != null && baseDetailTable.getRowCount() > 0 && baseDetailTable.getSelectedRow() != -1 && baseDetailTable.getSelectedColumn() != -1) {
                                // Pastes a value only into the column that suits its type: an Item
                                // into "Part #", a Double into "Qty", a String into "Discount".
                                // Any other pairing is ignored.
                                if (tempCopy instanceof Item) { // insert part #
                                    if (baseDetailTable.getColumnName(baseDetailTable.getSelectedColumn()).equals("Part #")) {
                                        baseDetailTable.setValueAt((Item) tempCopy, baseDetailTable.getSelectedRow(), baseDetailTable.getSelectedColumn());
                                    }
                                } else if (tempCopy instanceof Double) { // insert qty
                                    if (baseDetailTable.getColumnName(baseDetailTable.getSelectedColumn()).equals("Qty")) {
                                        baseDetailTable.setValueAt(tempCopy, baseDetailTable.getSelectedRow(), baseDetailTable.getSelectedColumn());
                                    }
                                } else if (tempCopy instanceof String) { // insert discount
                                    if (baseDetailTable.getColumnName(baseDetailTable.getSelectedColumn()).equals("Discount")) {
                                        baseDetailTable.setValueAt(tempCopy, baseDetailTable.getSelectedRow(), baseDetailTable.getSelectedColumn());
                                    }
                                }
                            }
                        } else {
                            isControl = false;
                        }

                        // isShow was read before this key was handled, so the Enter that closes a
                        // modal dialog is remembered here, and its release below is used up by the
                        // prompt instead of calling nextRow.
                        if (e.getKeyCode() == KeyEvent.VK_ENTER && isShow == true) {
                            prompt = true;
                        }
                    } else if (e.getID() == KeyEvent.KEY_RELEASED) {
                        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                            if (prompt == false) {
                                nextRow(e);
                            } else {
                                prompt = false;
                            }
                        }
                    } else if (e.getID() == KeyEvent.KEY_TYPED) {
                        // Typing any character other than Enter on the form named "SalesEntry" in
                        // ADD mode calls the promptMessage hook.
                        if ("SalesEntry".equals(baseName) && e.getKeyChar() != '\n' && formState == FormState.ADD) {
                            promptMessage();
                        }
                    }
                }
                return false;
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
    }

    @Override
    public void dispose() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        super.dispose();
    }

    protected void customeMaximize() {
    }

    /**
     * Hooks called by the key dispatcher, left empty here: insertLine for Ctrl+Space (insertDown
     * false) and Ctrl+Down (insertDown true), nextRow for an Enter release, promptMessage for
     * typing in SalesEntry.
     */
    protected void insertLine(boolean insertDown, boolean isMouse, KeyEvent evt) {
    }

    protected void nextRow(KeyEvent evt) {
    }

    protected void promptMessage() {
    }

    protected void refreshRow(JTable table) {
        selectRow(table, table.getSelectedRow());
    }

    protected void refreshRow() {
        selectRow(baseTable.getSelectedRow());
    }

    protected void selectRow(int row) {
        selectRow(baseTable, row);
    }

    /**
     * Selects a row and scrolls it into view. It does nothing for -1 or for an index at or past
     * the row count, so callers can pass a stale index.
     */
    protected void selectRow(JTable table, int row) {
        if (table.getRowCount() > row) {
            if (row == -1) {
                return;
            }

            table.clearSelection();
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /**
     * Builds the row filter from the filter text and applies it through baseSorter, creating a
     * sorter on first use. The text is used as a case-insensitive regular expression, so an
     * invalid pattern throws PatternSyntaxException from regexFilter.
     */
    protected void performFilter(ActionEvent evt) {
        if (baseSorter == null) {
            baseSorter = new TableRowSorter(baseTable.getModel());
        }

        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(2);
        String filter = baseFilterField.getText();

        if (baseFilterCombo == null) {
            // Without a combo the text is split on '&' and every part must match at least one
            // column. "abc&12" keeps rows that contain "abc" in some column and "12" in some
            // column, which may be a different one. Columns whose identifier starts with "EXCLUDE"
            // are never searched.
            String[] text = filter.split("&");

            List<RowFilter<Object, Object>> andFilters = new ArrayList<RowFilter<Object, Object>>();
            List<RowFilter<Object, Object>> orFilters = new ArrayList<RowFilter<Object, Object>>();

            for (int i = 0; i < text.length; i++) {
                for (int j = 0; j < baseTable.getColumnModel().getColumnCount(); j++) {
                    if (!baseTable.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
                        orFilters.add(RowFilter.regexFilter("(?i)" + text[i], j));
                    }
                }
                andFilters.add(RowFilter.orFilter(orFilters));
                // orFilter takes its own copy of the list, so clearing it here for the next part
                // leaves the filter just built unchanged.
                orFilters.clear();
            }

            filters.add(RowFilter.andFilter(andFilters));
        } else {
            // A Status column is matched on the first character of the text only. A Date column's
            // text is parsed with dateFormat and turned into Date.toString form; text that doesn't
            // parse is used as typed.
            if (baseFilterCombo.getSelectedItem().toString().contains("Status") && filter.length() > 0) {
                filter = Character.toString(filter.charAt(0));
            } else if (baseFilterCombo.getSelectedItem().toString().contains("Date")) {
                java.text.SimpleDateFormat df1 = new java.text.SimpleDateFormat(dateFormat);
                try {
                    Date date = df1.parse(filter);
                    filter = date.toString();
                } catch (Exception e1) {
                }
            }
            filters.add(RowFilter.regexFilter("(?i)" + filter, baseFilterCombo.getSelectedIndex()));
        }
        // OR'ed with the search, so a row whose first column is null always shows, whatever the
        // filter.
        filters.add(new RowFilter() {
            @Override
            public boolean include(Entry entry) {
                if (entry.getValue(0) == null) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        baseSorter.setRowFilter(RowFilter.orFilter(filters));
        baseTable.setRowSorter(baseSorter);

        if (baseTable.getRowCount() > 0) {
            selectRow(0);
        }
    }

    /**
     * Starts a transaction if none is active, creates a blank entity with baseClass's no-argument
     * constructor and persists it. It then appends the entity to the list, enters ADD and selects
     * its row. The transaction stays open until save or cancel. Errors are shown in a dialog; the
     * return value is null only if creating the instance failed.
     */
    protected Object performAdd(ActionEvent evt) {
        BaseEntity o = null;

        try {
            if (!baseEntityManager.getTransaction().isActive()) {
                baseEntityManager.getTransaction().begin();
            }
            o = (BaseEntity) baseClass.newInstance();
            baseEntityManager.persist(o);

            if (baseList != null && baseTable != null) {
                baseList.add(o);
                setFormState(FormState.ADD);

                // The new entity is the last model row, which is converted to its view row because
                // sorting may have placed it elsewhere.
                int row = baseTable.convertRowIndexToView(baseList.size() - 1);
                selectRow(row);
            }
            if (!baseEditableOnAdd.isEmpty()) {
                baseEditableOnAdd.get(0).requestFocusInWindow();
            } else if (!baseEditableAlways.isEmpty()) {
                baseEditableAlways.get(0).requestFocusInWindow();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }

        return o;
    }

    /**
     * Reloads the selected entity from the database under a pessimistic read lock, then puts the
     * managed instance into the list, so bindings edit the object baseEntityManager tracks and
     * commits.
     */
    protected Object refreshAndLockEntity() throws Exception {
        Object o = fetchEntityFromList();
        baseEntityManager.refresh(baseEntityManager.merge(o), LockModeType.PESSIMISTIC_READ);

        o = baseEntityManager.merge(o);
        baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()), o);

        return o;
    }

    /**
     * Starts a transaction, locks and reloads the selected entity, and swaps the managed copy into
     * the list. It returns true only when the lock was granted, leaving the transaction open for
     * save or cancel. If another holder has the row locked, or the reload fails, it rolls back and
     * returns false.
     */
    protected boolean performEdit(EntityManager entityManager, JTable table, List list) {
        try {
            if (table.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(this, "No record selected for edit.");
                return false;
            }
            entityManager.getTransaction().begin();

            BaseEntity entity = (BaseEntity) list.get(table.convertRowIndexToModel(table.getSelectedRow()));

            entityManager.refresh(entityManager.merge(entity), LockModeType.PESSIMISTIC_READ);

            entity = (BaseEntity) entityManager.merge(entity);
            list.set(table.convertRowIndexToModel(table.getSelectedRow()), entity);

            entity.addUpdateListener();
            refreshRow(table);
        } catch (PessimisticLockException e) {
            JOptionPane.showMessageDialog(this, "This record is currently being edited by another user.");
            entityManager.getTransaction().rollback();

            return false;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }

            return false;
        }

        return true;
    }

    protected void performEdit(ActionEvent evt) {
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
        }
    }

    protected void customDelete() {
    }

    /**
     * Asks canDelete first and then for confirmation. customDelete runs inside the same
     * transaction as the removal, so its changes commit or fail together with it. Once the commit
     * succeeds the entity is taken out of the list by equality, which refreshes the bound table; a
     * failed commit shows its message and leaves the row listed.
     */
    protected void performDelete(ActionEvent evt) {
        if (baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
            return;
        }

        if (canDelete()) {
            Object o = baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));

            if (JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?", "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                baseEntityManager.getTransaction().begin();

                customDelete();

                baseEntityManager.remove(baseEntityManager.merge(o));
                try {
                    baseEntityManager.getTransaction().commit();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage());
                    return;
                }
                baseList.remove(o);

                JOptionPane.showMessageDialog(this, "Record successfully deleted.");
            }
        }
    }

    /**
     * Used by the key dispatcher to turn its shortcuts off while any BaseDialog window is showing.
     */
    protected Boolean isLookupShowing() {
        boolean flag = false;

        for (Window w : Window.getWindows()) {
            if (w.isShowing() && (w instanceof BaseDialog)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * True when any modal dialog is showing, for example a message box opened by the form.
     */
    protected Boolean isPromptMsgShowing() {
        boolean flag = false;

        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof Dialog) {
                Dialog d = (Dialog) w;
                if (d.isModal() == true) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Opens a modal Yes/No box of the given size and blocks until it closes. Yes is option value
     * 0, so only Yes returns true; No, or closing the window, returns false.
     */
    protected boolean confirmationDialog(String message, int width, int height) {
        JOptionPane jop = new JOptionPane(new Object[]{new JLabel("")}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = jop.createDialog("Information Message");
        jop.setMessage(message);
        dialog.setModal(true);
        dialog.setSize(width, height);
        dialog.setVisible(true);

        if (jop.getValue() != null && jop.getValue().equals(0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The current key set is copied first, because the set the component returns can't be changed.
     * Left and Right are both added as forward keys, so either arrow moves focus to the next
     * component.
     */
    public void setFocusTraversalKeysRightAndLeft(Component component) {
        Set<AWTKeyStroke> focusTraversalKeys = new HashSet<AWTKeyStroke>(component.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
        focusTraversalKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_RIGHT, 0));
        focusTraversalKeys.add(AWTKeyStroke.getAWTKeyStroke(KeyEvent.VK_LEFT, 0));
        component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, focusTraversalKeys);
    }

    /**
     * Walks the component tree depth first and stops any table's active cell edit, so a value
     * still being typed is written to the model before validation reads it. A failure shows a
     * dialog and returns false.
     */
    public boolean endEditComponent(Component component) {
        try {
            if (component instanceof Container) {
                Component[] children = ((Container) component).getComponents();
                for (int j = 0; j < children.length; j++) {
                    if (!endEditComponent(children[j])) {
                        return false;
                    }
                }
            }

            if (component instanceof JTable) {
                if (((JTable) component).isEditing()) {
                    ((JTable) component).getCellEditor().stopCellEditing();
                }
            }
            return true;

        } catch (java.lang.Exception e) {
            JOptionPane.showMessageDialog(this, e.getStackTrace());
            return false;
        }
    }

    /**
     * A row must be selected, because the selected entity is validated. Its getSaveError result
     * counts as passing only when it equals msgNoError(); any other text is shown to the user and
     * blocks the save.
     */
    protected boolean baseValidation() {
        /* Stop all editing in other tables/frame */
        Component[] components = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (!endEditComponent(components[i])) {
                return false;
            }
        }
        String errorMsg;
        BaseEntity baseEntity = (BaseEntity) fetchEntityFromList();
        errorMsg = baseEntity.getSaveError();
        if (!(errorMsg).equals((baseEntity.msgNoError()))) {
            JOptionPane.showMessageDialog(this, errorMsg);
            return false;
        }

        return true;
    }

    protected void beforeSave() {
    }

    /**
     * A new panel is created for each save and placed a quarter of the frame's width across and
     * half its height down.
     */
    public void showProgressBar() {
        progressBarPanel = new ProgressBarPanel(null, baseEntityManager);
        progressBarPanel.setTitle("Please wait...");
        progressBarPanel.setFont(new Font("Dialog", Font.BOLD, 13));
        progressBarPanel.setLocation(getWidth() / 4, getHeight() / 2);
        progressBarPanel.setVisible(true);
        progressBarPanel.getRootPane().paintImmediately(progressBarPanel.getRootPane().getBounds());
    }

    /**
     * Does nothing until showProgressBar has created the panel.
     */
    public void initaliazeProgressBar(String title, int maximum) {
        if (progressBarPanel != null) {
            progressBarPanel.setTitle(title);
            progressBarPanel.getProgressBar().setMinimum(0);
            progressBarPanel.getProgressBar().setMaximum(maximum);
            progressBarPanel.getProgressBar().setValue(0);
            progressBarPanel.getProgressBar().setStringPainted(true);
        }
    }

    public void updateProgressBar(int progress) {
        if (progressBarPanel != null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            progressBarPanel.getProgressBar().setValue(progress);
            progressBarPanel.getProgressBar().setStringPainted(true);
            progressBarPanel.getRootPane().paintImmediately(progressBarPanel.getRootPane().getBounds());
        }
    }

    /**
     * Runs the save as a later event, so performSave returns at once. The save touches the screen
     * throughout, and Swing (Nimbus's style cache above all) is safe on the event thread only.
     */
    class PerformSaveTask extends SwingWorker<Void, Void> {

        private Component component;

        public void setComponent(Component component) {
            this.component = component;
        }

        @Override
        public Void doInBackground() throws Exception {
            SwingUtilities.invokeAndWait(this::save);
            return null;
        }

        private Void save() {
            setProgress(0);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            showProgressBar();

            beforeSave();

            if (baseValidation() && canSave()) {
                if (formState == FormState.ADD) {
                    // The lookup goes through a separate entity manager, so it finds only an
                    // already-committed record with the same key as the new row, never the pending
                    // row itself.
                    if (fetchEntityFromDB() != null) {
                        JOptionPane.showMessageDialog(component, "There is already a previous record of same ID saved.");
                        progressBarPanel.dispose();
                        return null;
                    }
                }

                try {
                    customSave();
                    baseEntityManager.getTransaction().commit();
                    progressBarPanel.dispose();
                    addRow();
                    setFormState(FormState.NORMAL);
                    JOptionPane.showMessageDialog(component, "Successfully Saved");
                } catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(component, e.getMessage());
                }
            }
            progressBarPanel.dispose();
            return null;
        }

        @Override
        public void done() {
            setCursor(null);
        }
    }

    /**
     * execute returns at once while the save goes on in the background, so code after this call
     * can't assume the record is saved.
     */
    protected void performSave(ActionEvent evt) {
        PerformSaveTask task = new PerformSaveTask();
        task.setComponent(this);
        task.execute();
        if (task.isDone()) {
            task.done();
        }
    }

    /**
     * Rolls back the open transaction, then undoes the list. In ADD it drops the last element, the
     * one performAdd appended. Otherwise it swaps the selected element for the entity reloaded by
     * primary key, so the row shows database values again.
     */
    protected void performCancel(ActionEvent evt) {
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }

        if (baseList != null) {
            if (formState == FormState.ADD) {
                baseList.remove(baseList.size() - 1);
                if (baseTable.getRowCount() > 0) {
                    selectRow(0);
                }
            } else {
                baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()), baseEntityManager.find(baseClass, ((BaseEntity) fetchEntityFromList()).getPrimarykey()));
                refreshRow();
            }
        }

        setFormState(FormState.NORMAL);
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Both ends are included: min 1 and max 6 give nextInt(6) + 1, a value from 1 to 6. If max is
     * below min the bound is not positive and nextInt throws IllegalArgumentException.
     */
    protected int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }
}
