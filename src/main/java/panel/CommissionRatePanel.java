/*
 * A Swing form for editing one Commissionrate record through Beans Binding. initComponents builds
 * the fields and binds each one to a path under the panel's own EntityContainer, such as
 * ${commissionrate.rate}. It then calls bindingGroup.bind() as its last step. setEntity swaps the
 * record held by that container, and the container's change event makes every binding reload from
 * the new record. getEntity hands back the same object, which the READ_WRITE bindings have updated
 * with the user's edits. The constructor runs initComponents before it registers the six input
 * fields with the inherited addBaseEditableAlways.
 */
package panel;

import converter.DoubleConverter;
import converter.IntegerConverter;

import entity.Commissionrate;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.BindingGroup;

public class CommissionRatePanel extends BasePanel {

    /**
     * initComponents must run first: the fields are only created there, so calling
     * addBaseEditableAlways before it would pass six null references.
     */
    public CommissionRatePanel() {
        initComponents();

        // The registered inputs are the size lookup, both day fields, the rate and both invoice
        // amount fields; initComponents creates each of them disabled, and the labels are not
        // registered.
        addBaseEditableAlways(sizeField);
        addBaseEditableAlways(daysFromField);
        addBaseEditableAlways(daysToField);
        addBaseEditableAlways(rateField);
        addBaseEditableAlways(invoiceAmountFromField);
        addBaseEditableAlways(invoiceAmountToField);

    }

    @Override
    public Object getEntity() {
        // Returns the record the bindings currently edit, or null if setEntity has not been
        // called, since the container starts empty.
        return entityContainer.getCommissionrate();
    }

    @Override
    public void setEntity(Object object) {
        // Any object that is not a Commissionrate throws ClassCastException here, while null is
        // accepted; the container's event then reloads every binding, and with no record the paths
        // are unreadable, so each field is set to null.
        entityContainer.setCommissionrate((Commissionrate) object);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group collects every binding below, and none of them moves data until bind() is
        // called at the end of this method.
        bindingGroup = new BindingGroup();

        // This container is the single source of all six bindings, so replacing its commissionrate
        // through setEntity is enough to refresh the whole form.
        entityContainer = new EntityContainer();
        jLabel6 = new JLabel();
        jLabel4 = new JLabel();
        daysFromField = new JFormattedTextField();
        jLabel7 = new JLabel();
        daysToField = new JFormattedTextField();
        jLabel8 = new JLabel();
        rateField = new JFormattedTextField();
        invoiceAmountFromField = new JFormattedTextField();
        invoiceAmountToField = new JFormattedTextField();
        jLabel9 = new JLabel();
        jLabel5 = new JLabel();
        sizeField = new BaseLookup();

        jLabel6.setText("Rate:");
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel4.setText("Size:");
        jLabel4.setName("jLabel4"); // NOI18N

        // The pattern groups thousands and drops decimals, so 1234 is shown as "1,234" and an
        // entry of "1,234" is parsed back as a number.
        daysFromField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        daysFromField.setEnabled(false);
        daysFromField.setName("daysFromField"); // NOI18N

        // READ_WRITE works both ways: edits in the field are written to commissionrate.daysFrom,
        // and changes to the record or to the container are pushed into the field.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${commissionrate.daysFrom}"), daysFromField, org.jdesktop.beansbinding.BeanProperty.create("value"), "daysFromFieldValue");
        // Both settings put null into the field, first when the record's daysFrom is null and then
        // when the path cannot be read because no record is set, so no stale value stays on
        // screen.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The field's formatter yields a generic Number, so IntegerConverter sits between it and
        // the entity property; the daysTo binding repeats this setup.
        binding.setConverter(new IntegerConverter());
        bindingGroup.addBinding(binding);

        jLabel7.setText("Days:");
        jLabel7.setName("jLabel7"); // NOI18N

        daysToField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0"))));
        daysToField.setEnabled(false);
        daysToField.setName("daysToField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${commissionrate.daysTo}"), daysToField, org.jdesktop.beansbinding.BeanProperty.create("value"), "daysToFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new IntegerConverter());
        bindingGroup.addBinding(binding);

        jLabel8.setText("-");
        jLabel8.setName("jLabel8"); // NOI18N

        // Two fixed decimals: a rate of 1234.5 is shown as "1,234.50"; both invoice amount fields
        // use the same pattern.
        rateField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        rateField.setEnabled(false);
        rateField.setName("rateField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${commissionrate.rate}"), rateField, org.jdesktop.beansbinding.BeanProperty.create("value"), "rateFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // DoubleConverter plays the same role for the rate and for both invoice amounts that
        // IntegerConverter plays for the day counts.
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        invoiceAmountFromField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        invoiceAmountFromField.setEnabled(false);
        invoiceAmountFromField.setName("invoiceAmountFromField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${commissionrate.invoiceAmountFrom}"), invoiceAmountFromField, org.jdesktop.beansbinding.BeanProperty.create("value"), "invoiceAmountFromFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        invoiceAmountToField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        invoiceAmountToField.setEnabled(false);
        invoiceAmountToField.setName("invoiceAmountToField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${commissionrate.invoiceAmountTo}"), invoiceAmountToField, org.jdesktop.beansbinding.BeanProperty.create("value"), "invoiceAmountToFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(new DoubleConverter());
        bindingGroup.addBinding(binding);

        jLabel9.setText("-");
        jLabel9.setName("jLabel9"); // NOI18N

        jLabel5.setText("Quota:");
        jLabel5.setName("jLabel5"); // NOI18N

        sizeField.setEnabled(false);
        // Size is the lookup type, which matches the commissionrate.size property bound below.
        sizeField.setLookupType(BaseLookup.LookupType.Size);
        sizeField.setName("sizeField"); // NOI18N

        // This binds the lookup's "entity" property rather than "value", so the selected object
        // itself is written to commissionrate.size, and no converter is set.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${commissionrate.size}"), sizeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "sizeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the labels form one right-aligned column; then each from field (preferred
        // width 166) is followed by a 28-pixel gap, a 19-pixel "-" label and the matching to
        // field, while the rate and size fields span the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel6)
                    .addComponent(jLabel4)
                    .addComponent(jLabel7)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(rateField, GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(invoiceAmountFromField, GroupLayout.Alignment.LEADING)
                            .addComponent(daysFromField, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                        .addGap(28, 28, 28)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(daysToField, GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                            .addComponent(invoiceAmountToField)))
                    .addComponent(sizeField, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The rows run from top to bottom as size, invoice amounts (labelled "Quota:"), days and
        // rate; the final gap is 9 pixels but may grow, so extra height collects at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(sizeField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(invoiceAmountFromField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(invoiceAmountToField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel9)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(daysFromField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(daysToField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(rateField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(9, Short.MAX_VALUE))
        );

        // This gives the "Size:" label the lookup's height, so the two line up even though that
        // row is aligned LEADING rather than BASELINE.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLabel4, sizeField});

        // This must stay after every addBinding call, because bindings added to a group after it
        // is bound are not part of this bind.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JFormattedTextField daysFromField;
    private JFormattedTextField daysToField;
    /**
     * This is created in initComponents and is never replaced, so every binding keeps observing
     * this one instance.
     */
    private EntityContainer entityContainer;
    private JFormattedTextField invoiceAmountFromField;
    private JFormattedTextField invoiceAmountToField;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JFormattedTextField rateField;
    private BaseLookup sizeField;
    /**
     * This holds every binding of the form; dropping a binding from it means the field stops
     * tracking the record.
     */
    private BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
