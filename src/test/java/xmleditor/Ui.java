package xmleditor;

import static xmleditor.ProgramFixture.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import xmleditor.gui.JDialogLicense;
import xmleditor.gui.JFrameStart;
import xmleditor.gui.JPanelFile;
import xmleditor.tree.FileTreeManager;
import xmleditor.tree.FileTreeNode;

/**
 * What a user does in the program: finds its windows, menu items and buttons (the parts' own components by
 * their field names), clicks, types, selects nodes and answers its dialogs. Shared by all program tests.
 */
public class Ui {

    /** What the user does in a window or an option pane. */
    public interface Step<T> {
        void in(T target) throws Exception;
    }

    /** The component (or other value) the owner holds in the field, declared in its class or above. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        // getDeclaredField sees only the class's own fields, so the superclasses are searched in
        // turn; private fields need setAccessible.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException ex) { // declared further up
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalArgumentException("no field " + name + " in " + owner.getClass());
    }

    /** The first component of the type below the container (all windows if null), menus included, that passes. */
    public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
        // A JMenu keeps its items in its popup, reached only through getMenuComponents. The search
        // is depth first, in component order.
        Component[] children = container == null ? Window.getWindows()
                : container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents();
        for (Component child : children) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            T found = child instanceof Container ? find((Container) child, type, test) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static <T extends Component> T find(Container container, Class<T> type) {
        return find(container, type, component -> true);
    }

    /** The first button or label of the type with the text. */
    public static <T extends Component> T find(Container container, Class<T> type, String text) {
        // Other components yield null and never match.
        return find(container, type, component -> text.equals(component instanceof AbstractButton ? ((AbstractButton) component).getText()
                : component instanceof JLabel ? ((JLabel) component).getText() : null));
    }

    /** The item of the main window's menu bar with the text. */
    public static JMenuItem menu(String text) throws Exception {
        Container bar = ProgramFixture.start().getJMenuBar();
        return onEdt(() -> find(bar, JMenuItem.class, text));
    }

    /** Clicks the button on the event thread without waiting, as a modal dialog it opens would block. */
    public static void clickLater(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Clicks the menu item later: what it opens may be modal. */
    public static void clickMenuLater(String menuText) throws Exception {
        clickLater(menu(menuText));
    }

    /** Clicks the button (or menu item) the owner holds in the field. */
    public static void click(Object owner, String field) throws Exception {
        AbstractButton button = field(owner, field);
        onEdt(() -> { button.doClick(); return null; });
    }

    /** Clicks the button with the text in the window. */
    public static void clickText(Container window, String text) throws Exception {
        onEdt(() -> { find(window, AbstractButton.class, text).doClick(); return null; });
    }

    /** Types the text into the field: the field's key listeners see the key released after it. */
    public static void type(JTextComponent field, String text) {
        // setText fires no key events, so one synthetic release goes to the listeners directly, on
        // the caller's thread.
        field.setText(text);
        KeyEvent released = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a');
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(released);
        }
    }

    /** Presses and releases the key on the component. */
    public static void key(Component target, int code, int modifiers) throws Exception {
        onEdt(() -> {
            for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
                // Press then release, no KEY_TYPED, so no character is delivered.
                target.dispatchEvent(new KeyEvent(target, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
            }
            return null;
        });
    }

    /** A shortcut of the main window (Ctrl+Z, Ctrl+Y) as the system delivers it: to the frame, through the event queue. */
    public static void frameKey(int code, int modifiers) throws Exception {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
                new KeyEvent(JFrameStart.inst, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED));
        // postEvent returns at once; this empty call waits until the queue, first in first out,
        // has dispatched the key posted before it.
        onEdt(() -> null);
    }

    public static void select(ObjectMaster om, FileTreeNode node) throws Exception {
        onEdt(() -> { om.getJPanelTree().selectTreeNode(node); return null; });
    }

    /** Selects the first node of the name (#comment ... for the other node types) that is not deleted. */
    public static void select(JPanelFile file, String name) throws Exception {
        onEdt(() -> {
            FileTreeManager manager = file.om.getFileTreeManager();
            // No end condition: if no node matches, nextElement throws NoSuchElementException.
            for (Enumeration<?> nodes = manager.getRootTreeNode().preorderEnumeration(); ; ) {
                FileTreeNode node = (FileTreeNode) nodes.nextElement();
                // Nodes the undo manager marks excluded count as deleted and are skipped.
                if (XmlUtils.getNodeName(node.getNode()).equals(name) && !manager.getUndoManager().isExcluded(node.getNode())) {
                    file.om.getJPanelTree().selectTreeNode(node);
                    return null;
                }
            }
        });
    }

    /** The file's XML as it would be saved, without the declaration, line breaks and indentation. */
    public static String xml(JPanelFile file) throws Exception {
        // Removes the declaration and every line break with the whitespace around it: "<a>\n
        // <b/>\n</a>" gives "<a><b/></a>"; spaces within a line stay.
        return onEdt(() -> file.om.getFileTreeManager().getCurrentState())
                .replaceAll("<\\?xml[^>]*>|\\s*[\\r\\n]\\s*", "");
    }

    /** Column names, then each row, as "a|b|c,d|" (null cells empty). */
    public static String text(JTable table) throws Exception {
        // Example: columns A and B with one row 1, null give "A|B|1,|".
        return onEdt(() -> {
            StringBuilder text = new StringBuilder();
            for (int col = 0; col < table.getColumnCount(); col++) {
                text.append(table.getColumnName(col)).append('|');
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    Object value = table.getValueAt(row, col);
                    text.append(col == 0 ? "" : ",").append(value == null ? "" : value);
                }
                text.append('|');
            }
            return text.toString();
        });
    }

    /** A new file in the install folder with the text, or only its name if the text is null. */
    public static File file(String xml) throws Exception {
        File file = File.createTempFile("files", ".xml", new File(System.getProperty("user.dir")));
        // The temporary file only reserves a unique name; it is deleted, so for null the caller
        // gets a name no file has yet.
        file.delete();
        return xml == null ? file : Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8)).toFile();
    }

    /**
     * Waits until the code, run on the event dispatch thread, finds something (neither null nor false),
     * at most 10 s, and returns it.
     */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        // Checks at least once, then every 100 ms; Boolean.FALSE counts as not found, so
        // conditions may return booleans.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(100)) {
            T found = onEdt(condition);
            if (found != null && !Boolean.FALSE.equals(found)) {
                return found;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain");
            }
        }
    }

    /** Waits for a showing window of the type that fulfils the condition (the newest one). */
    public static <T extends Window> T window(Class<T> type, Predicate<Window> condition) throws Exception {
        return waitFor(() -> {
            T found = null;
            for (Window window : Window.getWindows()) {
                // Keeps the last match, the newest as getWindows lists them.
                found = type.isInstance(window) && window.isShowing() && condition.test(window) ? type.cast(window) : found;
            }
            return found;
        });
    }

    public static <T extends Window> T window(Class<T> type) throws Exception {
        return window(type, window -> true);
    }

    /**
     * When a window of the type shows (the newest, not the trial's reminder), the user does this in it, once.
     * Called before the step that opens a modal dialog, whose caller waits meanwhile.
     */
    public static <T extends Window> void whenShows(Class<T> type, Step<T> step) throws Exception {
        onEdt(() -> {
            // Runs on the event thread every 100 ms until a window matches, so it still acts while
            // a modal dialog blocks the caller.
            Timer timer = new Timer(100, null);
            timer.addActionListener(e -> {
                Window[] windows = Window.getWindows();
                for (int i = windows.length - 1; i >= 0; i--) {
                    // The trial's reminder is a JDialog too; ProgramFixture's timer closes it, so
                    // it must not take the step.
                    if (type.isInstance(windows[i]) && windows[i].isShowing() && !(windows[i] instanceof JDialogLicense)) {
                        timer.stop();
                        try {
                            step.in(type.cast(windows[i]));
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

    /** Picks the file in the file chooser that shows and approves it. */
    public static void choose(File file) throws Exception {
        Window dialog = window(Window.class, window -> find(window, JFileChooser.class) != null);
        onEdt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** Waits for the option pane of the window that shows one. */
    private static JOptionPane pane() throws Exception {
        Window dialog = window(Window.class, window -> find(window, JOptionPane.class) != null);
        return onEdt(() -> find(dialog, JOptionPane.class));
    }

    /** A text is typed into the input pane and confirmed, any other value is the option chosen. */
    private static void answer(JOptionPane pane, Object value) {
        if (value instanceof String) {
            // The input value is set first: setting the value closes the dialog and ends its
            // input.
            pane.setInputValue(value);
            pane.setValue(JOptionPane.OK_OPTION);
        } else {
            pane.setValue(value);
        }
    }

    /**
     * Waits for the next option pane, does in it what the user does (fill, may be null) and answers it: a text is
     * typed into an input dialog and confirmed, any other value is the option chosen. Returns the pane's message.
     */
    public static Object answer(Object value, Step<JOptionPane> fill) throws Exception {
        JOptionPane pane = pane();
        return onEdt(() -> {
            if (fill != null) {
                fill.in(pane);
            }
            answer(pane, value);
            return pane.getMessage();
        });
    }

    /** Answers the next option pane as answer does, when its dialog shows: for the caller that opens it and waits. */
    public static void answerLater(Object value) throws Exception {
        // Scheduled now and done on the event thread when the dialog shows, so the caller can then
        // open it and block.
        whenShows(JDialog.class, dialog -> answer(find(dialog, JOptionPane.class), value));
    }

    /** Waits for a message box, closes it and returns its message. */
    public static String message() throws Exception {
        JOptionPane pane = pane();
        return onEdt(() -> {
            // Hiding the dialog lets its modal show return to the code that opened it.
            SwingUtilities.getWindowAncestor(pane).setVisible(false);
            return String.valueOf(pane.getMessage());
        });
    }
}
