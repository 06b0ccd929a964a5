/*
 * Shows and edits one Site entity in a Swing form, including a table of that site's customer
 * accounts. initComponents builds the widgets and binds each one to a `${site.…}` path on
 * entityContainer, so whatever site setEntity stores there is read into the fields, and edits are
 * written back into it. The account table is bound to its own observable list, which setEntity
 * refills from the site. The plus and minus handlers change that list and the site's own account
 * list together, so the two stay the same. The bank list and the account-status converter supply
 * the choices for the table's Bank and Status cell editors.
 */
package panel;

import converter.AccountStatusConverter;
import converter.DoubleConverter;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.text.DecimalFormat;
import java.util.Collections;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JComboBoxBinding;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import renderer.AccountStatusRenderer;

/**
 * Form panel for a Site; getEntity and setEntity let the surrounding BasePanel code load a site
 * into the form and read it back.
 */
public class SitePanel extends BasePanel {

    private JComboBox accountStatusCombo;
    private JTextField address1Field;
    private JTextField address2Field;
    /**
     * Lookup widget whose `entity` property is bound to the site's areaCode, so it holds an object
     * rather than text.
     */
    private lookup.BaseLookup areaCodeField;
    private JComboBox bankCombo;
    /**
     * Banks loaded once when the panel is built; the Bank column's combo editor offers exactly
     * these rows, so banks added later do not appear until a new panel is created.
     */
    private java.util.List<entity.Bank> bankList;
    private javax.persistence.Query bankQuery;
    private JTextField companyNameField;
    private JTabbedPane customerAccountTabbedPane2;
    /**
     * Observable list shown in the account table; setEntity fills it, and the plus and minus
     * buttons keep it matching the site's own account list.
     */
    private java.util.List<entity.Customeraccount> customeraccountList;
    private javax.persistence.Query customeraccountQuery;
    private JTable customeraccountTable;
    /**
     * Bean holding the current site; every field binding reads and writes through its `site`
     * property, so replacing the site here refreshes the whole form.
     */
    private EntityContainer entityContainer;
    /**
     * Null when Beans.isDesignTime() is true, as are both queries; the lists then fall back to
     * empty lists.
     */
    private javax.persistence.EntityManager entityManager;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel3;
    private JScrollPane jScrollPane4;
    private JButton minusAccountButton;
    private JButton plusAccountButton;
    private JTextField salesItemLimitField;
    private JTextField siteCodeField;
    private JTextField siteNameField;
    private JComboBox statusField;
    private JTextField telephoneNoField;
    private JFormattedTextField vatPercentageField;
    /**
     * Holds every binding so one bind() call at the end of initComponents activates them all.
     */
    private BindingGroup bindingGroup;

    /**
     * initComponents must run first, because the registration calls below pass in components that
     * it creates. siteCodeField goes to the on-add registration while every other input, including
     * the table and both account buttons, goes to the always registration; all of them start
     * disabled in initComponents.
     */
    public SitePanel() {
        initComponents();
        addBaseEditableOnAdd(siteCodeField);
        addBaseEditableAlways(siteNameField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(companyNameField);
        addBaseEditableAlways(address1Field);
        addBaseEditableAlways(address2Field);
        addBaseEditableAlways(telephoneNoField);
        addBaseEditableAlways(statusField);
        addBaseEditableAlways(salesItemLimitField);
        addBaseEditableAlways(vatPercentageField);
        addBaseEditableAlways(plusAccountButton);
        addBaseEditableAlways(minusAccountButton);
        addBaseEditableAlways(customeraccountTable);
    }

    /**
     * Returns the site held by entityContainer. Because the field bindings are READ_WRITE, edits
     * made in the form have already been written into this object.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getSite();
    }

    @Override
    public void setEntity(Object entity) {
        entityContainer.setSite((entity.Site) entity);
        // Clearing first keeps the previous site's accounts from staying in the table when a
        // different site or null is loaded.
        customeraccountList.clear();
        if (entityContainer.getSite() != null) {
            // Copies the site's accounts into the table's own list rather than sharing that list,
            // which is why the account buttons must update both lists.
            customeraccountList.addAll(entityContainer.getSite().getCustomeraccountList());
        }
    }

    private void initComponents() {
        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        // Outside the GUI designer this creates a new EntityManagerFactory for the "PU"
        // persistence unit for every panel instance.
        entityManager = Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        // The WHERE 0 = 1 condition matches no rows, so this query only supplies an empty starting
        // result; the actual accounts arrive through setEntity.
        customeraccountQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT c FROM Customeraccount c WHERE 0 = 1");
        // The observable wrapper is what lets the JTableBinding react when rows are added to or
        // removed from this list.
        customeraccountList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(customeraccountQuery.getResultList());
        accountStatusCombo = new JComboBox();
        bankQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT b FROM Bank b");
        bankList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(bankQuery.getResultList());
        bankCombo = new JComboBox();
        siteCodeField = new JTextField();
        siteNameField = new JTextField();
        jLabel2 = new JLabel();
        jLabel1 = new JLabel();
        statusField = new JComboBox();
        jLabel6 = new JLabel();
        areaCodeField = new BaseLookup();
        jLabel3 = new JLabel();
        companyNameField = new JTextField();
        address1Field = new JTextField();
        address2Field = new JTextField();
        jLabel4 = new JLabel();
        telephoneNoField = new JTextField();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        salesItemLimitField = new JTextField();
        customerAccountTabbedPane2 = new JTabbedPane();
        jPanel3 = new JPanel();
        jScrollPane4 = new JScrollPane();
        customeraccountTable = new JTable();
        plusAccountButton = new JButton();
        minusAccountButton = new JButton();
        vatPercentageField = new JFormattedTextField();
        jLabel10 = new JLabel();

        // The combo's items come from AccountStatusConverter's model. The renderer below turns
        // each item into readable text.
        accountStatusCombo.setModel(new AccountStatusConverter().getModel());
        accountStatusCombo.setName("accountStatusCombo"); // NOI18N
        accountStatusCombo.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                // The super call applies the selection and focus colours first. The text is then
                // replaced with the converted value. For a null value, such as an empty selection,
                // the text set by super is kept.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value != null) {
                    setText(accountStatusConverter.convertForward(value).toString());
                }

                return this;
            }
        });

        bankCombo.setName("bankCombo"); // NOI18N
        // READ_WRITE binding that fills bankCombo from bankList; this combo is not placed in the
        // layout but serves as the cell editor of the Bank column.
        JComboBoxBinding jComboBoxBinding = SwingBindings.createJComboBoxBinding(AutoBinding.UpdateStrategy.READ_WRITE, bankList, bankCombo);
        bindingGroup.addBinding(jComboBoxBinding);

        siteCodeField.setEnabled(false);
        siteCodeField.setName("siteCodeField"); // NOI18N

        // While no site is set, `${site.siteCode}` cannot be read, and the unreadable value makes
        // the field show "". A null code also shows as "". The same pattern repeats for the other
        // text fields below.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.siteCode}"), siteCodeField, BeanProperty.create("text"), "siteCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        siteNameField.setEnabled(false);
        siteNameField.setName("siteNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.siteName}"), siteNameField, BeanProperty.create("text"), "siteNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // statusConverter converts between the site's stored status and the items of the combo
        // model set just above; a null or unreadable status leaves no item selected.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status:");
        jLabel6.setName("jLabel6"); // NOI18N

        areaCodeField.setEnabled(false);
        areaCodeField.setLookupType(BaseLookup.LookupType.Area);
        areaCodeField.setName("areaCodeField"); // NOI18N

        // Binds the lookup's `entity` property rather than text, so the site's areaCode object
        // passes through directly; LookupType.Area sets which kind of record the lookup handles.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.areaCode}"), areaCodeField, BeanProperty.create("entity"), "areaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Area:");
        jLabel3.setName("jLabel3"); // NOI18N

        companyNameField.setEnabled(false);
        companyNameField.setName("companyNameField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.companyName}"), companyNameField, BeanProperty.create("text"), "companyNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        address1Field.setEnabled(false);
        address1Field.setName("address1Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.address1}"), address1Field, BeanProperty.create("text"), "address1FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        address2Field.setEnabled(false);
        address2Field.setName("address2Field"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.address2}"), address2Field, BeanProperty.create("text"), "address2FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Company Name:");
        jLabel4.setName("jLabel4"); // NOI18N

        telephoneNoField.setEnabled(false);
        telephoneNoField.setName("telephoneNoField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.telephoneNo}"), telephoneNoField, BeanProperty.create("text"), "telephoneNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Address1:");
        jLabel5.setName("jLabel5"); // NOI18N

        jLabel7.setText("Address2:");
        jLabel7.setName("jLabel7"); // NOI18N

        jLabel8.setText("Telephone:");
        jLabel8.setName("jLabel8"); // NOI18N

        jLabel9.setText("Sales Item Limit:");
        jLabel9.setName("jLabel9"); // NOI18N

        salesItemLimitField.setEnabled(false);
        salesItemLimitField.setName("salesItemLimitField"); // NOI18N

        // Unlike the text bindings above, this binding sets no null or unreadable substitute
        // value.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.salesItemLimit}"), salesItemLimitField, BeanProperty.create("text"), "salesItemLimitFieldText");
        bindingGroup.addBinding(binding);

        customerAccountTabbedPane2.setName("customerAccountTabbedPane2"); // NOI18N

        jPanel3.setName("jPanel3"); // NOI18N

        jScrollPane4.setName("jScrollPane4"); // NOI18N

        customeraccountTable.setEnabled(false);
        customeraccountTable.setName("customeraccountTable"); // NOI18N
        customeraccountTable.setRowHeight(20);

        // Each row of the table is one Customeraccount from customeraccountList; the four column
        // bindings below read accountName, accountNumber, bankCode and status, in that order,
        // which fixes the column indexes 0 to 3 used further down.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ_WRITE, customeraccountList, customeraccountTable);
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountName}"));
        columnBinding.setColumnName("Account Name");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountNumber}"));
        columnBinding.setColumnName("Account Number");
        columnBinding.setColumnClass(String.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${bankCode}"));
        columnBinding.setColumnName("Bank");
        columnBinding.setColumnClass(entity.Bank.class);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        // The status column is typed as Character; its combo editor and AccountStatusRenderer
        // handle conversion to readable text.
        columnBinding.setColumnClass(Character.class);
        bindingGroup.addBinding(jTableBinding);
        // Binding the table now, ahead of the group bind at the end, creates its four columns
        // immediately. Without it the column count below would be 0 and the editors and renderer
        // would never be installed.
        jTableBinding.bind();
jScrollPane4.setViewportView(customeraccountTable);
        if (customeraccountTable.getColumnModel().getColumnCount() > 0) {
            customeraccountTable.getColumnModel().getColumn(0).setResizable(false);
            customeraccountTable.getColumnModel().getColumn(1).setResizable(false);
            customeraccountTable.getColumnModel().getColumn(2).setResizable(false);
            // Editing the Bank cell offers the bankCombo list, so a cell can only be set to one of
            // the loaded banks.
            customeraccountTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(bankCombo));
            customeraccountTable.getColumnModel().getColumn(3).setResizable(false);
            // The Status cell is edited with the status combo and drawn by AccountStatusRenderer,
            // so values appear converted rather than as raw characters.
            customeraccountTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(accountStatusCombo));
            customeraccountTable.getColumnModel().getColumn(3).setCellRenderer(new AccountStatusRenderer());
        }

        // A 60-point font makes the single + and - characters fill the tall buttons in the account
        // panel.
        plusAccountButton.setFont(new Font("DejaVu Sans", 0, 60)); // NOI18N
        plusAccountButton.setText("+");
        plusAccountButton.setEnabled(false);
        plusAccountButton.setName("plusAccountButton"); // NOI18N
        // Each button's listener only forwards the event to its handler method at the end of the
        // class.
        plusAccountButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                plusAccountButtonActionPerformed(evt);
            }
        });

        minusAccountButton.setFont(new Font("DejaVu Sans", 0, 60)); // NOI18N
        minusAccountButton.setText("-");
        minusAccountButton.setEnabled(false);
        minusAccountButton.setName("minusAccountButton"); // NOI18N
        minusAccountButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                minusAccountButtonActionPerformed(evt);
            }
        });

        // Places the account table on the left, stretching from 510 pixels wide, and stacks the
        // two 82-pixel-wide buttons to its right: plus at 93 pixels high, minus taking the
        // remaining height.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jScrollPane4, GroupLayout.DEFAULT_SIZE, 510, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(plusAccountButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                    .addComponent(minusAccountButton, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane4, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(plusAccountButton, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(minusAccountButton, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                .addContainerGap())
        );

        customerAccountTabbedPane2.addTab("Accounts", jPanel3);

        // The "#,##0.00" pattern shows two decimals with grouping, for example 15 as "15.00" and
        // 1234.5 as "1,234.50".
        vatPercentageField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        vatPercentageField.setEnabled(false);
        vatPercentageField.setName("vatPercentageField"); // NOI18N

        // Binds the field's `value`, not its text, with DoubleConverter converting between the
        // formatted number and the site's vatPercentage. This is the only binding here created
        // without a name.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${site.vatPercentage}"), vatPercentageField, BeanProperty.create("value"));
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel10.setText("Vat Percentage:");
        jLabel10.setName("jLabel10"); // NOI18N

        // Lays out the form as a right-aligned label column next to a column of stretchable
        // inputs, one row per site field, with the accounts tab pane filling the bottom.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(customerAccountTabbedPane2)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jLabel6)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel7)
                            .addComponent(jLabel8)
                            .addComponent(jLabel9)
                            .addComponent(jLabel10))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(salesItemLimitField)
                            .addComponent(telephoneNoField)
                            .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(statusField, Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(siteCodeField, Alignment.TRAILING)
                            .addComponent(siteNameField)
                            .addComponent(address2Field, Alignment.TRAILING)
                            .addComponent(companyNameField)
                            .addComponent(address1Field, Alignment.TRAILING)
                            .addComponent(vatPercentageField))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(siteCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(siteNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(companyNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(address1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(address2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(telephoneNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(salesItemLimitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(vatPercentageField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addGap(10, 10, 10)
                .addComponent(customerAccountTabbedPane2)
                .addContainerGap())
        );

        // Linked components take the larger of their preferred sizes along the given axis. This
        // keeps the area label the same size as the lookup beside it, despite the 27 and 10 sizes
        // set in the vertical group.
        layout.linkSize(1, new Component[]{areaCodeField, jLabel3});

        // Must come after every addBinding call above. Because the container has no site yet, the
        // fields start with their empty substitute values until setEntity is called.
        bindingGroup.bind();
    }

    /**
     * Needs a site loaded through setEntity first, because the new account is added to that site's
     * own list. The account gets the site as its siteCode back-reference and goes into both lists,
     * so it is saved with the site and shown in the table at once.
     */
    private void plusAccountButtonActionPerformed(ActionEvent evt) {
        entity.Customeraccount customeraccount = new entity.Customeraccount();
        customeraccount.setSiteCode(entityContainer.getSite());
        entityContainer.getSite().getCustomeraccountList().add(customeraccount);
        customeraccountList.add(customeraccount);
    }

    private void minusAccountButtonActionPerformed(ActionEvent evt) {
        // -1 means no row is selected, and then nothing is removed.
        if (customeraccountTable.getSelectedRow() != -1) {
            // convertRowIndexToModel maps the visible row to its index in customeraccountList, so
            // the correct account is removed even if the table's view order differs from the list
            // order.
            entity.Customeraccount customeraccount = customeraccountList.get(customeraccountTable.convertRowIndexToModel(customeraccountTable.getSelectedRow()));
            // Removes the same object from the table list and from the site's list, keeping the
            // two in step as the plus button does.
            customeraccountList.remove(customeraccount);
            entityContainer.getSite().getCustomeraccountList().remove(customeraccount);
        }
    }
}
