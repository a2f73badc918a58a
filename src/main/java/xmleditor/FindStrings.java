/*
 * Walks a directory tree and collects the double-quoted string literals found in every .java file,
 * writing them as XML entries to strings.xml in the working directory. The constructor does all
 * the work in order: it opens the root element, recurses through handleDir and handleFile, closes
 * the root, then writes the buffer and prints the entry count. The shared buffer sb and counter
 * lines gather results across every file. Literals that look like constants, numbers, punctuation,
 * print arguments or resource paths are dropped, and each kept one records its line, whether it
 * lies inside an editor-fold generated block, and the control whose setText or setToolTipText
 * received it.
 */
package xmleditor;

import com.obtavio.misc.FileIOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FindStrings
{
	/**
	 * Holds the whole XML output until the constructor writes it in one go.
	 */
	StringBuffer sb = new StringBuffer();
	int lines = 0;
	public FindStrings(File dir)
	{
		try
		{
			sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" ?><strings>\n");
			handleDir(dir);
			sb.append("</strings>\n");
			FileIOUtils.writeToFile(sb.toString(), new File("strings.xml"), "ISO-8859-1", false);
			System.out.println("lines: "+lines);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void handleDir(File dir) throws IOException
	{
		// listFiles returns null when dir is not a directory, so the root passed in must be an
		// existing directory.
		File[] files = dir.listFiles();
		for (File file : files)
		{
			if (file.isFile() && file.getName().endsWith(".java"))
				handleFile(file);
			if (file.isDirectory())
				handleDir(file);
		}
	}

	private void handleFile(File file) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(file));

		boolean isInGeneratedCode = false;
		
		String TEXT = ".setText(";
		String TOOL_TIP=".setToolTipText(";
		sb.append("<sourceFile name=\""+file.getName()+"\">");
		
		String[] ignore = new String[]{"+", "-", "\\n", ",", "(", ")", ":", "#", "&nbsp;", "-","<br><br>","*", "?", "/", "Generated Code", "collapsed","." , "<br>","<html>", "</html>", ";", "=", "\\t", "[", "]"};
		
		int lineNumber=1;
		// lineNumber starts at 1 and is incremented on every path, including marker lines, so it
		// tracks the source file's real line numbers.
		while (reader.ready())
		{
			String line = reader.readLine();
			
			// The generated flag stays true for every literal until a closing editor-fold line
			// resets it.
			if (line.contains("// <editor-fold defaultstate=\"collapsed\" desc=\" Generated Code \">"))
			{
				isInGeneratedCode = true;
				lineNumber++;
				continue;
			}
			
			if (line.contains("// </editor-fold>"))
			{
				isInGeneratedCode = false;
				lineNumber++;
				continue;
			}
			
			// Splitting on quotes puts literal contents at odd indices; for example
			// a.setText("Hi"); gives ["a.setText(", "Hi", ");"], so i=1 yields text "Hi" with
			// before "a.setText(".
			String[] splitted = line.split("\"");
			if (splitted.length > 0)
				for (int i = 1; i< splitted.length; i+=2)
				{
					String before = splitted[i-1];
					
					String text = splitted[i];
					if (before.endsWith("System.err.println(") || before.endsWith("System.out.println("))
						continue;
					
					if (text.trim().equals(""))
						continue;
					
					if (text.equals("Tahoma"))
						continue;
					
					if (text.startsWith("/xmleditor/gui"))
						continue;
					
					// Drops all-caps keys such as MY_KEY_2, as well as the empty string.
					if (text.matches("([A-Z0-9]*_)*[A-Z0-9]*"))
					{
						continue;
					}

					if (text.matches("[0-9]*"))
						continue;
					
					
					boolean doStop = false;
					// Compares the trimmed literal against each ignore token exactly.
					for (String curr : ignore)
					{
						if (text.trim().equals(curr))
						{
							doStop=true;
							break;
						}
					}
					if(doStop)
					{
						continue;
					}

					String entry = "<file>"+file.getName()+"</file>";
					entry += "<string>"+replace(splitted[i])+"</string>";
					entry += "<generated>"+isInGeneratedCode+"</generated>";
					entry += "<line>"+lineNumber+"</line>";
					
					String controlText = "";
					// With before "        jLabel1.setText(", the last space sits just before
					// jLabel1 and the suffix ".setText(" is cut, giving "jLabel1"; with no space,
					// lastIndex is -1 and the substring starts at 0.
					if (before.endsWith(TEXT))
					{
						int lastIndex = before.lastIndexOf(" ");
						controlText = before.substring(lastIndex+1, before.length()-TEXT.length());
					}
					entry += "<controlText>"+controlText+"</controlText>";

					String controlTooltip = "";
					if (before.endsWith(TOOL_TIP))
					{
						int lastIndex = before.lastIndexOf(" ");
						controlTooltip = before.substring(lastIndex+1, before.length()-TOOL_TIP.length());
					}
					entry += "<controlTooltip>"+controlTooltip+"</controlTooltip>";
					
					
					sb.append("<entry>"+entry+"</entry>\n");
					lines++;
				}
			lineNumber++;
		}
		sb.append("</sourceFile>");
	}

	private String replace(String string)
	{		
		// & is escaped first so the ampersands added by &lt; are not escaped again; "]]>" is
		// replaced because that sequence may not appear in XML text content.
		return string.replaceAll("&", "&amp;").
			replaceAll("<", "&lt;").
			replaceAll("\\]\\]>", "_CDATA_");
	}

	public static void main(String[] args)
	{
		// Scans a fixed source directory and writes strings.xml to the current working directory.
		new FindStrings(new File("D:/netbeans/Transformer/src/transformer"));
	}
}
