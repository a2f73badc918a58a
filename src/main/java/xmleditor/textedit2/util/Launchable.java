package xmleditor.textedit2.util;

import java.util.List;

/**
 * Interface for classes that can be started from the command line.
 */
public interface Launchable {
    /**
     * Parse the command line arguments.
     *
     * @param arguments The command line arguments.
     */
    void parseCommandLine(List<String> arguments);

    /**
     * Start the GUI part of the application.
     */
    void startGui();
}
