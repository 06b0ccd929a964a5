/*
 * Entry panel of a document number Series: the code (typed only when adding), the description, the
 * last number issued and the total length of a generated number (code plus zero-padded digits).
 */
package panel;

import entity.Series;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

public class SeriesPanel extends BasePanel {

    /** Creates new form SeriesPanel */
    public SeriesPanel() {
        // initComponents has to run first, because the registration calls below pass fields that
        // are still null until it creates them.
        initComponents();
        // Only the code field goes through addBaseEditableOnAdd, while the other four go through
        // addBaseEditableAlways. All five start disabled in initComponents, and nothing in this
        // class enables them again.
        addBaseEditableOnAdd(seriesCodeField);
        addBaseEditableAlways(seriesDescField);
        addBaseEditableAlways(lastSeriesField);
        addBaseEditableAlways(seriesLengthField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the series that entityContainer currently holds. The READ_WRITE bindings write
        // into this same object, so edits typed into the fields are already on it when it is
        // fetched.
        return entityContainer.getSeries();
    }

    @Override
    public void setEntity(Object entity) {
        // The cast accepts null but throws ClassCastException for any other type. With a null
        // series, every ${series...} path is unreadable, which is the case the
        // setSourceUnreadableValue calls below cover.
        entityContainer.setSeries((Series) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Collects the five bindings created below so they can be bound together at the end of
        // this method.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        // The source object of every binding. getEntity and setEntity read and replace its series.
        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        seriesCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        seriesDescField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        lastSeriesField = new javax.swing.JFormattedTextField();
        jLabel4 = new javax.swing.JLabel();
        seriesLengthField = new javax.swing.JFormattedTextField();
        jLabel5 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        org.jdesktop.beansbinding.Binding binding;

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // Disabled like every input control in this panel.
        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField"); // NOI18N

        // READ_WRITE keeps seriesCode and the field's text in step both ways, so typing writes
        // straight into the held Series.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${series.seriesCode}"), seriesCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "seriesCodeFieldText");
        // A null code shows as an empty field, and the next line does the same when no series is
        // set at all.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        seriesDescField.setEnabled(false);
        seriesDescField.setName("seriesDescField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${series.seriesDesc}"), seriesDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "seriesDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Last Series:");
        jLabel3.setName("jLabel3"); // NOI18N

        // Formats whole numbers with digit grouping and no decimals, so 1234567 shows as 1,234,567
        // under a locale whose grouping mark is a comma. The NumberFormatter parses typed text
        // back to a Number.
        lastSeriesField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
        lastSeriesField.setEnabled(false);
        lastSeriesField.setName("lastSeriesField"); // NOI18N

        // Binds the formatted value rather than the text, so the binding works with a parsed
        // number and not with a string that contains grouping marks.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${series.lastSeries}"), lastSeriesField, org.jdesktop.beansbinding.BeanProperty.create("value"), "lastSeriesFieldValue");
        // Unlike the text fields, a null number or a missing series maps to null, which leaves the
        // field blank instead of filling in a default.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // The parsed number passes through integerConverter before it reaches lastSeries, and the
        // stored value passes through it again on the way back to the field.
        binding.setConverter(integerConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Length:");
        jLabel4.setName("jLabel4"); // NOI18N

        // Uses the same format, null handling and converter as the last-number field above.
        seriesLengthField.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("#,##0"))));
        seriesLengthField.setEnabled(false);
        seriesLengthField.setName("seriesLengthField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${series.seriesLength}"), seriesLengthField, org.jdesktop.beansbinding.BeanProperty.create("value"), "seriesLengthFieldValue");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(integerConverter);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        // The items come from statusConverter.getModel(), and the binding below converts with that
        // same statusConverter, so the list and the mapping share one source.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Binds selectedItem, so picking an entry writes the converted status into the held Series
        // straight away.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${series.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Lays out two columns: labels right-aligned against the fields, and fields with a
        // preferred width of 356 that grow up to Short.MAX_VALUE as the panel widens.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(seriesCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(seriesDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(lastSeriesField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(seriesLengthField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Gives one baseline-aligned row per label and field, with each field held at its
        // preferred height. The final gap may stretch to Short.MAX_VALUE, so any extra height
        // collects below the Status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(seriesDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(lastSeriesField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(seriesLengthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Runs last so that every binding added above is bound at once and the fields take their
        // first values from entityContainer.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JFormattedTextField lastSeriesField;
    private javax.swing.JTextField seriesCodeField;
    private javax.swing.JTextField seriesDescField;
    private javax.swing.JFormattedTextField seriesLengthField;
    private javax.swing.JComboBox statusField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables
}
