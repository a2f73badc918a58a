/*
 * Swing panel that exports the rows of a filtered table, as delimited text, to the clipboard or to
 * a file. The constructor builds the widgets, fills in localized labels and the combo choices, and
 * restores earlier settings; only after that does it turn on the destination listener, so the save
 * dialog opens only on a user's change. Picking the file destination asks for a target file and
 * remembers it in exportFile. The export button reads the current choices, has the table model
 * build the text, and writes it to that destination. getExportSettings reads the same widgets back
 * so a caller can restore them in a later panel.
 */
package xmleditor.gui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.ExportSettings;
import xmleditor.misc.Utils;
import xmleditor.tableedit.FilteredTableModel;

public class JPanelExport extends JPanel
{
	/**
	 * These values equal the indexes of the two entries in jComboBoxDest: 0 is clipboard and 1 is
	 * file.
	 */
	public static int EXPORT_DESTINATION_CLIPBOARD = 0;
	public static int EXPORT_DESTINATION_FILE = 1;
	
	ObjectMaster om = null;
	FilteredTableModel tableModel = null;
	/**
	 * Kept when the user switches back to the clipboard, so it is still reported by
	 * getExportSettings and used if the file destination is chosen again.
	 */
	File exportFile = null;	
	/**
	 * Stays false while the constructor selects the stored destination, so that selection does not
	 * open a save dialog; it is set true only as the constructor's last step.
	 */
	boolean handleDestinationChanged = false;
	
	/**
	 * initLang must run after initComponents, because it labels the widgets built there and adds
	 * the two destination entries that setSelectedIndex(1) relies on.
	 */
	public JPanelExport(ObjectMaster _om, FilteredTableModel _tableModel, ExportSettings _exportSettings)
	{
		initComponents();
		om = _om;
		tableModel = _tableModel;
		initLang();
		// initialize comboboxes
		if (_exportSettings != null)
		{
			if (_exportSettings.exportDestination == EXPORT_DESTINATION_FILE)
			{
				jComboBoxDest.setSelectedIndex(1);
				exportFile = _exportSettings.exportFile;
				jLabelFilename.setText(L.get("TABLEEDIT_EXPORT_IN_FILE") + ": " + exportFile.getName());
				jLabelFilename.setToolTipText(exportFile.getAbsolutePath());
			}
			// Only a stored ";" separator is restored; any other stored separator leaves the
			// combo's default. The stored limiter and null value text are not restored.
			if (_exportSettings.separator.equals(";")) jComboBoxSeparator.setSelectedItem(";");
			jCheckBoxAddHeadings.setSelected(_exportSettings.addHeadings);
		}
		jComboBoxSeparator.addItem("[Tab]");
		jComboBoxSeparator.addItem(",");
		jComboBoxSeparator.addItem(";");
		jComboBoxSeparator.addItem("[Space]");
		jComboBoxLimiter.addItem("");
		jComboBoxLimiter.addItem("\"");
		jComboBoxLimiter.addItem("'");
		handleDestinationChanged = true;
	}
	
	private void initLang()
	{
		jLabelExportTo.setText(L.get("TABLEEDIT_EXPORT_TO") + ":");
		jLabelDelimiter.setText(L.get("TABLEEDIT_DELIMITER") + ":");
		jLabelLimiter.setText(L.get("TABLEEDIT_LIMITER") + ":");
		jLabelNullValue.setText(L.get("TABLEEDIT_NULL_VALUE_TEXT") + ":");
		jCheckBoxAddHeadings.setText(L.get("TABLEEDIT_ADD_HEADINGS"));
		// export combo
		jComboBoxDest.addItem(L.get("TABLEEDIT_EXPORT_MODE_1"));
		jComboBoxDest.addItem(L.get("TABLEEDIT_EXPORT_MODE_2"));
		jButtonExport.setText(L.get("TABLEEDIT_EXPORT_BUTTON"));
	}

	public ExportSettings getExportSettings()
	{
		ExportSettings exportSettings = new ExportSettings();
		// Any index other than 0 or 1 leaves the destination at whatever ExportSettings sets by
		// default.
		if (jComboBoxDest.getSelectedIndex() == 0) 	exportSettings.exportDestination = EXPORT_DESTINATION_CLIPBOARD;
		else if (jComboBoxDest.getSelectedIndex() == 1) exportSettings.exportDestination = EXPORT_DESTINATION_FILE;
		if (exportFile != null) exportSettings.exportFile = exportFile;
		exportSettings.separator = getSeparator();
		exportSettings.limiter = getLimiter();
		exportSettings.addHeadings = jCheckBoxAddHeadings.isSelected();
		exportSettings.nullValueString = jTextFieldNullValueText.getText();
		return exportSettings;
	}
	
	/**
	 * The combo is editable, so a typed string passes through unchanged; only the display entries
	 * "[Tab]" and "[Space]" are mapped to a tab and a single space.
	 */
	private String getSeparator()
	{
		String separator = (String)jComboBoxSeparator.getSelectedItem();
		if (separator.equals("[Tab]")) separator = "\t";
		if (separator.equals("[Space]")) separator = " ";
		return separator;
	}
		
	/**
	 * The empty entry means no quote character, and it is passed on as null rather than "".
	 */
	private String getLimiter()
	{
		String limiter = (String)jComboBoxLimiter.getSelectedItem();
		if (limiter.equals("")) limiter = null;
		return limiter;
	}

    /**
     * Grid layout: row 0 holds the destination label, combo and file name; rows 1 to 3 hold the
     * delimiter, limiter and null value text; row 4 the headings checkbox; row 5 the button; row 6
     * the info label. The key strings set here are placeholders that initLang replaces.
     */
    private void initComponents()
    {
        jComboBoxDest = new JComboBox();
        jLabelExportTo = new JLabel();
        jLabelDelimiter = new JLabel();
        jComboBoxSeparator = new JComboBox();
        jCheckBoxAddHeadings = new JCheckBox();
        jLabelFilename = new JLabel();
        jButtonExport = new JButton();
        jLabelInfo = new JLabel();
        jLabelNullValue = new JLabel();
        jTextFieldNullValueText = new JTextField();
        jLabelLimiter = new JLabel();
        jComboBoxLimiter = new JComboBox();

				setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
				setLayout(new GridBagLayout());

        jComboBoxDest.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jComboBoxDestActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        add(jComboBoxDest, gridBagConstraints);

        jLabelExportTo.setText("TABLEEDIT_EXPORT_TO");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jLabelExportTo, gridBagConstraints);

        jLabelDelimiter.setText("TABLEEDIT_DELIMITER");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(8, 0, 0, 0);
        add(jLabelDelimiter, gridBagConstraints);

        jComboBoxSeparator.setEditable(true);
				jComboBoxSeparator.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(8, 8, 0, 0);
        add(jComboBoxSeparator, gridBagConstraints);

        jCheckBoxAddHeadings.setSelected(true);
        jCheckBoxAddHeadings.setText("TABLEEDIT_ADD_HEADINGS");
        jCheckBoxAddHeadings.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxAddHeadings.setMargin(new Insets(0, 0, 0, 0));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
				gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(8, 8, 0, 0);
        add(jCheckBoxAddHeadings, gridBagConstraints);

        jLabelFilename.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // This column takes all the extra width, so long file names do not stretch the combos.
        gridBagConstraints.weightx = 1.0;
				gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        add(jLabelFilename, gridBagConstraints);

        jButtonExport.setText("TABLEEDIT_EXPORT_BUTTON");
        jButtonExport.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonExportActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
				gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(10, 8, 0, 0);
        add(jButtonExport, gridBagConstraints);

        // A single space keeps the label's height before any message is shown.
        jLabelInfo.setText(" ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
				gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The only row with vertical weight, so the extra height collects below the info text and
        // the controls stay at the top.
        gridBagConstraints.weighty = 1.0;
				gridBagConstraints.insets = new Insets(8, 8, 0, 0);
        add(jLabelInfo, gridBagConstraints);

        jLabelNullValue.setText("TABLEEDIT_NULL_VALUE_TEXT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(8, 0, 0, 0);
        add(jLabelNullValue, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
				gridBagConstraints.insets = new Insets(8, 8, 0, 0);
        add(jTextFieldNullValueText, gridBagConstraints);

        jLabelLimiter.setText("LIMITER");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(8, 0, 0, 0);
        add(jLabelLimiter, gridBagConstraints);

        jComboBoxLimiter.setEditable(true);
				jComboBoxLimiter.setPreferredSize(new Dimension(50, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(8, 8, 0, 0);
        add(jComboBoxLimiter, gridBagConstraints);

    }

    private void jButtonExportActionPerformed(ActionEvent evt)
    {
				// clear info
				jLabelInfo.setText("");

				String separator = getSeparator();
				// The text is built once, before the destination is checked, from the table
				// model's current rows; the last argument is passed as null.
				String exportText = tableModel.exportData(separator, getLimiter(), jCheckBoxAddHeadings.isSelected(), jTextFieldNullValueText.getText(), null);
				// The row count message is shown on success; a failed file write replaces it with
				// the exception's message. With neither index 0 nor 1 selected, nothing is written
				// but the count is still shown.
				String info = tableModel.getRowCount() + " " + L.get("TABLEEDIT_ROWS_EXPORTED");
				if (jComboBoxDest.getSelectedIndex() == 0)
				{
					// clipboard
					Utils.setClipboard(exportText);
				}

				else if (jComboBoxDest.getSelectedIndex() == 1)
				{
					// file
					OutputStreamWriter osw = null;
					FileOutputStream fos = null;
					try
					{
						fos = new FileOutputStream(exportFile);
						// Without an encoding from the file tree manager the writer falls back to
						// the platform's default charset.
						if (om.getFileTreeManager().getUsedEncoding() == null) osw = new OutputStreamWriter(fos);
						else osw = new OutputStreamWriter(fos, om.getFileTreeManager().getUsedEncoding());
						Writer out = new BufferedWriter(osw);
						out.write(exportText);
						// Closing the buffered writer flushes the text and closes the streams
						// beneath it.
						out.close();
					}
					catch (IOException e)
					{
						LogHandler.error(e);
						info = e.getLocalizedMessage();
					}
					finally
					{
						// These closes matter when the write throws before out.close runs; errors
						// from closing are logged only and do not change the info text.
						try {if (fos != null) fos.close();}
						catch(Exception e) {LogHandler.error(e);}
						try {if (osw != null) osw.close();}
						catch(Exception e) {LogHandler.error(e);}
					}
				}
				jLabelInfo.setText(info);
				// Runs on every press of the export button, whether or not the file write failed.
				ObjectMasterFrame.incLicenseAccount(ObjectMasterFrame.FILE_OPERATION);
    }

    private void jComboBoxDestActionPerformed(ActionEvent evt)
    {
				if (!handleDestinationChanged) return;
				if (jComboBoxDest.getSelectedIndex() == 1)
				{
					// Offers csv and txt, and starts in the directory stored under
					// "recentDirExport".
					String filename = Utils.saveDialog(L.get("TABLEEDIT_EXPORT_DESTINATION"), new String[]{"csv", "txt"}, L.get("TABLEEDIT_SELECT_EXPORT_DESTINATION"), om.jFrameStart, Config.getFileProperty("recentDirExport"), null);
					if (filename != null)
					{
						// overwrite?
						File file = new File(filename);
						if (file.exists())
						{
							int option = JOptionPane.showConfirmDialog(this, L.get( "FILE_EXISTS_OVERWRITE" ), L.get( "CONFIRM_OVERWRITE" ), JOptionPane.YES_NO_OPTION );
							// Declining the overwrite switches back to the clipboard and keeps the
							// previous exportFile. setSelectedIndex(0) runs this listener again
							// with index 0, and that call clears the file name label.
							if (option != JOptionPane.YES_OPTION)
							{
								jComboBoxDest.setSelectedIndex(0);
								return;
							}
						}
						exportFile = file;
						jLabelFilename.setText(L.get("TABLEEDIT_EXPORT_IN_FILE") + ": " + exportFile.getName());
						jLabelFilename.setToolTipText(exportFile.getAbsolutePath());
						// remember export dir
						Config.properties.setProperty("recentDirExport", new File(filename).getParent());
					}
					else
					{
						// Cancelling the dialog returns to the clipboard, because the file
						// destination needs a chosen file.
						jComboBoxDest.setSelectedIndex(0);
						jLabelFilename.setText("");
					}
				}
				else jLabelFilename.setText("");
    }

    private JButton jButtonExport;
    private JCheckBox jCheckBoxAddHeadings;
    private JComboBox jComboBoxDest;
    private JComboBox jComboBoxLimiter;
    private JComboBox jComboBoxSeparator;
    private JLabel jLabelDelimiter;
    private JLabel jLabelExportTo;
    private JLabel jLabelFilename;
    private JLabel jLabelInfo;
    private JLabel jLabelLimiter;
    private JLabel jLabelNullValue;
    private JTextField jTextFieldNullValueText;
}
