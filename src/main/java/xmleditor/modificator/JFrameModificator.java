/*
 * A window that hosts one JPanelModificator for the ObjectMaster it is given, titles itself after
 * that master's opened file, and keeps its size and position in Config between sessions. Closing
 * by the window button or by ESC both go through onClose, which lets the panel handle the close
 * and then stores the current bounds under the same key init reads them from.
 */
package xmleditor.modificator;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import xmleditor.ObjectMaster;
import xmleditor.gui.JFrameStart;
import xmleditor.lang.L;
import xmleditor.misc.Config;
import xmleditor.misc.Utils;

public class JFrameModificator extends JFrame {
	/**
	 * Key for both Config.getWindowBounds in init and Config.storeWindowBounds in onClose;
	 * changing it means previously saved bounds are no longer found.
	 */
	private static String WINDOW_KEY = "MODIFIER_DIALOG";
	
	JPanelModificator modificator = null;
	ObjectMaster om = null;
	public JFrameStart jFrameStart = null;
	
    public JFrameModificator(JFrameStart jFrameStart) {
    	this.jFrameStart = jFrameStart;
    	init();
    }
    
    public JFrameModificator(JFrameStart jFrameStart, ObjectMaster om) {
    	this.jFrameStart = jFrameStart;
    	// Runs before init, so updateTitle may set a title before any component exists; init calls
    	// updateTitle again once the panel is built.
    	setObjectMaster(om);
    	init();
    }
    
    private void onClose() {
    	modificator.handleClose();
    	Config.storeWindowBounds(this.getBounds(), WINDOW_KEY);
    }
    
    public void resetForIsSelected() {
    	modificator.resetForIsSelected();
    }
    
    private void init() {
        initComponents();
        
        this.setSize(700, 330);
        Utils.centerWindowScreen(this);
        
        // Saved bounds, when present, replace the default 700x330 centred placement set just
        // above.
        Rectangle bounds = Config.getWindowBounds(WINDOW_KEY);
        if(bounds != null) {
        	this.setBounds(bounds);
        }
        
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(Config.iconUrlMain));
    	modificator = new JPanelModificator(this);
    	this.add(modificator, BorderLayout.CENTER);
    	
    	this.updateTitle();
    	
        //ESC key will cancel and close window
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);   
        //add ESC binding to everything in root panel
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	onClose();
                // ESC only hides the frame once onClose has run; the frame is not disposed and
                // keeps its panel.
                setVisible(false);
            }
        }, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);    	
    }
    
    public ObjectMaster getCurrentObjectMaster() {
    	return om;
    }
    
    public void setObjectMaster(ObjectMaster om) {
    	this.om = om;
    	
    	this.updateTitle();
    }
    
    public void updateTitle() {
    	// Without a master the title is left as it was.
    	if(om == null) return;
    	
    	File fileOpened = om.getFileTreeManager().getFileOpened();
    	if(fileOpened == null) {
    		this.setTitle(L.get("MODIFICATOR") + ": " + L.get("FILE_NEW"));
    	}
    	else {
    		this.setTitle(L.get("MODIFICATOR") + ": " + fileOpened.getName());
    	}
    }

    private void initComponents() {

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pack();
    }

    private void formWindowClosing(WindowEvent evt) {
    	onClose();
    }
}
