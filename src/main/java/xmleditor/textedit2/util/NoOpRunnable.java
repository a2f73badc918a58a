package xmleditor.textedit2.util;

/**
 * A runnable that does nothing.
 */
public final class NoOpRunnable implements Runnable {

    /**
     * Default run implementation, do nothing.
     */
    public void run() {
    }

}
