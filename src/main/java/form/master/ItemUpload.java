/*
 * Item Upload: reads new items from the sheets of an .xls or .xlsx file through ExcelConverter,
 * shows one line per sheet row, and saves the items with their alternate-code (Itemsub) and
 * supplier (Itemsupplier) rows. The first row of a sheet is a header and is skipped; the columns
 * are read by position:
 *   A Part #   B Alternate Code   C Brand   D Classification   E Make   F Model   G Year
 *   H Engine   I UOM (code)   J Cost   K Item Group (code; blank = the sheet's name)
 *   L Supplier (code or name)   M Cost Discount   N Selling Price   O Selling Discount
 * Rows with the same Part # make one item: the first of them gives the item's fields, and each
 * adds an Itemsub when any of B, E-H is filled and an Itemsupplier when L is filled. An item that
 * already exists, or that lacks a required value or names an unknown code, is listed with its
 * remark and skipped on save.
 */
package form.master;

import common.LoginInfo;

import converter.ExcelConverter;

import entity.Item;
import entity.Itemgroup;
import entity.Itemsub;
import entity.Itemsupplier;
import entity.Supplier;
import entity.Unitofmeasure;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

public class ItemUpload extends BaseMaster {

    private static final String[] COLUMNS = {"Sheet", "Part #", "Alternate Code", "Brand", "Classification", "Make", "Model",
        "Year", "Engine", "UOM", "Cost", "Item Group", "Supplier", "Cost Discount", "Selling Price", "Selling Discount", "Remarks"};

    /** Items read so far, by Part #, in sheet order. */
    private Map<String, Item> items = new LinkedHashMap<String, Item>();
    /** The first remark of each item that cannot be saved, by Part #. */
    private Map<String, String> remarks = new LinkedHashMap<String, String>();
    private DefaultTableModel dataModel;

    public ItemUpload() {
        initComponents();
        setBaseEntityManager(entityManager);
        setBaseName("ItemUpload");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        loadFileButton = new JButton();
        fileLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        countLabel = new JLabel();
        saveButton = new JButton();

        setResizable(true);
        setPreferredSize(new java.awt.Dimension(1000, 500));

        loadFileButton.setMnemonic('L');
        loadFileButton.setText("Load File");
        loadFileButton.setName("loadFileButton"); // NOI18N
        loadFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadFileButtonActionPerformed(evt);
            }
        });

        fileLabel.setName("fileLabel"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        dataModel = new DefaultTableModel(COLUMNS, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        itemTable.setModel(dataModel);
        itemTable.setAutoCreateRowSorter(true);
        itemTable.setRowHeight(20);
        itemTable.setName("itemTable"); // NOI18N
        jScrollPane1.setViewportView(itemTable);
        itemTable.getColumnModel().getColumn(COLUMNS.length - 1).setPreferredWidth(200);

        countLabel.setName("countLabel"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setEnabled(false);
        saveButton.setName("saveButton"); // NOI18N
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 960, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(loadFileButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fileLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(countLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(loadFileButton)
                    .addComponent(fileLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(countLabel)
                    .addComponent(saveButton))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Picks the file, lets the user tick its sheets, then reads every ticked sheet. ExcelConverter
     * closes its workbook after one sheet, so each sheet is read through a new converter.
     */
    private void loadFileButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadFileButtonActionPerformed
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileFilter(new FileNameExtensionFilter("Excel Files", "xlsx", "xls"));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("Select File");
        if (fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = fileChooser.getSelectedFile();
        String ext = file.getName().toLowerCase().endsWith(".xlsx") ? "xlsx" : "xls";

        DefaultTableModel sheetModel = new DefaultTableModel(new Object[]{"Sheet", "Include"}, 0) {
            @Override
            public Class getColumnClass(int column) {
                return column == 1 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 1;
            }
        };
        try {
            new ExcelConverter(file, ext).setTableModel(sheetModel);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Cannot read " + file.getName() + ".");
            return;
        }

        JTable sheetTable = new JTable(sheetModel);
        sheetTable.setName("sheetTable");
        sheetTable.setRowHeight(20);
        JScrollPane scrollPane = new JScrollPane(sheetTable);
        scrollPane.setPreferredSize(new java.awt.Dimension(300, 150));
        if (JOptionPane.showConfirmDialog(this, scrollPane, "Select Sheets", JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return;
        }
        if (sheetTable.isEditing()) {
            sheetTable.getCellEditor().stopCellEditing();
        }

        clear();
        fileLabel.setText(file.getName());
        try {
            for (int i = 0; i < sheetModel.getRowCount(); i++) {
                if (Boolean.TRUE.equals(sheetModel.getValueAt(i, 1))) {
                    readSheet(sheetModel.getValueAt(i, 0).toString(), new ExcelConverter(file, ext).getExcelData(i));
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Cannot read " + file.getName() + ": " + e.getMessage());
        }
        showRemarks();
        if (items.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No item rows were read. Tick the sheets to upload.");
        }
    }//GEN-LAST:event_loadFileButtonActionPerformed

    private void clear() {
        entityManager.clear();
        items.clear();
        remarks.clear();
        dataModel.setRowCount(0);
        fileLabel.setText("");
        countLabel.setText("");
        saveButton.setEnabled(false);
    }

    /**
     * Turns the tab-separated rows of one sheet into items, one table line per row.
     */
    private void readSheet(String sheet, String data) {
        Map<String, Double> prices = new LinkedHashMap<String, Double>();
        for (String line : data.split("\n")) {
            String[] cells = line.split("\t", -1);
            String code = cell(cells, 0);
            if (code.isEmpty()) {
                continue;
            }
            String remark = null;
            Item item = items.get(code);
            if (item == null) {
                item = new Item();
                item.setItemCode(code);
                item.setSheet(sheet);
                if (!cell(cells, 2).isEmpty()) {
                    item.setItemSpecs(cell(cells, 2));
                }
                if (!cell(cells, 3).isEmpty()) {
                    item.setItemDesc(cell(cells, 3));
                }
                String groupCode = cell(cells, 10).isEmpty() ? sheet : cell(cells, 10);
                item.setItemGroupCode(entityManager.find(Itemgroup.class, groupCode));
                if (!cell(cells, 8).isEmpty()) {
                    item.setBuyUnit(entityManager.find(Unitofmeasure.class, cell(cells, 8)));
                }
                if (!cell(cells, 14).isEmpty()) {
                    item.setSellingDiscount(cell(cells, 14));
                }
                items.put(code, item);

                if (entityManager.find(Item.class, code) != null) {
                    remark = "Part # already exists";
                } else if (item.getItemGroupCode() == null) {
                    remark = "Unknown Item Group " + groupCode;
                } else if (item.getBuyUnit() == null && !cell(cells, 8).isEmpty()) {
                    remark = "Unknown UOM " + cell(cells, 8);
                } else if (!item.getSaveError().equals(item.msgNoError())) {
                    remark = item.getSaveError();
                }
            }

            if (!(cell(cells, 1) + cell(cells, 4) + cell(cells, 5) + cell(cells, 6) + cell(cells, 7)).isEmpty()) {
                Itemsub itemsub = new Itemsub();
                itemsub.setItemCode(item);
                itemsub.setSheet(sheet);
                itemsub.setAlternateCode(cell(cells, 1));
                if (!cell(cells, 4).isEmpty()) {
                    itemsub.setMake(cell(cells, 4));
                }
                if (!cell(cells, 5).isEmpty()) {
                    itemsub.setModel(cell(cells, 5));
                }
                if (!cell(cells, 6).isEmpty()) {
                    itemsub.setYear(cell(cells, 6));
                }
                if (!cell(cells, 7).isEmpty()) {
                    itemsub.setEngine(cell(cells, 7));
                }
                item.getItemsubList().add(itemsub);
            }

            Double cost = number(cell(cells, 9));
            Double price = number(cell(cells, 13));
            if ((cost == null && !cell(cells, 9).isEmpty()) || (price == null && !cell(cells, 13).isEmpty())) {
                remark = remark != null ? remark : "Invalid number in Cost or Selling Price";
            }
            if (price != null) {
                prices.put(code, price);
            }
            if (!cell(cells, 11).isEmpty()) {
                Supplier supplier = findSupplier(cell(cells, 11));
                if (supplier == null) {
                    remark = remark != null ? remark : "Unknown Supplier " + cell(cells, 11);
                } else {
                    Itemsupplier itemsupplier = new Itemsupplier();
                    itemsupplier.setItemCode(item);
                    itemsupplier.setSheet(sheet);
                    itemsupplier.setSupplierCode(supplier);
                    itemsupplier.setPriceDate(new Date());
                    // setCost recomputes the price over the item's rows, every one of which needs a cost: join afterwards
                    itemsupplier.setCost(cost != null ? cost : 0.0);
                    itemsupplier.setCostDiscount(cell(cells, 12));
                    item.getItemsupplierList().add(itemsupplier);
                    item.recomputePrice();
                }
            } else if (cost != null) {
                remark = remark != null ? remark : "Supplier required for the cost";
            }

            if (remark != null && !remarks.containsKey(code)) {
                remarks.put(code, remark);
            }
            dataModel.addRow(new Object[]{sheet, code, cell(cells, 1), cell(cells, 2), cell(cells, 3), cell(cells, 4),
                cell(cells, 5), cell(cells, 6), cell(cells, 7), cell(cells, 8), cost, item.getItemGroupCode() != null
                ? item.getItemGroupCode().getItemGroupCode() : cell(cells, 10), cell(cells, 11), cell(cells, 12), price,
                cell(cells, 14), null});
        }
        // a price from the sheet wins over the one computed from the supplier costs
        for (Map.Entry<String, Double> entry : prices.entrySet()) {
            items.get(entry.getKey()).setSellingPrice(entry.getValue());
        }
    }

    /**
     * ExcelConverter gives a whole number typed in a numeric cell as "2015.0"; the ".0" is dropped.
     */
    private String cell(String[] cells, int index) {
        String value = index < cells.length ? cells[index].trim() : "";
        return value.matches("-?\\d+\\.0") ? value.substring(0, value.length() - 2) : value;
    }

    private Double number(String value) {
        try {
            return value.isEmpty() ? null : Double.valueOf(value.replace(",", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * By code first, then by name (names are stored in upper case).
     */
    private Supplier findSupplier(String value) {
        Supplier supplier = entityManager.find(Supplier.class, value);
        if (supplier == null) {
            Query query = entityManager.createQuery("SELECT s FROM Supplier s WHERE UPPER(s.supplierName) = :name");
            query.setParameter("name", value.toUpperCase());
            List<Supplier> suppliers = query.getResultList();
            supplier = suppliers.isEmpty() ? null : suppliers.get(0);
        }
        return supplier;
    }

    private void showRemarks() {
        int col = dataModel.getColumnCount() - 1;
        for (int row = 0; row < dataModel.getRowCount(); row++) {
            String remark = remarks.get((String) dataModel.getValueAt(row, 1));
            dataModel.setValueAt(remark != null ? remark : "Ready", row, col);
        }
        countLabel.setText(dataModel.getRowCount() + " row(s), " + items.size() + " item(s), "
                + (items.size() - remarks.size()) + " ready to save");
        saveButton.setEnabled(items.size() > remarks.size());
    }

    /**
     * Saves the items without remarks, their Itemsub and Itemsupplier rows going with them. The
     * default supplier (the item's first supplier row) is set in a second commit, because item and
     * item supplier point at each other and a new pair cannot be inserted at once.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        if (!LoginInfo.hasRights(getBaseTitle() + " - Add")) {
            JOptionPane.showMessageDialog(this, "You have no rights to add items.");
            return;
        }
        List<Item> valid = new ArrayList<Item>();
        for (Item item : items.values()) {
            if (!remarks.containsKey(item.getItemCode())) {
                valid.add(item);
            }
        }
        if (valid.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No item can be saved; see the Remarks column.");
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Save " + valid.size() + " item(s)?"
                + (remarks.isEmpty() ? "" : "\n" + remarks.size() + " item(s) with remarks will be skipped."),
                "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        try {
            entityManager.getTransaction().begin();
            for (Item item : valid) {
                entityManager.persist(item);
            }
            entityManager.getTransaction().commit();

            entityManager.getTransaction().begin();
            for (Item item : valid) {
                if (!item.getItemsupplierList().isEmpty()) {
                    item.setDefaultSupplier(item.getItemsupplierList().get(0));
                }
            }
            entityManager.getTransaction().commit();
        } catch (Exception e) {
            if (entityManager.getTransaction().isActive()) {
                entityManager.getTransaction().rollback();
            }
            entityManager.clear();
            JOptionPane.showMessageDialog(this, "Save failed: " + e.getMessage());
            return;
        }
        LoginInfo.reloadItemList();
        clear();
        JOptionPane.showMessageDialog(this, valid.size() + " item(s) successfully saved.");
    }//GEN-LAST:event_saveButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel countLabel;
    private EntityManager entityManager;
    private JLabel fileLabel;
    private JTable itemTable;
    private JScrollPane jScrollPane1;
    private JButton loadFileButton;
    private JButton saveButton;
    // End of variables declaration//GEN-END:variables
}
