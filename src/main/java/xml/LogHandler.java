package xml;

import com.obtavio.misc.MyExceptionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Writes errors and warnings with their stack traces to the log file.
 * Until initLogHandler is called (and whenever the log file cannot be written) they go to stderr.
 */
public class LogHandler {

	public static Thread.UncaughtExceptionHandler exceptionHandler = new MyExceptionHandler();

	private static String lineSeparator = System.lineSeparator();
	private static File logFile = null;

	public static void initLogHandler(String newLineSeparator, File newLogFile) {
		lineSeparator = newLineSeparator;
		logFile = newLogFile;
	}

	public static void error(Throwable throwable) {
		log("ERROR", null, throwable);
	}

	public static void error(String message, Throwable throwable) {
		log("ERROR", message, throwable);
	}

	public static void warn(String message) {
		log("WARN", message, null);
	}

	public static void warn(String message, Throwable throwable) {
		log("WARN", message, throwable);
	}

	private static synchronized void log(String level, String message, Throwable throwable) {
		StringBuilder text = new StringBuilder();
		text.append(new Date()).append(' ').append(level);
		if (message != null) {
			text.append(": ").append(message);
		}
		text.append(lineSeparator);
		if (throwable != null) {
			StringWriter trace = new StringWriter();
			throwable.printStackTrace(new PrintWriter(trace));
			text.append(trace.toString().replace(System.lineSeparator(), lineSeparator));
		}
		if (logFile != null) {
			try (Writer out = new OutputStreamWriter(new FileOutputStream(logFile, true), StandardCharsets.UTF_8)) {
				out.write(text.toString());
				return;
			} catch (IOException e) {
				// the log file cannot be written (yet): stderr instead
			}
		}
		System.err.print(text);
	}
}
