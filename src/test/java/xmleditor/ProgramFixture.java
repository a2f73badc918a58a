package xmleditor;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import xmleditor.gui.JDialogLicense;
import xmleditor.gui.JFrameStart;
import xmleditor.gui.JPanelFile;

/**
 * The program as its users run it: installed by install.sh into the working folder (the pom sets it and user.home
 * below target/it), then started with JFrameStart.main, trial check included. The trial's reminder is closed
 * whenever it shows, as a user closes it.
 */
public class ProgramFixture {

    private static boolean started = false;

    public static synchronized JFrameStart start() throws Exception {
        if (!started) {
            // Set before installing, so a failed start is not repeated; later calls return
            // whatever inst holds.
            started = true;
            ProcessBuilder installer = new ProcessBuilder("sh", System.getProperty("installer"), System.getProperty("user.dir"));
            // HOME follows user.home so install.sh writes where the program will read.
            installer.environment().put("HOME", System.getProperty("user.home"));
            Process install = installer.inheritIO().start();
            if (install.waitFor() != 0) {
                throw new IllegalStateException("install.sh failed");
            }
            JFrameStart.main(new String[0]);
            // main returns before the window shows; poll for at most 30 s, reading inst on the
            // event thread.
            long end = System.currentTimeMillis() + 30000;
            while (onEdt(() -> JFrameStart.inst == null || !JFrameStart.inst.isShowing())) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the main window did not open");
                }
                Thread.sleep(100);
            }
            onEdt(() -> {
                // Never stopped: closes the reminder whenever it shows, for the rest of the run.
                new Timer(100, e -> closeAll(JDialogLicense.class)).start();
                return null;
            });
        }
        return JFrameStart.inst;
    }

    /** Writes the text into a new file and opens it in a file tab, as File > Open does. */
    public static JPanelFile open(String xml) throws Exception {
        JFrameStart frame = start();
        File file = File.createTempFile("test", ".xml", new File(System.getProperty("user.dir")));
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return onEdt(() -> frame.getJPanelFiletabs().openFile(file.getAbsolutePath()));
    }

    /** Hides every window of the class that shows (a modal one returns to its caller). */
    public static void closeAll(Class<? extends Window> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                window.setVisible(false);
            }
        }
    }

    /** Runs the code on the event dispatch thread, as the program's own code runs, and returns its result. */
    public static <T> T onEdt(Callable<T> code) throws Exception {
        // Arrays carry the result and the exception out of the lambda; invokeAndWait returns only
        // after it ran, so they are set when read.
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = code.call();
            } catch (Exception ex) {
                error[0] = ex;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }
}
