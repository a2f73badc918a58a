/*
 * Shows a modal dialog that collects a start value, a step size and a DecimalFormat pattern, then
 * acts as the counter built from them. The constructor builds the form, restores the stored window
 * bounds and the last field values from Config, applies localised texts and shows the dialog,
 * which blocks until it closes. OK validates the fields, loads counter, counterFormat and
 * counterInc and sets okClicked, after which callers draw values through getNextValue. Hovering
 * the preview label fills the same counter state to build a 15-value tooltip, and temporarily
 * shortens the shared tooltip delays while the mouse stays over it.
 */
package xmleditor.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;

import xml.LogHandler;

import xmleditor.interfaces.ICounterProvider;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

/**
 * Dialog for configuring a counter
 * which generates sequence of values based on parameters selected by user.
 * @see Config#properties
 */
public class JDialogCounter extends JDialog implements ICounterProvider{

    /** Name of property of {@link xmleditor.misc.Config } under which boundaries of window are stored.*/
    private static String WINDOW_KEY = "CONFIGURE_COUNTER_WINDOW";

    /** Flag indicating if user clicked finish button */
    boolean okClicked = false;
    /** temporary variable for initDelay for tooltip */
    int tooltipInitDelay;
    /** temporary variable for Dismiss delay for tooltip */
    int tooltipDismissDelay;
    /** Current value of counter */
    double counter = 1;
    /** Step for counter */
    double counterInc = 1;
    /** object formatting output value of counter and giving it to output */
    DecimalFormat counterFormat = null;

    /**
     * Constructor. Displays dialog
     * @param parent - parent window of this dialog
     */
    public JDialogCounter(Frame parent){
        // The second argument makes the dialog modal, so the setVisible call at the end of this
        // constructor does not return until the dialog is hidden.
        super(parent,true);
        initComponents();
        // A fixed 360x240 size is applied before centring so the window is centred at that size;
        // stored bounds, when present, then replace both the size and the position.
        Dimension dialogSize = new Dimension(360,240);
        setPreferredSize(dialogSize);
        setSize(dialogSize);
        Utils.centerWindowScreen(this);
        // A null result means no bounds were stored, so the centred default size stays.
        Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
        if (bounds != null) setBounds(bounds);
        // Fields are filled before the dialog becomes visible so the user sees the last used
        // values.
        setValues();
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        initLang();
        // Must stay last: because the dialog is modal, any statement after this runs only once the
        // dialog has been closed.
        setVisible(true);
    }

    /**
     * Method sets text of all components in dialog determining language of texts
     */
    private void initLang(){
        // Replaces the key-name placeholder texts set in initComponents with localised strings;
        // the three field labels get a trailing colon.
        setTitle(L.get("COUNTER_TITLE"));
        jLabelStartValue.setText(L.get("START_VALUE") + ":");
        jLabelStepSize.setText(L.get("STEP_SIZE") + ":");
        jLabelFormat.setText(L.get("OUTPUT_FORMAT") + ":");
        jLabelFormatInfo.setText(L.get("FORMAT_INFO"));
        jLabelPreview.setText(L.get("PREVIEW"));
        jLabelCounterInfo.setText(L.get("COUNTER_INFO"));
        jButtonOpenHelp.setToolTipText(L.get("OPEN_DATE_FORMAT_INFO"));
        jButtonOk.setText(L.get("OK"));
        jButtonCancel.setText(L.get("CANCEL"));
    }


    /**
     * Method is called from constructor. This method reads last used values of fields of this dialog.
     * @see Config#properties
     */
    private void setValues(){
        // Defaults apply when no value is stored: start 1, step 1 and pattern "#", which prints
        // whole numbers without a fraction.
        jTextFieldFrom.setText(Config.properties.getProperty("COUNTER_FROM", "1"));
        jTextFieldStepSize.setText(Config.properties.getProperty("COUNTER_STEP_SIZE", "1"));
        jTextFieldFormat.setText(Config.properties.getProperty("COUNTER_FORMAT","#"));
       
    }

    /**
     * Method for Returns entered 'from' value.
     * @return value of 'from' field.
     * @see Double#parseDouble(java.lang.String) 
     */
    public double getFrom(){
        // Throws NumberFormatException for text such as "" or "abc"; OK and the preview call
        // inputOk first so this parse succeeds there.
        return Double.parseDouble(jTextFieldFrom.getText());
    }

    /**
     * Method for Returns entered format according to which counter data will be generated.
     * @return String representing pattern for {@link java.text.DecimalFormat}
     */
    public String getFormat(){
        return jTextFieldFormat.getText();
    }

    /**
     * Method for Returns entered value of step size for determining next value of counter.
     * @return value of step size
     * @see Double#parseDouble(java.lang.String) 
     */
    public double getStepSize(){
        // getNextValue also calls this, so the step is re-parsed from the text field on every
        // generated value.
        return Double.parseDouble(jTextFieldStepSize.getText());
    }

    /**
     * Method for determining if user closed the dialog by pressing finish button.
     * @return true if counter was closed by pressing finish button
     */
    public boolean getOkClicked(){
        // Stays false when the dialog is left by Cancel or the window close button.
        return okClicked;
    }

    /**
     * Method checks if entered data is to be accepted.
     * @return true if values provided by user can be acepted.
     */
    private boolean inputOk(){
        // Any exception means rejection: an empty or non-numeric start or step fails parseDouble,
        // and a malformed pattern makes the DecimalFormat constructor throw
        // IllegalArgumentException.
        try{
            Double.parseDouble(jTextFieldFrom.getText());
            Double.parseDouble(jTextFieldStepSize.getText());
            new DecimalFormat(jTextFieldFormat.getText());
            return true;
        } catch (Exception ex){
            return false;
        }
    }

    /**
     * Method closes dialog and saves its window bounds to {@link Config}
     */
    private void doClose(){
        // Only the OK and Cancel paths go through here; closing with the window button disposes
        // the dialog without storing its bounds.
        Config.storeWindowBounds(getBounds(), WINDOW_KEY);
        setVisible(false);
        dispose();
    }

    /**
     * Method generates tooltip displaying next 15 numbers which will created according to selected parameters
     */
    private void generateTooltip(){
        // On invalid input the tooltip is cleared so an older preview built from previous values
        // is not shown.
        boolean ok = inputOk();
        if (!ok){
            JOptionPane.showMessageDialog(this, L.get("INPUT_NOT_VALID"));
            jLabelPreview.setToolTipText(null);
            return;
        }
        // Loads the same counter state that OK loads, so the preview walks the real sequence; OK
        // loads it again before closing, so the values consumed here do not shift the result.
        counter = getFrom();
        counterInc = getStepSize();
        counterFormat = new DecimalFormat(getFormat());
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        // Example: start 1, step 2, pattern "00" gives 01, 03, 05 and so on up to 29, since 1 + 14
        // * 2 = 29.
        for (int i = 0; i < 15; i++){
            if (i != 0) sb.append("<br>");
            // HTML line breaks put one value per tooltip line, and the non-breaking spaces pad
            // each value on both sides.
            sb.append("&nbsp;").append(getNextValue()).append("&nbsp;");
        }
        sb.append("</html>");
        jLabelPreview.setToolTipText(sb.toString());
    }



    /**
     * Builds a grid: rows 0 to 2 hold the label and field pairs, row 3 the format note and help
     * button, row 4 the preview label and row 5 the counter note; the texts set here are key names
     * that initLang overwrites.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        jPanel1 = new JPanel();
        jLabelStartValue = new JLabel();
        jTextFieldFrom = new JTextField();
        jTextFieldStepSize = new JTextField();
        jLabelStepSize = new JLabel();
        jTextFieldFormat = new JTextField();
        jLabelFormat = new JLabel();
        jLabelCounterInfo = new JLabel();
        jButtonOpenHelp = new JButton();
        jLabelFormatInfo = new JLabel();
        jLabelPreview = new JLabel();
        jPanel2 = new JPanel();
        jButtonOk = new JButton();
        jButtonCancel = new JButton();

        jPanel1.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        jPanel1.setLayout(new GridBagLayout());

        jLabelStartValue.setText("START_VALUE");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        jPanel1.add(jLabelStartValue, gridBagConstraints1);

        jTextFieldFrom.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 186;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 44, 0, 0);
        jPanel1.add(jTextFieldFrom, gridBagConstraints1);

        jTextFieldStepSize.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 142;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(6, 88, 0, 0);
        jPanel1.add(jTextFieldStepSize, gridBagConstraints1);

        jLabelStepSize.setText("STEP_SIZE");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(9, 0, 0, 0);
        jPanel1.add(jLabelStepSize, gridBagConstraints1);

        jTextFieldFormat.setHorizontalAlignment(JTextField.RIGHT);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 186;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(6, 44, 0, 0);
        jPanel1.add(jTextFieldFormat, gridBagConstraints1);

        jLabelFormat.setText("OUTPUT_FORMAT");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(9, 0, 0, 0);
        jPanel1.add(jLabelFormat, gridBagConstraints1);

        jLabelCounterInfo.setText("COUNTER_INFO");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // The weighty of 1 on this bottom row takes up spare vertical space, keeping the rows
        // above packed at the top.
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(12, 0, 0, 0);
        jPanel1.add(jLabelCounterInfo, gridBagConstraints1);

        jButtonOpenHelp.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/help.png")));
        jButtonOpenHelp.setToolTipText("OPEN_DATE_FORMAT_INFO");
        jButtonOpenHelp.setMargin(new Insets(2, 2, 2, 2));
        // The help button opens the format reference page; the preview label reacts only to mouse
        // enter and exit, not to clicks.
        jButtonOpenHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOpenHelpActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(6, 4, 0, 0);
        jPanel1.add(jButtonOpenHelp, gridBagConstraints1);

        jLabelFormatInfo.setText("FORMAT_INFO");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(6, 0, 0, 0);
        jPanel1.add(jLabelFormatInfo, gridBagConstraints1);

        jLabelPreview.setIcon(new ImageIcon(getClass().getResource("/xmleditor/gui/img/zoom.png")));
        jLabelPreview.setText("PREVIEW");
        jLabelPreview.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent evt) {
                jLabelPreviewMouseEntered(evt);
            }

            public void mouseExited(MouseEvent evt) {
                jLabelPreviewMouseExited(evt);
            }
        });
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(6, 0, 0, 0);
        jPanel1.add(jLabelPreview, gridBagConstraints1);

        // The form fills the centre of the dialog and the OK and Cancel buttons sit in a panel
        // along the bottom edge.
        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jButtonOk.setText("OK");
        jButtonOk.setPreferredSize(new Dimension(87, 23));
        jButtonOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonOk);

        jButtonCancel.setText("CANCEL");
        jButtonCancel.setPreferredSize(new Dimension(87, 23));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonCancel);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        // The packed size is later replaced by the fixed size or the stored bounds set in the
        // constructor.
        pack();
    }//GEN-END:initComponents

    private void jButtonOpenHelpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOpenHelpActionPerformed
        // Opening site with date format
        try {
            // Passes the URL from the language resource to rundll32's FileProtocolHandler, which
            // is available on Windows; a failure to start the process is only logged.
            Runtime.getRuntime().exec( "rundll32 url.dll,FileProtocolHandler " + L.get("DATE_FORMAT_URL"));
        } catch (IOException ex) {
            LogHandler.error(ex);
        }
    }//GEN-LAST:event_jButtonOpenHelpActionPerformed

    private void jLabelPreviewMouseExited(MouseEvent evt) {//GEN-FIRST:event_jLabelPreviewMouseExited
        // restoring initial values of tooltip managers changed
        ToolTipManager.sharedInstance().setInitialDelay(tooltipInitDelay);
        ToolTipManager.sharedInstance().setDismissDelay(tooltipDismissDelay);
    }//GEN-LAST:event_jLabelPreviewMouseExited

    private void jLabelPreviewMouseEntered(MouseEvent evt) {//GEN-FIRST:event_jLabelPreviewMouseEntered
        // storing previous tooltiopmanager values
        tooltipInitDelay = ToolTipManager.sharedInstance().getInitialDelay();
        tooltipDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
        ToolTipManager.sharedInstance().setInitialDelay(0);
        ToolTipManager.sharedInstance().setDismissDelay(30000);
        // With invalid input this shows a message box, which can appear while the mouse is still
        // over the label.
        generateTooltip();
    }//GEN-LAST:event_jLabelPreviewMouseEntered

    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        doClose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOkActionPerformed
        // Validation comes before any state change, so invalid input leaves okClicked false and
        // the dialog open for correction.
        boolean ok = inputOk();
        if (!ok){
            JOptionPane.showMessageDialog(this, L.get("INPUT_NOT_VALID"));
            return;
        }
        counter = getFrom();
        counterInc = getStepSize();
        counterFormat = new DecimalFormat(getFormat());
        // Set before doClose so that, once the modal constructor returns, the caller sees true.
        okClicked = true;
        doClose();
    }//GEN-LAST:event_jButtonOkActionPerformed

    /**
     * Method increments counter and gives on output current value of counter in specified format
     * @return generated and formatted value of counter
     */
    public String getNextValue(){
        // Formats first and advances afterwards, so the first call returns the start value.
        // Example: start 1, step 0.5, pattern "#.#" returns "1", "1.5", "2". counterFormat is null
        // until OK or the preview has run, so this must not be called before either of them.
        String value = counterFormat.format(counter);
        counter += getStepSize();
        return value;
    }










    private JButton jButtonCancel;


    private JButton jButtonOk;

    private JButton jButtonOpenHelp;

    private JLabel jLabelCounterInfo;

    private JLabel jLabelFormat;

    private JLabel jLabelFormatInfo;

    private JLabel jLabelPreview;

    private JLabel jLabelStartValue;

    private JLabel jLabelStepSize;

    private JPanel jPanel1;

    private JPanel jPanel2;

    /**
     * Holds the DecimalFormat pattern that OK and the preview check by constructing a
     * DecimalFormat from it.
     */
    private JTextField jTextFieldFormat;

    /**
     * Holds the start value as text; getFrom parses it each time it is called.
     */
    private JTextField jTextFieldFrom;

    /**
     * Holds the step as text; getStepSize parses it each time it is called, including from every
     * getNextValue call.
     */
    private JTextField jTextFieldStepSize;


}
