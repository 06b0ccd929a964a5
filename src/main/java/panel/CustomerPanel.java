/*
 * Customer entry panel. Left: the code (typed only when adding; left empty, CustomerMaster numbers it
 * from the name's initial), name, address, three phones and the remarks (PhoneNo4). Right: the salesman,
 * terms, territory and trucking lookups, the credit limit, the type (a brand code), the mother customer's
 * code and the status. Bound to EntityContainer.customer; every control starts disabled.
 */
package panel;

import entity.Customer;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class CustomerPanel extends BasePanel {

    /** Creates new form CustomerPanel */
    public CustomerPanel() {
        // initComponents has to run first. It creates all fifteen input controls and the
        // container, and the fields passed below are null until it returns.
        initComponents();
        // Only the customer code is registered as editable on add; the other fourteen controls go
        // to the always-editable registration. initComponents disables every control, and these
        // calls are the only place in this class that hands them to BasePanel, so a control added
        // to the form needs a line here as well.
        addBaseEditableOnAdd(customerCodeField);
        addBaseEditableAlways(customerNameField);
        addBaseEditableAlways(addressField);
        addBaseEditableAlways(phoneNo1Field);
        addBaseEditableAlways(phoneNo2Field);
        addBaseEditableAlways(phoneNo3Field);
        addBaseEditableAlways(phoneNo4Field);
        addBaseEditableAlways(salesManCodeField);
        addBaseEditableAlways(termCodeField);
        addBaseEditableAlways(areaCodeField);
        addBaseEditableAlways(truckingCodeField);
        addBaseEditableAlways(creditLimitField);
        addBaseEditableAlways(typeField);
        addBaseEditableAlways(motherCustomerField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Returns the Customer held by the container. The READ_WRITE bindings write the user's edits
     * into this same object, including the lookup choices and the credit limit, so the caller gets
     * the changes without reading any field.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getCustomer();
    }

    /**
     * The cast throws ClassCastException for anything but a Customer. A null entity passes the
     * cast, after which the customer paths cannot be read and the controls fall back to their
     * unreadable values: "" for the text fields and null for the lookups, the credit limit and the
     * status.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setCustomer((Customer) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group collects all fifteen bindings so the single bind() call at the end of
        // initComponents activates them together; a binding added after that call would not be
        // bound by it.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // Source object of every customer binding path; it must exist before the first
        // createAutoBinding call refers to it.
        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        customerCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        customerNameField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        addressField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        phoneNo1Field = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        phoneNo2Field = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        phoneNo3Field = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        phoneNo4Field = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        salesManCodeField = new lookup.BaseLookup();
        jLabel9 = new javax.swing.JLabel();
        termCodeField = new lookup.BaseLookup();
        jLabel10 = new javax.swing.JLabel();
        areaCodeField = new lookup.BaseLookup();
        jLabel11 = new javax.swing.JLabel();
        truckingCodeField = new lookup.BaseLookup();
        jLabel12 = new javax.swing.JLabel();
        creditLimitField = new javax.swing.JFormattedTextField();
        jLabel13 = new javax.swing.JLabel();
        typeField = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        motherCustomerField = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        customerCodeField.setEnabled(false);
        customerCodeField.setName("customerCodeField"); // NOI18N

        // READ_WRITE copies customer.customerCode into the text and typed text back into the
        // property. A null value, or a path that cannot be read because no customer is set, shows
        // as "". The name, address, phone, type and mother customer fields below follow the same
        // pattern.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.customerCode}"), customerCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "customerCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Name:");
        jLabel2.setName("jLabel2"); // NOI18N

        customerNameField.setEnabled(false);
        customerNameField.setName("customerNameField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.customerName}"), customerNameField, org.jdesktop.beansbinding.BeanProperty.create("text"), "customerNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Address:");
        jLabel3.setName("jLabel3"); // NOI18N

        addressField.setEnabled(false);
        addressField.setName("addressField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.address}"), addressField, org.jdesktop.beansbinding.BeanProperty.create("text"), "addressFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Phone 1:");
        jLabel4.setName("jLabel4"); // NOI18N

        phoneNo1Field.setEnabled(false);
        phoneNo1Field.setName("phoneNo1Field"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.phoneNo1}"), phoneNo1Field, org.jdesktop.beansbinding.BeanProperty.create("text"), "phoneNo1FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Phone 2:");
        jLabel5.setName("jLabel5"); // NOI18N

        phoneNo2Field.setEnabled(false);
        phoneNo2Field.setName("phoneNo2Field"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.phoneNo2}"), phoneNo2Field, org.jdesktop.beansbinding.BeanProperty.create("text"), "phoneNo2FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Phone 3:");
        jLabel6.setName("jLabel6"); // NOI18N

        phoneNo3Field.setEnabled(false);
        phoneNo3Field.setName("phoneNo3Field"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.phoneNo3}"), phoneNo3Field, org.jdesktop.beansbinding.BeanProperty.create("text"), "phoneNo3FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel7.setText("Remarks:");
        jLabel7.setName("jLabel7"); // NOI18N

        phoneNo4Field.setEnabled(false);
        phoneNo4Field.setName("phoneNo4Field"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.phoneNo4}"), phoneNo4Field, org.jdesktop.beansbinding.BeanProperty.create("text"), "phoneNo4FieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel8.setText("Salesman:");
        jLabel8.setName("jLabel8"); // NOI18N

        // The lookup type is set here, before bindingGroup.bind() pushes the first salesman value
        // into the control.
        salesManCodeField.setLookupType(lookup.BaseLookup.LookupType.Salesman);
        salesManCodeField.setEnabled(false);
        salesManCodeField.setName("salesManCodeField"); // NOI18N

        // This binds the lookup's entity property rather than text to customer.salesManCode. No
        // converter is set, so values pass between the lookup and the property unchanged, and a
        // null or unreadable source gives the lookup null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.salesManCode}"), salesManCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "salesManCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel9.setText("Terms:");
        jLabel9.setName("jLabel9"); // NOI18N

        termCodeField.setLookupType(lookup.BaseLookup.LookupType.Terms);
        termCodeField.setEnabled(false);
        termCodeField.setName("termCodeField"); // NOI18N

        // Same entity binding as the salesman lookup, against customer.termCode, with the lookup
        // type set to Terms beforehand.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.termCode}"), termCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "termCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel10.setText("Territory:");
        jLabel10.setName("jLabel10"); // NOI18N

        // The Territory label sits over a lookup of type Area, and its binding reads and writes
        // customer.areaCode.
        areaCodeField.setLookupType(lookup.BaseLookup.LookupType.Area);
        areaCodeField.setEnabled(false);
        areaCodeField.setName("areaCodeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.areaCode}"), areaCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "areaCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel11.setText("Trucking:");
        jLabel11.setName("jLabel11"); // NOI18N

        truckingCodeField.setLookupType(lookup.BaseLookup.LookupType.Trucking);
        truckingCodeField.setEnabled(false);
        truckingCodeField.setName("truckingCodeField"); // NOI18N

        // Same entity binding again, against customer.truckingCode, with the lookup type set to
        // Trucking.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.truckingCode}"), truckingCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "truckingCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel12.setText("Credit Limit:");
        jLabel12.setName("jLabel12"); // NOI18N

        // The DecimalFormat groups thousands and shows two decimals, so 12345.5 is shown as
        // "12,345.50". Typed text is parsed back by the same format, which gives a Long for a
        // whole number such as "1,500" and a Double for "1,500.25".
        creditLimitField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0.00"))));
        creditLimitField.setEnabled(false);
        creditLimitField.setName("creditLimitField"); // NOI18N

        // The binding uses the field's value, not its text. The value changes only when the
        // formatter commits parsed text, and a null or unreadable credit limit leaves the value
        // null.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.creditLimit}"), creditLimitField, org.jdesktop.beansbinding.BeanProperty.create("value"), "creditLimitFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The parsed value can be a Long or a Double depending on the text, so DoubleConverter
        // sits between the field's value and customer.creditLimit. A new instance is created for
        // this binding alone.
        binding.setConverter(new converter.DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel13.setText("Type:");
        jLabel13.setName("jLabel13"); // NOI18N

        typeField.setEnabled(false);
        typeField.setName("typeField"); // NOI18N

        // Type is entered as free text; this panel offers no list or lookup to restrict it.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.type}"), typeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "typeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel14.setText("Mother Customer:");
        jLabel14.setName("jLabel14"); // NOI18N

        motherCustomerField.setEnabled(false);
        motherCustomerField.setName("motherCustomerField"); // NOI18N

        // The mother customer is typed as a code in a plain text field; nothing in this panel
        // checks it against existing customers.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.motherCustomer}"), motherCustomerField, org.jdesktop.beansbinding.BeanProperty.create("text"), "motherCustomerFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel15.setText("Status:");
        jLabel15.setName("jLabel15"); // NOI18N

        // The combo's model and the binding's converter both come from the inherited
        // statusConverter, which must already be set when this constructor runs initComponents, or
        // getModel() throws NullPointerException.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Status uses null for a missing or unreadable value, which leaves the combo with no
        // selection; statusConverter translates between customer.status and the combo items.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${customer.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // The tooltip is only a hint. No numbering happens in this panel; the code, empty or not,
        // reaches the caller through getEntity.
        customerCodeField.setToolTipText("Leave empty to have the code numbered from the name's initial");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The form has two label and field column pairs, separated by an 18-pixel gap, with
        // 6-pixel outer margins. Labels are right-aligned, and fields have a preferred width of
        // 220 and a maximum of Short.MAX_VALUE, so both field columns can grow with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(customerCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(customerNameField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(addressField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(phoneNo1Field, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(phoneNo2Field, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(phoneNo3Field, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(phoneNo4Field, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel8)
                    .addComponent(jLabel9)
                    .addComponent(jLabel10)
                    .addComponent(jLabel11)
                    .addComponent(jLabel12)
                    .addComponent(jLabel13)
                    .addComponent(jLabel14)
                    .addComponent(jLabel15))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(salesManCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(termCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(areaCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(truckingCodeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(creditLimitField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(typeField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(motherCustomerField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
                .addGap(6, 6, 6))
        );
        // The two columns are separate sequential groups inside one top-aligned parallel group, so
        // their rows stack independently: seven on the left and eight on the right, not lined up
        // across. The four lookup rows are centered rather than baseline-aligned and held at a
        // height of 27 pixels. The other rows align on the baseline at preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(customerCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(customerNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(addressField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(phoneNo1Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(phoneNo2Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(phoneNo3Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(phoneNo4Field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6))
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel8)
                    .addComponent(salesManCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel9)
                    .addComponent(termCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel10)
                    .addComponent(areaCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel11)
                    .addComponent(truckingCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(creditLimitField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(typeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel14)
                    .addComponent(motherCustomerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6))
        );

        // Activates all fifteen bindings and fills the controls from the current customer; it must
        // stay after the last addBinding call.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField addressField;
    private lookup.BaseLookup areaCodeField;
    /**
     * Its value is a Number produced by the DecimalFormat formatter, and it reaches
     * customer.creditLimit only through DoubleConverter.
     */
    private javax.swing.JFormattedTextField creditLimitField;
    private javax.swing.JTextField customerCodeField;
    private javax.swing.JTextField customerNameField;
    /**
     * Created inside initComponents, so it is null until the constructor has called that method;
     * getEntity and setEntity both go through it.
     */
    private EntityContainer entityContainer;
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
    private javax.swing.JTextField motherCustomerField;
    private javax.swing.JTextField phoneNo1Field;
    private javax.swing.JTextField phoneNo2Field;
    private javax.swing.JTextField phoneNo3Field;
    private javax.swing.JTextField phoneNo4Field;
    private lookup.BaseLookup salesManCodeField;
    private javax.swing.JComboBox statusField;
    private lookup.BaseLookup termCodeField;
    private lookup.BaseLookup truckingCodeField;
    private javax.swing.JTextField typeField;
    /**
     * Owns every binding of this panel; bind() in initComponents activates them together.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
