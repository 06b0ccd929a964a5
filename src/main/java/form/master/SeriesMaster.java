/*
 * Series master form: a table of every document number Series, the SeriesPanel bound to the
 * selected row (code on add; description, last number, length and status always), and the filter
 * and action controls handed to BaseMaster. Series.getSaveError asks for a code and a length
 * longer than the code. Most rows are created by the program the first time it numbers a document.
 */
package form.master;

import entity.Series;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.BindingGroup;

import panel.SeriesPanel;

/**
 * Lists every document number series in a table and edits the selected one through SeriesPanel,
 * while BaseMaster provides the shared add, edit, save, cancel, delete and filter behaviour. The
 * constructor builds all components in initComponents and then registers the table, list, entity
 * class, entity manager and controls with BaseMaster, so that order matters. The table only reads
 * the list, sorted by code when loaded; selecting a row pushes that Series into the panel.
 * canDelete protects two built-in codes, any series that has already issued numbers, and any
 * series an item group is numbered with.
 */
public class SeriesMaster extends BaseMaster {

    public SeriesMaster() {
        // Must come first: each setter below is given a field that initComponents assigns.
        initComponents();
        this.setBaseFilterCombo(filterComboBox);
        this.setBaseFilterField(filterField);
        this.setBaseFilterButton(filterButton);
        this.setBaseTable(seriesTable);
        this.setBaseList(seriesList);
        this.setBaseClass(Series.class);
        // The manager that loaded seriesList is handed on, so the rows shown are managed by the
        // same manager the base form works with.
        this.setBaseEntityManager(entityManager);

        this.setBaseAddButton(addButton);
        this.setBaseSaveButton(saveButton);
        this.setBaseCancelButton(cancelButton);
        this.setBaseDeleteButton(deleteButton);
        this.setBaseEditButton(editButton);
        // SeriesPanel reports which fields are editable only while adding and which always are;
        // changing that split is done in the panel.
        this.addBaseEditableOnAdd(seriesPanel.getBaseEditableOnAdd());
        this.addBaseEditableAlways(seriesPanel.getBaseEditableAlways());
    }

    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Created by this form from the "PU" persistence unit, or null in a GUI builder, where
     * Beans.isDesignTime() is true.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Observable list over the query result, so an added or removed series is reflected in the
     * bound table without rebinding.
     */
    private List<Series> seriesList;
    private SeriesPanel seriesPanel;
    /**
     * Selects all series ordered by seriesCode, so the table starts sorted by code.
     */
    private Query seriesQuery;
    private JTable seriesTable;
    /**
     * Groups the table binding and the selection binding so both are bound together near the end
     * of initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bindingGroup = new BindingGroup();

        // At design time the manager and query are null and the list is empty, so the form can be
        // drawn without a database.
        entityManager = java.beans.Beans.isDesignTime() ? null : javax.persistence.Persistence.createEntityManagerFactory("PU").createEntityManager();
        seriesQuery = java.beans.Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Series s ORDER BY s.seriesCode");
        // The query runs once, when the form is built; the table shows that result.
        seriesList = java.beans.Beans.isDesignTime() ? java.util.Collections.emptyList() : org.jdesktop.observablecollections.ObservableCollections.observableList(seriesQuery.getResultList());
        addButton = new JButton();
        saveButton = new JButton();
        jScrollPane1 = new JScrollPane();
        seriesTable = new JTable();
        filterField = new JTextField();
        filterComboBox = new JComboBox();
        editButton = new JButton();
        filterButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        seriesPanel = new SeriesPanel();

        setResizable(true);

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        seriesTable.setName("seriesTable"); // NOI18N

        // READ means the table never writes back to the list; changes go through the panel, and
        // each column is also made non-editable.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ, seriesList, seriesTable, "seriesTableElements");
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seriesCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seriesDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Last Series and Length are bound as Integer columns, so the table renders them as
        // numbers.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${lastSeries}"));
        columnBinding.setColumnName("Last Series");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${seriesLength}"));
        columnBinding.setColumnName("Length");
        columnBinding.setColumnClass(Integer.class);
        columnBinding.setEditable(false);
        // Status is the fifth binding, index 4, the column that receives statusRenderer below.
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound at once so the table already has its columns when the count check below runs;
        // unbound, the count would be 0 and the renderer would be skipped.
        jTableBinding.bind();
        jScrollPane1.setViewportView(seriesTable);
        if (seriesTable.getColumnModel().getColumnCount() > 0) {
            // Index 4 follows the binding order above (Code 0, Description 1, Last Series 2,
            // Length 3, Status 4); a column inserted before Status means changing this index.
            seriesTable.getColumnModel().getColumn(4).setCellRenderer(statusRenderer);
        }

        filterField.setName("filterField"); // NOI18N

        filterComboBox.setName("filterComboBox"); // NOI18N

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        seriesPanel.setName("seriesPanel"); // NOI18N

        // READ_WRITE between the table's selectedElement and the panel's entity property, so
        // choosing a row loads that Series into the panel.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, seriesTable, org.jdesktop.beansbinding.ELProperty.create("${selectedElement}"), seriesPanel, org.jdesktop.beansbinding.BeanProperty.create("entity"), "seriesPanelEntity");
        // No selection, or an unreadable one, gives the panel null rather than leaving the
        // previous series in it.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Filter controls on top, then the table, the panel, and the buttons held at the right by
        // a leading gap that grows from 0 to any width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 534, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(filterField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(filterButton))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton))
                    .addComponent(seriesPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Only the table grows vertically (preferred height 229, no maximum); the panel and both
        // control rows keep their preferred heights.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(filterButton)
                    .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 229, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(seriesPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(editButton)
                    .addComponent(addButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton))
                .addContainerGap())
        );

        // Binds the group once all bindings exist, including the selection binding added after the
        // table binding was bound on its own.
        bindingGroup.bind();

        // Sizes the window from the layout's preferred sizes, such as the 534-pixel table width.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Refused for "I-" and "SO-", which the program looks up by name, for a series an item group
     * is numbered with, and for any series that has already issued numbers: deleting it would
     * start it again at 1 and issue the same numbers twice.
     */
    @Override
    protected boolean canDelete() {
        // The series to check comes from fetchEntityFromList, cast because that call is not typed
        // to Series.
        Series s = (Series) fetchEntityFromList();
        String use = null;
        // equals is exact and case-sensitive, so only "I-" and "SO-" match here; these two are
        // refused without any further check.
        if (s.getSeriesCode().equals("I-") || s.getSeriesCode().equals("SO-")) {
            use = "the program";
        } else if (s.getLastSeries() > 0) {
            use = "transactions (last number " + s.getLastSeries() + ")";
        } else {
            // Reached only for a series that is neither built in nor has issued numbers; unlike
            // usedIn, usedInTable is given the code string together with a table name, a column
            // name and the plural words for the message.
            use = usedInTable(s.getSeriesCode(), new String[][]{{"itemgroup", "SeriesCode", "item groups"}});
        }
        if (use != null) {
            // The wording chosen above finishes the sentence, for example "Series is being used in
            // the program." for "I-".
            JOptionPane.showMessageDialog(this, "Series is being used in " + use + ".");
            return false;
        }
        return true;
    }
}
