/*
 * Provides the Swing form for viewing and editing one item group, reached through the container
 * held in entityContainer. Its fields are tied to that item group's properties by bean bindings.
 * All bindings except the series one write edits straight back. The constructor must run
 * initComponents before it registers the editable fields with BasePanel, because the registration
 * needs the created components. getEntity and setEntity swap or read the item group inside the
 * shared container that every binding reads through.
 */
package panel;

import entity.Itemgroup;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.Converter;

/**
 * Item group entry: the code is typed only when adding; description, category, the "Is
 * Inventory" flag (Itemgroup.inventory, 1 or 0) and status are editable on add and edit. The
 * series is set by ItemgroupMaster.performAdd and only shown here.
 */
public class ItemgroupPanel extends BasePanel {

    /** Creates new form ItemgroupPanel */
    public ItemgroupPanel() {
        // Builds and binds every component first, since the registration calls below pass these
        // fields and they would still be null before this call.
        initComponents();
        // The series field is not registered here and nothing in this class enables it, so it
        // stays disabled as initComponents leaves it.
        addBaseEditableOnAdd(itemGroupCodeField);
        addBaseEditableAlways(itemGroupDescField);
        addBaseEditableAlways(categoryCodeField);
        addBaseEditableAlways(inventoryField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Returns the container's current item group, which already holds any values typed into the
     * read-write fields.
     */
    @Override
    public Object getEntity() {
        return entityContainer.getItemgroup();
    }

    /**
     * The cast throws ClassCastException for anything that is not an Itemgroup, while null passes
     * the cast and is stored as is.
     */
    @Override
    public void setEntity(Object entity) {
        entityContainer.setItemgroup((Itemgroup) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Collects every binding so that the single bind call at the end of this method activates
        // them together.
        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        itemGroupCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        itemGroupDescField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        categoryCodeField = new BaseLookup();
        jLabel4 = new javax.swing.JLabel();
        seriesCodeField = new javax.swing.JTextField();
        inventoryField = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        // All input fields start disabled here, so only the BasePanel registrations in the
        // constructor can make them editable.
        itemGroupCodeField.setEnabled(false);
        itemGroupCodeField.setName("itemGroupCodeField"); // NOI18N

        // Read-write binding from the container's itemgroup.itemGroupCode to the field text, so
        // each text change is written back to the item group.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.itemGroupCode}"), itemGroupCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemGroupCodeFieldText");
        // A null code, or a missing item group that makes the path unreadable, shows as an empty
        // field instead of failing the binding.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        itemGroupDescField.setEnabled(false);
        itemGroupDescField.setName("itemGroupDescField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.itemGroupDesc}"), itemGroupDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "itemGroupDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Category:");
        jLabel3.setName("jLabel3"); // NOI18N

        categoryCodeField.setEnabled(false);
        categoryCodeField.setLookupType(BaseLookup.LookupType.Category);
        categoryCodeField.setName("categoryCodeField"); // NOI18N

        // Binds the lookup's entity property rather than its text, so categoryCode receives
        // whatever object the lookup holds, and null stays null in both directions.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.categoryCode}"), categoryCodeField, org.jdesktop.beansbinding.BeanProperty.create("entity"), "categoryCodeFieldEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Series:");
        jLabel4.setName("jLabel4"); // NOI18N

        seriesCodeField.setEnabled(false);
        seriesCodeField.setName("seriesCodeField"); // NOI18N

        // READ strategy, so the series code only flows from the item group to the field and is
        // never written back. The path goes through seriesCode, and when the item group or its
        // series is absent the field falls back to the empty string.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.seriesCode.seriesCode}"), seriesCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "seriesCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        inventoryField.setText("Is Inventory");
        inventoryField.setEnabled(false);
        inventoryField.setName("inventoryField"); // NOI18N

        // The inventory property is numeric while the checkbox is boolean, so the converter below
        // translates in both directions. A null source shows as unchecked.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.inventory}"), inventoryField, org.jdesktop.beansbinding.BeanProperty.create("selected"), "inventoryFieldSelected");
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        binding.setConverter(new Converter<Object, Object>() {
            @Override
            public Object convertForward(Object value) {
                // Any number above zero reads as checked: 1 gives true, while 0 or -1 give false.
                // A value that is not a Number would throw ClassCastException on the cast.
                return value != null && ((Number) value).intValue() > 0;
            }

            @Override
            public Object convertReverse(Object value) {
                // Writes back only 1 or 0. A stored 2 therefore shows as checked and becomes 1
                // once the checkbox value is written back.
                return Boolean.TRUE.equals(value) ? 1 : 0;
            }
        });
        bindingGroup.addBinding(binding);

        jLabel5.setText("Status:");
        jLabel5.setName("jLabel5"); // NOI18N

        // The same statusConverter supplies the combo's items and the binding's converter below,
        // so the values the combo offers are the ones the converter maps to and from the status
        // property.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // Binds the selected combo item to itemgroup.status through statusConverter, and a null
        // status leaves nothing selected.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${itemgroup.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        // Labels sit in one right-aligned column and fields in a left-aligned column that
        // stretches. The series field (280 preferred) shares its row with the inventory checkbox,
        // while the other fields prefer 400.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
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
                    .addComponent(itemGroupCodeField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(itemGroupDescField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(categoryCodeField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(seriesCodeField, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(inventoryField))
                    .addComponent(statusField, 0, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Rows align label and field on the text baseline, except the category row, which centers
        // the label against the lookup held at a 27-pixel preferred height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(itemGroupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(itemGroupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(categoryCodeField, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(seriesCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(inventoryField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Activates all the bindings collected above, which copies the container's current item
        // group values into the fields.
        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BaseLookup categoryCodeField;
    /**
     * The shared bean behind every binding path of the form ${itemgroup...}, and the holder that
     * getEntity and setEntity read and replace.
     */
    private EntityContainer entityContainer;
    private javax.swing.JCheckBox inventoryField;
    private javax.swing.JTextField itemGroupCodeField;
    private javax.swing.JTextField itemGroupDescField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JTextField seriesCodeField;
    private javax.swing.JComboBox statusField;
    /**
     * Holds all bindings created in initComponents, and they become active only through its bind
     * call.
     */
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

}
