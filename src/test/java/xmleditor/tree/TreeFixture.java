package xmleditor.tree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import xmleditor.ProgramFixture;
import xmleditor.XmlUtils;
import xmleditor.gui.JDialogLicense;
import xmleditor.gui.JFrameStart;
import xmleditor.gui.JPanelFile;

/** What a user does in a file tab: select nodes, press keys, click the (private) buttons and menu items. */
class TreeFixture {

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException ex) {
                // look in the superclass
            }
        }
    }

    static void click(Object owner, String button) throws Exception {
        AbstractButton clicked = (AbstractButton) field(owner, button);
        ProgramFixture.onEdt(() -> { clicked.doClick(); return null; });
    }

    /** Selects the first node of the name (#comment ... for the other node types) that is not deleted. */
    static void select(JPanelFile file, String name) throws Exception {
        ProgramFixture.onEdt(() -> {
            FileTreeManager manager = file.om.getFileTreeManager();
            for (Enumeration<?> nodes = manager.getRootTreeNode().preorderEnumeration(); ; ) {
                FileTreeNode node = (FileTreeNode) nodes.nextElement();
                if (XmlUtils.getNodeName(node.getNode()).equals(name) && !manager.getUndoManager().isExcluded(node.getNode())) {
                    file.om.getJPanelTree().selectTreeNode(node);
                    return null;
                }
            }
        });
    }

    static void key(Component target, int code, int modifiers) throws Exception {
        ProgramFixture.onEdt(() -> {
            for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
                target.dispatchEvent(new KeyEvent(target, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
            }
            return null;
        });
    }

    /** A shortcut of the main window (Ctrl+Z, Ctrl+Y) as the system delivers it: to the frame, through the event queue. */
    static void frameKey(int code, int modifiers) throws Exception {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new KeyEvent(JFrameStart.inst, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
        ProgramFixture.onEdt(() -> null);
    }

    /** The file's XML as it would be saved, without the declaration, line breaks and indentation. */
    static String xml(JPanelFile file) throws Exception {
        return ProgramFixture.onEdt(() -> file.om.getFileTreeManager().getCurrentState())
                .replaceAll("<\\?xml[^>]*>|\\s*[\\r\\n]\\s*", "");
    }

    interface DialogUser {
        void use(JDialog dialog) throws Exception;
    }

    /** When the next dialog shows, the user does this in it (the caller of a modal dialog waits meanwhile). */
    static void whenDialogShows(DialogUser user) throws Exception {
        ProgramFixture.onEdt(() -> {
            Timer timer = new Timer(100, null);
            timer.addActionListener(e -> {
                Window[] windows = Window.getWindows();
                for (int i = windows.length - 1; i >= 0; i--) {
                    if (windows[i] instanceof JDialog && windows[i].isShowing() && !(windows[i] instanceof JDialogLicense)) {
                        timer.stop();
                        try {
                            user.use((JDialog) windows[i]);
                        } catch (Exception ex) {
                            windows[i].setVisible(false); // the test then fails on the result
                            ex.printStackTrace();
                        }
                        return;
                    }
                }
            });
            timer.start();
            return null;
        });
    }

    /** Answers the option pane of the dialog with the input typed (or null) and the button chosen. */
    static void answer(JDialog dialog, String input, int option) {
        JOptionPane pane = find(dialog, JOptionPane.class);
        if (input != null) {
            pane.setInputValue(input);
        }
        pane.setValue(option);
    }

    static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            T found = type.isInstance(child) ? type.cast(child) : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
