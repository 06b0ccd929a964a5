/*
 * Swing internal frame for entering and maintaining receiving documents: a Receivingsummary header
 * with Receiving detail lines, in one of two modes chosen at construction. The left side of the
 * split pane holds the filter controls and a summary table, which performFilter fills. The header
 * fields are bound to the summary table's selected element. rowSelectionChanged copies the
 * selected header's lines into receivingList, and that list drives the detail table. Lines are
 * added blank by insertLine, then filled from the item lookup or from purchase order lines, and
 * removed one at a time or together with the header. Add, save and delete run through the
 * overridden BaseTransaction hooks, which all share one EntityManager; approve and delete commit
 * or roll back its transaction directly.
 */
package form.transaction;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.ReportLoader;

import control.ExcelAdapter;

import converter.WithdrawalTypeConverter;

import editor.DiscountEditor;
import editor.DoubleEditor;
import editor.ItemEditor;

import entity.Customeritem;
import entity.Item;
import entity.Purchasing;
import entity.Receiving;
import entity.Receivingsummary;
import entity.Supplier;
import entity.Terms;
import entity.Transactiontype;
import entity.User;

import form.BaseForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.Beans;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.ItemDialog;
import lookup.PurchasingDialog;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.BorderColorRenderer;
import renderer.QuantityRenderer;

/**
 * The detail table and the selected header must be kept in step by hand. receivingList is a
 * filtered, sorted copy of the header's own receiving list, so every add or remove below changes
 * both lists, and also the entity manager when a line is deleted.
 */
public class ReceivingEntry extends BaseTransaction {

    /**
     * Selects the mode. Receiving documents use transaction type 'RR' and start with one blank
     * line. Voucher documents use type 'Voucher' and pass an extra restriction to the item lookup.
     */
    public static enum FormFunction {

        Receiving, Voucher
    };
    /**
     * Set once in the constructor and read by searchButtonActionPerformed, performFilter and
     * performAdd; no shown code assigns it again.
     */
    private FormFunction formFunction;

    public ReceivingEntry(FormFunction type) {
        // Stored before anything else so every later step of construction, and every handler, sees
        // the chosen mode.
        this.formFunction = type;
        initComponents();
        // Hands the widgets, the summary list, the entity class and the entity manager to the base
        // class. These calls must follow initComponents, because that method creates every object
        // passed here.
        setBaseFilterButton(filterButton);
        setBaseTable(summaryTable);
        setBaseList(receivingsummaryList);
        setBaseClass(Receivingsummary.class);
        setBaseEntityManager(entityManager);
        setBaseBindingGroup(bindingGroup);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseDeleteButton(deleteButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        // siteCodeField is registered only through the add-time variant, so the site can be chosen
        // for a new header. The other header fields and the line buttons go through the always
        // variant.
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(supplierCodeField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(receiptNoField);
        addBaseEditableAlways(receivedDateField);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(searchButton);
        addBaseEditableAlways(addPOButton);
        addBaseEditableAlways(splitButton);
        addBaseEditableAlways(removeDetailButton);
        addBaseEditableAlways(remarksField);
        addBaseEditableAlways(insertLineButton);
        addBaseEditableAlways(searchButton);
        addBaseEditableAlways(addPOButton);
        addBaseEditableAlways(typeField);
        addBaseEditableAlways(vatableField);
        setFieldProperties(fromDateFilter);
        setFieldProperties(toDateFilter);
        // The value must equal this class's simple name, because nextRow reacts only when the
        // desktop's selected frame has a class simple name equal to baseName.
        setBaseName("ReceivingEntry");
        new ExcelAdapter(receivingTable);
        // The Split button is hidden when the form is built.
        splitButton.setVisible(false);

        // initComponents leaves the divider at 500, so this first toggle moves it to 0 and labels
        // the button "Show List". The form therefore opens with the summary list collapsed.
        showListButtonActionPerformed(null);

    }

    /**
     * Decides whether a new blank line may be inserted; a line counts as blank when its Item has a
     * null item code, as insertLine creates it. Appending (insertDown true) is refused while the
     * last visible row is blank, so at most one trailing blank line builds up. Inserting at the
     * selection is refused when the selected first row is blank, or when exactly one of the
     * selected row and the row above it is blank. It returns true when nothing is selected, or
     * when the list is empty and the call appends.
     */
    private boolean checkLine(boolean insertDown) {
        if (insertDown) {
            if (!receivingList.isEmpty()) {
                // Row indices are converted from view to model because the detail table has a row
                // sorter, while receivingList is in model order.
                Receiving receiving = receivingList.get(
                        receivingTable.convertRowIndexToModel(
                        receivingTable.getRowCount() - 1));
                // Lines made by insertLine and performAdd always carry an Item object, so only its
                // code is null on a blank line.
                if (receiving.getItemCode().getItemCode() == null) {
                    return false;
                }
            }
        } else {
            if (receivingTable.getSelectedRow() != -1) {
                int seq = receivingTable.getSelectedRow();
                Receiving receiving = receivingList.get(
                        receivingTable.convertRowIndexToModel(seq));
                // A line with no Item object at all skips the checks and allows the insert.
                if (receiving.getItemCode() != null) {
                    if (seq == 0) {
                        if (receiving.getItemCode().getItemCode() == null) {
                            return false;
                        }
                    } else {
                        // Example: if selected row 3 is blank and row 2 is filled, the method
                        // returns false. If both rows are filled, or both are blank, it returns
                        // true.
                        Receiving receivingLast = receivingList.get(receivingTable.convertRowIndexToModel(seq - 1));
                        if (receiving.getItemCode().getItemCode() == null && receivingLast.getItemCode().getItemCode() != null) {
                            return false;
                        }
                        if (receiving.getItemCode().getItemCode() != null && receivingLast.getItemCode().getItemCode() == null) {
                            return false;
                        }

                    }
                }
            }
        }

        return true;
    }

    /**
     * Creates a blank Receiving with an empty Item, linked to the selected header. It either
     * appends the line or places it at the selected row, then renumbers every line from 1 and
     * re-sorts. The new line joins the header's list at once, so it is saved with the header
     * unless beforeSave drops it as a trailing blank.
     */
    @Override
    protected void insertLine(boolean insertDown, boolean isMouse, KeyEvent evt) {

        // Consuming the event keeps other listeners and the table's own bindings from also acting
        // on the key that triggered the insert.
        if (evt != null) {
            evt.consume();
        }

        //**check last detail
        if (!checkLine(insertDown)) {
            return;
        }
        // Focus is requested only after checkLine allows the insert, so a refused insert leaves
        // focus where it was.
        receivingTable.requestFocusInWindow();

        // The header is the one selected in the summary table; insertLine needs a header, because
        // the new line is linked to it.
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        Receiving receiving = null;
        //*** ADD NEW ROW
        receiving = new Receiving();
        // An empty Item is set rather than null, so checkLine, beforeSave and the row-filling
        // handlers can call getItemCode() on the line without a null check.
        receiving.setItemCode(new Item());
        receiving.setReceivingNo(receivingsummary);
        receivingsummary.getReceivingList().add(receiving);

        // Appending adds the line only at the end of receivingList; the header's list already
        // received it above.
        if (insertDown) {
            receivingList.add(receiving);
            // Column 1 is Part #, so the cursor lands on the item cell of the new line.
            receivingTable.setColumnSelectionInterval(1, 1);

            // After a mouse or button action the selection stays where it is. After a key it moves
            // down one row, which lands on the new line when the old last row was selected.
            if (!isMouse) {
                selectRow(receivingTable, receivingTable.getSelectedRow() + 1);
            }

        } else {
            // Rebuilds the list with the new line at the selected index. Example with lines A B C
            // D and row 2 selected: i=0 and i=1 copy A and B, i=2 adds the new line and resets
            // insertRow to 0, i=3 and i=4 copy C and D, giving A B new C D. Because insertRow is
            // now 0, the selectRow below selects row 1.
            int insertRow = receivingTable.getSelectedRow();
            List<Receiving> orderList = new ArrayList<Receiving>();
            for (int i = 0; i < receivingList.size() + 1; i++) {
                if (i < insertRow) {
                    orderList.add(receivingList.get(i));

                } else if (i == insertRow) {
                    insertRow = 0;
                    orderList.add(receiving);
                } else {
                    orderList.add(receivingList.get(i - 1));
                }
            }
            // The contents are replaced in place, so the observable list object that the table
            // binding watches stays the same.
            receivingList.removeAll(receivingList);
            receivingList.addAll(orderList);
            selectRow(receivingTable, insertRow + 1);
            receivingTable.setColumnSelectionInterval(1, 1);
        }
        // Sequence numbers follow the current list order: an inserted line takes its position's
        // number, and each later line moves up by one.
        int seq = 1;
        for (Receiving r : receivingList) {
            r.setSeq(seq++);
        }

        // Sorting uses Receiving's natural ordering over the lines just renumbered.
        Collections.sort(receivingList);
    }

    /**
     * Shows an error for a cell whose edit could not be committed, choosing the message by column
     * index. The indices must match the column bindings in initComponents: 4 is Unit Cost, 5 is
     * U/C Disc and 8 is Received. Each test calls stopCellEditing on that column's editor, which
     * tries the commit again, so a message appears only when that attempt also fails. A column of
     * -1, meaning no column is selected, is checked like column 0.
     */
    private void tableErrorMessage(int col) {
        if (col == 0 && !receivingTable.getColumnModel().getColumn(0).getCellEditor().stopCellEditing()
                || col == -1 && !receivingTable.getColumnModel().getColumn(0).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Part #");
        } else if (col == 4 && !receivingTable.getColumnModel().getColumn(4).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Price");
        } else if (col == 5 && !receivingTable.getColumnModel().getColumn(5).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Discount");
        } else if (col == 8 && !receivingTable.getColumnModel().getColumn(8).getCellEditor().stopCellEditing()) {
            JOptionPane.showMessageDialog(this, "Invalid Received Quantity ");
        }
    }

    /**
     * Keyboard navigation for key code 10 in the detail table, active only while this form is the
     * selected frame of its desktop pane. From column 7 (PO Qty) or column 8 (Received) it moves
     * to the Part # cell of the next row, or appends a new line when on the last row. From columns
     * -1, 0 or 1 it jumps to column 8. An open edit is committed first; if the commit fails, the
     * matching message is shown and the cursor does not move.
     */
    @Override
    protected void nextRow(KeyEvent evt) {
        JInternalFrame frame = null;
        // getParent() is null while the frame is not on a desktop; any non-null parent is cast to
        // JDesktopPane.
        if ((JDesktopPane) getParent() != null) {
            frame = ((JDesktopPane) getParent()).getSelectedFrame();
        }
        // Checking the selected frame's class name keeps key events from reaching this form's
        // table while another internal frame is active.
        if (frame != null && frame.getClass().getSimpleName().equals(baseName)) {
            int col = receivingTable.getSelectedColumn();
            //** shift sa ubos
            if (evt.getKeyCode() == 10) {
                // Consumed so that no later listener and no binding on the table acts on the same
                // key press.
                evt.consume();
                receivingTable.requestFocusInWindow();

                // The editing and non-editing branches apply the same moves; the editing branch
                // only commits the cell first.
                if (receivingTable.isEditing()) {
                    boolean isValid = receivingTable.getCellEditor().stopCellEditing();

                    if (isValid) {

                        // Example: while editing Received on the last of five rows, a valid value
                        // appends line six through insertLine. On row two, the same key selects
                        // row three at column 1.
                        if (col == 7 || col == 8) {
                            if (receivingTable.getSelectedRow() == receivingTable.getRowCount() - 1) {
                                insertLine(true, false, null);
                            } else {
                                receivingTable.setColumnSelectionInterval(1, 1);
                                selectRow(receivingTable, receivingTable.getSelectedRow() + 1);
                            }
                        } else if (col == -1 || col == 0 || col == 1) {
                            // Column 8 is Received, so after picking a part the cursor goes
                            // straight to the quantity cell of the same row.
                            receivingTable.setColumnSelectionInterval(8, 8);
                        }

                    } else {
                        tableErrorMessage(col);
                    }
                } else {

                    if (col == 7 || col == 8) {
                        if (receivingTable.getSelectedRow() == receivingTable.getRowCount() - 1) {
                            insertLine(true, false, null);
                        } else {
                            receivingTable.setColumnSelectionInterval(1, 1);
                            selectRow(receivingTable, receivingTable.getSelectedRow() + 1);
                        }

                    } else if (col == -1 || col == 0 || col == 1) {
                        receivingTable.setColumnSelectionInterval(8, 8);
                    }
                }
            }

        }
    }

    /**
     * Builds the report for the selected header's receiving number through ReportLoader, using the
     * form's entity manager. Any exception is shown as a message box instead of propagating.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        try {
            ReportLoader.showReceivingReport(((Receivingsummary) fetchEntityFromList()).getReceivingNo(), entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    /**
     * Approval goes through the base class's performEdit with the entity manager. When that
     * returns true, the code below always ends with a commit or a rollback, so the header is
     * changed inside a transaction. Only status 'N' moves to 'A', together with the approving user
     * and the current date; any other status rolls back with a message.
     */
    private void approveButtonActionPerformed(ActionEvent evt) {
        if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            // Status values are single characters; this method compares and sets only 'N' and 'A'.
            if (receivingsummary.getStatus() == 'N') {
                receivingsummary.setStatus('A');
                // The logged-in user is merged so the header refers to an instance managed by this
                // form's entity manager.
                receivingsummary.setApprovedBy((User) entityManager.merge(LoginInfo.getUser()));
                receivingsummary.setApprovedDate(new Date());
                entityManager.getTransaction().commit();
                JOptionPane.showMessageDialog(this, receivingsummary.getReceivingNo() + " has been approved.");
            } else {
                JOptionPane.showMessageDialog(this, "This record is already approved.");
                entityManager.getTransaction().rollback();
            }
            // Runs in both branches, reloading the detail lines and recomputing which buttons and
            // columns are enabled for the new status.
            rowSelectionChanged();
        }
    }

    /**
     * Deletes the selected detail lines. The model objects are collected first, because removing
     * from receivingList shifts the row indices being read. Each line is unlinked from its
     * purchase order line, whose received quantity is then recomputed. The line is then removed
     * from the table list, the entity manager and the header's list.
     */
    private void removeDetailButtonActionPerformed(ActionEvent evt) {
        List<Receiving> list = new ArrayList<Receiving>();

        // The table allows only single-interval selection, so the selected rows form one
        // contiguous block.
        for (int i = 0; i < receivingTable.getSelectedRows().length; i++) {
            list.add(receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRows()[i])));
        }
        for (int i = 0; i < list.size(); i++) {

            // The check runs again for every line, against the shrinking table. With three rows
            // all selected, two are deleted and the third gets the message, so one line always
            // remains.
            if (receivingTable.getRowCount() <= 1) {
                JOptionPane.showMessageDialog(this, "Cannot delete the last remaining detail. You may delete the header instead.");
            } else {
                Receiving receiving = list.get(i);

                // Lines that came from a purchase order must leave that order's receiving list
                // before its received quantity is recomputed, so the deleted line no longer
                // counts.
                if (receiving.getPurchasingID() != null) {
                    receiving.getPurchasingID().getReceivingList().remove(receiving);
                    receiving.getPurchasingID().recomputeReceivedQuantity();
                }
                receivingList.remove(receiving);
                entityManager.remove(receiving);

                //**update
                Receivingsummary receivingSummary = (Receivingsummary) fetchEntityFromList();
                // numberOfItemsField is bound read-only to the selected header's numberOfItems.
                // The change is therefore announced by hand with the old and new values so the
                // field refreshes.
                int oldNumberOfItems = receivingSummary.getNumberOfItems();

                receivingSummary.getReceivingList().remove(receiving);

                receivingSummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingSummary.getNumberOfItems());

                // After a deletion the selection moves to the last line, at column 3.
                selectRow(receivingTable, receivingList.size() - 1);
                receivingTable.requestFocusInWindow();
                receivingTable.setColumnSelectionInterval(3, 3);

            }
            //re-seq
            int seq = 1;
            // Runs inside the outer loop after each line, so seq is 1..n at the end whichever
            // lines were removed.
            for (Receiving receiving : receivingList) {
                receiving.setSeq(seq++);

            }
        }
    }

    /**
     * Fills the selected line with an item chosen in ItemDialog, then appends a blank line for the
     * next entry. It requires a supplier on the header and a selected line. If a cell is still
     * being edited, that cell's error message is shown instead.
     */
    private void searchButtonActionPerformed(ActionEvent evt) {
        if (receivingTable.isEditing()) {
            tableErrorMessage(receivingTable.getSelectedColumn());
        } else {

            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();

            String filter = null;
            // In Voucher mode the dialog receives a query fragment that limits Inventory to 0 or
            // 1. In Receiving mode the filter stays null.
            if (formFunction == FormFunction.Voucher) {
                filter = " AND Inventory IN (0, 1) ";
            }

            if (receivingsummary.getSupplierCode() == null) {
                JOptionPane.showMessageDialog(this, "No Supplier selected.");
            } else if (receivingTable.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(this, "No detail selected.");
            } else {
                ItemDialog itemDialog = new ItemDialog(null, filter, getBaseEntityManager());
                itemDialog.loadData();
                itemDialog.setLocationRelativeTo(null);
                // The dialog takes the right half of the screen at full height less 50 pixels. On
                // a 1920x1080 screen it sits at x=960 with width 960 and height 1030.
                itemDialog.setBounds(getScreenSize().width / 2, 0, getScreenSize().width / 2, getScreenSize().height - 50);
                itemDialog.setVisible(true);
                // The primary key is read after setVisible returns. A null key means nothing was
                // picked, and the line stays unchanged.
                if (itemDialog.getPrimaryKey() != null) {

                    Item item = entityManager.find(Item.class, itemDialog.getPrimaryKey());
                    // refresh reloads the item's state from the database, so the line uses current
                    // values rather than ones cached earlier in this entity manager.
                    entityManager.refresh(item);

                    Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
                    receiving.setReceivingNo(receivingsummary);

                    int oldNumberOfItems = receivingsummary.getNumberOfItems();

                    // The line is linked in both directions, to the header's list here and to the
                    // item's list below, so the in-memory relationships match what will be saved.
                    receivingsummary.getReceivingList().add(receiving);

                    receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());

                    receiving.setItemCode(item);
                    item.getReceivingList().add(receiving);

                    // isMouse true leaves the selection on the line just filled, instead of moving
                    // down to the new blank line.
                    insertLine(true, true, null);
                }


            }
        }
    }

    /**
     * Turns the purchase order lines chosen in PurchasingDialog into receiving lines. The dialog
     * is limited to the header's supplier and site, so both must be set, and a detail line must be
     * selected. If the table's last row is blank it is filled; otherwise a new Receiving is
     * created and linked to the header and to the purchase order line. The item, customer and
     * discount percentages 1 to 5 are copied from the purchase order line.
     */
    private void addPOButtonActionPerformed(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary.getSupplierCode() == null) {
            JOptionPane.showMessageDialog(this, "No supplier selected.");
        } else if (receivingTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No detail selected.");
        } else {

            // Both codes are read through the header's site and supplier, so a header with a
            // supplier but no site would fail here.
            String site = receivingsummary.getSiteCode().getSiteCode();
            String supplier = receivingsummary.getSupplierCode().getSupplierCode();

            PurchasingDialog purchasingDialog = new PurchasingDialog(null, supplier, site, getBaseEntityManager());
            purchasingDialog.loadData();
            purchasingDialog.setVisible(true);

            for (int k = 0; k < purchasingDialog.getPrimaryKeyList().size(); k++) {
                // Each chosen purchase order line is loaded with a JPA pessimistic read lock,
                // which asks the provider to lock that row against concurrent changes while the
                // lock is held.
                Purchasing purchasing = entityManager.find(Purchasing.class, purchasingDialog.getPrimaryKeyList().get(k),
                        LockModeType.PESSIMISTIC_READ);
                Receiving receiving = null;
                // The table's last row is the candidate for reuse. With no selection or no rows, a
                // new line is always created.
                if (receivingTable.getSelectedRow() != -1 && receivingTable.getRowCount() > 0) {
                    receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getRowCount() - 1));
                }
                if (receiving == null || receiving.getItemCode().getItemCode() != null) {
                    receiving = new Receiving();
                    receiving.setReceivingNo(receivingsummary);
                    int oldNumberOfItems = receivingsummary.getNumberOfItems();
                    receivingsummary.getReceivingList().add(receiving);
                    receivingsummary.firePropertyChange("numberOfItems", oldNumberOfItems, receivingsummary.getNumberOfItems());
                    receiving.setItemCode(purchasing.getItemCode());
                    receiving.setPurchasingID(purchasing);
                    receiving.setCustomerCode(purchasing.getCustomerCode());
                    // The quantity defaults to what is still open on the order: ordered 10 with 4
                    // already received gives 6.
                    receiving.setReceivedQuantity(purchasing.getOrderQuantity() - purchasing.getReceivedQuantity());
                    receiving.setPercentage1(purchasing.getPercentage1());
                    receiving.setPercentage2(purchasing.getPercentage2());
                    receiving.setPercentage3(purchasing.getPercentage3());
                    receiving.setPercentage4(purchasing.getPercentage4());
                    receiving.setPercentage5(purchasing.getPercentage5());

                    // The new line is added to the purchase order's own receiving list, so that
                    // list's in-memory view includes it.
                    purchasing.getReceivingList().add(receiving);
                    receivingList.add(receiving);

                } else if (receiving.getItemCode().getItemCode() == null) {
                    purchasing.getReceivingList().add(receiving);

                    // A blank last row is filled in place and keeps its existing header link; only
                    // the purchase-order-derived fields are set.
                    receiving.setPurchasingID(purchasing);
                    receiving.setItemCode(purchasing.getItemCode());
                    receiving.setReceivedQuantity(purchasing.getOrderQuantity() - purchasing.getReceivedQuantity());
                    receiving.setCustomerCode(purchasing.getCustomerCode());
                    receiving.setPercentage1(purchasing.getPercentage1());
                    receiving.setPercentage2(purchasing.getPercentage2());
                    receiving.setPercentage3(purchasing.getPercentage3());
                    receiving.setPercentage4(purchasing.getPercentage4());
                    receiving.setPercentage5(purchasing.getPercentage5());
                }
            }//for
        }
        // After the loop, a blank line is appended if checkLine allows it, ready for further
        // entry.
        insertLine(true, true, null);

    }

    /**
     * Splits the selected line's unissued quantity into separate lines of quantity 1, each with
     * the same item, price and purchase order line. Example: received 5 with 2 issued creates
     * three new lines, and the source line drops to 2. A price is required first, and the message
     * for a missing price comes from the entity's msgValueRequired.
     */
    private void splitButtonActionPerformed(ActionEvent evt) {
        Receiving receiving = receivingList.get(receivingTable.convertRowIndexToModel(receivingTable.getSelectedRow()));
        if (receiving.getPrice() == null) {
            JOptionPane.showMessageDialog(this, receiving.msgValueRequired("Price"));
        } else {
            // The loop bound is received minus issued, so a line with nothing left unissued
            // produces no copies.
            for (int i = 1; i <= receiving.getReceivedQuantity() - receiving.getIssuedQuantity(); i++) {

                Receiving copy = new Receiving();
                copy.setReceivingNo(receiving.getReceivingNo());
                copy.setReceivedQuantity(1d);
                copy.setItemCode(receiving.getItemCode());
                copy.setPrice(receiving.getPrice());
                copy.setPurchasingID(receiving.getPurchasingID());
                if (receiving.getPurchasingID() != null) {
                    copy.getPurchasingID().getReceivingList().add(receiving);
                }
                receivingList.add(copy);
                ((Receivingsummary) fetchEntityFromList()).getReceivingList().add(copy);
            }
            // If nothing was issued, the source line is removed from the header, the entity
            // manager and the table, leaving only the single-unit copies.
            if (receiving.getIssuedQuantity() == 0) {
                receiving.getReceivingNo().getReceivingList().remove(receiving);
                entityManager.remove(receiving);
                receivingList.remove(receiving);
            }
            // The source line keeps exactly its issued quantity, so received and issued become
            // equal on it.
            receiving.setReceivedQuantity(receiving.getIssuedQuantity());
        }
    }

    /**
     * Toggles the list pane between collapsed (divider at 0) and open (divider at 500). Any other
     * position, such as one left by dragging the divider, counts as not 500 and opens to 500.
     */
    private void showListButtonActionPerformed(ActionEvent evt) {
        jSplitPane1.setDividerLocation(jSplitPane1.getDividerLocation() == 500 ? 0 : 500);
        // The label is worked out from the new divider position, so it always describes the action
        // the next click will take.
        showListButton.setText(jSplitPane1.getDividerLocation() == 500 ? "Hide List" : "Show List");
    }

    /**
     * Enables the COD Disc column only when the selected terms have the code "C.O.D". When the
     * terms field holds no entity, the column keeps its current state.
     */
    private void termCodeFieldPropertyChange(PropertyChangeEvent evt) {
        if (termCodeField.getEntity() != null) {
            if (((Terms) termCodeField.getEntity()).getTermCode().equals("C.O.D")) {
                enableColumn(receivingTable, "COD Disc", true);
            } else {
                enableColumn(receivingTable, "COD Disc", false);
            }
        }
    }

    private void editButtonActionPerformed(ActionEvent evt) {
        
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Key code 10 is consumed on both press and release, so the table's own bindings for that key
     * do not act on it.
     */
    private void receivingTableKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == 10) {
            evt.consume();
        }

    }

    private void receivingTableKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == 10) {
            evt.consume();
        }
    }

    private void typeFieldPropertyChange(PropertyChangeEvent evt) {
    }

    private void addButtonActionPerformed(ActionEvent evt) {       

    }

    /**
     * Appends a blank line. isMouse true leaves the selection where it is, and no key event is
     * passed.
     */
    private void insertLineButtonActionPerformed(ActionEvent evt) {
        insertLine(true, true, null);
    }

    /**
     * Always allows the delete request; the check for issued lines happens later, in
     * performDelete.
     */
    @Override
    protected boolean canDelete() {
        return true;
    }

    /**
     * Compares each line's price and discount with the supplier's recorded values in Customeritem,
     * collects any differences as messages and asks for confirmation. A matching record takes the
     * line's values in memory; a line with no record gets a new Customeritem persisted. Returning
     * false stops the save, both when the change list is declined and when a non-vatable header is
     * not confirmed.
     */
    @Override
    protected boolean canSave() {
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        for (Receiving receiving : receivingList) {
            if (!receiving.getSaveError().equals(receiving.msgNoError())) {
                JOptionPane.showMessageDialog(this, receiving.getSaveError());
                return false;
            }
        }
        List<String> errorList = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (Receiving receiving : receivingList) {
            Customeritem pricecode = null;
            // Results are ordered newest first, so the loop below compares against the latest
            // record for this supplier and item.
            Query createdQuery = entityManager.createQuery("SELECT c FROM Customeritem c WHERE c.supplierCode = :supplierCode AND c.itemCode = :item ORDER BY c.createdDate DESC");
            createdQuery.setParameter("supplierCode", receivingsummary.getSupplierCode());
            createdQuery.setParameter("item", receiving.getItemCode());
            List<Customeritem> pricecodeList = createdQuery.getResultList();

            // isNew stays true unless a record with the same item code is found, and it decides
            // whether a new Customeritem is persisted below.
            boolean isNew = true;
            if (!pricecodeList.isEmpty()) {
                for (Customeritem items : pricecodeList) {
                    // Only the first record whose item code equals the line's is used; the break
                    // skips any older ones.
                    if (items.getItemCode().getItemCode().equals(receiving.getItemCode().getItemCode())) {
                        // Prices are reported with two decimals, for example " [ 1,250.00 ] Price
                        // has been change to [ 1,300.00 ] On Part No. " followed by the item. The
                        // record then takes the line's price.
                        if (receiving.getPrice() != null && items.getPrice() != null && !items.getPrice().equals(receiving.getPrice())) {
                            sb.append(" [ ").append(new DecimalFormat("#,##0.00").format(items.getPrice()));
                            sb.append(" ] Price has been change to [ ");
                            sb.append(new DecimalFormat("#,##0.00").format(receiving.getPrice()));
                            sb.append(" ] On Part No. ");
                            sb.append(receiving.getItemCode());
                            sb.append("\n");
                            // errorList only counts the messages, for sizing the dialog. A line
                            // with both a price and a discount change adds two entries.
                            errorList.add("UPDATED");
                            items.setPrice(receiving.getPrice());
                        }
                        if (receiving.getUcDisc() != null && items.getDiscount() != null && !items.getDiscount().equals(receiving.getUcDisc())) {
                            sb.append(" [ ").append(items.getDiscount());
                            sb.append(" ] Discount has been change to [ ");
                            sb.append(receiving.getUcDisc());
                            sb.append(" ] On Part No. ");
                            sb.append(receiving.getItemCode());
                            sb.append("\n");
                            errorList.add("UPDATED");
                            items.setDiscount(receiving.getUcDisc());
                        }
                        items.create();
                        isNew = false;
                        break;
                    }
                }
            }
            // With no record for this supplier and item, the line's own change flags and past
            // values decide whether a change is reported. A new Customeritem carrying the line's
            // price and discount is persisted in every such case.
            if (isNew) {
                if (receiving.isPriceChanged() && receiving.getPrice() != null && !receiving.getPastPrice().equals(receiving.getPrice())) {
                    sb.append(" [ ").append(new DecimalFormat("#,##0.00").format(receiving.getPastPrice()));
                    sb.append(" ] Price has been change to [ ");
                    sb.append(new DecimalFormat("#,##0.00").format(receiving.getPrice()));
                    sb.append(" ] On Part No. ");
                    sb.append(receiving.getItemCode());
                    sb.append("\n");
                    errorList.add("UPDATED");
                }

                if (receiving.isDiscountChanged() && receiving.getUcDisc() != null && !receiving.getPastDiscount().equals(receiving.getUcDisc())) {
                    sb.append(" [ ").append(receiving.getPastDiscount());
                    sb.append(" ] Discount has been change to [ ");
                    sb.append(receiving.getUcDisc());
                    sb.append(" ] On Part No. ");
                    sb.append(receiving.getItemCode());
                    sb.append("\n");
                    errorList.add("UPDATED");
                }
                // The new record ties this supplier and item to the line's current price and
                // discount, so the next save of the same pair finds it in the query above.
                pricecode = new Customeritem();
                pricecode.setItemCode(receiving.getItemCode());
                pricecode.setPrice(receiving.getPrice());
                pricecode.setDiscount(receiving.getUcDisc());
                pricecode.setSupplierCode(receivingsummary.getSupplierCode());
                entityManager.persist(pricecode);

            }
        }
        // The dialog height grows with the number of messages: more than 20 gives 350, 11 to 20
        // gives 250, otherwise 150. For example, 12 messages produce a 500 by 250 dialog.
        if(errorList.size() > 0) {
            int h = 0;
            if(errorList.size() > 20)
                h = 350;
            else if(errorList.size() > 10)
                h = 250;
            else
                h = 150;
            
            if (!confirmationDialog(sb.toString(), 500, h)) {
                return false;
            }
        }
        
        // A non-vatable header needs a second confirmation. Declining it returns false, and the
        // save stops even if the change list was already accepted.
        if(!receivingsummary.isVatable()) {
            if (confirmationDialog("This transaction is tag as non vatable. .\n Do you want to continue ?", 450, 200)) {
                return true;
            }
            return false;
        }

        return true;
    }

    /**
     * Drops a trailing blank line before saving, since insertLine and the lookup handlers leave
     * one at the end for further entry. The line is removed from the table list, the entity
     * manager and the header's list, so none of them still holds it. Only the last line is
     * checked, and receivingList must not be empty when this runs.
     */
    @Override
    protected void beforeSave() {
        Receivingsummary purchasingsummary = (Receivingsummary) fetchEntityFromList();

        // get(size - 1) needs at least one line; Receiving headers are created with one, and line
        // deletion always keeps one.
        Receiving withdrawal = receivingList.get(receivingList.size() - 1);
        if (withdrawal.getItemCode().getItemCode() == null) {
            receivingList.remove(withdrawal);
            entityManager.remove(withdrawal);
            purchasingsummary.getReceivingList().remove(withdrawal);
        }

    }

    /**
     * Reloads the detail table for the newly selected header. Lines with a memo number are left
     * out of the table, while the header's own list keeps them. The first row is then selected and
     * scrolled into view, button and column state is recomputed, and the base class runs last.
     */
    @Override
    protected void rowSelectionChanged() {
        // A fresh row sorter discards any sort the user applied, so view and model row indices
        // match again for the new lines.
        receivingTable.setRowSorter(new TableRowSorter(receivingTable.getModel()));

        receivingList.clear();
        receivingTable.getTableHeader().resizeAndRepaint();

        // With no header selected, the detail list stays empty and only the button state is
        // updated.
        if (summaryTable.getSelectedRow() != -1) {
            receivingList.addAll(((Receivingsummary) fetchEntityFromList()).getReceivingList());

            Collections.sort(receivingList);
            for (int i = 0; i < receivingList.size(); i++) {
                // Stepping i back after a removal keeps the element that shifted into index i from
                // being skipped. With lines [a, m, m, b], where m has a memo number, both m lines
                // are removed.
                if (receivingList.get(i).getMemoNo() != null) {
                    receivingList.remove(i);
                    i--;
                }
            }
            // Selecting row 0 gives the detail-line handlers a current row as soon as the header
            // is shown.
            if (!receivingList.isEmpty()) {
                receivingTable.setRowSelectionInterval(0, 0);
                receivingTable.scrollRectToVisible(receivingTable.getCellRect(0, 0, true));
            }

        }
        // updateButtonState runs before the base class so its column and button settings reflect
        // the new header.
        updateButtonState();
        super.rowSelectionChanged();
    }

    /**
     * Resets button and column state, then narrows it for the selected header. Every named column
     * is enabled first and the toolbar buttons disabled. With a header selected in NORMAL state,
     * those columns are disabled again, and Approve, Print and Edit are enabled according to
     * status and the user's rights, checked as baseTitle followed by " - Approve", " - Print", " -
     * Edit" or " - Edit Approved".
     */
    private void updateButtonState() {
        approveButton.setEnabled(false);
        printButton.setEnabled(false);
        editButton.setEnabled(false);
        enableColumn(receivingTable, "Part #", true);
        enableColumn(receivingTable, "Previous", true);
        enableColumn(receivingTable, "Current", true);
        enableColumn(receivingTable, "Received", true);
        enableColumn(receivingTable, "Unit Cost", true);

        enableColumn(receivingTable, "Serial", true);
        enableColumn(receivingTable, "%1", true);
        enableColumn(receivingTable, "%2", true);
        enableColumn(receivingTable, "%3", true);
        enableColumn(receivingTable, "%4", true);
        enableColumn(receivingTable, "%5", true);
        enableColumn(receivingTable, "Part #", true);
        enableColumn(receivingTable, "U/C Disc", true);

        // Spreads the current total width evenly over the columns. Both operands are int, so the
        // division already truncates: 1105 over 11 columns gives 100.
        int columnWidth = (int) Math.floor(receivingTable.getColumnModel().getTotalColumnWidth() / receivingTable.getColumnCount());
        for (int i = 0; i < receivingTable.getColumnCount(); i++) {
            receivingTable.getColumnModel().getColumn(i).setMaxWidth(500);
            receivingTable.getColumnModel().getColumn(i).setWidth(columnWidth);
            receivingTable.getColumnModel().getColumn(i).setResizable(true);
        }
        // With no header selected, the buttons stay disabled and the columns stay enabled.
        if (summaryTable.getSelectedRow() != -1) {
            Receivingsummary r = (Receivingsummary) fetchEntityFromList();

            enableColumn(receivingTable, "Price", true);

            // Outside NORMAL state the columns remain editable, which is what adding and editing
            // lines relies on.
            if (formState == BaseForm.FormState.NORMAL) {
                enableColumn(receivingTable, "Part #", false);
                enableColumn(receivingTable, "Received", false);
                enableColumn(receivingTable, "Unit Cost", false);
                enableColumn(receivingTable, "Price", false);
                enableColumn(receivingTable, "Serial", false);
                enableColumn(receivingTable, "%1", false);
                enableColumn(receivingTable, "%2", false);
                enableColumn(receivingTable, "%3", false);
                enableColumn(receivingTable, "%4", false);
                enableColumn(receivingTable, "%5", false);
                enableColumn(receivingTable, "Part #", false);
                enableColumn(receivingTable, "U/C Disc", false);
                // Approve needs status 'N'. Edit needs a status other than 'A' with the Edit
                // right, or status 'A' with the separate Edit Approved right.
                if (r.getStatus() == 'N' && LoginInfo.hasRights(baseTitle + " - Approve")) {
                    approveButton.setEnabled(true);
                }
                if (LoginInfo.hasRights(baseTitle + " - Print")) {
                    printButton.setEnabled(true);
                }
                if (r.getStatus() != 'A' && LoginInfo.hasRights(baseTitle + " - Edit")) {
                    editButton.setEnabled(true);
                }
                if (r.getStatus() == 'A' && LoginInfo.hasRights(baseTitle + " - Edit Approved")) {
                    editButton.setEnabled(true);
                }
                if (LoginInfo.hasRights(baseTitle + " - Add")) {
                }

            }
        }
    }

    /**
     * Reloads the summary list from a JPQL query built from whichever filters are set. The query
     * starts from the receiving lines and joins to their header, so the purchase order, item and
     * batch number filters can test lines, and DISTINCT keeps one row per header. Parameters are
     * gathered in a map and bound once the query text is complete.
     */
    @Override
    protected void performFilter(ActionEvent evt) {
        // The list is the observable list bound to summaryTable, so clearing it empties the table
        // before the results arrive.
        receivingsummaryList.clear();

        HashMap param = new HashMap();
        StringBuilder query = new StringBuilder();
        // "WHERE 1 = 1" lets every optional condition begin with AND, whichever filters are
        // present.
        query.append(" SELECT DISTINCT receivingsummary ");
        query.append("   FROM Receiving receiving ");
        query.append("   JOIN receiving.receivingNo receivingsummary ");
        query.append("  WHERE 1 = 1 ");
        if (supplierCodeFilter.getEntity() != null) {
            query.append("AND receivingsummary.supplierCode = :supplier ");
            param.put("supplier", supplierCodeFilter.getEntity());
        }
        if (purchasingFilter.getEntity() != null) {
            query.append("AND receiving.purchasingID = :purchasing ");
            param.put("purchasing", purchasingFilter.getEntity());
        }
        if (itemFilter.getEntity() != null) {
            query.append("AND receiving.itemCode = :item ");
            param.put("item", itemFilter.getEntity());
        }
        if (!documentNoFilter.getText().isEmpty()) {
            // The search text is wrapped in % on both sides, so "123" matches any receiving,
            // receipt or batch number containing 123.
            query.append("AND (receivingsummary.receivingNo LIKE :filter OR receivingsummary.receiptNo LIKE :filter OR receiving.batchNo LIKE :filter) ");
            param.put("filter", "%" + documentNoFilter.getText() + "%");
        }
        if (fromDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate >= :fromDate ");
            param.put("fromDate", (Date) fromDateFilter.getDate());
        }
        if (toDateFilter.getDate() != null) {
            query.append("AND receivingsummary.actualReceivedDate <= :toDate ");
            param.put("toDate", (Date) toDateFilter.getDate());
        }
        // The mode always restricts the type: Receiving lists only type 'RR', and Voucher lists
        // only type 'Voucher'.
        if (formFunction == FormFunction.Receiving) {
            query.append("AND receivingsummary.typeCode.typeCode = 'RR' ");
        } else {
            query.append("AND receivingsummary.typeCode.typeCode = 'Voucher' ");
        }

        // The query replaces the field created in initComponents. Parameters are bound by the
        // names used when each condition was appended.
        receivingsummaryQuery = entityManager.createQuery(query.toString());
        Iterator keys = param.keySet().iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            receivingsummaryQuery.setParameter((String) key, param.get(key));
        }
        // Button state is recomputed because the result may leave no row selected.
        receivingsummaryList.addAll(receivingsummaryQuery.getResultList());
        updateButtonState();
    }

    /**
     * Lets the base class create the new header, then sets its transaction type from the mode.
     * Receiving headers also get one blank line with seq 1, linked to the header and selected, so
     * entry starts there. Voucher headers start with no lines.
     */
    @Override
    protected Object performAdd(ActionEvent evt) {
        Receivingsummary receivingsummary = (Receivingsummary) super.performAdd(evt);

        // The Transactiontype is looked up by its key, and its series code is used later by
        // customSave to number the document.
        if (formFunction == FormFunction.Voucher) {
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "Voucher"));
        } else {
            receivingsummary.setTypeCode(entityManager.find(Transactiontype.class, "RR"));
            // The first line is added to both the header's list and receivingList, because the
            // table shows only receivingList.
            Receiving receiving = new Receiving();
            receiving.setItemCode(new Item());
            receiving.setSeq(1);
            receiving.setReceivingNo(receivingsummary);
            receivingsummary.getReceivingList().add(receiving);
            receivingList.add(receiving);
            selectRow(receivingTable, receivingList.size() - 1);
        }

        updateButtonState();
        return receivingsummary;
    }

    /**
     * Keeps the user's place in the detail table by reading the selected row before the base edit
     * and selecting it again afterwards. Editing an approved header (status 'A') sets the approval
     * date and approver again, to the current time and the logged-in user.
     */
    @Override
    protected void performEdit(ActionEvent evt) {
        int row = receivingTable.getSelectedRow();
        super.performEdit(evt);
        selectRow(receivingTable, row);
        Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
        if (receivingsummary.getStatus() == 'A') {
            receivingsummary.setApprovedDate(new Date());
            receivingsummary.setApprovedBy((User) entityManager.merge(LoginInfo.getUser()));
        }
    }

    @Override
    protected void performDelete(ActionEvent evt) {
        if (summaryTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else {
            // performEdit from the base class must return true first. From then on, every path
            // ends with a commit or a rollback.
            if (performEdit(entityManager, summaryTable, receivingsummaryList)) {
                Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
                for (int i = 0; i < receivingList.size(); i++) {
                    // Any line with withdrawals blocks the whole delete, and the transaction is
                    // rolled back before returning.
                    if (receivingList.get(i).getWithdrawalList() != null && !receivingList.get(i).getWithdrawalList().isEmpty()) {
                        JOptionPane.showMessageDialog(this, "Cannot delete the RR due to issuances.");
                        entityManager.getTransaction().rollback();
                        return;
                    }
                }
                if (JOptionPane.showConfirmDialog(this,
                        "Are you sure you want to delete this record?", "Delete Confirmation",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION) {
                    // The update expression i--, i++ leaves i unchanged, so each pass takes the
                    // element at index 0. The loop ends once the removals have emptied
                    // receivingList.
                    for (int i = 0; i < receivingList.size(); i--, i++) {

                        // merge returns the instance managed by the entity manager, and that
                        // instance is the one unlinked and removed below.
                        Receiving receiving = entityManager.merge(receivingList.get(i));
                        //remove relationship
                        if (receiving.getPurchasingID() != null) {
                            receiving.getPurchasingID().getReceivingList().remove(receiving);
                        }

                        //remove item
                        receivingList.remove(receiving);
                        entityManager.remove(receiving);
                        receivingsummary.getReceivingList().remove(receiving);
                    }

                    // The header is kept and set to status 'C' rather than removed; its lines are
                    // gone by the time it is committed.
                    receivingsummary.update();
                    //set status to cancel
                    receivingsummary.setStatus('C');
                    entityManager.getTransaction().commit();
                    JOptionPane.showMessageDialog(this, "Record deleted.");
                } else {
                    entityManager.getTransaction().rollback();
                }
            }
        }
        updateButtonState();
    }

    /**
     * Numbers a new header only: in ADD state the receiving number comes from
     * generateTransactionSeries, using the transaction type's series code and the header's site
     * code. Edited headers keep their number. The type and site must both be set by the time this
     * runs.
     */
    @Override
    protected void customSave() {

        if (formState == BaseForm.FormState.ADD) { // add new record
            Receivingsummary receivingsummary = (Receivingsummary) fetchEntityFromList();
            receivingsummary.setReceivingNo(generateTransactionSeries(receivingsummary.getTypeCode().getSeriesCode(), receivingsummary.getSiteCode().getSiteCode(), null));

        }
    }

    /**
     * Column editability and button state are recomputed on every state change, after the base
     * class has applied the new state.
     */
    @Override
    protected void setFormState(BaseForm.FormState formState) {
        super.setFormState(formState);
        updateButtonState();
    }
    private BindingGroup bindingGroup;
    private JButton addButton;
    private JButton addPOButton;
    private JButton approveButton;
    private BaseLookup approvedByField;
    private JDateChooser approvedDateField;
    private JButton cancelButton;
    private JButton deleteButton;
    private JDateChooser documentDateField;
    private JTextField documentNoFilter;
    private JButton editButton;
    /**
     * One entity manager per form instance, shared by every query, lookup dialog and save in this
     * form. Approve and delete also commit or roll back its transaction directly.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JDateChooser fromDateFilter;
    private JButton insertLineButton;
    private BaseLookup itemFilter;
    private JLabel itemPurchasingLabel;
    private JLabel itemPurchasingLabel1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSeparator jSeparator1;
    private JSplitPane jSplitPane1;
    private JFormattedTextField numberOfItemsField;
    private BaseLookup preparedByField;
    private JButton printButton;
    private BaseLookup purchasingFilter;
    private JTextField receiptNoField;
    private JDateChooser receivedDateField;
    /**
     * Observable list bound to receivingTable. It holds the selected header's lines, sorted and
     * without those that have a memo number. It is a separate list from the header's own, so line
     * changes are applied to both.
     */
    private List<Receiving> receivingList;
    private JTextField receivingNoField;
    private Query receivingQuery;
    private JTable receivingTable;
    /**
     * Observable list bound to summaryTable; performFilter clears and refills it in place.
     */
    private List<Receivingsummary> receivingsummaryList;
    private Query receivingsummaryQuery;
    private JTextField remarksField;
    private JButton removeDetailButton;
    private JButton saveButton;
    private JButton searchButton;
    private JButton showListButton;
    private BaseLookup siteCodeField;
    private JButton splitButton;
    private JTable summaryTable;
    private BaseLookup supplierCodeField;
    private BaseLookup supplierCodeFilter;
    private BaseLookup termCodeField;
    private JDateChooser toDateFilter;
    private JFormattedTextField totalAmountField;
    private JComboBox typeField;
    private JCheckBox vatableField;
    private Query itemQuery;
    /**
     * Items with status 'A', loaded once when the form is built.
     */
    private List<Item> itemList;
    /**
     * Builds the widgets, the persistence objects, the table bindings and the layout. Every header
     * field binds to summaryTable's selectedElement, so selecting a summary row fills the header
     * with no extra code. The detail table binds to receivingList.
     */
    private void initComponents() {
        bindingGroup = new BindingGroup();

        // At design time the persistence objects are left null or empty, so a GUI builder can
        // create the form without a database. At run time each construction creates a new
        // EntityManagerFactory from the unit "PU".
        entityManager = Beans.isDesignTime() ? null : Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The condition 0 = 1 matches no row, so both lists start empty while still being real
        // observable lists that the bindings can watch.
        receivingsummaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receivingsummary r WHERE 0 = 1");
        receivingsummaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingsummaryQuery.getResultList());
        receivingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT r FROM Receiving r WHERE 0 = 1");
        receivingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(receivingQuery.getResultList());
        itemQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT i FROM Item i WHERE i.status='A'");
        itemList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(itemQuery.getResultList());
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jLabel17 = new JLabel();
        documentNoFilter = new JTextField();
        itemPurchasingLabel = new JLabel();
        toDateFilter = new JDateChooser();
        supplierCodeFilter = new BaseLookup();
        jLabel16 = new JLabel();
        jLabel18 = new JLabel();
        fromDateFilter = new JDateChooser();
        purchasingFilter = new BaseLookup();
        filterButton = new JButton();
        jLabel19 = new JLabel();
        itemFilter = new BaseLookup();
        itemPurchasingLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        summaryTable = new JTable();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        saveButton = new JButton();
        jLabel5 = new JLabel();
        preparedByField = new BaseLookup();
        searchButton = new JButton();
        receivingNoField = new JTextField();
        documentDateField = new JDateChooser();
        approvedDateField = new JDateChooser();
        editButton = new JButton();
        addButton = new JButton();
        jLabel1 = new JLabel();
        jScrollPane2 = new JScrollPane();
        receivingTable = new JTable();
        removeDetailButton = new JButton();
        approveButton = new JButton();
        approvedByField = new BaseLookup();
        jLabel11 = new JLabel();
        jSeparator1 = new JSeparator();
        supplierCodeField = new BaseLookup();
        jLabel12 = new JLabel();
        printButton = new JButton();
        receivedDateField = new JDateChooser();
        jLabel13 = new JLabel();
        receiptNoField = new JTextField();
        jLabel6 = new JLabel();
        numberOfItemsField = new JFormattedTextField();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        cancelButton = new JButton();
        totalAmountField = new JFormattedTextField();
        jLabel7 = new JLabel();
        deleteButton = new JButton();
        addPOButton = new JButton();
        remarksField = new JTextField();
        jLabel3 = new JLabel();
        siteCodeField = new BaseLookup();
        jLabel4 = new JLabel();
        splitButton = new JButton();
        showListButton = new JButton();
        jLabel10 = new JLabel();
        termCodeField = new BaseLookup();
        jLabel14 = new JLabel();
        typeField = new JComboBox();
        vatableField = new JCheckBox();
        insertLineButton = new JButton();

        setPreferredSize(new Dimension(1200, 600));

        // 500 is the value showListButtonActionPerformed compares against to decide whether the
        // list pane is open.
        jSplitPane1.setDividerLocation(500);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N

        jLabel17.setText("Search:");
        jLabel17.setName("jLabel17"); // NOI18N

        documentNoFilter.setName("documentNoFilter"); // NOI18N

        itemPurchasingLabel.setText("PO#:");
        itemPurchasingLabel.setName("itemPurchasingLabel"); // NOI18N

        toDateFilter.setDateFormatString(dateFormat);
        toDateFilter.setName("toDateFilter"); // NOI18N

        supplierCodeFilter.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeFilter.setName("supplierCodeFilter"); // NOI18N

        jLabel16.setText("Supplier:");
        jLabel16.setName("jLabel16"); // NOI18N

        jLabel18.setText("Date:");
        jLabel18.setName("jLabel18"); // NOI18N

        fromDateFilter.setDateFormatString(dateFormat);
        fromDateFilter.setName("fromDateFilter"); // NOI18N

        purchasingFilter.setFilter(null);
        purchasingFilter.setLookupType(BaseLookup.LookupType.Purchasing);
        purchasingFilter.setName("purchasingFilter"); // NOI18N

        filterButton.setMnemonic('L');
        filterButton.setText("Load");
        filterButton.setName("filterButton"); // NOI18N

        jLabel19.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel19.setText("To:");
        jLabel19.setName("jLabel19"); // NOI18N

        itemFilter.setFilter(null);
        itemFilter.setLookupType(BaseLookup.LookupType.Item);
        itemFilter.setName("itemFilter"); // NOI18N

        itemPurchasingLabel1.setText("Item:");
        itemPurchasingLabel1.setName("itemPurchasingLabel1"); // NOI18N

        // The filter panel stacks supplier, purchase order, item and search text on the left, with
        // the date range and the Load button on the right.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(itemPurchasingLabel)
                    .addComponent(jLabel17)
                    .addComponent(itemPurchasingLabel1)
                    .addComponent(jLabel16))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(itemFilter, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                            .addComponent(documentNoFilter)
                            .addComponent(purchasingFilter, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel18, GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel19, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(toDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 148, Short.MAX_VALUE)
                            .addComponent(fromDateFilter, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
                            .addComponent(filterButton, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)))
                    .addComponent(supplierCodeFilter, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(supplierCodeFilter, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel16)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(fromDateFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(purchasingFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(itemPurchasingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel18, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(itemPurchasingLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(itemFilter, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED))
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel19)
                            .addComponent(toDateFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterButton)
                    .addComponent(documentNoFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel17)))
        );

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel16, supplierCodeFilter});

        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel19, toDateFilter});

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The summary table sorts itself on header clicks, so fetchEntityFromList has to resolve
        // the selected view row to the list element.
        summaryTable.setAutoCreateRowSorter(true);
        summaryTable.setName("summaryTable"); // NOI18N

        // All summary columns are read-only; the header is edited only through the bound fields.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingsummaryList, summaryTable, "summaryTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivingNo}"));
        columnBinding.setColumnName("RR No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receiptNo}"));
        columnBinding.setColumnName("Reference");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        columnBinding.setColumnClass(Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${actualReceivedDate}"));
        columnBinding.setColumnName("Received Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(summaryTable);
        // The column setup runs only after the binding has created columns. Column 3 is Received
        // Date and column 4 is Status.
        if (summaryTable.getColumnModel().getColumnCount() > 0) {
            summaryTable.getColumnModel().getColumn(0).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setPreferredWidth(10);
            summaryTable.getColumnModel().getColumn(3).setCellRenderer(dateRenderer);
            summaryTable.getColumnModel().getColumn(4).setMaxWidth(80);
            summaryTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        // The summary table takes the space below the filter panel in the left pane.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE))
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane1)
                .addContainerGap())
        );

        jSplitPane1.setLeftComponent(jPanel3);

        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new Dimension(723, 500));

        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setText("Supplier:");
        jLabel2.setName("jLabel2"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        jLabel5.setText("Approved Date:");
        jLabel5.setName("jLabel5"); // NOI18N

        preparedByField.setEnabled(false);
        preparedByField.setLookupType(BaseLookup.LookupType.User);
        preparedByField.setName("preparedByField"); // NOI18N
        // Header fields read selectedElement of summaryTable. With no row selected the source is
        // unreadable, and the fields show null or an empty string.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.preparedBy}"), preparedByField, BeanProperty.create("entity"), "preparedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        searchButton.setMnemonic('t');
        searchButton.setText("Search Item");
        searchButton.setName("searchButton"); // NOI18N
        searchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                searchButtonActionPerformed(evt);
            }
        });

        receivingNoField.setEnabled(false);
        receivingNoField.setName("receivingNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.receivingNo}"), receivingNoField, BeanProperty.create("text"), "receivingNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        documentDateField.setDateFormatString(dateFormat);
        documentDateField.setEnabled(false);
        documentDateField.setName("documentDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.documentDate}"), documentDateField, BeanProperty.create("date"), "documentDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        approvedDateField.setDateFormatString(dateFormat);
        approvedDateField.setEnabled(false);
        approvedDateField.setName("approvedDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedDate}"), approvedDateField, BeanProperty.create("date"), "approvedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setText("Voucher No.:");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // This auto-created sorter is replaced by rowSelectionChanged each time a header is
        // selected; it is why the class converts between view and model row indices.
        receivingTable.setAutoCreateRowSorter(true);
        receivingTable.setName("receivingTable"); // NOI18N
        receivingTable.setRowHeight(25);
        // Single-interval selection means removeDetailButtonActionPerformed only ever sees a
        // contiguous block of rows.
        receivingTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Column order fixes the indices used elsewhere: 0 #, 1 Part #, 2 Brand, 3 Classification,
        // 4 Unit Cost, 5 U/C Disc, 6 COD Disc, 7 PO Qty, 8 Received, 9 Issued, 10 Amount. Every
        // column binding starts non-editable, and updateButtonState passes column names to
        // enableColumn.
        jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, receivingList, receivingTable, "receivingTableElements");
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${seq}"));
        columnBinding.setColumnName("#");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode}"));
        columnBinding.setColumnName("Part #");
        columnBinding.setColumnClass(Item.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemSpecs}"));
        columnBinding.setColumnName("Brand");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${itemCode.itemDesc}"));
        columnBinding.setColumnName("Classification");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${price}"));
        columnBinding.setColumnName("Unit Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${ucDisc}"));
        columnBinding.setColumnName("U/C Disc");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${codDisc}"));
        columnBinding.setColumnName("COD Disc");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // PO Qty reads through purchasingID, so a line not taken from a purchase order has no
        // value to show.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${purchasingID.orderQuantity}"));
        columnBinding.setColumnName("PO Qty");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${receivedQuantity}"));
        columnBinding.setColumnName("Received");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${issuedQuantity}"));
        columnBinding.setColumnName("Issued");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${amount}"));
        columnBinding.setColumnName("Amount");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // Both key handlers only consume key code 10, keeping the table's own bindings off that
        // key.
        receivingTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                receivingTableKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                receivingTableKeyReleased(evt);
            }
        });
        jScrollPane2.setViewportView(receivingTable);
        // Editors are set on Part # (ItemEditor), Unit Cost and COD Disc (two decimals), U/C Disc
        // (DiscountEditor) and Received (whole numbers). tableErrorMessage looks these editors up
        // by the same indices.
        if (receivingTable.getColumnModel().getColumnCount() > 0) {
            receivingTable.getColumnModel().getColumn(0).setMaxWidth(100);
            receivingTable.getColumnModel().getColumn(1).setPreferredWidth(200);
            receivingTable.getColumnModel().getColumn(1).setCellEditor(new ItemEditor());
            receivingTable.getColumnModel().getColumn(1).setCellRenderer(new BorderColorRenderer());
            receivingTable.getColumnModel().getColumn(2).setCellRenderer(new BorderColorRenderer());
            receivingTable.getColumnModel().getColumn(3).setCellRenderer(new BorderColorRenderer());
            receivingTable.getColumnModel().getColumn(4).setCellEditor(new DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(4).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(5).setCellEditor(new DiscountEditor());
            receivingTable.getColumnModel().getColumn(5).setCellRenderer(new BorderColorRenderer());
            receivingTable.getColumnModel().getColumn(6).setCellEditor(new DoubleEditor("#,##0.00"));
            receivingTable.getColumnModel().getColumn(6).setCellRenderer(amountRenderer);
            receivingTable.getColumnModel().getColumn(7).setCellRenderer(quantityRenderer);
            receivingTable.getColumnModel().getColumn(8).setCellEditor(new DoubleEditor("#,##0"));
            receivingTable.getColumnModel().getColumn(8).setCellRenderer(new QuantityRenderer());
            receivingTable.getColumnModel().getColumn(9).setCellRenderer(new BorderColorRenderer());
            receivingTable.getColumnModel().getColumn(10).setCellRenderer(amountRenderer);
        }

        removeDetailButton.setText("Delete Line");
        removeDetailButton.setName("removeDetailButton"); // NOI18N
        removeDetailButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeDetailButtonActionPerformed(evt);
            }
        });

        approveButton.setMnemonic('v');
        approveButton.setText("Approve");
        approveButton.setName("approveButton"); // NOI18N
        approveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                approveButtonActionPerformed(evt);
            }
        });

        approvedByField.setEnabled(false);
        approvedByField.setLookupType(BaseLookup.LookupType.User);
        approvedByField.setName("approvedByField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.approvedBy}"), approvedByField, BeanProperty.create("entity"), "approvedByFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Received Date:");
        jLabel11.setName("jLabel11"); // NOI18N

        jSeparator1.setName("jSeparator1"); // NOI18N

        supplierCodeField.setEnabled(false);
        supplierCodeField.setLookupType(BaseLookup.LookupType.Supplier);
        supplierCodeField.setName("supplierCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.supplierCode}"), supplierCodeField, BeanProperty.create("entity"), "supplierCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setText("Document Date:");
        jLabel12.setName("jLabel12"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        receivedDateField.setDateFormatString(dateFormat);
        receivedDateField.setEnabled(false);
        receivedDateField.setName("receivedDateField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.actualReceivedDate}"), receivedDateField, BeanProperty.create("date"), "receivedDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel13.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel13.setText("Prepared By:");
        jLabel13.setName("jLabel13"); // NOI18N

        receiptNoField.setEnabled(false);
        receiptNoField.setName("receiptNoField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.receiptNo}"), receiptNoField, BeanProperty.create("text"), "receiptNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel6.setText("Reference:");
        jLabel6.setName("jLabel6"); // NOI18N

        numberOfItemsField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        numberOfItemsField.setEnabled(false);
        numberOfItemsField.setName("numberOfItemsField"); // NOI18N
        // A READ-only binding: the field follows numberOfItems but never writes back, which is why
        // line changes fire the numberOfItems property change by hand.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, summaryTable, ELProperty.create("${selectedElement.numberOfItems}"), numberOfItemsField, BeanProperty.create("value"), "numberOfItemsFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel8.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel8.setText("Total Amount:");
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setText("No. of Items:");
        jLabel9.setName("jLabel9"); // NOI18N

        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        totalAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        totalAmountField.setEnabled(false);
        totalAmountField.setName("totalAmountField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.totalAmount}"), totalAmountField, BeanProperty.create("value"), "totalAmountFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel7.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel7.setText("Approved By:");
        jLabel7.setName("jLabel7"); // NOI18N

        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        addPOButton.setText("Add PO");
        addPOButton.setName("addPOButton"); // NOI18N
        addPOButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addPOButtonActionPerformed(evt);
            }
        });

        remarksField.setEnabled(false);
        remarksField.setName("remarksField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.remarks}"), remarksField, BeanProperty.create("text"), "remarksFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Remarks:");
        jLabel3.setName("jLabel3"); // NOI18N

        siteCodeField.setEnabled(false);
        siteCodeField.setLookupType(BaseLookup.LookupType.Site);
        siteCodeField.setName("siteCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.siteCode}"), siteCodeField, BeanProperty.create("entity"), "siteCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Warehouse:");
        jLabel4.setName("jLabel4"); // NOI18N

        splitButton.setText("Split");
        splitButton.setName("splitButton"); // NOI18N
        splitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                splitButtonActionPerformed(evt);
            }
        });

        showListButton.setText("Show List");
        showListButton.setName("showListButton"); // NOI18N
        showListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showListButtonActionPerformed(evt);
            }
        });

        jLabel10.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel10.setText("Terms:");
        jLabel10.setName("jLabel10"); // NOI18N

        termCodeField.setEnabled(false);
        termCodeField.setLookupType(BaseLookup.LookupType.Terms);
        termCodeField.setName("termCodeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.termCode}"), termCodeField, BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);
        // The listener reacts to every property change, including the entity set by the binding
        // above, so selecting a header with "C.O.D" terms also enables the COD Disc column.
        termCodeField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                termCodeFieldPropertyChange(evt);
            }
        });

        jLabel14.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel14.setText("Transaction Type:");
        jLabel14.setName("jLabel14"); // NOI18N

        // The combo box takes its choices from WithdrawalTypeConverter and binds to the header's
        // originalType.
        typeField.setModel(new WithdrawalTypeConverter().getModel());
        typeField.setEnabled(false);
        typeField.setName("typeField"); // NOI18N
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.originalType}"), typeField, BeanProperty.create("selectedItem"), "transactionTypeField");
        bindingGroup.addBinding(binding);
        typeField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                typeFieldPropertyChange(evt);
            }
        });

        vatableField.setText("Vatable");
        vatableField.setName("vatableField"); // NOI18N
        // The vatable flag is read by canSave, which asks for confirmation when it is unchecked.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, summaryTable, ELProperty.create("${selectedElement.vatable}"), vatableField, BeanProperty.create("selected"));
        bindingGroup.addBinding(binding);

        insertLineButton.setText("Insert Line");
        insertLineButton.setName("insertLineButton"); // NOI18N
        insertLineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                insertLineButtonActionPerformed(evt);
            }
        });

        // The right pane stacks the toolbar buttons, the header fields in label and value columns,
        // the detail table and the line buttons.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane2)
                    .addComponent(jSeparator1, GroupLayout.Alignment.LEADING))
                .addGap(6, 6, 6))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cancelButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(printButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(approveButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(showListButton)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel6)
                            .addComponent(jLabel7)
                            .addComponent(jLabel13)
                            .addComponent(jLabel3)
                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(receivingNoField)
                            .addComponent(supplierCodeField, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                            .addComponent(receiptNoField)
                            .addComponent(preparedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(remarksField)
                            .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(39, 39, 39)
                                .addComponent(jLabel9))
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabel11, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel12, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel4, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel5, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel8, GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel14, GroupLayout.Alignment.TRAILING))))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(vatableField)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(totalAmountField)
                                    .addComponent(siteCodeField, GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE)
                                    .addComponent(approvedDateField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(numberOfItemsField, Alignment.TRAILING)
                                    .addComponent(documentDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(receivedDateField, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(typeField, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addGap(6, 6, 6))))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(searchButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(insertLineButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(removeDetailButton, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(splitButton)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(addPOButton)
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(documentDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel12, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                            .addComponent(receivedDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(receivingNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4)))
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addGap(6, 6, 6)
                                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(supplierCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                            .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(receiptNoField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(jLabel9)
                    .addComponent(numberOfItemsField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(preparedByField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel13, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5)
                    .addComponent(approvedDateField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(approvedByField, GroupLayout.DEFAULT_SIZE, 28, Short.MAX_VALUE)
                            .addComponent(typeField, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel14, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(remarksField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3)
                                .addComponent(totalAmountField, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE))))
                    .addComponent(jLabel7))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(vatableField)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 3, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(searchButton)
                    .addComponent(addPOButton)
                    .addComponent(splitButton)
                    .addComponent(removeDetailButton)
                    .addComponent(insertLineButton))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(deleteButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(saveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cancelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(printButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(approveButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(showListButton, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE))
                    .addComponent(editButton, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addButton, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Linked sizes give each label the same height as its field, so rows line up.
        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {documentDateField, jLabel12, jLabel2, supplierCodeField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedDateField, jLabel5});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {approvedByField, jLabel7});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel13, preparedByField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel1, receivingNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel6, receiptNoField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel3, remarksField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, siteCodeField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel11, receivedDateField});

        jPanel1Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel9, numberOfItemsField});

        // The detail panel is the right side of the split; the divider set earlier decides how
        // much room the list gets.
        jSplitPane1.setRightComponent(jPanel1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1401, Short.MAX_VALUE)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1)
        );

        // Binds every binding in the group at once, after they have all been added.
        bindingGroup.bind();

        // pack sizes the frame from the preferred size set earlier and from the layouts.
        pack();
    }
}
