/*
 * Hosts the visual box editor in a scroll pane, with a left column of align, distribute, line-mode
 * and print buttons and a top bar for layouts, undo/redo, zoom and design. The panel and the
 * drawing component reach each other and the undo manager through the shared ObjectMaster. Saved
 * layouts live in the global App.layouts list, which the layouts combobox mirrors after a
 * placeholder at index 0. Saving or deleting writes or removes an XML file, reloads that list and
 * refreshes all editors. Guard flags mute combobox handlers during programmatic changes, and
 * Ctrl+wheel steps through the zoom list.
 */
package xmleditor.gui.vizEdit;

import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.ObjectMasterFrame;
import xmleditor.lang.L;
import xmleditor.misc.App;
import xmleditor.misc.Utils;
import xmleditor.print.JDialogPrintPreview;

public class JPanelVizEdit extends javax.swing.JPanel {

    /**
     * Shared hub for this editor instance. The constructor registers this panel in it, and every
     * handler reaches the drawing component, the owning frame and the undo manager through it.
     */
    ObjectMaster om = null;
    /**
     * Guard for the design combobox. While it is false, jComboBoxDesignsItemStateChanged returns
     * at once, so filling the list in initDesigns does not apply a design.
     */
    boolean handleDesignSelection = true;
    /** Position the viewport is moved to after the next zoom change; null if none */
    private Point newViewportPos = null;
    /** False while the layout combobox is changed programmatically and its events are ignored */
    boolean handleLayoutSelection = true;
    /** The name of the currently displayed layout. If null, no Layout is displayed */
    String currentLayout = null;
    
    /** Creates new form JPanelVizEdit */
    public JPanelVizEdit(ObjectMaster om) {
        
        // om.jPanelVizEdit is set before anything else, so this panel is reachable through om for
        // the rest of construction.
        this.om = om;
        om.jPanelVizEdit = this;
        // initComponents must run first. initLang, refreshLayoutList, initDesigns and
        // updateUndoButtons below all touch fields that it creates, and those fields are null
        // until then.
        initComponents();
        
        // Alle Dependencies werden vergeben
        new JComponentVizEdit(om);
        
        // The component built just above is taken back from om.jComponentVizEdit rather than from
        // a local variable, and it becomes the scrollable view.
        jScrollPaneCenter.setViewportView(om.jComponentVizEdit);
        // Each arrow click or wheel step scrolls 40 pixels in either direction instead of the
        // default unit increment.
        jScrollPaneCenter.getHorizontalScrollBar().setUnitIncrement(40);
        jScrollPaneCenter.getVerticalScrollBar().setUnitIncrement(40);
                
        // Replaces the key names that initComponents puts into labels and tooltips with translated
        // text.
        initLang();
                
        // Layouts werden geladen
        App.loadLayouts();
        // App.loadLayouts has just run, so refreshLayoutList reloads again only if that load left
        // App.layouts empty.
        refreshLayoutList();
        initDesigns();
        // Sets the undo and redo buttons from the undo manager's current state.
        updateUndoButtons();
        
    }
    
    /**
     * Initialisiert die Sprache der GUI
     */
    private void initLang() {
        
        // Labels get a trailing colon after the translated text, while tooltips use the text as it
        // is. Every key name set in initComponents is overwritten here, so the visible text comes
        // only from L.get.
        jLabelDesign.setText(L.get("DESIGN") + ":");
        jLabelZoom.setText(L.get("ZOOM")+ ":"); 
        jLabelLayout.setText(L.get("LAYOUT")+ ":");
        jButtonReset.setToolTipText(L.get("RESET_LAYOUT"));
        jButtonSaveLayout.setToolTipText(L.get("SAVE_LAYOUT"));
        jButtonDeleteLayout.setToolTipText(L.get("DELETE_LAYOUT"));
        // The Save-as menu item and the small arrow button next to Save share the SAVE_AS text.
        jMenuItemSaveas.setText(L.get("SAVE_AS"));
        jButtonSaveasLayout.setToolTipText(L.get("SAVE_AS"));
        jButtonUndo.setToolTipText(L.get("MENU_UNDO"));
        jButtonRedo.setToolTipText(L.get("MENU_REDO"));
        jButtonPrint.setToolTipText(L.get("PRINT"));
        jButtonAlignLeft.setToolTipText(L.get("ALIGN_LEFT_TT"));
        jButtonAlignRight.setToolTipText(L.get("ALIGN_RIGHT_TT"));
        jButtonAlignTop.setToolTipText(L.get("ALIGN_TOP_TT"));
        jButtonAlignBottom.setToolTipText(L.get("ALIGN_BOTTOM_TT"));
        jButtonDistributeVert.setToolTipText(L.get("DISTRIBUTE_VERT_TT"));
        jButtonDistributeHorz.setToolTipText(L.get("DISTRIBUTE_HORZ_TT"));
        jButtonModeTop.setToolTipText(L.get("LINE_MODE_TOP"));
        jButtonModeRight.setToolTipText(L.get("LINE_MODE_RIGHT"));
        jButtonModeBottom.setToolTipText(L.get("LINE_MODE_BOTTOM"));
        jButtonModeLeft.setToolTipText(L.get("LINE_MODE_LEFT"));
        jButtonModeCenter.setToolTipText(L.get("LINE_MODE_CENTER"));

    }
    
    /**
     * Aktualisiert die Undo-Buttons je nach Verfuegbarkeit von Undo- und
     * RedoActions
     */
    public void updateUndoButtons() {
        
        // Both flags are read fresh from the file tree manager's undo manager on each call and
        // nothing is cached. Callers must run this after the undo history changes, or the buttons
        // fall out of step.
        boolean canUndo = om.getFileTreeManager().getUndoManager().canUndo();
        boolean canRedo = om.getFileTreeManager().getUndoManager().canRedo();
               
        jButtonUndo.setEnabled(canUndo);
        jButtonRedo.setEnabled(canRedo);
        
    }
    
    /**
     * Traegt alle Designs in die Combobox ein
     */
    private void initDesigns() {
        
        // Adding the first item to an empty JComboBox selects it and fires an item event. With the
        // guard off, that event is ignored, so no design is applied while the list is filled.
        handleDesignSelection = false;
        
        // Items are the VizDesign objects themselves, in VizDesign.designs order. The combobox
        // shows their toString, and the handler casts the selection back to VizDesign.
        for (int i = 0; i < VizDesign.designs.size(); i++) {
            jComboBoxDesigns.addItem(VizDesign.designs.get(i));
        }
        
        // The guard is re-enabled only after the loop, so only later selections by the user apply
        // a design.
        handleDesignSelection = true;
        
    }
    
    /**
     * Viewport wird mit neuer Componente initialisiert
     */
    public void updateViewport() {
        // Clearing the view first makes the viewport drop the old view and attach
        // om.jComponentVizEdit anew. This also covers the case where om now holds a different
        // component instance.
        jScrollPaneCenter.setViewportView(null);
        jScrollPaneCenter.setViewportView(om.jComponentVizEdit);        
    }
    
    /**
     * Laeuft ueber alle Boxen desVizTrees, und array listen 
     * der Boxen werden generiert
     * @param b   root box
     */
    private static void initArrayLists(Box b) {
        
       // Runs on each box before descending, so a parent's initComponents always runs before its
       // children's. The recursion depth equals the depth of the box tree.
       b.initComponents();
        
        for (Box child : b.getChildrenBoxes()) {
            initArrayLists(child);
        }        
        
    }
    
    /**
     * Fragt nach einem Layout Namen und erstellt ein Layout
     * 
     * @return      neues Layout
     */
    private Layout createLayout() {
        
         // newName starts as null, so the first pass always shows the input dialog with an empty
         // field.
         String newName = null;
        
        do {
        
            // A name that Utils.isUsableAsFileName rejects brings the dialog back, prefilled with
            // the rejected text. An accepted name leaves the loop on the next pass. Example: the
            // user enters a rejected name, sees it again, corrects it, and the following pass
            // breaks out.
            if (newName == null || !Utils.isUsableAsFileName(newName)) {
                newName = (String) JOptionPane.showInputDialog(om.jFrameVizEdit, L.get("CREATE_LAYOUT"),
                L.get("CREATE_LAYOUT_TITLE"), 
                JOptionPane.INFORMATION_MESSAGE, null, null, newName);
            } else {
                break;
            }
            
            // null bedeutet, dass abgebrochen wurde
            if (newName == null) {
                // Cancelling or closing the dialog yields null. Every caller treats that as "do
                // nothing".
                return null;
            }

        } while (true);
                      
        Layout l = new Layout();
        l.name = newName;
        // The layout keeps a reference to the component's current root box rather than a copy made
        // here, so it holds whatever box tree is on screen when it is serialised.
        l.rootBox = om.jComponentVizEdit.getRootBox();
        
        // Exisitert dieses Layout bereits, muss gefragt werden, ob 
        // es ueberschrieben werden darf
        for (Layout curr : App.layouts) {
            // Each layout with the same name triggers the overwrite question. The comparison uses
            // String.equals, so it is case-sensitive.
            if (curr.name.equals(newName)) {
                int option = JOptionPane.showConfirmDialog(om.jFrameVizEdit, L.get("LAYOUT_EXISTS"),
                        L.get("LAYOUT_EXISTS_TITLE"), 
                        JOptionPane.YES_NO_CANCEL_OPTION);
                // OK_OPTION has the same value as YES_OPTION in JOptionPane, so only Yes
                // continues. No, Cancel or closing the dialog returns null, and nothing is saved.
                if (option != JOptionPane.OK_OPTION) {
                    return null;
                }
            }
        }
        
        // The returned layout is not yet in App.layouts. It appears there only after saveLayout
        // writes its file and reloads the list.
        return l;
        
    }
    
    /**
     * Speichert ein Layout auf der Festplatte
     * 
     * @param layout    anzuschreibendes LAyout
     */
    private void saveLayout(Layout layout) {
        
        try {
            // The file is named after the layout, with ".xml" appended, inside the layouts
            // directory, so saving under an existing name replaces that file. XStream serialises
            // the whole Layout, including the box tree it references.
            FileOutputStream fos = new FileOutputStream(App.getLayoutsDir() + "/" + layout.name + ".xml");
            App.xstream.toXML(layout, fos);
            fos.close();
        } catch (FileNotFoundException ex) {
            // Failures are only logged. The method still goes on to reload the layouts and mark
            // this layout as current.
            LogHandler.error(ex);
        } catch (IOException ex) {
            LogHandler.error(ex);
        }
        
        // Layouts wieder neu laden
        App.loadLayouts();
        
        // Im ObjectmasterFrame gewechselten Layouts werden wieder neu geladen
        ObjectMasterFrame.jPanelFiletabs.refreshAllVizEdits();
        
        // resetLayoutSelection then selects the combobox entry for this name and enables Delete.
        currentLayout = layout.name;
        resetLayoutSelection();
                
    }
    
    /**
     * Layout wird resettet
     */
    private void resetVizEdit() {
        
        // The dialog offers Yes and No, and OK_OPTION equals YES_OPTION, so only Yes resets. On No
        // the method returns before touching currentLayout or the combobox.
        int option = JOptionPane.showConfirmDialog(om.jFrameVizEdit, L.get("CONFIRM_RESET_LAYOUT"),
          L.get("CONFIRM"), 
          JOptionPane.YES_NO_OPTION);
        if (option != JOptionPane.OK_OPTION) {
            return;
        }
                           
        // Clearing the name first means resetLayoutSelection below selects the placeholder entry
        // and disables Delete.
        currentLayout = null;
        
        // Layout resetten und neuen Ausgangszustand erstellen
        om.jComponentVizEdit.resetVizEdit();        
        resetLayoutSelection();
        
    }
    
    /**
     * Brings the layouts combobox back in line with currentLayout without running
     * jComboBoxLayoutsActionPerformed. The guard flag is cleared around the selection change
     * because that change fires an action event. For a name, JComboBox selects the first entry
     * equal to it; if no entry is equal, the selection stays as it was.
     */
    private void resetLayoutSelection() {
        
        handleLayoutSelection = false;        
        // Es wurde noch kein Layout gespeichert
        if (currentLayout == null) {
            // setSelectedIndex(0) throws IllegalArgumentException on an empty combobox.
            // refreshLayoutList always adds the placeholder first, so index 0 exists.
            jComboBoxLayouts.setSelectedIndex(0);
        } else {
            jComboBoxLayouts.setSelectedItem(currentLayout);
        }
        handleLayoutSelection = true;
        
        // Braucht nur aktiviert zu werden, wenn ein Layout gewaehlt ist
        jButtonDeleteLayout.setEnabled(currentLayout != null);  
        
    }
    
     /**
     * Layout Namen werden in Combobox geladen
     */
    public void refreshLayoutList() {
        
        // Layouts laden, falls noch keine vorhanden sind
        if (App.layouts.isEmpty()) {
            // Loads from disk only when the global list is empty. Otherwise the current
            // App.layouts contents are shown as they are.
            App.loadLayouts();
        }
        
        // removeAllItems and addItem fire action events. The guard keeps
        // jComboBoxLayoutsActionPerformed from loading or resetting a layout while the list is
        // rebuilt.
        handleLayoutSelection = false;
        
        jComboBoxLayouts.removeAllItems();
        // The placeholder at index 0 shifts every layout by one, so combobox index i+1 stands for
        // App.layouts.get(i). The delete, load and save handlers rely on this mapping.
        jComboBoxLayouts.addItem("<" + L.get("NO_LAYOUT") + ">");
        
        // Entries are added in App.layouts order, which keeps the index mapping intact.
        for(Layout l : App.layouts) {
            jComboBoxLayouts.addItem(l.toString());
        }
        
        handleLayoutSelection = true;
        // Rebuilding leaves the first added item selected, so this restores the entry for
        // currentLayout.
        resetLayoutSelection();
        
    }
        
    /**
     * Sets the VW position to a new position, so that the p is in the center of 
     * the screen.
     * 
     * @param p pos, that is to be centered in the screen
     */
    public void setViewportPosCenter(Point p) {
        
        // Changes the caller's Point in place. Example: with an 800×600 viewport and p=(1000,700),
        // the view position becomes (600,400), which puts the original point in the middle of the
        // visible area.
        p.x -= jScrollPaneCenter.getViewport().getWidth()/2;
        p.y -= jScrollPaneCenter.getViewport().getHeight()/2;
        
        jScrollPaneCenter.getViewport().setViewPosition(p);
        
    }
    
    /**
     * Sets the VW position to pos p
     * @param p 
     */
    public void setViewportPos(Point p) {
        
        // Moves the top-left corner of the visible area to p, given in the displayed component's
        // coordinates.
        jScrollPaneCenter.getViewport().setViewPosition(p);
        
    }
    
    public Point getViewportPos() {
        // Returns the top-left corner of the visible area, in the displayed component's
        // coordinates.
        return jScrollPaneCenter.getViewport().getViewPosition();
    }
    
    /**
     * Liefert die neue Position im Viewport nach MouseWheelEvents
     * 
     * @param evt       mouse event
     * @param down      mouse wheel down
     * @return          new point to center VW
     */
    private Point getNewCenter(java.awt.event.MouseEvent evt, boolean down) {
        
        // Mauspunkt relativ auf JComponent
        Point mousePosReal = new Point(evt.getX(), evt.getY());
        
        // Mauspunkt auf JComponent im ScrollPane
        mousePosReal.x += jScrollPaneCenter.getViewport().getViewPosition().getX();
        // Adding the view position turns the event coordinates into coordinates on the displayed
        // component.
        mousePosReal.y += jScrollPaneCenter.getViewport().getViewPosition().getY();
        
        Point newPos = new Point();
        
        // For zooming out (down), the new top-left is placed so the mouse point sits 100 pixels
        // left of and above the bottom-right corner. For zooming in, it is placed a third of the
        // viewport in from the top-left. Example: a viewport of 800×600, view position (200,300)
        // and mouse at (300,400) give the point (500,700). Down yields (-200,200), which is raised
        // to (0,200). Up yields (234,500), because 800/3 is 266 in integer math.
        if (down) {
            newPos.x = mousePosReal.x - jScrollPaneCenter.getViewport().getWidth()
                    + 100;  
            newPos.y = mousePosReal.y - jScrollPaneCenter.getViewport().getHeight()
                    + 100;
        } else {
            newPos.x = mousePosReal.x - jScrollPaneCenter.getViewport().getWidth()/3;
            newPos.y = mousePosReal.y - jScrollPaneCenter.getViewport().getHeight()/3; 
        }   
        
        // A negative x is raised to 0.
        if (newPos.x < 0) {
            newPos.x = 0;            
        }
        
        return newPos;
        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds the left tool column and the top bar. The tooltip and label strings set here are
        // key names that initLang later replaces with translations.
        java.awt.GridBagConstraints gridBagConstraints;

        jPopupMenuSave = new javax.swing.JPopupMenu();
        jMenuItemSaveas = new javax.swing.JMenuItem();
        jPanelLeft = new javax.swing.JPanel();
        jButtonModeTop = new javax.swing.JButton();
        jButtonModeRight = new javax.swing.JButton();
        jButtonModeBottom = new javax.swing.JButton();
        jButtonModeLeft = new javax.swing.JButton();
        jButtonPrint = new javax.swing.JButton();
        jButtonAlignLeft = new javax.swing.JButton();
        jButtonAlignRight = new javax.swing.JButton();
        jButtonAlignTop = new javax.swing.JButton();
        jButtonAlignBottom = new javax.swing.JButton();
        jButtonDistributeVert = new javax.swing.JButton();
        jButtonDistributeHorz = new javax.swing.JButton();
        jButtonModeCenter = new javax.swing.JButton();
        jPanelGlue = new javax.swing.JPanel();
        jPanelTop = new javax.swing.JPanel();
        jComboBoxDesigns = new javax.swing.JComboBox();
        jLabelDesign = new javax.swing.JLabel();
        jLabelZoom = new javax.swing.JLabel();
        jComboBoxZoom = new javax.swing.JComboBox();
        jLabelLayout = new javax.swing.JLabel();
        jComboBoxLayouts = new javax.swing.JComboBox();
        jButtonReset = new javax.swing.JButton();
        jButtonSaveLayout = new javax.swing.JButton();
        jButtonDeleteLayout = new javax.swing.JButton();
        jPanelSpace = new javax.swing.JPanel();
        jButtonSaveasLayout = new javax.swing.JButton();
        jButtonUndo = new javax.swing.JButton();
        jButtonRedo = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPaneCenter = new javax.swing.JScrollPane();

        // Placeholder text. initLang replaces it with the SAVE_AS translation.
        jMenuItemSaveas.setText("jMenuItem1");
        jMenuItemSaveas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItemSaveasActionPerformed(evt);
            }
        });
        // This item is the popup's only entry. jButtonSaveasLayoutMousePressed shows the popup.
        jPopupMenuSave.add(jMenuItemSaveas);

        // A 3-pixel empty border surrounds the panel. BorderLayout with 2-pixel gaps puts the tool
        // column WEST, the top bar NORTH and the scroll pane CENTER.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 3, 3, 3));
        setLayout(new java.awt.BorderLayout(2, 2));

        // Left column order by gridy: print 0, align left/right/top/bottom 1–4, distribute
        // vertical/horizontal 5–6, line modes top/right/bottom/left 7–10, center mode 11, glue
        // panel 12.
        jPanelLeft.setLayout(new java.awt.GridBagLayout());

        // Each icon path must resolve on the classpath. If it does not, getResource returns null,
        // building the ImageIcon from that null URL throws, and the constructor aborts.
        jButtonModeTop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/mode_top.png"))); // NOI18N
        jButtonModeTop.setToolTipText("LINE_MODE_TOP");
        jButtonModeTop.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonModeTop.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonModeTop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonModeTopActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        // The 10-pixel top inset sets the line-mode group apart from the distribute buttons above
        // it.
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        jPanelLeft.add(jButtonModeTop, gridBagConstraints);

        jButtonModeRight.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/mode_right.png"))); // NOI18N
        jButtonModeRight.setToolTipText("LINE_MODE_RIGHT");
        jButtonModeRight.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonModeRight.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonModeRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonModeRightActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        jPanelLeft.add(jButtonModeRight, gridBagConstraints);

        jButtonModeBottom.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/mode_bottom.png"))); // NOI18N
        jButtonModeBottom.setToolTipText("LINE_MODE_BOTTOM");
        jButtonModeBottom.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonModeBottom.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonModeBottom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonModeBottomActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        jPanelLeft.add(jButtonModeBottom, gridBagConstraints);

        jButtonModeLeft.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/mode_left.png"))); // NOI18N
        jButtonModeLeft.setToolTipText("LINE_MODE_LEFT");
        jButtonModeLeft.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonModeLeft.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonModeLeft.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonModeLeftActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelLeft.add(jButtonModeLeft, gridBagConstraints);

        jButtonPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/printer.png"))); // NOI18N
        jButtonPrint.setToolTipText("PRINT");
        jButtonPrint.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonPrint.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrintActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Print sits first in the column, with a 5-pixel top gap.
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanelLeft.add(jButtonPrint, gridBagConstraints);

        jButtonAlignLeft.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/alignleft.png"))); // NOI18N
        jButtonAlignLeft.setToolTipText("ALIGN_LEFT_TT");
        jButtonAlignLeft.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonAlignLeft.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonAlignLeft.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAlignLeftActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        jPanelLeft.add(jButtonAlignLeft, gridBagConstraints);

        jButtonAlignRight.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/alignright.png"))); // NOI18N
        jButtonAlignRight.setToolTipText("ALIGN_RIGHT_TT");
        jButtonAlignRight.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonAlignRight.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonAlignRight.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAlignRightActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelLeft.add(jButtonAlignRight, gridBagConstraints);

        jButtonAlignTop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/aligntop.png"))); // NOI18N
        jButtonAlignTop.setToolTipText("ALIGN_TOP_TT");
        jButtonAlignTop.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonAlignTop.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonAlignTop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAlignTopActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelLeft.add(jButtonAlignTop, gridBagConstraints);

        jButtonAlignBottom.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/alignbottom.png"))); // NOI18N
        jButtonAlignBottom.setToolTipText("ALIGN_BOTTOM_TT");
        jButtonAlignBottom.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonAlignBottom.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonAlignBottom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAlignBottomActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelLeft.add(jButtonAlignBottom, gridBagConstraints);

        jButtonDistributeVert.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/distributeVert.png"))); // NOI18N
        jButtonDistributeVert.setToolTipText("DISTRIBUTE_VERT_TT");
        jButtonDistributeVert.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonDistributeVert.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonDistributeVert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDistributeVertActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanelLeft.add(jButtonDistributeVert, gridBagConstraints);

        jButtonDistributeHorz.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/distributeHorz.png"))); // NOI18N
        jButtonDistributeHorz.setToolTipText("DISTRIBUTE_HORZ_TT");
        jButtonDistributeHorz.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonDistributeHorz.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonDistributeHorz.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDistributeHorzActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelLeft.add(jButtonDistributeHorz, gridBagConstraints);

        jButtonModeCenter.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/mode_center.png"))); // NOI18N
        jButtonModeCenter.setToolTipText("LINE_MODE_CENTER");
        jButtonModeCenter.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonModeCenter.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonModeCenter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonModeCenterActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanelLeft.add(jButtonModeCenter, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.weighty = 1.0;
        // The glue panel has weighty 1 and takes all spare height, so the buttons stay packed at
        // the top of the column instead of being centred.
        jPanelLeft.add(jPanelGlue, gridBagConstraints);

        add(jPanelLeft, java.awt.BorderLayout.WEST);

        // Top bar order by gridx: layout label 0, layouts combobox 1, save 2, save-as arrow 3,
        // delete 4, reset 5, separator 6, undo 7, redo 8, spacer 9, zoom label 10, zoom combobox
        // 11, design label 12, design combobox 13.
        jPanelTop.setLayout(new java.awt.GridBagLayout());

        // The ItemListener runs on every selection change, including the one fired when
        // initDesigns adds the first item.
        jComboBoxDesigns.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxDesignsItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 13;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        jPanelTop.add(jComboBoxDesigns, gridBagConstraints);

        jLabelDesign.setText("DESIGN");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 5);
        jPanelTop.add(jLabelDesign, gridBagConstraints);

        jLabelZoom.setText("ZOOM");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanelTop.add(jLabelZoom, gridBagConstraints);

        // Zoom entries run from largest to smallest, so a lower index means a larger zoom, and the
        // mouse wheel handler steps through these indices. Each text must parse as a number once
        // "%" is removed.
        jComboBoxZoom.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "110%", "100%", "90%", "80%", "70%", "60%", "50%", "40%", "30%", "20%" }));
        jComboBoxZoom.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxZoomItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 11;
        gridBagConstraints.gridy = 0;
        jPanelTop.add(jComboBoxZoom, gridBagConstraints);

        jLabelLayout.setText("LAYOUT");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        jPanelTop.add(jLabelLayout, gridBagConstraints);

        // JComboBox fires this ActionListener on selection changes made by the user or by code.
        // That is why refreshLayoutList and resetLayoutSelection clear handleLayoutSelection
        // first.
        jComboBoxLayouts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxLayoutsActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanelTop.add(jComboBoxLayouts, gridBagConstraints);

        jButtonReset.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_neu.gif"))); // NOI18N
        // initLang overwrites this key with the RESET_LAYOUT text. The button's handler resets the
        // view through resetVizEdit.
        jButtonReset.setToolTipText("ADD_LAYOUT");
        jButtonReset.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonReset.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonReset.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResetActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
        jPanelTop.add(jButtonReset, gridBagConstraints);

        jButtonSaveLayout.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_save.png"))); // NOI18N
        jButtonSaveLayout.setToolTipText("SAVE_LAYOUT");
        jButtonSaveLayout.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonSaveLayout.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonSaveLayout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveLayoutActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 0);
        jPanelTop.add(jButtonSaveLayout, gridBagConstraints);

        jButtonDeleteLayout.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/_trash.gif"))); // NOI18N
        jButtonDeleteLayout.setToolTipText("DELETE_LAYOUT");
        jButtonDeleteLayout.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonDeleteLayout.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonDeleteLayout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteLayoutActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 0);
        jPanelTop.add(jButtonDeleteLayout, gridBagConstraints);

        // The spacer at gridx 9 takes all extra width (weightx 1). This pushes the zoom and design
        // controls to the right edge and keeps the layout controls on the left.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.weightx = 1.0;
        jPanelTop.add(jPanelSpace, gridBagConstraints);

        // A narrow arrow button beside Save. Its popup opens from the mouse-press listener below.
        jButtonSaveasLayout.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/arrowdown.png"))); // NOI18N
        jButtonSaveasLayout.setMargin(new java.awt.Insets(1, 1, 1, 1));
        jButtonSaveasLayout.setPreferredSize(new java.awt.Dimension(15, 23));
        jButtonSaveasLayout.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jButtonSaveasLayoutMousePressed(evt);
            }
        });
        jButtonSaveasLayout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveasLayoutActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelTop.add(jButtonSaveasLayout, gridBagConstraints);

        jButtonUndo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/undo_edit.gif"))); // NOI18N
        // initLang replaces this key with the MENU_UNDO text.
        jButtonUndo.setToolTipText("ACCEPT_CHANGE");
        jButtonUndo.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonUndo.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUndoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 0);
        jPanelTop.add(jButtonUndo, gridBagConstraints);

        jButtonRedo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/xmleditor/gui/img/redo_edit.gif"))); // NOI18N
        // initLang replaces this key with the MENU_REDO text.
        jButtonRedo.setToolTipText("DISCARD_CHANGE");
        jButtonRedo.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonRedo.setPreferredSize(new java.awt.Dimension(25, 23));
        jButtonRedo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRedoActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 8;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 0);
        jPanelTop.add(jButtonRedo, gridBagConstraints);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        // fill VERTICAL stretches the separator to the height of the bar's row; otherwise it would
        // keep its tiny preferred height.
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 7, 0, 0);
        jPanelTop.add(jSeparator1, gridBagConstraints);

        add(jPanelTop, java.awt.BorderLayout.NORTH);

        // The wheel listener sits on the scroll pane itself, so it receives wheel events over the
        // view. Only Ctrl+wheel is treated as zoom.
        jScrollPaneCenter.addMouseWheelListener(new java.awt.event.MouseWheelListener() {
            public void mouseWheelMoved(java.awt.event.MouseWheelEvent evt) {
                jScrollPaneCenterMouseWheelMoved(evt);
            }
        });
        add(jScrollPaneCenter, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonDeleteLayoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeleteLayoutActionPerformed
        
        // Index -1 means nothing is selected and index 0 is the placeholder; neither has a file to
        // delete.
        if (jComboBoxLayouts.getSelectedIndex() < 1) {
            return;
        }
        
        int option = JOptionPane.showConfirmDialog(om.jFrameVizEdit, L.get("CONFIRM_DELETE_LAYOUT"),
          L.get("CONFIRM_DELETE"), 
          JOptionPane.YES_NO_CANCEL_OPTION);
        // Only Yes deletes, because OK_OPTION equals YES_OPTION. No, Cancel or closing the dialog
        // leave everything unchanged.
        if (option == JOptionPane.OK_OPTION) {
            // Index i+1 maps to App.layouts.get(i). The file path is rebuilt from the layout name
            // the same way saveLayout builds it, so it targets the file that save wrote. The
            // reload below lists the files that remain in the directory.
            Layout del = App.layouts.get(jComboBoxLayouts.getSelectedIndex()-1);
            File f = new File(App.getLayoutsDir().getPath() + "/" + del.name + ".xml");
            f.delete();
            // Layouts wieder neu laden
            App.loadLayouts();
            // Im ObjectmasterFrame gewechselten Layouts werden wieder neu geladen
            ObjectMasterFrame.jPanelFiletabs.refreshAllVizEdits();
        }
        
    }//GEN-LAST:event_jButtonDeleteLayoutActionPerformed

    private void jButtonModeCenterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonModeCenterActionPerformed
        
        // Applies the center line mode to the selected boxes. Each of the other mode buttons does
        // the same with its own Box constant.
        om.jComponentVizEdit.setModeSelectedBoxes(Box.MODE_CENTER);
        
    }//GEN-LAST:event_jButtonModeCenterActionPerformed

    private void jComboBoxLayoutsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxLayoutsActionPerformed
        
        // Ignores events fired while code changes the combobox, as in refreshLayoutList and
        // resetLayoutSelection.
        if (!handleLayoutSelection) {
            return;
        }
        
        // -1 means nothing is selected.
        if (jComboBoxLayouts.getSelectedIndex() == -1) {
            return;
        }
        
        // Einstellung wird auf <no Layout> gesetzt
        if (jComboBoxLayouts.getSelectedIndex() == 0) {
            // Choosing the placeholder asks for a reset. resetVizEdit clears currentLayout and
            // reselects the placeholder only when the user confirms.
            resetVizEdit();
            return;
        }
                    
        // The entry from the current list is used only to check rootBox and to learn the name.
        // After confirmation the layout is looked up again by name.
        Layout curr = App.layouts.get(jComboBoxLayouts.getSelectedIndex()-1);
        
        // A layout without a box tree cannot be shown, so the handler returns without asking.
        if (curr.rootBox == null) {
            return;
        }
        
        int option = JOptionPane.showConfirmDialog(om.jFrameVizEdit, L.get("CONFIRM_LOAD_LAYOUT"),
          L.get("CONFIRM_LOAD"), 
          JOptionPane.YES_NO_OPTION);
        // Only Yes loads. On No the code skips to resetLayoutSelection, which reselects the layout
        // loaded before or the placeholder.
        if (option == JOptionPane.OK_OPTION) {
                        
            // Layouts neu laden (falls sich welche geaendert haetten)
            App.loadLayouts();
            // After the reload, the layout is fetched again by name, so the object from the new
            // list is used rather than the one from the old list.
            curr = App.getLayout(curr.name);
                       
            // Se muessen die initializiert werden!!
            initArrayLists(curr.rootBox);
            
            // Altes entfernen, neues hinzufuegen
            om.jComponentVizEdit.removeAll();
            // The steps run in sequence. The old child components are removed and the new root box
            // is installed. Then init binds it to om and the root tree node, and setTreeNodeRec
            // runs on the new root. The size is updated and the view refreshed only after the tree
            // is bound, so both reflect the loaded boxes.
            om.jComponentVizEdit.setRootBox(curr.rootBox);
            om.jComponentVizEdit.getRootBox().init(om, om.getFileTreeManager().getRootTreeNode());
            om.jComponentVizEdit.setTreeNodeRec(om.jComponentVizEdit.getRootBox());
            
            om.jComponentVizEdit.updatePreferredSize();
                        
            om.jComponentVizEdit.refresh();
            
            // Recorded only on a confirmed load, so resetLayoutSelection below keeps this entry
            // selected and enables Delete.
            currentLayout = curr.name;
            
        }
        
        resetLayoutSelection();
        
    }//GEN-LAST:event_jComboBoxLayoutsActionPerformed

    private void jButtonSaveLayoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveLayoutActionPerformed
        
        // Index -1 means nothing is selected. Index 0 is the placeholder, for which a new named
        // layout is created. Any higher index overwrites App.layouts.get(index-1).
        int index = jComboBoxLayouts.getSelectedIndex();
        
        if (index == -1) {
            return;
        }
                    
        Layout curr;
        
        // Neues Layout wird erstellt
        if (index == 0) {
        
            Layout created = createLayout();
            
            // Null from createLayout means the user cancelled or refused the overwrite; nothing is
            // written.
            if (created == null) {
                return;
            }
            
            curr = created;
            
            
        // bestehendes Layout wird manipuliert
        } else {
            
            curr = App.layouts.get(index-1);
            // The existing layout object in App.layouts takes the on-screen root box as its tree
            // and is written back under its own name.
            curr.rootBox = om.jComponentVizEdit.getRootBox();            
            
        }
        
        // Writes the file, reloads all layouts and marks this one as current.
        saveLayout(curr);
        
    }//GEN-LAST:event_jButtonSaveLayoutActionPerformed

    private void jButtonResetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonResetActionPerformed
    
        // Takes the same confirm-and-reset path as choosing the placeholder in the layouts
        // combobox.
        resetVizEdit();
        
    }//GEN-LAST:event_jButtonResetActionPerformed

    private void jScrollPaneCenterMouseWheelMoved(java.awt.event.MouseWheelEvent evt) {//GEN-FIRST:event_jScrollPaneCenterMouseWheelMoved
        
        // Without Ctrl the event is not handled here.
        if (evt.isControlDown()) {
            
            // Rotationsumme
            int rot = evt.getWheelRotation();
            
            // Momentaner Index
            int index = jComboBoxZoom.getSelectedIndex();
            
            // Wheel up (negative rotation) moves toward index 0, a larger zoom; wheel down moves
            // toward a smaller zoom. Each event moves one step, whatever the rotation amount.
            // Example: at "100%" (index 1), a wheel-up selects index 0, "110%".
            if (rot < 0) {
                index--;
            } else if (rot > 0) {
                index++;
            }
            
            // The index is clamped to the list bounds, so at either end the selection stays where
            // it is.
            if (index < 0) {
                index = 0;
            }
            
            if (index > jComboBoxZoom.getItemCount()-1) {
                index = jComboBoxZoom.getItemCount()-1;
            }
            
            // The target position is stored before setSelectedIndex because the zoom item handler
            // that runs inside that call applies it and then clears it. If the index does not
            // change, no item event fires, and the position stays stored until the next zoom
            // change.
            newViewportPos = getNewCenter(evt, rot > 0);  
            jComboBoxZoom.setSelectedIndex(index);
            
        }
        
    }//GEN-LAST:event_jScrollPaneCenterMouseWheelMoved

    private void jButtonDistributeHorzActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDistributeHorzActionPerformed
        
        // false distributes the selected boxes horizontally; the handler below passes true for
        // vertical.
        om.jComponentVizEdit.distribute(false);
        
    }//GEN-LAST:event_jButtonDistributeHorzActionPerformed

    private void jButtonDistributeVertActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDistributeVertActionPerformed
       
        om.jComponentVizEdit.distribute(true);
        
    }//GEN-LAST:event_jButtonDistributeVertActionPerformed

    private void jButtonAlignBottomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAlignBottomActionPerformed
        
        // Aligns the selected boxes to the bottom. The sibling handlers pass TOP, RIGHT and LEFT.
        om.jComponentVizEdit.alignSelected(JComponentVizEdit.BOTTOM);
        
    }//GEN-LAST:event_jButtonAlignBottomActionPerformed

    private void jButtonAlignTopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAlignTopActionPerformed
       
        om.jComponentVizEdit.alignSelected(JComponentVizEdit.TOP);
        
    }//GEN-LAST:event_jButtonAlignTopActionPerformed

    private void jButtonAlignRightActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAlignRightActionPerformed
        
        om.jComponentVizEdit.alignSelected(JComponentVizEdit.RIGHT);
        
    }//GEN-LAST:event_jButtonAlignRightActionPerformed

    private void jButtonAlignLeftActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAlignLeftActionPerformed
        
        om.jComponentVizEdit.alignSelected(JComponentVizEdit.LEFT);
        
    }//GEN-LAST:event_jButtonAlignLeftActionPerformed

    private void jButtonPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonPrintActionPerformed
        
        // Zoom is set to 1.0 before the preview opens. That is the factor the zoom combobox
        // derives from "110%".
        om.jComponentVizEdit.setZoom(1.0, true);
        // Opens the modal-style preview dialog owned by the editor frame and hands it the drawing
        // component.
        new JDialogPrintPreview(om.jFrameVizEdit, om,
                om.jComponentVizEdit, om.jComponentVizEdit, L.get("PRINT_PREVIEW"), true);
        
    }//GEN-LAST:event_jButtonPrintActionPerformed

    private void jComboBoxZoomItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxZoomItemStateChanged
        
            // Runs for every item event. JComboBox fires one event for the deselected entry and
            // one for the selected entry, and both read the current selection, so the same zoom is
            // applied each time.
            String text = (String) jComboBoxZoom.getSelectedItem();
            // Removing every "%" leaves the number text; for example, "70%" becomes "70".
            text = text.replaceAll("%", "");
            
            double parsed;
            
            try {
                 parsed = Double.parseDouble(text);
            } catch (java.lang.NumberFormatException ex) {
                // A text that does not parse leaves the zoom unchanged.
                return;
            }
            
            // The zoom factor is the percentage minus 10, divided by 100. "110%" gives 1.0, "100%"
            // gives 0.9 and "20%" gives 0.1.
            om.jComponentVizEdit.setZoom((parsed-10)/100, true);
            
            // The position is applied after the zoom change, so it refers to the resized
            // component. It is then cleared, so later zoom changes made in the combobox itself
            // keep the current position.
            if (newViewportPos != null) {
                jScrollPaneCenter.getViewport().setViewPosition(newViewportPos);
                newViewportPos = null;
            }
        
    }//GEN-LAST:event_jComboBoxZoomItemStateChanged

    private void jButtonModeLeftActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonModeLeftActionPerformed
        
        om.jComponentVizEdit.setModeSelectedBoxes(Box.MODE_LEFT);
        
    }//GEN-LAST:event_jButtonModeLeftActionPerformed

    private void jButtonModeBottomActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonModeBottomActionPerformed
       
        om.jComponentVizEdit.setModeSelectedBoxes(Box.MODE_BOTTOM);
        
    }//GEN-LAST:event_jButtonModeBottomActionPerformed

    private void jButtonModeRightActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonModeRightActionPerformed
        
        om.jComponentVizEdit.setModeSelectedBoxes(Box.MODE_RIGHT);
        
    }//GEN-LAST:event_jButtonModeRightActionPerformed

    private void jButtonModeTopActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonModeTopActionPerformed
        
        om.jComponentVizEdit.setModeSelectedBoxes(Box.MODE_TOP);
        
    }//GEN-LAST:event_jButtonModeTopActionPerformed

    private void jComboBoxDesignsItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxDesignsItemStateChanged
          
        // Skips the events fired while initDesigns fills the list.
        if (!handleDesignSelection) {
            return;
        }
        
        // Every entry is a VizDesign added by initDesigns, so the cast holds. refresh redraws the
        // component with the new design.
        om.jComponentVizEdit.setDesign((VizDesign) jComboBoxDesigns.getSelectedItem());
        om.jComponentVizEdit.refresh();
        
    }//GEN-LAST:event_jComboBoxDesignsItemStateChanged

    private void jButtonSaveasLayoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveasLayoutActionPerformed
                       
    }//GEN-LAST:event_jButtonSaveasLayoutActionPerformed

    private void jButtonSaveasLayoutMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButtonSaveasLayoutMousePressed
       
        // Opens the popup at the click point, in the button's coordinates, when the mouse is
        // pressed.
        jPopupMenuSave.show(evt.getComponent(), evt.getX(), evt.getY());
        
    }//GEN-LAST:event_jButtonSaveasLayoutMousePressed

    private void jMenuItemSaveasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenuItemSaveasActionPerformed
       
        // Save-as always asks for a new name, whatever layout is selected, and saves the on-screen
        // box tree under it. Cancelling or refusing an overwrite ends without writing.
        Layout created = createLayout();
        
        if (created == null) {
            return;
        }
                
        saveLayout(created);
                
    }//GEN-LAST:event_jMenuItemSaveasActionPerformed

    private void jButtonUndoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonUndoActionPerformed
       
        // Delegates to the file tree's undo manager. The buttons' enabled state comes from
        // updateUndoButtons.
        om.getFileTreeManager().getUndoManager().undo();
        
    }//GEN-LAST:event_jButtonUndoActionPerformed

    private void jButtonRedoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRedoActionPerformed
        
        // Delegates to the file tree's undo manager, like the undo handler above.
        om.getFileTreeManager().getUndoManager().redo();
        
    }//GEN-LAST:event_jButtonRedoActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAlignBottom;
    private javax.swing.JButton jButtonAlignLeft;
    private javax.swing.JButton jButtonAlignRight;
    private javax.swing.JButton jButtonAlignTop;
    /**
     * Enabled only while currentLayout is non-null, as set in resetLayoutSelection.
     */
    private javax.swing.JButton jButtonDeleteLayout;
    private javax.swing.JButton jButtonDistributeHorz;
    private javax.swing.JButton jButtonDistributeVert;
    private javax.swing.JButton jButtonModeBottom;
    private javax.swing.JButton jButtonModeCenter;
    private javax.swing.JButton jButtonModeLeft;
    private javax.swing.JButton jButtonModeRight;
    private javax.swing.JButton jButtonModeTop;
    private javax.swing.JButton jButtonPrint;
    private javax.swing.JButton jButtonRedo;
    private javax.swing.JButton jButtonReset;
    private javax.swing.JButton jButtonSaveLayout;
    /**
     * A narrow arrow next to Save that opens jPopupMenuSave.
     */
    private javax.swing.JButton jButtonSaveasLayout;
    private javax.swing.JButton jButtonUndo;
    private javax.swing.JComboBox jComboBoxDesigns;
    /**
     * Index 0 is the placeholder, followed by one entry per App.layouts element in list order.
     */
    private javax.swing.JComboBox jComboBoxLayouts;
    /**
     * Entries run from 110% down to 20%; jComboBoxZoomItemStateChanged turns them into zoom
     * factors.
     */
    private javax.swing.JComboBox jComboBoxZoom;
    private javax.swing.JLabel jLabelDesign;
    private javax.swing.JLabel jLabelLayout;
    private javax.swing.JLabel jLabelZoom;
    private javax.swing.JMenuItem jMenuItemSaveas;
    private javax.swing.JPanel jPanelGlue;
    private javax.swing.JPanel jPanelLeft;
    private javax.swing.JPanel jPanelSpace;
    private javax.swing.JPanel jPanelTop;
    private javax.swing.JPopupMenu jPopupMenuSave;
    /**
     * Holds om.jComponentVizEdit as its view; updateViewport reattaches it.
     */
    private javax.swing.JScrollPane jScrollPaneCenter;
    private javax.swing.JSeparator jSeparator1;
    // End of variables declaration//GEN-END:variables
}
