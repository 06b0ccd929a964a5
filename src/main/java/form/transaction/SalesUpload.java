/*
 * Loads sales order detail rows from Excel workbooks into an editable table, lets the user pick a
 * customer, and saves one Salesordersummary header with its Salesorder rows in a single JPA
 * transaction. Load File creates salesordersummary on the first accepted sheet and fills
 * salesorderList, which is the observable list bound to the table, so rows appear as they are
 * read. The customer lookup is enabled only after a load yields rows, and Save depends on that
 * load because the summary is created there. Remove and Search Item edit rows in place, while the
 * table's key and mouse handlers lock the Part # column once a row's part exists in the Item
 * table.
 */
package form.transaction;

import com.twelvemonkeys.io.FileUtil;

import editor.DoubleEditor;
import editor.ItemEditor;

import entity.Customer;
import entity.Item;
import entity.Itemsub;
import entity.Salesorder;
import entity.Salesordersummary;
import entity.Unitofmeasure;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;
import lookup.ItemDialog;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EntityContainer;

import renderer.BorderColorRenderer;
import renderer.ItemFontColorRenderer;
import renderer.QuantityRenderer;

public class SalesUpload extends BaseTransaction {

    /**
     * One-column model listing the sheet names of the workbook being read. It is reset for each
     * file so the sheet picker shows only that file's sheets.
     */
    private DefaultTableModel dataModel;
    private JDialog dialog;
    /**
     * Option pane of the sheet picker. Its value is read after the modal dialog closes to tell OK
     * from Cancel.
     */
    private JOptionPane jop;
    /**
     * Header for the current upload. It is created during a load, filled and persisted on save,
     * and set back to null after a save or an aborted load.
     */
    private Salesordersummary salesordersummary = null;
    /**
     * Reset at the start of each load and set after the first accepted sheet, so later sheets and
     * files in the same load add to one summary. It also decides whether the customer field is
     * enabled when the load ends.
     */
    private boolean isProcced = false;
    private BaseLookup customerCodeField;
    private JButton deleteDetailButton;
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JLabel jLabel2;
    private JScrollPane jScrollPane2;
    private JButton loadFileButton;
    /**
     * Observable list bound READ_WRITE to the table. It holds exactly the rows that are shown,
     * renumbered and saved.
     */
    private List<Salesorder> salesorderList;
    /**
     * Its condition is never true, so the bound list starts empty but stays observable.
     */
    private Query salesorderQuery;
    private JTable salesuploadTable;
    private JButton saveButton;
    private JButton searchButton;
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first because it creates the entity manager and binding group that
     * are handed to the base class.
     */
    public SalesUpload() {
        initComponents();

        dataModel = new DefaultTableModel();
        dataModel.addColumn("Sheet #");

        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseName("SalesUpload");

    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        // At design time no persistence unit is opened, and the query and list below fall back to
        // null and an empty list.
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        salesorderQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Salesorder s Where 0 = 1");
        salesorderList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(salesorderQuery.getResultList());
        saveButton = new JButton();
        loadFileButton = new JButton();
        jScrollPane2 = new JScrollPane();
        salesuploadTable = new JTable();
        jLabel2 = new JLabel();
        customerCodeField = new BaseLookup();
        deleteDetailButton = new JButton();
        searchButton = new JButton();

        setMinimumSize(new Dimension(0, 0));

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        loadFileButton.setText("Load File");
        loadFileButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                loadFileButtonActionPerformed(evt);
            }
        });

        salesuploadTable.setAutoCreateRowSorter(true);
        salesuploadTable.setRowHeight(25);

        // READ_WRITE writes table edits back into the Salesorder beans. The four columns map to
        // seq, itemCode, tempUseUnit and orderQuantity in that order, and only Qty is left
        // editable here; the row handlers toggle Part # separately through enableColumn.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, salesorderList, salesuploadTable, "withdrawalTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("Seq");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Part #");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${tempUseUnit}"));
        columnBinding.setColumnName("Use Unit");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${orderQuantity}"));
        columnBinding.setColumnName("Qty");
        columnBinding.setColumnClass(Double.class);
        // A null or unreadable bean property shows as an empty cell instead of raising an error.
        jTableBinding.setSourceNullValue(null);
        jTableBinding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(jTableBinding);

        jTableBinding.bind();
        salesuploadTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                salesuploadTableMouseClicked(evt);
            }
        });
        salesuploadTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                salesuploadTableKeyPressed(evt);
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                salesuploadTableKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(salesuploadTable);
        // Renderers and editors are attached by column index, so they rely on the binding order
        // above: 0 Seq, 1 Part #, 2 Use Unit, 3 Qty.
        if (salesuploadTable.getColumnModel().getColumnCount() > 0) {
            salesuploadTable.getColumnModel().getColumn(0).setMaxWidth(50);
            salesuploadTable.getColumnModel().getColumn(0).setCellRenderer(new BorderColorRenderer());
            salesuploadTable.getColumnModel().getColumn(1).setResizable(false);
            salesuploadTable.getColumnModel().getColumn(1).setCellEditor(new ItemEditor());
            salesuploadTable.getColumnModel().getColumn(1).setCellRenderer(new ItemFontColorRenderer());
            salesuploadTable.getColumnModel().getColumn(2).setMaxWidth(100);
            salesuploadTable.getColumnModel().getColumn(3).setMaxWidth(200);
            salesuploadTable.getColumnModel().getColumn(3).setCellEditor(new DoubleEditor("#,##0.00"));
            salesuploadTable.getColumnModel().getColumn(3).setCellRenderer(new QuantityRenderer());
        }

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Customer:");

        // Stays disabled until a load produces rows, and is disabled again after a successful
        // save.
        customerCodeField.setEnabled(false);
        customerCodeField.setLookupType(BaseLookup.LookupType.Customer);

        deleteDetailButton.setText("Remove");
        deleteDetailButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteDetailButtonActionPerformed(evt);
            }
        });

        searchButton.setText("Search Item");
        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                searchButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadFileButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteDetailButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(searchButton))
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 872, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(loadFileButton)
                    .addComponent(deleteDetailButton)
                    .addComponent(searchButton))
                .addContainerGap())
        );

        // Binds the group once all bindings are registered; the table binding was already bound
        // above so its columns exist when renderers are attached.
        bindingGroup.bind();

        pack();
    }

    /**
     * Handles Enter only when this frame is the selected internal frame of its desktop pane,
     * matched by simple class name against baseName. Enter alternates the column selection between
     * Part # (1) and Qty (3). From column 3 or 4 it goes to 1, and from -1, 1 or 2 it goes to 3.
     * If a cell is being edited, editing is stopped first, and the column moves only if the editor
     * accepts the value. For example, with a valid edit in Qty (col 3), Enter commits it and
     * selects Part #.
     */
    @Override
    protected void nextRow(KeyEvent evt) {
        JInternalFrame frame = null;
        if ((JDesktopPane) getParent() != null) {
            frame = ((JDesktopPane) getParent()).getSelectedFrame();
        }

        if (frame != null && frame.getClass().getSimpleName().equals(baseName)) {
            int col = salesuploadTable.getSelectedColumn();

            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                evt.consume();
                salesuploadTable.requestFocusInWindow();
                if (salesuploadTable.isEditing()) {
                    // stopCellEditing returns false when the editor refuses its value. In that
                    // case the column's own editor is asked again only to pick which error message
                    // to show.
                    boolean isValid = salesuploadTable.getCellEditor().stopCellEditing();
                    if (isValid) {
                        if (col == 3 || col == 4) {
                            salesuploadTable.setColumnSelectionInterval(1, 1);
                        } else if (col == -1 || col == 1 || col == 2) {
                            salesuploadTable.setColumnSelectionInterval(3, 3);
                        }
                    } else {
                        // Column -1 (no column selected) is treated like Part # when reporting a
                        // rejected edit.
                        if ((col == 1 && !salesuploadTable.getColumnModel().getColumn(1).getCellEditor().stopCellEditing())
                                || (col == -1 && !salesuploadTable.getColumnModel().getColumn(1).getCellEditor().stopCellEditing())) {
                            JOptionPane.showMessageDialog(this, "Invalid Part #");
                        } else if (col == 3 && !salesuploadTable.getColumnModel().getColumn(3).getCellEditor().stopCellEditing()) {
                            JOptionPane.showMessageDialog(this, "Invalid Quantity");
                        }
                    }
                } else {
                    if (col == 3 || col == 4) {
                        salesuploadTable.setColumnSelectionInterval(1, 1);
                    } else if (col == -1 || col == 1 || col == 2) {
                        salesuploadTable.setColumnSelectionInterval(3, 3);
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the list is empty. Every row must carry a part code that
     * entityManager.find resolves in the Item table. The first failing row is reported by its Seq
     * and the whole save is abandoned, so placeholder Items created during load for unknown codes
     * block saving until they are replaced. Then the customer and a generated "SO-" series number
     * are set on the summary, and the summary and each row are persisted in one transaction.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        if (this.customerCodeField.getEntity() == null) {
            JOptionPane.showMessageDialog(this, "No Customer Selected");
        } else if (this.salesorderList.size() > 0) {
            for (Salesorder s : salesorderList) {
                if (s.getItemCode() == null || s.getItemCode().getItemCode() == null) {
                    JOptionPane.showMessageDialog(this, "Detail Row # " + s.getSeq() + " Part # cannot be empty ");
                    return;
                }

                Item item = entityManager.find(Item.class, s.getItemCode().getItemCode());
                if (item == null) {
                    JOptionPane.showMessageDialog(this, "Detail Row # " + s.getSeq() + " Part # is invalid or can't find in table ");
                    return;
                }
            }
            try {
                entityManager.getTransaction().begin();
                // salesordersummary is non-null here because rows only enter salesorderList during
                // a load that created it.
                salesordersummary.setCustomerCode((Customer) this.customerCodeField.getEntity());
                salesordersummary.setSalesOrderNo(this.generateSeries("SO-"));
                entityManager.persist(salesordersummary);
                for (Salesorder s : salesorderList) {
                    entityManager.persist(s);
                }
                entityManager.getTransaction().commit();
            } catch (RuntimeException ex) {
                if (entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().rollback();
                }
                throw ex;
            }
            // Clearing the bound list empties the table. With the summary nulled and the customer
            // field disabled, the next upload has to start with Load File.
            salesorderList.clear();
            salesordersummary = null;
            this.customerCodeField.setEntity(null);
            this.customerCodeField.setEnabled(false);
            JOptionPane.showMessageDialog(this, "Successfully Saved");
        }
    }

    /**
     * Cancelling the chooser returns before anything is cleared, so the current rows survive.
     * After approval each selected file is opened as XSSF when its extension is xlsx and as HSSF
     * otherwise, and the user picks sheets from a dialog. From each chosen sheet, row 0 is dropped
     * as a header and cells 0 to 3 are read as Seq, Qty, unit code and part code. A row like "3 |
     * 12 | PCS | ABC-1" becomes a Salesorder with seq 3, quantity parsed by Double.valueOf, unit
     * PCS if that Unitofmeasure exists, and part ABC-1.
     */
    private void loadFileButtonActionPerformed(ActionEvent evt) {
        isProcced = false;

        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileFilter(new FileNameExtensionFilter("Excel or Image Files", "xlsx", "xls", "jpg"));
        fileChooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("Select File");

        if (fileChooser.showDialog(null, null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // The previous rows are discarded, but the old summary is not reused: isProcced is false,
        // so a new summary is created on the first accepted sheet.
        salesorderList.clear();
        for (File file : fileChooser.getSelectedFiles()) {
            try {
                FileInputStream inputStream = new FileInputStream(file);
                Workbook workbook;
                if ("xlsx".equalsIgnoreCase(FileUtil.getExtension(file))) {
                    workbook = new XSSFWorkbook(inputStream);
                } else {
                    workbook = new HSSFWorkbook(inputStream);
                }
                dataModel.setRowCount(0);

                JPanel panel = new JPanel();
                panel.setLayout(new GridLayout(0, 1));

                for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                    Object rowData[] = new Object[1];
                    rowData[0] = workbook.getSheetName(i);
                    dataModel.addRow(rowData);
                }

                JTable table = new JTable(dataModel);
                JScrollPane scrollPane = new JScrollPane(table);
                table.setFillsViewportHeight(true);
                table.setRowHeight(20);
                table.setName("Sheets table");
                panel.add(scrollPane);

                // OK_CANCEL pane wrapped in a modal dialog; setVisible blocks until the user
                // closes it.
                jop = new JOptionPane(new Object[]{panel}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
                dialog = jop.createDialog("Select Sheets");
                jop.setName("Dialog");
                dialog.setVisible(true);

                // OK leaves the Integer 0 (OK_OPTION) as the value. Cancel or closing the window
                // leaves something else, and the file is skipped.
                if (jop.getValue() != null && jop.getValue().equals(0)) {
                    // Only the first accepted sheet of this load creates the summary; sheets from
                    // later files join the same one.
                    if (!isProcced) {
                        salesordersummary = new Salesordersummary();
                    }
                    isProcced = true;

                    int[] rowsselected = table.getSelectedRows();
                    for (int j = 0; j < rowsselected.length; j++) {
                        // Each selected picker row is matched back to a sheet by name, ignoring
                        // case.
                        for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
                            if (table.getValueAt(rowsselected[j], 0).toString().equalsIgnoreCase(workbook.getSheetName(i))) {
                                Sheet sheet = workbook.getSheetAt(i);
                                
                                // skip the header row
                                if (sheet.getRow(0) != null) {
                                    // Removes the header only from the in-memory workbook. If the
                                    // sheet has no row at index 0, nothing is removed and its
                                    // first existing row is read as data.
                                    sheet.removeRow(sheet.getRow(0));
                                }

                                Salesorder salesorder = null;
                                for (Row row : sheet) {
                                    salesorder = null;
                                    for (int k = 0; k < 4; k++) {
                                        // Blank and missing cells come back as null, which leaves
                                        // value as "" and skips that column.
                                        Cell cell = row.getCell(k, Row.MissingCellPolicy.RETURN_BLANK_AS_NULL);
                                        String value = "";
                                        if (cell != null) {
                                            // Numeric and formula cells are turned into string
                                            // cells before reading; cells of any other type leave
                                            // value empty.
                                            switch (cell.getCellTypeEnum()) {
                                                case STRING:
                                                    value = cell.getStringCellValue().trim();
                                                    break;
                                                case NUMERIC:
                                                    cell.setCellType(CellType.STRING);
                                                    value = cell.getStringCellValue();
                                                    break;
                                                case FORMULA:
                                                    cell.setCellType(CellType.STRING);
                                                    value = cell.getStringCellValue();
                                                    break;
                                            }
                                        }

                                        // When column 0 was empty no Salesorder was created, so
                                        // the rest of the row is skipped.
                                        if (k > 0 && salesorder == null) {
                                            break;
                                        }
                                        try {
                                            switch (k) {
                                                case 0:
                                                    if (!value.isEmpty()) {
                                                        salesorder = new Salesorder();
                                                        // Links the row to the header in both directions and
                                                        // adds it to the bound list, so it shows in the
                                                        // table immediately.
                                                        salesorder.setSalesOrderNo(salesordersummary);
                                                        salesorder.setSeq(Integer.valueOf(value));
                                                        salesordersummary.getSalesorderList().add(salesorder);
                                                        salesorderList.add(salesorder);
                                                    }
                                                    break;

                                                case 1:
                                                    if (!value.isEmpty()) {
                                                        salesorder.setOrderQuantity(Double.valueOf(value));
                                                    }
                                                    break;

                                                case 2:
                                                    if (!value.isEmpty()) {
                                                        // The unit code is stored only when a Unitofmeasure
                                                        // with that key exists; unknown units are dropped
                                                        // without a message.
                                                        Unitofmeasure unitofmeasure = entityManager.find(Unitofmeasure.class, value);
                                                        if (unitofmeasure != null) {
                                                            salesorder.setTempUseUnit(unitofmeasure.getUnitOfMeasureCode());
                                                        }
                                                    }
                                                    break;

                                                case 3:
                                                    if (!value.isEmpty()) {
                                                        Item item = null;
                                                        // Looks the code up as an Item primary key first,
                                                        // then as an Itemsub alternate code, taking the
                                                        // first match's Item.
                                                        item = entityManager.find(Item.class, value);
                                                        if (item == null) {
                                                            Query query = entityManager.createQuery("SELECT i FROM Itemsub i WHERE i.alternateCode = :code ");
                                                            query.setParameter("code", value);
                                                            if (query.getResultList().size() > 0) {
                                                                Itemsub itemsub = (Itemsub) query.getResultList().get(0);
                                                                item = itemsub.getItemCode();
                                                            }
                                                        }

                                                        // Warns once for each earlier row with the same
                                                        // resolved part. The current row is already in the
                                                        // list but has no item yet, so it never matches
                                                        // itself. Yes keeps scanning; No discards every
                                                        // loaded row and the summary and ends the load.
                                                        for (Salesorder s : salesorderList) {
                                                            if (s.getItemCode() != null && item != null
                                                                    && s.getItemCode().getItemCode() != null
                                                                    && s.getItemCode().getItemCode().equals(item.getItemCode())) {
                                                                if (JOptionPane.showConfirmDialog(this, "Detail Row # " + s.getSeq()
                                                                        + " And " + salesorder.getSeq() + " is the same Part #."
                                                                        + "\n Do you want to continue ?", "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                                                                    continue;
                                                                } else {
                                                                    salesorderList.clear();
                                                                    salesordersummary = null;
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                        // An unresolved code is kept as a new unsaved Item
                                                        // holding only the code, so the cell shows what the
                                                        // sheet said; Save rejects it until Search Item
                                                        // supplies a real item.
                                                        if (item == null) {
                                                            item = new Item();
                                                            item.setItemCode(value);
                                                            salesorder.setItemCode(item);
                                                        } else {
                                                            salesorder.setItemCode(item);
                                                        }
                                                    }
                                                    break;
                                            }
                                        } catch (NumberFormatException ex) {
                                            JOptionPane.showMessageDialog(this, "Sheet row # " + (row.getRowNum() + 1) + " has an invalid number: " + value);
                                            salesorderList.clear();
                                            salesordersummary = null;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(this, "Unable to load " + file.getName() + ": " + ex.getMessage());
            }
        }

        // The customer can be chosen only if some sheet was accepted and at least one row was
        // read.
        if (isProcced && salesorderList.size() > 0) {
            this.customerCodeField.setEnabled(true);
        }
    }

    /**
     * The selected view row is converted to a model index because the row sorter may reorder the
     * view. Part # is enabled, then disabled again when the row's part code exists in the Item
     * table, so only unresolved parts stay editable. Enter is consumed so the table does not apply
     * its own move-to-next-row.
     */
    private void salesuploadTableKeyPressed(KeyEvent evt) {
        if (salesuploadTable.getSelectedRow() == -1) {
            return;
        }
        Salesorder salesorder = (Salesorder) salesorderList.get(salesuploadTable.convertRowIndexToModel(salesuploadTable.getSelectedRow()));
        enableColumn(salesuploadTable, "Part #", true);
        if (salesorder != null && salesorder.getItemCode() != null
                && salesorder.getItemCode().getItemCode() != null) {
            Item item = entityManager.find(Item.class, salesorder.getItemCode().getItemCode());
            if (item != null) {
                enableColumn(salesuploadTable, "Part #", false);
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
        }
    }

    /**
     * Repeats the Part # lock check on key release so the state follows the row that arrow keys
     * just selected.
     */
    private void salesuploadTableKeyReleased(KeyEvent evt) {
        if (salesuploadTable.getSelectedRow() == -1) {
            return;
        }
        Salesorder salesorder = (Salesorder) salesorderList.get(salesuploadTable.convertRowIndexToModel(salesuploadTable.getSelectedRow()));
        enableColumn(salesuploadTable, "Part #", true);
        if (salesorder != null && salesorder.getItemCode() != null
                && salesorder.getItemCode().getItemCode() != null) {
            Item item = entityManager.find(Item.class, salesorder.getItemCode().getItemCode());
            if (item != null) {
                enableColumn(salesuploadTable, "Part #", false);
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            evt.consume();
        }
    }

    /**
     * Same Part # lock check as the key handlers, run when a row is clicked.
     */
    private void salesuploadTableMouseClicked(MouseEvent evt) {
        if (salesuploadTable.getSelectedRow() == -1) {
            return;
        }
        Salesorder salesorder = (Salesorder) salesorderList.get(salesuploadTable.convertRowIndexToModel(salesuploadTable.getSelectedRow()));
        enableColumn(salesuploadTable, "Part #", true);
        if (salesorder != null && salesorder.getItemCode() != null
                && salesorder.getItemCode().getItemCode() != null) {
            Item item = entityManager.find(Item.class, salesorder.getItemCode().getItemCode());
            if (item != null) {
                enableColumn(salesuploadTable, "Part #", false);
            }
        }
    }

    /**
     * The selected Salesorder objects are collected before anything is removed, because each
     * removal shifts the model indices. A row with withdrawals is refused. Otherwise it leaves
     * both the bound list and the summary's list, and numberOfItems and totalAmount changes are
     * fired with old and new values so listeners refresh. After each item, Seq is renumbered from
     * 1, so removing seq 2 from 1,2,3 gives 1,2.
     */
    private void deleteDetailButtonActionPerformed(ActionEvent evt) {
        List<Salesorder> list = new ArrayList<>();
        for (int i = 0; i < salesuploadTable.getSelectedRows().length; i++) {
            list.add((Salesorder) salesorderList.get(salesuploadTable.convertRowIndexToModel(salesuploadTable.getSelectedRows()[i])));
        }

        for (int i = 0; i < list.size(); i++) {
            // Row count is checked for each item, so selecting all 3 of 3 rows removes two and
            // refuses the last with a message.
            if (salesuploadTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Salesorder salesorder = list.get(i);
                if (!salesorder.getWithdrawalList().isEmpty()) {
                    JOptionPane.showMessageDialog(this, "Cannot delete the sales order due to dependency of sales.");
                } else {
                    salesorderList.remove(salesorder);
                    int oldNumberOfItems = salesordersummary.getNumberOfItems();
                    double oldTotalAmount = salesordersummary.getTotalAmount();
                    salesordersummary.getSalesorderList().remove(salesorder);
                    salesordersummary.firePropertyChange("numberOfItems", oldNumberOfItems, salesordersummary.getNumberOfItems());
                    salesordersummary.firePropertyChange("totalAmount", oldTotalAmount, salesordersummary.getTotalAmount());
                    
                    // Moves the selection to the last remaining row and column 2, so focus stays
                    // on a valid row after the removal.
                    selectRow(salesuploadTable, salesorderList.size() - 1);
                    salesuploadTable.requestFocusInWindow();
                    salesuploadTable.setColumnSelectionInterval(2, 2);
                }

                int seq = 1;
                for (Salesorder so : salesorderList) {
                    so.setSeq(seq++);
                }
            }
        }
    }

    /**
     * Opens the item lookup filtered by the selected row's current Part # text. If the user picks
     * a key, the dialog's Item is used, or it is found by primary key when the dialog returns
     * none. The row's part is replaced and the Part # cell is reselected.
     */
    private void searchButtonActionPerformed(ActionEvent evt) {
        if (salesuploadTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else if(salesuploadTable.getSelectedRow() != -1) {
                Salesorder salesorder = (Salesorder) salesorderList.get(salesuploadTable.convertRowIndexToModel(salesuploadTable.getSelectedRow()));

                String tableFilter = null;

                if (salesuploadTable.getSelectedRow() != -1) {
                    // Uses view row and view column 1, so the filter is whatever text the Part #
                    // cell currently shows, including a placeholder code.
                    Object partValue = salesuploadTable.getValueAt(salesuploadTable.getSelectedRow(), 1);
                    tableFilter = partValue == null ? null : partValue.toString();
                }

                ItemDialog itemDialog = new ItemDialog(new Frame(), null, null, tableFilter, getBaseEntityManager());
                itemDialog.loadData();
                // Places the lookup on the right half of the screen: on 1920x1080 it sits at x
                // 960, y 0, size 960x1030.
                itemDialog.setBounds(getScreenSize().width / 2, 0, getScreenSize().width / 2, getScreenSize().height - 50);
                itemDialog.getTable().clearSelection();
                itemDialog.setVisible(true);

                if (itemDialog.getPrimaryKey() != null) {
                    if (itemDialog.getItem() != null) {
                        salesorder.setItemCode(itemDialog.getItem());
                    } else {
                        Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                        salesorder.setItemCode(item);
                    }
                    selectRow(salesuploadTable, salesuploadTable.getSelectedRow());
                    salesuploadTable.requestFocusInWindow();
                    salesuploadTable.setColumnSelectionInterval(1, 1);
                }
        }
    }
}
