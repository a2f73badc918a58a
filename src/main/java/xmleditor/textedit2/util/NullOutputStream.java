package xmleditor.textedit2.util;

import java.io.OutputStream;

/**
 * Discards all output. The inherited array writes call write(int) once per byte.
 */
public class NullOutputStream extends OutputStream {
    /**
     * Ignore any bytes written and otherwise do nothing.
     *
     * @param b Ignored.
     */
    @Override
    public void write(int b) {
    }
}
