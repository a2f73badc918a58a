package xmleditor.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import xmleditor.ObjectMaster;
import xmleditor.lang.L;
import xmleditor.misc.Utils;
import xmleditor.tableedit.ColumnDefinition;

/**
 * Class provides user interface for setting values of selected column in which editing functions can be applied.
 */
public class JDialogEditColumns extends JDialog{
    /** height of one field for entering new value */
    final int FIELD_HEIGHT = 18;
    /** space between one row and another */
    final int ROW_HEIGHT = 22;
    /** ArrayList with JLabels displaying name of column being edited */
    ArrayList<JLabel> jLabels = new ArrayList<JLabel>();
    /** ArrayList with JCheckboxes indicating if field is to be used */
    private ArrayList<JCheckBox> jCheckBoxes = new ArrayList<JCheckBox>();
    /** ArrayList with JFields in which new values will be entered*/
    private ArrayList<JTextField> jTextFields = new ArrayList<JTextField>();    
    /** ArrayList with JCheckBoxes used to set fields to null */
    private ArrayList<JCheckBox> jCheckBoxesSetNull = new ArrayList<JCheckBox>();
    /** List with columns which are to be used for setting values on*/
    ArrayList<ColumnDefinition> columns = null;
    /** Flag indicating if OK button was pressed */
    private boolean okClicked = false;

   /**
     * Constructor for the JDialogEditColumns object.
     * @param owner window which is to be used as parent for dialog
     * @param columns list with columns which are to be used for setting values on
     */
    public JDialogEditColumns(JFrame owner, ObjectMaster om, ArrayList<ColumnDefinition> columns) {
        // Modal. The constructor does not show the dialog; the caller's setVisible(true) blocks
        // until OK, Cancel or Escape.
        super(owner, true);
        this.columns = columns;
        initComponents();
        initColumns(columns);
        setTitle(L.get("SET_VALUES_FUNC"));
        // Escape closes the dialog the way Cancel does, and okClicked stays false.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				setVisible(false);
				dispose();
			}
		}, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Utils.centerWindowScreen(this);
        initLang();
    }
    
    private void initLang(){
		jButtonOk.setText(L.get("OK"));
		JButtonCancel.setText(L.get("CANCEL"));
	}



    private void initComponents() {//GEN-BEGIN:initComponents

        jPanelColumns = new JPanel();
        jPanel2 = new JPanel();
        jButtonOk = new JButton();
        JButtonCancel = new JButton();

        // With no layout manager, initColumns places every row with absolute bounds.
        jPanelColumns.setLayout( null);

        getContentPane().add(jPanelColumns, BorderLayout.CENTER);

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        jButtonOk.setText("OK");
        jButtonOk.setPreferredSize(new Dimension(87, 23));
        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonOk);

        JButtonCancel.setText("CANCEL");
        JButtonCancel.setPreferredSize(new Dimension(87, 23));
        JButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JButtonCancelActionPerformed(evt);
            }
        });

        jPanel2.add(JButtonCancel);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void jButtonOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
		// OK only hides the dialog. Cancel and Escape dispose it. Either way, the caller reads the
		// checkbox and text field lists after setVisible returns.
		okClicked = true;
        setVisible(false);
	}//GEN-LAST:event_jButtonOkActionPerformed

    private void JButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_JButtonCancelActionPerformed
		setVisible(false);
        dispose();
	}//GEN-LAST:event_JButtonCancelActionPerformed

    /**
     * Method creates JLabels, JCheckBoxes and JTextFields for setting values of columns.
     * @param columns list of columns for which dialog items should be created
     */
    private void initColumns(ArrayList<ColumnDefinition> columns){
        // The lists are parallel, so index i is the same row in each. Selecting "set value"
        // enables that row's field and clears its "delete value" box. Clearing "set value"
        // disables the field again.
        ActionListener al = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				for (int i = 0; i < jCheckBoxes.size(); i++)
				if (e.getSource().equals(jCheckBoxes.get(i))){
					boolean selected = jCheckBoxes.get(i).isSelected();
					jTextFields.get(i).setEnabled(selected);
                    if (selected)
                        getJCheckBoxesSetNull().get(i).setSelected(false);

                }
            }
		};

         // Selecting "delete value" clears "set value" and disables the field. Clearing it
         // afterwards leaves both boxes off and the field disabled.
         final ActionListener al2 = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < getJCheckBoxesSetNull().size(); i++)
                    if (e.getSource().equals(getJCheckBoxesSetNull().get(i))) {
                        boolean selected = getJCheckBoxesSetNull().get(i).isSelected();
                        if (selected) {
                            jCheckBoxes.get(i).setSelected(false);
                            jTextFields.get(i).setEnabled(false);
                        }
                    }
            }
        };

        // offsetCounter counts only displayed rows, so path columns leave no vertical gap.
        // Meanwhile i still counts every column.
        int offsetCounter = 0;
        for (int i = 0; i < columns.size(); i++){
            ColumnDefinition col = columns.get(i);
            // Path columns get no row on screen. Their placeholders are not added to the panel and
            // have no listeners, so they stay unselected.
            if (col.getType() == ColumnDefinition.TYPE_PATH) {
                // placeholders keep list indexes aligned with columns
                jCheckBoxes.add(new JCheckBox());
				jTextFields.add(new JTextField());
                jCheckBoxesSetNull.add(new JCheckBox());
                continue;
            }
			JLabel tmp = new JLabel(col.getTitle());
			tmp.setBounds(15,offsetCounter*ROW_HEIGHT+10, 150,FIELD_HEIGHT);
			jLabels.add(tmp);

			JCheckBox tmp2 = new JCheckBox(L.get("SET_VALUE"));
			tmp2.addActionListener(al);
			tmp2.setBounds(140, offsetCounter*ROW_HEIGHT+10, 60,FIELD_HEIGHT);
			jCheckBoxes.add(tmp2);

			JTextField tmp3 = new JTextField();
            tmp3.setEnabled(false);
			tmp3.setBounds(210,offsetCounter*ROW_HEIGHT+10, 180,FIELD_HEIGHT);
			jTextFields.add(tmp3);

            JCheckBox setNull = new JCheckBox(L.get("DELETE_VALUE"));
            setNull.addActionListener(al2);
			setNull.setBounds(400,offsetCounter*ROW_HEIGHT+10,80,FIELD_HEIGHT);
            jCheckBoxesSetNull.add(setNull);

			jPanelColumns.add(tmp);
			jPanelColumns.add(tmp2);
			jPanelColumns.add(tmp3);
            jPanelColumns.add(setNull);
			offsetCounter++;
			// Height grows by ROW_HEIGHT per row plus 80 for the buttons and margins: 3 rows give
			// 146. When no row is displayed, the size stays as pack() left it.
			setSize(490, offsetCounter*ROW_HEIGHT+80);
			Utils.centerWindowScreen(this);
		}

    }

    /**
     * Checkboxes responsible for marking which fileds should be modified
     * @return list of checkboxes
     */
    public ArrayList<JCheckBox> getJCheckBoxes(){
        // Index i in each of the three lists belongs to columns.get(i), including path columns.
        return jCheckBoxes;
    }

    /**
     * Text fields with values by which columns should be altered
     * @return list with text fields
     */
    public ArrayList<JTextField> getJTextFields(){
       return jTextFields;
    }

    /**
     * Decides if ok buttons was clicked
     * @return true if Ok button was clicked, false if not
     */
    public boolean getOkClicked(){
        return okClicked;
    }


    /**
     * Checkboxes marking which fields should be set to null
     * @return list of checkboxes
     */
    public ArrayList<JCheckBox> getJCheckBoxesSetNull() {
        return jCheckBoxesSetNull;
    }


    private JButton JButtonCancel;
    private JButton jButtonOk;
    private JPanel jPanel2;
    private JPanel jPanelColumns;
    // End of variables declaration//GEN-END:variables

}
