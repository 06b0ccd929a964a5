/*
 * Size entry panel: the code (typed only when adding), the description, the tire-size group and the
 * status, bound to EntityContainer.size; every control starts disabled. The tire-size combo lists the
 * names of converter.TireSizeConverter; Size.tireSize refers to the size row whose code is the group's
 * key ('0', '1', '2' or '9').
 */
package panel;

import converter.TireSizeConverter;
import entity.Size;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.Converter;

public class SizePanel extends BasePanel {

    /**
     * Names of the tire-size groups: '0' "20/22.5/24", '1' "15/16", '2' "12/13/14", '9' "N/A".
     */
    private final TireSizeConverter tireSizeConverter = new TireSizeConverter();

    /**
     * Binds Size.tireSize to the tire-size combo. A tire-size group is itself a size row whose
     * one-character code is a key of TireSizeConverter, so forward shows the group's name and
     * reverse finds the row of the chosen name.
     */
    private final Converter<Size, Object> tireSizeBindingConverter = new Converter<Size, Object>() {

        @Override
        public Object convertForward(Size tireSize) {
            if (tireSize == null || tireSize.getSizeCode() == null || tireSize.getSizeCode().length() != 1) {
                return null;
            }
            return tireSizeConverter.convertForward(tireSize.getSizeCode());
        }

        @Override
        public Size convertReverse(Object text) {
            return findTireSize(text);
        }
    };

    /** Creates new form SizePanel */
    public SizePanel() {
        initComponents();
        addBaseEditableOnAdd(sizeCodeField);
        addBaseEditableAlways(sizeDescField);
        addBaseEditableAlways(tireSizeField);
        addBaseEditableAlways(statusField);
    }

    /**
     * Used by SizeMaster: the tire-size rows are found through the master's entity manager, so the
     * edited size refers to rows of the same persistence context.
     */
    public SizePanel(EntityManager entityManager) {
        this();
        if (entityManager != null) {
            setBaseEntityManager(entityManager);
        }
    }

    @Override
    public Object getEntity() {
        return entityContainer.getSize();
    }

    @Override
    public void setEntity(Object entity) {
        entityContainer.setSize((Size) entity);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new javax.swing.JLabel();
        sizeCodeField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        sizeDescField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        tireSizeField = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();
        statusField = new javax.swing.JComboBox();

        jLabel1.setText("Code:");
        jLabel1.setName("jLabel1"); // NOI18N

        sizeCodeField.setEnabled(false);
        sizeCodeField.setName("sizeCodeField"); // NOI18N

        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${size.sizeCode}"), sizeCodeField, org.jdesktop.beansbinding.BeanProperty.create("text"), "sizeCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description:");
        jLabel2.setName("jLabel2"); // NOI18N

        sizeDescField.setEnabled(false);
        sizeDescField.setName("sizeDescField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${size.sizeDesc}"), sizeDescField, org.jdesktop.beansbinding.BeanProperty.create("text"), "sizeDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Tire Size:");
        jLabel3.setName("jLabel3"); // NOI18N

        tireSizeField.setModel(tireSizeConverter.getModel());
        tireSizeField.setEnabled(false);
        tireSizeField.setName("tireSizeField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${size.tireSize}"), tireSizeField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "tireSizeFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(tireSizeBindingConverter);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status:");
        jLabel4.setName("jLabel4"); // NOI18N

        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, org.jdesktop.beansbinding.ELProperty.create("${size.status}"), statusField, org.jdesktop.beansbinding.BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sizeCodeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(sizeDescField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(tireSizeField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                    .addComponent(statusField, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
                .addGap(6, 6, 6))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(sizeCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(sizeDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(tireSizeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6))
        );

        bindingGroup.bind();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private EntityContainer entityContainer;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField sizeCodeField;
    private javax.swing.JTextField sizeDescField;
    private javax.swing.JComboBox statusField;
    private javax.swing.JComboBox tireSizeField;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration//GEN-END:variables

    /**
     * Returns the size row of a tire-size group name, or null for no choice. A group missing from
     * the database is first stored as a size row of its own (the group's key as code, its name as
     * description, no tire size) through a separate entity manager and committed, so the edited
     * size can refer to it whatever the outcome of its own save.
     */
    private Size findTireSize(Object text) {
        Object code = tireSizeConverter.convertReverse(text);
        if (code == null) {
            return null;
        }
        if (getBaseEntityManager() == null) {
            setBaseEntityManager(Persistence.createEntityManagerFactory("PU").createEntityManager());
        }
        Size tireSize = getBaseEntityManager().find(Size.class, code.toString());
        if (tireSize == null) {
            EntityManager entityManager = Persistence.createEntityManagerFactory("PU").createEntityManager();
            try {
                entityManager.getTransaction().begin();
                Size group = new Size();
                group.setSizeCode(code.toString());
                group.setSizeDesc(text.toString());
                entityManager.persist(group);
                entityManager.getTransaction().commit();
            } finally {
                if (entityManager.getTransaction().isActive()) {
                    entityManager.getTransaction().rollback();
                }
                entityManager.close();
            }
            tireSize = getBaseEntityManager().find(Size.class, code.toString());
        }
        return tireSize;
    }
}
