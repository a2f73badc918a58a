package xmleditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Finds the program's windows, menu items and buttons as a user sees them, and answers its dialogs. */
public class Ui {

    /** The first component of the type (with the text, if one is given) inside the container or menu. */
    public static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component child : container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents()) {
            String childText = child instanceof AbstractButton ? ((AbstractButton) child).getText()
                    : child instanceof JLabel ? ((JLabel) child).getText() : null;
            T found = type.isInstance(child) && (text == null || text.equals(childText)) ? type.cast(child)
                    : child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static JMenuItem menu(String text) throws Exception {
        Container bar = ProgramFixture.start().getJMenuBar();
        return ProgramFixture.onEdt(() -> find(bar, JMenuItem.class, text));
    }

    /** Clicks the menu item later: what it opens may be modal. */
    public static void clickLater(String menuText) throws Exception {
        SwingUtilities.invokeLater(menu(menuText)::doClick);
    }

    /** Waits until the condition holds (checked on the event dispatch thread), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !ProgramFixture.onEdt(condition); Thread.sleep(100)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain");
            }
        }
    }

    /** Waits for a showing window of the type that fulfils the condition. */
    public static <T extends Window> T window(Class<T> type, Predicate<Window> condition) throws Exception {
        Window[] found = new Window[1];
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                found[0] = type.isInstance(window) && window.isShowing() && condition.test(window) ? window : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    public static <T extends Window> T window(Class<T> type) throws Exception {
        return window(type, window -> true);
    }

    public static void click(Window window, String text) throws Exception {
        ProgramFixture.onEdt(() -> { find(window, AbstractButton.class, text).doClick(); return null; });
    }

    /** Picks the file in the file chooser that shows and approves it. */
    public static void choose(File file) throws Exception {
        Window dialog = window(Window.class, window -> find(window, JFileChooser.class, null) != null);
        ProgramFixture.onEdt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, null);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    /** Waits for a message box, closes it and returns its message. */
    public static String message() throws Exception {
        Window dialog = window(Window.class, window -> find(window, JOptionPane.class, null) != null);
        return ProgramFixture.onEdt(() -> {
            dialog.setVisible(false);
            return String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
        });
    }
}
