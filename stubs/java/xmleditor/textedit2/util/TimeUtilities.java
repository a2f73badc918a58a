/*
 * Replacement for a class of the missing third-party component (salma-hayek's e.util, repackaged as
 * xmleditor.textedit2.util), written from the project's calls.
 */
package xmleditor.textedit2.util;

import java.time.Duration;

public class TimeUtilities {
    /**
     * Returns a duration as ISO-8601 text, for example "PT64H32M21.243S" for 232341243 ms.
     */
    public static String msToIsoString(long durationMs) {
        return Duration.ofMillis(durationMs).toString();
    }
}
