/*
 * Shows and edits one inventory item: its scalar fields are bound READ_WRITE through an
 * EntityContainer to the form fields, and its four child lists are copied into observable lists
 * that drive four bound tables. setEntity loads an item, clears and refills those lists, and fixes
 * which key fields may be edited. Later edits flow back into the same item object, which getEntity
 * hands out. The + buttons create a child row, or pick one through a lookup dialog, and append it
 * to both the item's own list and the table's list. The - buttons remove the selected row from
 * both lists and, when it is managed, from the entity manager.
 */
package panel;

import com.toedter.calendar.JDateChooserCellEditor;

import converter.DoubleConverter;

import editor.DoubleEditor;

import entity.Item;
import entity.Itemprice;
import entity.Itemsalesman;
import entity.Itemsub;
import entity.Itemsupplier;
import entity.Salesman;
import entity.Supplier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;
import lookup.SalesmanDialog;
import lookup.SupplierDialog;

import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.DateRenderer;

/**
 * Item entry: the item's fields on top and its detail lists in tabs (alternate codes and vehicle
 * applications, suppliers with cost, price schedule, salesman commission), which ItemMaster
 * switches with setSelectedIndex on F1-F3.
 * Every field a new item needs, the Part # included, is in the always-editable list, because the
 * new-item dialogs enable only that list. The Part # can be typed only while the item is new (no
 * code yet when it was set), so an edit never changes a saved key. The default supplier can be
 * chosen only on a saved item: item and item supplier point at each other, and a new pair cannot
 * be inserted in one commit.
 * Rows are added to and removed from the item's own lists; supplier and salesman rows are picked
 * through their lookups with the panel's entity manager.
 */
public class ItemPanel extends BasePanel {

    /**
     * A single converter instance is shared by the six formatted-number bindings in initComponents
     * (selling price, conversion, markup, commission, safety stock, MOQ), so it must hold no
     * per-field state.
     */
    private DoubleConverter doubleConverter = new DoubleConverter();
    /**
     * True while the shown item has no code yet; recomputed on every setEntity call and used there
     * to decide Part # editability and the Default column.
     */
    private boolean newItem = false;

    /** Creates new form ItemPanel */
    public ItemPanel() {
        // Must run first: every field registered below is created inside initComponents and would
        // still be null before it.
        initComponents();
        // The Part # goes into both groups, but typing into it is still governed separately by
        // setEditable in setEntity, because enabled and editable are independent Swing states.
        addBaseEditableOnAdd(itemCodeField);
        addBaseEditableAlways(itemCodeField);
        addBaseEditableAlways(itemSpecsField);
        addBaseEditableAlways(itemDescField);
        addBaseEditableAlways(itemGroupCodeField);
        addBaseEditableAlways(buyUnitField);
        addBaseEditableAlways(packingField);
        addBaseEditableAlways(sellingPriceField);
        addBaseEditableAlways(sellingDiscountField);
        addBaseEditableAlways(conversionField);
        addBaseEditableAlways(markupPercentField);
        addBaseEditableAlways(commissionRateField);
        addBaseEditableAlways(barcodeField);
        addBaseEditableAlways(safetyStockField);
        addBaseEditableAlways(moqField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(fixPriceField);
        // Each detail table is registered together with its + and - buttons, so the rows and the
        // buttons that add or drop them are switched as one group.
        addBaseEditableAlways(itemsubTable);
        addBaseEditableAlways(plusItemsubButton);
        addBaseEditableAlways(minusItemsubButton);
        addBaseEditableAlways(itemsupplierTable);
        addBaseEditableAlways(plusItemsupplierButton);
        addBaseEditableAlways(minusItemsupplierButton);
        addBaseEditableAlways(itempriceTable);
        addBaseEditableAlways(plusItempriceButton);
        addBaseEditableAlways(minusItempriceButton);
        addBaseEditableAlways(itemsalesmanTable);
        addBaseEditableAlways(plusItemsalesmanButton);
        addBaseEditableAlways(minusItemsalesmanButton);
    }

    /**
     * With a null entity manager the panel still works, but the supplier and salesman + buttons do
     * nothing, and removed rows are only taken out of the lists.
     */
    public ItemPanel(EntityManager entityManager) {
        this();
        if (entityManager != null) {
            setBaseEntityManager(entityManager);
        }
    }

    /**
     * Returns the same Item that setEntity stored; READ_WRITE bindings have already written field
     * edits into it, so no copy-back step is needed before saving.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getItem();
    }

    @Override
    public void setEntity(Object entity) {
        // A non-Item argument fails here with ClassCastException; null is accepted and means an
        // empty form.
        Item item = (Item) entity;
        // Example: an item loaded with code "ABC" gives false, so the code field becomes
        // read-only; a fresh Item with a null code gives true; a null item gives false.
        newItem = item != null && item.getItemCode() == null;
        // A null item leaves the code field editable, so the next item to arrive starts from the
        // editable state.
        itemCodeField.setEditable(item == null || newItem);
        defaultSupplierColumn.setEditable(!newItem);
        // Setting the container's item fires the ${item.x} bindings, so every scalar field
        // refreshes here before the tables are refilled.
        entityContainer.setItem(item);
        // The tables show copies of the item's lists, not the lists themselves; that is why every
        // +/- handler below updates both the item's list and the matching observable list.
        itemsubList.clear();
        itemsupplierList.clear();
        itempriceList.clear();
        itemsalesmanList.clear();
        // For a null item the four tables stay empty after the clears above.
        if (item != null) {
            itemsubList.addAll(item.getItemsubList());
            itemsupplierList.addAll(item.getItemsupplierList());
            itempriceList.addAll(item.getItempriceList());
            itemsalesmanList.addAll(item.getItemsalesmanList());
        }
    }

    /**
     * Shows detail tab 0 to 3 (ItemMaster's F1-F3 keys).
     */
    public void setSelectedIndex(int index) {
        // Out-of-range indexes, negative or past the last tab, are ignored instead of letting
        // JTabbedPane throw IndexOutOfBoundsException.
        if (index >= 0 && index < detailTabbedPane.getTabCount()) {
            detailTabbedPane.setSelectedIndex(index);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Collects every field binding so they can all be bound together at the end of this
        // method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // The container is the single source object for all ${item.x} bindings; swapping its item
        // in setEntity retargets every field at once.
        entityContainer = new EntityContainer();
        // Observable lists notify the JTableBindings of adds and removes, so a list change shows
        // up in the table without rebuilding the model.
        itemsubList = ObservableCollections.observableList(new ArrayList<Itemsub>());
        itemsupplierList = ObservableCollections.observableList(new ArrayList<Itemsupplier>());
        itempriceList = ObservableCollections.observableList(new ArrayList<Itemprice>());
        itemsalesmanList = ObservableCollections.observableList(new ArrayList<Itemsalesman>());
        jLabel1 = new javax.swing.JLabel();
        itemCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        itemSpecsField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        itemDescField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        itemGroupCodeField = new BaseLookup();
        jLabel5 = new javax.swing.JLabel();
        buyUnitField = new BaseLookup();
        jLabel6 = new javax.swing.JLabel();
        packingField = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        sellingPriceField = new javax.swing.JFormattedTextField();
        jLabel8 = new javax.swing.JLabel();
        sellingDiscountField = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        conversionField = new javax.swing.JFormattedTextField();
        jLabel10 = new javax.swing.JLabel();
        markupPercentField = new javax.swing.JFormattedTextField();
        jLabel11 = new javax.swing.JLabel();
        commissionRateField = new javax.swing.JFormattedTextField();
        jLabel12 = new javax.swing.JLabel();
        barcodeField = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        safetyStockField = new javax.swing.JFormattedTextField();
        jLabel14 = new javax.swing.JLabel();
        moqField = new javax.swing.JFormattedTextField();
        jLabel15 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();
        fixPriceField = new javax.swing.JCheckBox();
        detailTabbedPane = new javax.swing.JTabbedPane();
        itemsubPanel = new javax.swing.JPanel();
        itemsubScrollPane = new javax.swing.JScrollPane();
        itemsubTable = new javax.swing.JTable();
        plusItemsubButton = new javax.swing.JButton();
        minusItemsubButton = new javax.swing.JButton();
        itemsupplierPanel = new javax.swing.JPanel();
        itemsupplierScrollPane = new javax.swing.JScrollPane();
        itemsupplierTable = new javax.swing.JTable();
        plusItemsupplierButton = new javax.swing.JButton();
        minusItemsupplierButton = new javax.swing.JButton();
        itempricePanel = new javax.swing.JPanel();
        itempriceScrollPane = new javax.swing.JScrollPane();
        itempriceTable = new javax.swing.JTable();
        plusItempriceButton = new javax.swing.JButton();
        minusItempriceButton = new javax.swing.JButton();
        itemsalesmanPanel = new javax.swing.JPanel();
        itemsalesmanScrollPane = new javax.swing.JScrollPane();
        itemsalesmanTable = new javax.swing.JTable();
        plusItemsalesmanButton = new javax.swing.JButton();
        minusItemsalesmanButton = new javax.swing.JButton();

        jLabel1.setText("Part #:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Fields start disabled; they only accept input once enabled through the editable groups
        // registered in the constructor.
        itemCodeField.setEnabled(false);
        itemCodeField.setName("itemCodeField"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemCode}"), itemCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemCodeFieldText");
        // A null code shows as an empty text field, and so does an unreadable path such as
        // ${item.itemCode} while the container holds no item.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Brand:");
        jLabel2.setName("jLabel2"); // NOI18N

        itemSpecsField.setEnabled(false);
        itemSpecsField.setName("itemSpecsField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemSpecs}"), itemSpecsField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemSpecsFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Classification:");
        jLabel3.setName("jLabel3"); // NOI18N

        itemDescField.setEnabled(false);
        itemDescField.setName("itemDescField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemDesc}"), itemDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Item Group:");
        jLabel4.setName("jLabel4"); // NOI18N

        itemGroupCodeField.setEnabled(false);
        // The lookup type selects which kind of record the lookup offers for this field; the bound
        // value is the picked entity, not a code string.
        itemGroupCodeField.setLookupType(BaseLookup.LookupType.Itemgroup);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // Binds the lookup's entity property straight to the item's group reference, so picking a
        // group stores that entity object in the item.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.itemGroupCode}"), itemGroupCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "itemGroupCodeFieldEntity");
        // Null rather than "" here, because the target property holds an entity, and an empty
        // string is not a valid value for it.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("UOM:");
        jLabel5.setName("jLabel5"); // NOI18N

        buyUnitField.setEnabled(false);
        buyUnitField.setLookupType(BaseLookup.LookupType.Unitofmeasure);
        buyUnitField.setName("buyUnitField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.buyUnit}"), buyUnitField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "buyUnitFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Packing:");
        jLabel6.setName("jLabel6"); // NOI18N

        packingField.setEnabled(false);
        packingField.setName("packingField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.packing}"), packingField, org.jdesktop.beansbinding.BeanProperty.create("text"), "packingFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setText("Selling Price:");
        jLabel7.setName("jLabel7"); // NOI18N

        // The pattern shows grouping and two decimals; for example a value of 1234.5 is displayed
        // as "1,234.50".
        sellingPriceField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        sellingPriceField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        sellingPriceField.setEnabled(false);
        sellingPriceField.setName("sellingPriceField"); // NOI18N

        // Binds the field's value, not its text, so the number is written to the item only after
        // the formatter commits the typed text.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.sellingPrice}"), sellingPriceField, org.jdesktop.beansbinding.BeanProperty.create("value"), "sellingPriceFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The shared converter sits between the formatter's Number value and the item's property,
        // in both directions.
        binding.setConverter(doubleConverter);
        bindingGroup.addBinding(binding);

        jLabel8.setText("Discount:");
        jLabel8.setName("jLabel8"); // NOI18N

        sellingDiscountField.setEnabled(false);
        sellingDiscountField.setName("sellingDiscountField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.sellingDiscount}"), sellingDiscountField, org.jdesktop.beansbinding.BeanProperty.create("text"), "sellingDiscountFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel9.setText("Conversion:");
        jLabel9.setName("jLabel9"); // NOI18N

        conversionField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        conversionField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        conversionField.setEnabled(false);
        conversionField.setName("conversionField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.conversion}"), conversionField, org.jdesktop.beansbinding.BeanProperty.create("value"), "conversionFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(doubleConverter);
        bindingGroup.addBinding(binding);

        jLabel10.setText("Markup %:");
        jLabel10.setName("jLabel10"); // NOI18N

        markupPercentField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        markupPercentField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        markupPercentField.setEnabled(false);
        markupPercentField.setName("markupPercentField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.markupPercent}"), markupPercentField, org.jdesktop.beansbinding.BeanProperty.create("value"), "markupPercentFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(doubleConverter);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Commission %:");
        jLabel11.setName("jLabel11"); // NOI18N

        commissionRateField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        commissionRateField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        commissionRateField.setEnabled(false);
        commissionRateField.setName("commissionRateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.commissionRate}"), commissionRateField, org.jdesktop.beansbinding.BeanProperty.create("value"), "commissionRateFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(doubleConverter);
        bindingGroup.addBinding(binding);

        jLabel12.setText("Barcode:");
        jLabel12.setName("jLabel12"); // NOI18N

        barcodeField.setEnabled(false);
        barcodeField.setName("barcodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.barcode}"), barcodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "barcodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel13.setText("Safety Stock:");
        jLabel13.setName("jLabel13"); // NOI18N

        safetyStockField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        safetyStockField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        safetyStockField.setEnabled(false);
        safetyStockField.setName("safetyStockField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.safetyStock}"), safetyStockField, org.jdesktop.beansbinding.BeanProperty.create("value"), "safetyStockFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(doubleConverter);
        bindingGroup.addBinding(binding);

        jLabel14.setText("MOQ:");
        jLabel14.setName("jLabel14"); // NOI18N

        moqField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        moqField.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        moqField.setEnabled(false);
        moqField.setName("moqField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.moq}"), moqField, org.jdesktop.beansbinding.BeanProperty.create("value"), "moqFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(doubleConverter);
        bindingGroup.addBinding(binding);

        jLabel15.setText("Status:");
        jLabel15.setName("jLabel15"); // NOI18N

        // statusConverter supplies both this combo's model and the binding's converter below, so
        // the selectable entries and the stored status values go through one mapping.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Binds selectedItem, so choosing an entry writes the converted status straight into the
        // item.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        fixPriceField.setText("Fix Price");
        fixPriceField.setEnabled(false);
        fixPriceField.setName("fixPriceField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${item.fixPrice}"), fixPriceField, org.jdesktop.beansbinding.BeanProperty.create("selected"), "fixPriceFieldSelected");
        // A null or unreadable fixPrice shows as an unchecked box, whereas the number fields above
        // show a null value.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        detailTabbedPane.setName("detailTabbedPane"); // NOI18N

        itemsubPanel.setName("itemsubPanel"); // NOI18N

        itemsubScrollPane.setName("itemsubScrollPane"); // NOI18N

        // Row height 20 gives room for the cell editors set on the other tables; the table starts
        // disabled like the fields.
        itemsubTable.setEnabled(false);
        itemsubTable.setName("itemsubTable"); // NOI18N
        itemsubTable.setRowHeight(20);

        // READ_WRITE makes each cell edit write into the Itemsub row itself, which is also an
        // element of the item's own list.
        JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemsubList, itemsubTable, "itemsubTableElements");
        // All six columns are String and editable, so a row is filled in by typing directly into
        // the table.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${alternateCode}"));
        columnBinding.setColumnName("Alternate Code");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${make}"));
        columnBinding.setColumnName("Make");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${model}"));
        columnBinding.setColumnName("Model");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${year}"));
        columnBinding.setColumnName("Year");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${engine}"));
        columnBinding.setColumnName("Engine");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${remarks}"));
        columnBinding.setColumnName("Remarks");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        // The table binding is bound here so the table has its columns when the layout below sizes
        // it.
        jTableBinding.bind();
        itemsubScrollPane.setViewportView(itemsubTable);

        // Style 1 is Font.BOLD; the enlarged "+" and "-" glyphs are the only labels these buttons
        // carry.
        plusItemsubButton.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        plusItemsubButton.setText("+");
        plusItemsubButton.setEnabled(false);
        plusItemsubButton.setName("plusItemsubButton"); // NOI18N
        plusItemsubButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plusItemsubButtonActionPerformed(evt);
            }
        });

        minusItemsubButton.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        minusItemsubButton.setText("-");
        minusItemsubButton.setEnabled(false);
        minusItemsubButton.setName("minusItemsubButton"); // NOI18N
        minusItemsubButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minusItemsubButtonActionPerformed(evt);
            }
        });

        // Each tab has the same layout: the table stretches from a default of 700 by 110 pixels,
        // and the two 50-pixel buttons stack in a column at its right.
        GroupLayout itemsubPanelLayout = new GroupLayout(itemsubPanel);
        itemsubPanel.setLayout(itemsubPanelLayout);
        itemsubPanelLayout.setHorizontalGroup(
            itemsubPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(itemsubPanelLayout.createSequentialGroup()
                .addComponent(itemsubScrollPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(itemsubPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(plusItemsubButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minusItemsubButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)))
        );
        itemsubPanelLayout.setVerticalGroup(
            itemsubPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(itemsubScrollPane, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
            .addGroup(itemsubPanelLayout.createSequentialGroup()
                .addComponent(plusItemsubButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(minusItemsubButton)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // First tab, index 0 for setSelectedIndex.
        detailTabbedPane.addTab("Alternate Codes / Applications", itemsubPanel);

        itemsupplierPanel.setName("itemsupplierPanel"); // NOI18N

        itemsupplierScrollPane.setName("itemsupplierScrollPane"); // NOI18N

        itemsupplierTable.setEnabled(false);
        itemsupplierTable.setName("itemsupplierTable"); // NOI18N
        itemsupplierTable.setRowHeight(20);

        // Supplier rows are added only through the lookup in the + handler, so the supplier cell
        // itself is left read-only.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemsupplierList, itemsupplierTable, "itemsupplierTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${supplierCode}"));
        columnBinding.setColumnName("Supplier");
        // The column class is the Supplier entity, so the cell shows whatever the default renderer
        // makes of that object.
        columnBinding.setColumnClass(entity.Supplier.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${cost}"));
        columnBinding.setColumnName("Cost");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${costDiscount}"));
        columnBinding.setColumnName("Discount");
        columnBinding.setColumnClass(String.class);
        // Net is shown but never typed; the handlers here never set it.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${net}"));
        columnBinding.setColumnName("Net");
        columnBinding.setColumnClass(Double.class);
        columnBinding.setEditable(false);
        // The price date is stamped with the current date when the row is added and cannot be
        // edited afterwards in the table.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${priceDate}"));
        columnBinding.setColumnName("Price Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        // Kept in a field instead of the shared local variable, so setEntity can switch this
        // column's editability per item.
        defaultSupplierColumn = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${defaultSupplier}"));
        defaultSupplierColumn.setColumnName("Default");
        defaultSupplierColumn.setColumnClass(Boolean.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        itemsupplierScrollPane.setViewportView(itemsupplierTable);
        // Column indexes follow the binding order above: 0 Supplier, 1 Cost, 2 Discount, 3 Net, 4
        // Price Date, 5 Default.
        if (itemsupplierTable.getColumnModel().getColumnCount() > 0) {
            // Cost, column 1, is the only column here given the number editor; Net, column 3,
            // reuses the amount renderer for display only.
            itemsupplierTable.getColumnModel().getColumn(1).setCellEditor(new DoubleEditor("#,##0.00"));
            itemsupplierTable.getColumnModel().getColumn(1).setCellRenderer(amountRenderer);
            itemsupplierTable.getColumnModel().getColumn(3).setCellRenderer(amountRenderer);
            // Price Date, column 4, gets the date renderer.
            itemsupplierTable.getColumnModel().getColumn(4).setCellRenderer(new DateRenderer());
        }

        plusItemsupplierButton.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        plusItemsupplierButton.setText("+");
        plusItemsupplierButton.setEnabled(false);
        plusItemsupplierButton.setName("plusItemsupplierButton"); // NOI18N
        plusItemsupplierButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plusItemsupplierButtonActionPerformed(evt);
            }
        });

        minusItemsupplierButton.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        minusItemsupplierButton.setText("-");
        minusItemsupplierButton.setEnabled(false);
        minusItemsupplierButton.setName("minusItemsupplierButton"); // NOI18N
        minusItemsupplierButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minusItemsupplierButtonActionPerformed(evt);
            }
        });

        GroupLayout itemsupplierPanelLayout = new GroupLayout(itemsupplierPanel);
        itemsupplierPanel.setLayout(itemsupplierPanelLayout);
        itemsupplierPanelLayout.setHorizontalGroup(
            itemsupplierPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(itemsupplierPanelLayout.createSequentialGroup()
                .addComponent(itemsupplierScrollPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(itemsupplierPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(plusItemsupplierButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minusItemsupplierButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)))
        );
        itemsupplierPanelLayout.setVerticalGroup(
            itemsupplierPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(itemsupplierScrollPane, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
            .addGroup(itemsupplierPanelLayout.createSequentialGroup()
                .addComponent(plusItemsupplierButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(minusItemsupplierButton)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Second tab, index 1.
        detailTabbedPane.addTab("Suppliers", itemsupplierPanel);

        itempricePanel.setName("itempricePanel"); // NOI18N

        itempriceScrollPane.setName("itempriceScrollPane"); // NOI18N

        itempriceTable.setEnabled(false);
        itempriceTable.setName("itempriceTable"); // NOI18N
        itempriceTable.setRowHeight(20);

        // Columns: 0 Price, 1 Effectivity Date, 2 Status; only Status is read-only.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itempriceList, itempriceTable, "itempriceTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${price}"));
        columnBinding.setColumnName("Price");
        columnBinding.setColumnClass(Double.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${effectivityDate}"));
        columnBinding.setColumnName("Effectivity Date");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // Status is a Character and cannot be edited in the table; the price rows receive it
        // outside this panel.
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        itempriceScrollPane.setViewportView(itempriceTable);
        if (itempriceTable.getColumnModel().getColumnCount() > 0) {
            // The price column is edited through the number editor with the same two-decimal
            // pattern as the fields above.
            itempriceTable.getColumnModel().getColumn(0).setCellEditor(new DoubleEditor("#,##0.00"));
            itempriceTable.getColumnModel().getColumn(0).setCellRenderer(amountRenderer);
            // The effectivity date is picked with the calendar cell editor and shown with the
            // shared date renderer.
            itempriceTable.getColumnModel().getColumn(1).setCellEditor(new JDateChooserCellEditor());
            itempriceTable.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        }

        plusItempriceButton.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        plusItempriceButton.setText("+");
        plusItempriceButton.setEnabled(false);
        plusItempriceButton.setName("plusItempriceButton"); // NOI18N
        plusItempriceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plusItempriceButtonActionPerformed(evt);
            }
        });

        minusItempriceButton.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        minusItempriceButton.setText("-");
        minusItempriceButton.setEnabled(false);
        minusItempriceButton.setName("minusItempriceButton"); // NOI18N
        minusItempriceButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minusItempriceButtonActionPerformed(evt);
            }
        });

        GroupLayout itempricePanelLayout = new GroupLayout(itempricePanel);
        itempricePanel.setLayout(itempricePanelLayout);
        itempricePanelLayout.setHorizontalGroup(
            itempricePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(itempricePanelLayout.createSequentialGroup()
                .addComponent(itempriceScrollPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(itempricePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(plusItempriceButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minusItempriceButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)))
        );
        itempricePanelLayout.setVerticalGroup(
            itempricePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(itempriceScrollPane, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
            .addGroup(itempricePanelLayout.createSequentialGroup()
                .addComponent(plusItempriceButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(minusItempriceButton)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Third tab, index 2.
        detailTabbedPane.addTab("Prices", itempricePanel);

        itemsalesmanPanel.setName("itemsalesmanPanel"); // NOI18N

        itemsalesmanScrollPane.setName("itemsalesmanScrollPane"); // NOI18N

        itemsalesmanTable.setEnabled(false);
        itemsalesmanTable.setName("itemsalesmanTable"); // NOI18N
        itemsalesmanTable.setRowHeight(20);

        // Columns: 0 Salesman, read-only and set only by the lookup in the + handler, and 1
        // Commission, typed as text.
        jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, itemsalesmanList, itemsalesmanTable, "itemsalesmanTableElements");
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${salesmanCode}"));
        columnBinding.setColumnName("Salesman");
        columnBinding.setColumnClass(entity.Salesman.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${commission}"));
        columnBinding.setColumnName("Commission");
        columnBinding.setColumnClass(String.class);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        itemsalesmanScrollPane.setViewportView(itemsalesmanTable);

        plusItemsalesmanButton.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        plusItemsalesmanButton.setText("+");
        plusItemsalesmanButton.setEnabled(false);
        plusItemsalesmanButton.setName("plusItemsalesmanButton"); // NOI18N
        plusItemsalesmanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plusItemsalesmanButtonActionPerformed(evt);
            }
        });

        minusItemsalesmanButton.setFont(new java.awt.Font("Dialog", 1, 18)); // NOI18N
        minusItemsalesmanButton.setText("-");
        minusItemsalesmanButton.setEnabled(false);
        minusItemsalesmanButton.setName("minusItemsalesmanButton"); // NOI18N
        minusItemsalesmanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minusItemsalesmanButtonActionPerformed(evt);
            }
        });

        GroupLayout itemsalesmanPanelLayout = new GroupLayout(itemsalesmanPanel);
        itemsalesmanPanel.setLayout(itemsalesmanPanelLayout);
        itemsalesmanPanelLayout.setHorizontalGroup(
            itemsalesmanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(itemsalesmanPanelLayout.createSequentialGroup()
                .addComponent(itemsalesmanScrollPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(itemsalesmanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(plusItemsalesmanButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minusItemsalesmanButton, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)))
        );
        itemsalesmanPanelLayout.setVerticalGroup(
            itemsalesmanPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(itemsalesmanScrollPane, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
            .addGroup(itemsalesmanPanelLayout.createSequentialGroup()
                .addComponent(plusItemsalesmanButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(minusItemsalesmanButton)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        // Fourth and last tab, index 3.
        detailTabbedPane.addTab("Salesman Commission", itemsalesmanPanel);

        // The main layout puts three label/field columns side by side above the tabbed pane, with
        // six, six and four rows; the fourth row of the last column is the Fix Price box, which
        // has no label.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Fields have a preferred width of 180 and may grow; 18-pixel gaps separate the three
        // columns.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(detailTabbedPane)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(itemCodeField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(itemSpecsField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(itemDescField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(buyUnitField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(packingField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel7)
                            .addComponent(jLabel8)
                            .addComponent(jLabel9)
                            .addComponent(jLabel10)
                            .addComponent(jLabel11)
                            .addComponent(jLabel12))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(sellingPriceField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(sellingDiscountField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(conversionField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(markupPercentField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(commissionRateField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(barcodeField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel13)
                            .addComponent(jLabel14)
                            .addComponent(jLabel15))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(safetyStockField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(moqField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(statusField, 0, 180, Short.MAX_VALUE)
                            .addComponent(fixPriceField))))
                .addContainerGap())
        );
        // The two lookup rows are centered and fixed at 27 pixels high, while the text rows align
        // on baseline; the tabbed pane takes all remaining height, starting from 150 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel1)
                            .addComponent(itemCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(itemSpecsField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel3)
                            .addComponent(itemDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel4)
                            .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel5)
                            .addComponent(buyUnitField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel6)
                            .addComponent(packingField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel7)
                            .addComponent(sellingPriceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel8)
                            .addComponent(sellingDiscountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel9)
                            .addComponent(conversionField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel10)
                            .addComponent(markupPercentField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel11)
                            .addComponent(commissionRateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel12)
                            .addComponent(barcodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel13)
                            .addComponent(safetyStockField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel14)
                            .addComponent(moqField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel15)
                            .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fixPriceField)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(detailTabbedPane, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Binds every binding collected above; the scalar fields follow the container's item only
        // from this point.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    private void plusItemsubButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_plusItemsubButtonActionPerformed
        // Nothing is added while no item is loaded.
        Item item = entityContainer.getItem();
        if (item != null) {
            Itemsub itemsub = new Itemsub();
            // The back-reference to the item is set before the row joins any list.
            itemsub.setItemCode(item);
            // The alternate code starts as an empty string, not null, so the cell opens blank for
            // typing.
            itemsub.setAlternateCode("");
            // The row goes into the item's own list, which is what getEntity's consumer sees, and
            // into the table list, which is what the user sees.
            item.getItemsubList().add(itemsub);
            itemsubList.add(itemsub);
            // The new row is appended, so the last row is normally the one just added.
            selectLastRow(itemsubTable);
        }
    }//GEN-LAST:event_plusItemsubButtonActionPerformed

    private void minusItemsubButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_minusItemsubButtonActionPerformed
        // Returns null when no row is selected or no item is loaded, and in either case nothing
        // else happens.
        Itemsub itemsub = (Itemsub) removeSelectedRow(itemsubTable, itemsubList);
        if (itemsub != null) {
            // Safe to dereference: a non-null row means removeSelectedRow already found an item in
            // the container.
            entityContainer.getItem().getItemsubList().remove(itemsub);
        }
    }//GEN-LAST:event_minusItemsubButtonActionPerformed

    /**
     * Picks a supplier through the supplier lookup and adds it with a zero cost and today's price
     * date. The cost is set before the row joins the item, since setCost recomputes the item's
     * price over every supplier row of the item.
     */
    private void plusItemsupplierButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_plusItemsupplierButtonActionPerformed
        Item item = entityContainer.getItem();
        if (item != null && baseEntityManager != null) {
            // The lookup searches with the panel's own entity manager, so the Supplier found below
            // belongs to the same persistence context as the item.
            SupplierDialog dialog = new SupplierDialog(null, null, baseEntityManager);
            dialog.loadData();
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            // A null key means no supplier was picked, and no row is added.
            if (dialog.getPrimaryKey() != null) {
                Itemsupplier itemsupplier = new Itemsupplier();
                itemsupplier.setItemCode(item);
                // find loads the picked Supplier by its key; the row stores the entity, not the
                // key.
                itemsupplier.setSupplierCode(baseEntityManager.find(Supplier.class, dialog.getPrimaryKey()));
                itemsupplier.setPriceDate(new Date());
                itemsupplier.setCost(0.0);
                item.getItemsupplierList().add(itemsupplier);
                itemsupplierList.add(itemsupplier);
                selectLastRow(itemsupplierTable);
            }
        }
    }//GEN-LAST:event_plusItemsupplierButtonActionPerformed

    private void minusItemsupplierButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_minusItemsupplierButtonActionPerformed
        Itemsupplier itemsupplier = (Itemsupplier) removeSelectedRow(itemsupplierTable, itemsupplierList);
        if (itemsupplier != null) {
            Item item = entityContainer.getItem();
            // When the removed row was the item's default supplier, the reference is cleared so
            // the item never points at a deleted row; equals with a null default is simply false.
            if (itemsupplier.equals(item.getDefaultSupplier())) {
                item.setDefaultSupplier(null);
            }
            // The row leaves the item's list only after the default has been cleared.
            item.getItemsupplierList().remove(itemsupplier);
        }
    }//GEN-LAST:event_minusItemsupplierButtonActionPerformed

    /**
     * A new price starts at the current selling price with status 'N'; Item.checkEffectivity
     * applies it once its effectivity date has come.
     */
    private void plusItempriceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_plusItempriceButtonActionPerformed
        Item item = entityContainer.getItem();
        if (item != null) {
            Itemprice itemprice = new Itemprice();
            itemprice.setItemCode(item);
            // The new price is a copy of the current selling price, for example 150.00; the
            // effectivity date stays empty until it is picked in the table.
            itemprice.setPrice(item.getSellingPrice());
            item.getItempriceList().add(itemprice);
            itempriceList.add(itemprice);
            selectLastRow(itempriceTable);
        }
    }//GEN-LAST:event_plusItempriceButtonActionPerformed

    private void minusItempriceButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_minusItempriceButtonActionPerformed
        // Same removal path as the other tables: both lists, plus the entity manager when it
        // manages the row.
        Itemprice itemprice = (Itemprice) removeSelectedRow(itempriceTable, itempriceList);
        if (itemprice != null) {
            entityContainer.getItem().getItempriceList().remove(itemprice);
        }
    }//GEN-LAST:event_minusItempriceButtonActionPerformed

    private void plusItemsalesmanButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_plusItemsalesmanButtonActionPerformed
        Item item = entityContainer.getItem();
        if (item != null && baseEntityManager != null) {
            // Same flow as the supplier +: the lookup uses the panel's entity manager, and a null
            // key adds nothing.
            SalesmanDialog dialog = new SalesmanDialog(null, null, baseEntityManager);
            dialog.loadData();
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);
            if (dialog.getPrimaryKey() != null) {
                Itemsalesman itemsalesman = new Itemsalesman();
                itemsalesman.setItemCode(item);
                // Only the salesman is set here; the commission is left for the user to type into
                // the table.
                itemsalesman.setSalesmanCode(baseEntityManager.find(Salesman.class, dialog.getPrimaryKey()));
                item.getItemsalesmanList().add(itemsalesman);
                itemsalesmanList.add(itemsalesman);
                selectLastRow(itemsalesmanTable);
            }
        }
    }//GEN-LAST:event_plusItemsalesmanButtonActionPerformed

    private void minusItemsalesmanButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_minusItemsalesmanButtonActionPerformed
        Itemsalesman itemsalesman = (Itemsalesman) removeSelectedRow(itemsalesmanTable, itemsalesmanList);
        if (itemsalesman != null) {
            entityContainer.getItem().getItemsalesmanList().remove(itemsalesman);
        }
    }//GEN-LAST:event_minusItemsalesmanButtonActionPerformed

    /**
     * Takes the selected row out of the table's list and returns it (null when nothing is
     * selected). A row the entity manager already manages is also removed from it, so the delete
     * commits with the item.
     */
    private Object removeSelectedRow(JTable table, List<?> list) {
        // -1 means no selected row; without an item there is no owning list to update either.
        if (table.getSelectedRow() == -1 || entityContainer.getItem() == null) {
            return null;
        }
        // An open editor is cancelled first, so its pending value is not written into a row that
        // is gone, or into whichever row moves into the edited index.
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        // The view index is converted to a model index, so removal still picks the right element
        // when the table is sorted; for example, view row 0 may be list index 2.
        Object row = list.get(table.convertRowIndexToModel(table.getSelectedRow()));
        // Because row is typed Object, this calls remove(Object), removing the first equal element
        // rather than an element by index.
        list.remove(row);
        // JPA's remove raises IllegalArgumentException for a detached entity, and does nothing
        // useful for a new one, so only rows this manager already manages are handed to it.
        if (baseEntityManager != null && baseEntityManager.contains(row)) {
            baseEntityManager.remove(row);
        }
        // The caller uses the returned row to take the same element out of the item's own list.
        return row;
    }

    private void selectLastRow(JTable table) {
        // On an empty table this is -1, and nothing is selected.
        int row = table.getRowCount() - 1;
        if (row >= 0) {
            // Selecting a single-row interval replaces any previous selection.
            table.setRowSelectionInterval(row, row);
            // Scrolls so the selected row is visible in the scroll pane even when the table is
            // long.
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
            // Focus moves to the table, so keyboard editing starts on the selected row.
            table.requestFocusInWindow();
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField barcodeField;
    private BaseLookup buyUnitField;
    private javax.swing.JFormattedTextField commissionRateField;
    private javax.swing.JFormattedTextField conversionField;
    /**
     * The binding of the supplier table's Default column; setEntity makes it editable only for
     * saved items.
     */
    private JTableBinding.ColumnBinding defaultSupplierColumn;
    private javax.swing.JTabbedPane detailTabbedPane;
    /**
     * The one binding source for every scalar field; its item is the object getEntity returns.
     */
    private EntityContainer entityContainer;
    private javax.swing.JCheckBox fixPriceField;
    private javax.swing.JTextField itemCodeField;
    private javax.swing.JTextField itemDescField;
    private BaseLookup itemGroupCodeField;
    /**
     * The price table's observable copy of the item's price list; it is cleared and refilled on
     * each setEntity call.
     */
    private List<Itemprice> itempriceList;
    private javax.swing.JPanel itempricePanel;
    private javax.swing.JScrollPane itempriceScrollPane;
    private javax.swing.JTable itempriceTable;
    /**
     * The salesman table's observable copy of the item's salesman list; the handlers keep it in
     * step with the item's list.
     */
    private List<Itemsalesman> itemsalesmanList;
    private javax.swing.JPanel itemsalesmanPanel;
    private javax.swing.JScrollPane itemsalesmanScrollPane;
    private javax.swing.JTable itemsalesmanTable;
    private javax.swing.JTextField itemSpecsField;
    /**
     * The alternate-code table's observable copy of the item's sub list; the handlers keep it in
     * step with the item's list.
     */
    private List<Itemsub> itemsubList;
    private javax.swing.JPanel itemsubPanel;
    private javax.swing.JScrollPane itemsubScrollPane;
    private javax.swing.JTable itemsubTable;
    /**
     * The supplier table's observable copy of the item's supplier list; the handlers keep it in
     * step with the item's list.
     */
    private List<Itemsupplier> itemsupplierList;
    private javax.swing.JPanel itemsupplierPanel;
    private javax.swing.JScrollPane itemsupplierScrollPane;
    private javax.swing.JTable itemsupplierTable;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JFormattedTextField markupPercentField;
    private javax.swing.JButton minusItempriceButton;
    private javax.swing.JButton minusItemsalesmanButton;
    private javax.swing.JButton minusItemsubButton;
    private javax.swing.JButton minusItemsupplierButton;
    private javax.swing.JFormattedTextField moqField;
    private javax.swing.JTextField packingField;
    private javax.swing.JButton plusItempriceButton;
    private javax.swing.JButton plusItemsalesmanButton;
    private javax.swing.JButton plusItemsubButton;
    private javax.swing.JButton plusItemsupplierButton;
    private javax.swing.JFormattedTextField safetyStockField;
    private javax.swing.JTextField sellingDiscountField;
    private javax.swing.JFormattedTextField sellingPriceField;
    private javax.swing.JComboBox statusField;
    /**
     * Holds every scalar binding and all four table bindings created in initComponents.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

}
