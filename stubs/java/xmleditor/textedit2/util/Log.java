/*
 * Replacement for a class of the missing third-party component (salma-hayek's e.util, repackaged as
 * xmleditor.textedit2.util), written from the project's calls.
 */
package xmleditor.textedit2.util;

import xml.LogHandler;

/**
 * Log of the text component classes; writes to the program's log.
 */
public class Log {
    public static void warn(String message) {
        LogHandler.warn(message);
    }
}
