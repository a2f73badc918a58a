/*
 * Modal print preview that renders every page of a Printable into an off-screen image and shows
 * the images as thumbnails in a scrolling grid. From the toolbar the user can change zoom, print
 * scale and printer setup, then print. A chosen scale goes to the settings listener and is stored
 * on the ObjectMaster field for the current mode (visual edit or tree). After that, refresh
 * re-renders every page. A zoom choice also goes through refresh, which calls update to rebuild
 * the images and then resizes them to the zoom percentage. Window bounds are saved under one
 * config key when the dialog closes by Escape, Close or a successful print.
 */
package xmleditor.print;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

public class JDialogPrintPreview extends JDialog {
    /**
     * Holds the stored print scale for each mode; it is read when the dialog opens and written
     * whenever a scale is chosen or fitted.
     */
    private ObjectMaster om = null;
    /**
     * Page size from the job's default page format; update sets it and refresh uses it to size the
     * thumbnails.
     */
    protected int                   pageWidth = 0;
    protected int                   pageHeight = 0;

    /**
     * The same object is rendered for the preview and handed to printerJob, so preview and
     * printout come from one source. fitOnOnePage also casts it to JComponent to measure it.
     */
    protected Printable             printable = null;
    protected JPanelPreviewContainer jPanelPreviewContainer = null;
    protected IPrintSettingsListener listener = null;

    /**
     * One job serves the setup dialog, the default page queries and the final print.
     */
    PrinterJob printerJob = PrinterJob.getPrinterJob();

    /**
     * Selects which ObjectMaster scale field is read and written.
     */
    boolean isVizEdit;
    /**
     * Scale as a fraction, where 1.0 is 100%; it stays -1 until the constructor or fitOnOnePage
     * sets it.
     */
    double scaleToBeSet = -1;
    
    /** Creates new form JDialogPrintPreview */
    public JDialogPrintPreview(Frame owner, ObjectMaster om, Printable printable, IPrintSettingsListener listener, String title, boolean isVizEdit) {
        // The dialog is modal, so the setVisible(true) at the end blocks the caller until the
        // dialog is hidden.
        super(owner, true);
        printerJob.setPrintable(printable);
        this.listener = listener;
        this.printable = printable;
        this.om = om;
        this.isVizEdit = isVizEdit;

        initComponents();
        setTitle(title);
        setSize(600, 400);
        // Created after initComponents, because jScrollPaneCenter must already exist to take it as
        // its viewport view.
        jPanelPreviewContainer = new JPanelPreviewContainer();
        jScrollPaneCenter.setViewportView(jPanelPreviewContainer);

        if (isVizEdit) {
            // A stored scale of -1 means none has been chosen yet, so the visual-edit scale is
            // first fitted to one page. fitOnOnePage writes the result into om.printScaleVizEdit,
            // which the lines below then read.
            if (om.printScaleVizEdit == -1) {
                fitOnOnePage();
            }
        }
        // Reuses the bounds that onClose saved; if none are saved, the 600x400 size stays and the
        // window is centered.
        Rectangle bounds = Config.getWindowBounds("PRINT_PREVIEW_WINDOW");
        if (bounds != null) {
            setBounds(bounds);
        } else {
            Utils.centerWindowScreen(this);
        }

        // Escape saves the bounds and hides the dialog, which also lets the modal setVisible call
        // return.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onClose();
                JDialogPrintPreview.this.setVisible(false);
            }
        }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Set percentage
        if (isVizEdit) {
            scaleToBeSet = om.printScaleVizEdit;
        } else {
            scaleToBeSet = om.printScaleTree;
        }
        // Math.rint absorbs floating error left by the 0.05 steps, so 0.35 becomes 35 and "35%" is
        // selected. Selecting it fires the scale combo's action handler, which applies the scale
        // and builds the first preview.
        int percent = (int)Math.rint(scaleToBeSet * 100);
        jComboBoxScale.setSelectedItem(percent + "%");

        // Runs after initComponents so the localized text replaces the placeholder keys set there.
        initLang();
        setVisible(true);
    }    

    private void initLang() {
        jButtonPrint.setToolTipText(L.get("PRINT_NOW"));
        jButtonPrintConfig.setToolTipText(L.get("PRINT_SETUP"));
        jLabelZoom.setText(L.get("ZOOM") + ":");
        jLabelScale.setText(L.get("SCALE") + ":");
        jButtonOnePage.setText("[" + L.get("FIT_TO_ONE_PAGE") + "]");
        jButtonClose.setText(L.get("CLOSE"));
    }

    /**
     * Saved bounds let the next preview open at the same place and size.
     */
    private void onClose() {
        Config.storeWindowBounds(this.getBounds(), "PRINT_PREVIEW_WINDOW");        
    }

    private void fitOnOnePage() {
        // Uses the job's default page, the same format that update renders with.
        PageFormat pageFormat = printerJob.defaultPage();
        double scale = 1.0;
        // Tries scales from 100% downward in 5% steps and keeps the first one at which PrintUtils
        // counts fewer than two pages. For example, if 100% and 95% need two pages but 90% fits,
        // the result is about 0.90. If no step fits, the loop ends with scale at or below zero.
        for (scale = 1.0; scale > 0; scale -= 0.05) {
            int pageCount = PrintUtils.getPageCount((JComponent)printable, pageFormat, scale);
            if (pageCount < 2) {
                break;
            }
        }
        scaleToBeSet = scale;
        // Only the visual-edit scale is stored here; the tree scale is stored when the scale
        // combo's handler runs.
        if (isVizEdit) {
            om.printScaleVizEdit = scale;
        }
    }

    private void update() {
        // Removes the previous thumbnails so each rebuild starts from an empty container.
        jPanelPreviewContainer.removeAll();

        PageFormat pageFormat =  printerJob.defaultPage();
        // A zero-sized page format would give zero-sized images, so the preview is left empty and
        // an error is logged.
        if (pageFormat.getHeight() == 0 || pageFormat.getWidth() == 0) {
            LogHandler.error(new Exception("Unable to determine default page size"));
            return;
        }
        pageWidth = (int) pageFormat.getWidth();
        pageHeight = (int) pageFormat.getHeight();
        // Thumbnails start at 10% of the page size; refresh replaces this with the selected zoom
        // once the zoom text parses.
        int zoom = 10;
        int w = pageWidth*zoom/100;
        int h = pageHeight*zoom/100;
        int pageIndex = 0;
        try {
            // Renders pages 0, 1, 2 and so on, each at full page size into its own image, until
            // print reports a page that does not exist.
            while (true) {
                BufferedImage img = new BufferedImage(pageWidth, pageHeight, BufferedImage.TYPE_INT_RGB);
                Graphics g = img.getGraphics();

                // A new TYPE_INT_RGB image starts black, so the page is painted white first and
                // any area the Printable leaves untouched looks like paper.
                g.setColor(Color.white);
                g.fillRect(0, 0, pageWidth, pageHeight);

                // Print onto the image
                if(printable.print(g, pageFormat, pageIndex)!=Printable.PAGE_EXISTS) {
                    break;
                }
                JPanelPagePreview pp = new JPanelPagePreview(w, h, img);
                jPanelPreviewContainer.add(pp);
                pageIndex++;
            }
        } catch (PrinterException e) {
            LogHandler.error(e);
        }
    }

    private void refresh() {
        // Full-page images for every page can exhaust the heap. In that case the user is told, and
        // the container keeps whatever update added before it failed.
        try {
            update();
        } catch (OutOfMemoryError e) {
            JOptionPane.showMessageDialog(ObjectMasterFrame.jFrameStart,
                L.get("NOT_ENOUGH_MEMORY") ,
                L.get("NOT_ENOUGH_MEMORY_TITLE"),
                JOptionPane.ERROR_MESSAGE
                );
            return;
        }
        String text = jComboBoxZoom.getSelectedItem().toString();
        // Accepts typed text such as "75", "75%" or "50 %". Text that does not parse leaves the
        // thumbnails at update's 10% size.
        text = text.replaceAll("%", "").trim();
        int zoom = 0;
        try { zoom = Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return;
        }
        // Example: a 612x792 page at 50% zoom gives 306x396 thumbnails.
        int w = pageWidth*zoom/100;
        int h = pageHeight*zoom/100;
        Component[] comps = jPanelPreviewContainer.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof JPanelPagePreview) {
                JPanelPagePreview pp = (JPanelPagePreview)comps[i];
                pp.setScaledSize(w, h);
            }
        }
        // Lays out the grid again, then validates the scroll pane, which is the parent of the
        // viewport holding the container, so the scroll bars follow the new preferred size.
        jPanelPreviewContainer.doLayout();
        jPanelPreviewContainer.getParent().getParent().validate();
        repaint();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPaneCenter = new javax.swing.JScrollPane();
        jPanelTop = new javax.swing.JPanel();
        jButtonPrint = new javax.swing.JButton();
        jComboBoxZoom = new javax.swing.JComboBox();
        jLabelZoom = new javax.swing.JLabel();
        jLabelScale = new javax.swing.JLabel();
        jComboBoxScale = new javax.swing.JComboBox();
        jPanelGlue = new javax.swing.JPanel();
        jButtonPrintConfig = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jButtonOnePage = new javax.swing.JButton();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        getContentPane().add(jScrollPaneCenter, java.awt.BorderLayout.CENTER);

        jPanelTop.setLayout(new java.awt.GridBagLayout());

        jButtonPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/printer.png"))); // NOI18N
        jButtonPrint.setToolTipText("PRINT");
        jButtonPrint.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonPrint.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrintActionPerformed(evt);
            }
        });

        // Added first with default constraints, so the print button takes column 0. The remaining
        // gridx values order the toolbar: setup 1, zoom label 2, zoom 3, scale label 4, scale 5,
        // fit 6, glue 7, close 8.
        jPanelTop.add(jButtonPrint, new java.awt.GridBagConstraints());

        jComboBoxZoom.setEditable(true);
        jComboBoxZoom.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "2%", "5%", "10%", "15%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "100%", "120%", "140%", "160%", "180%", "200%", "250%", "300%" }));
        // "50 %" is not among the listed items, but the editable combo still shows it. It is set
        // before the action listener is attached, so it does not trigger refresh.
        jComboBoxZoom.setSelectedItem("50 %");
        jComboBoxZoom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxZoomActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanelTop.add(jComboBoxZoom, gridBagConstraints);

        jLabelZoom.setText("ZOOM");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelTop.add(jLabelZoom, gridBagConstraints);

        jLabelScale.setText("SCALE");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanelTop.add(jLabelScale, gridBagConstraints);

        jComboBoxScale.setEditable(true);
        jComboBoxScale.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "300%", "250%", "200%", "180%", "150%", "120%", "110%", "100%", "95%", "90%", "85%", "80%", "75%", "70%", "65%", "60%", "55%", "50%", "45%", "40%", "35%", "30%", "25%", "20%", "15%", "10%", "5%" }));
        jComboBoxScale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxScaleActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanelTop.add(jComboBoxScale, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        // This is the only cell with weight, so it absorbs the spare width and pushes the Close
        // button to the right edge.
        gridBagConstraints.weightx = 1.0;
        jPanelTop.add(jPanelGlue, gridBagConstraints);

        jButtonPrintConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/wrench.png"))); // NOI18N
        jButtonPrintConfig.setToolTipText("PRINT_SETUP");
        jButtonPrintConfig.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonPrintConfig.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonPrintConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrintConfigActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanelTop.add(jButtonPrintConfig, gridBagConstraints);

        jButtonClose.setText("CLOSE");
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        jPanelTop.add(jButtonClose, gridBagConstraints);

        jButtonOnePage.setText("FIT_TO_ONE_PAGE");
        jButtonOnePage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnePageActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanelTop.add(jButtonOnePage, gridBagConstraints);

        getContentPane().add(jPanelTop, java.awt.BorderLayout.NORTH);

        pack();
    }//GEN-END:initComponents

    private void jButtonOnePageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnePageActionPerformed
        fitOnOnePage();
        // Set percentage        
        int percent = (int)Math.rint(scaleToBeSet * 100);
        // Selecting the fitted percentage fires the scale combo's handler, which passes the scale
        // to the listener, stores it and refreshes the preview.
        jComboBoxScale.setSelectedItem(percent + "%");
    }//GEN-LAST:event_jButtonOnePageActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    }//GEN-LAST:event_formWindowClosing

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // Bounds are saved before the dialog is hidden and disposed.
        onClose();
        setVisible(false);
        dispose();        
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonPrintConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPrintConfigActionPerformed
        boolean okClicked = printerJob.printDialog();
        // The preview is rebuilt only when the user confirms the printer dialog, and then it uses
        // the job's current default page.
        if (okClicked) {
            refresh();
        }
    }//GEN-LAST:event_jButtonPrintConfigActionPerformed

    private void jComboBoxScaleActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxScaleActionPerformed
        String text = jComboBoxScale.getSelectedItem().toString();
        // Uses the same parsing as the zoom combo, so "85%" becomes 85 and a scale of 0.85.
        // Unparsable text is ignored and nothing is stored.
        text = text.replaceAll("%", "").trim();
        int scale = 0;
        try { scale = Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return;
        }
        double scaleDouble = (double)scale/100;
        // The listener is told before refresh, so whatever it changes is in place when the pages
        // are re-rendered.
        listener.setScale(scaleDouble);
        if (isVizEdit) {
            om.printScaleVizEdit = scaleDouble;
        } else {
            om.printScaleTree = scaleDouble;
        }
        refresh();        
    }//GEN-LAST:event_jComboBoxScaleActionPerformed

    private void jComboBoxZoomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxZoomActionPerformed
        refresh();
    }//GEN-LAST:event_jComboBoxZoomActionPerformed

    private void jButtonPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPrintActionPerformed
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Prints with the job's current settings. On success the dialog saves its bounds and
            // closes; on PrinterException the error is logged and the dialog stays open.
            printerJob.print();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            onClose();
            setVisible(false);
            dispose();
        } catch (PrinterException ex) {
            LogHandler.error(ex);
        }

    }//GEN-LAST:event_jButtonPrintActionPerformed
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnePage;
    private javax.swing.JButton jButtonPrint;
    private javax.swing.JButton jButtonPrintConfig;
    private javax.swing.JComboBox jComboBoxScale;
    private javax.swing.JComboBox jComboBoxZoom;
    private javax.swing.JLabel jLabelScale;
    private javax.swing.JLabel jLabelZoom;
    private javax.swing.JPanel jPanelGlue;
    private javax.swing.JPanel jPanelTop;
    private javax.swing.JScrollPane jScrollPaneCenter;
    // End of variables declaration//GEN-END:variables
    
}
