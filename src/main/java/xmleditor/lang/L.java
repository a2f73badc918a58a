package xmleditor.lang;

import com.obtavio.appspecific.AppSpecific;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Texts of the user interface. The English texts are the constants of Messages;
 * a language file (XML: root "language", children &lt;text key="KEY"&gt;value&lt;/text&gt;)
 * replaces them.
 */
public class L {

	private static final String LANGUAGE_CONFIGURATION = "languageconfiguration.txt";

	private static HashMap<String, String> texts = readMessages();

	/**
	 * Returns the text of the key, the key itself if there is none.
	 */
	public static String get(String key) {
		String text = texts.get(key);
		if (text == null) {
			return key;
		}
		return text;
	}

	/**
	 * Returns the text of the key with $1, $2 ... replaced by the arguments.
	 */
	public static String get(String key, Object... args) {
		String text = get(key);
		StringBuilder result = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			char ch = text.charAt(i);
			int end = i + 1;
			while (ch == '$' && end < text.length() && Character.isDigit(text.charAt(end))) {
				end++;
			}
			if (end > i + 1) {
				int number = Integer.parseInt(text.substring(i + 1, end));
				if (number >= 1 && number <= args.length) {
					result.append(args[number - 1]);
					i = end;
					continue;
				}
			}
			result.append(ch);
			i++;
		}
		return result.toString();
	}

	/**
	 * Sets the default locale to English, the language of the texts, so that the texts
	 * Java creates itself (menu shortcuts, standard buttons) are English as well.
	 */
	public static void updateLocaleForShortcuts() {
		Locale.setDefault(Locale.ENGLISH);
	}

	/**
	 * Reads the language file named in the first non-empty line of a languageconfiguration.txt
	 * (AppSpecific.getLanguageConfigurationFiles: config dir first, then application dir);
	 * the name is relative to the folder of the languageconfiguration.txt.
	 *
	 * @return true if a language file was read, false if there is no configuration
	 */
	public static boolean readXmlLanguageFiles() throws IOException {
		for (File configuration : AppSpecific.getLanguageConfigurationFiles()) {
			if (!configuration.exists()) {
				continue;
			}
			String fileName = null;
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(configuration), StandardCharsets.UTF_8));
			try {
				String line = br.readLine();
				while (line != null && fileName == null) {
					if (line.trim().length() > 0) {
						fileName = line.trim();
					}
					line = br.readLine();
				}
			} finally {
				br.close();
			}
			if (fileName == null) {
				continue;
			}
			try {
				readFromInputStream(new FileInputStream(new File(configuration.getParentFile(), fileName)));
			} catch (JDOMException ex) {
				throw new IOException(ex);
			}
			return true;
		}
		return false;
	}

	/**
	 * The language file shipped with the program (classpath resource).
	 */
	public static String getLangFile() {
		return "/xmleditor/lang/english.xml";
	}

	/**
	 * Reads a language file; its texts replace the current ones.
	 */
	public static void readFromInputStream(InputStream is) throws JDOMException, IOException {
		Document doc = null;
		try {
			doc = new SAXBuilder().build(is);
		} finally {
			is.close();
		}
		for (Element text : doc.getRootElement().getChildren("text")) {
			String key = text.getAttributeValue("key");
			if (key != null) {
				texts.put(key, text.getText());
			}
		}
	}

	/**
	 * The English texts: the public static String fields of Messages.
	 */
	private static HashMap<String, String> readMessages() {
		HashMap<String, String> messages = new HashMap<String, String>();
		for (Field field : Messages.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
				try {
					messages.put(field.getName(), (String) field.get(null));
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return messages;
	}
}
