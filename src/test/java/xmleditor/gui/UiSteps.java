package xmleditor.gui;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import xmleditor.ProgramFixture;

/** What a user does in the windows of the program: the parts' own components are reached by their field names. */
public class UiSteps {

    public interface Step { void run() throws Exception; }

    /** The component the window holds in the field. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String field) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field member = type.getDeclaredField(field);
                member.setAccessible(true);
                return (T) member.get(owner);
            } catch (NoSuchFieldException ex) { // declared further up
            }
        }
        throw new NoSuchFieldException(field);
    }

    /** Types the text into the field: the field's key listeners see the key released after it. */
    public static void type(JTextComponent field, String text) {
        field.setText(text);
        KeyEvent released = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a');
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(released);
        }
    }

    /** Clicks the button on the event thread without waiting, as a modal dialog it opens would block. */
    public static void clickLater(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Waits until the code, run on the event thread, finds something. */
    public static <T> T waitFor(Callable<T> find) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            T found = ProgramFixture.onEdt(find);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("nothing showed up");
    }

    public static <T extends Window> T window(Class<T> type) throws Exception {
        return waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).map(type::cast)
                .findFirst().orElse(null));
    }

    /**
     * Waits for the next option pane, does in it what the user does (fill, may be null) and answers it: a text is
     * typed into an input dialog and confirmed, any other value is the option chosen. Returns the pane's message.
     */
    public static Object answer(Object value, Step fill) throws Exception {
        JOptionPane pane = (JOptionPane) waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing())
                .flatMap(w -> Arrays.stream(((JDialog) w).getContentPane().getComponents())).filter(c -> c instanceof JOptionPane)
                .findFirst().orElse(null));
        return ProgramFixture.onEdt(() -> {
            if (fill != null) {
                fill.run();
            }
            if (value instanceof String) {
                pane.setInputValue(value);
                pane.setValue(JOptionPane.OK_OPTION);
            } else {
                pane.setValue(value);
            }
            return pane.getMessage();
        });
    }
}
