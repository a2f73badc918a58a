/*
 * Builds a source tree holding one sample class under the folder FindStrings reads, runs its main
 * and checks the two entries it writes into strings.xml. Afterwards it deletes that file and the
 * whole tree. The sample holds one string inside a generated-code fold and one after it, so each
 * entry's flags, line and control differ.
 */
package xmleditor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.Assert;
import org.junit.Test;

/**
 * FindStrings run as its user runs it: its main lists the strings of the java files below its source folder
 * (D:/netbeans/Transformer/src/transformer, relative to the working folder here) into strings.xml.
 */
public class FindStringsIT {

    @Test
    public void listsStringsIntoStringsXml() throws Exception {
        File top = new File("D:");
        File sources = new File(top, "netbeans/Transformer/src/transformer/gui");
        File strings = new File("strings.xml");
        try {
            sources.mkdirs();
            Files.write(new File(sources, "Sample.java").toPath(), String.join("\n",
                    "class Sample {",
                    "    // <editor-fold defaultstate=\"collapsed\" desc=\" Generated Code \">",
                    "        jLabel1.setText(\"Hello & <you>\");",
                    "    }// </editor-fold>",
                    "    String s = \"after\";",
                    "}").getBytes(StandardCharsets.ISO_8859_1));
            FindStrings.main(new String[0]);

            List<Element> entries = new SAXBuilder().build(strings).getRootElement().getChild("sourceFile").getChildren();
            Assert.assertEquals(2, entries.size());
            assertEntry(entries.get(0), "Hello & <you>", "true", "3", "jLabel1");
            assertEntry(entries.get(1), "after", "false", "5", "");
        } finally {
            strings.delete();
            // Walks up from the deepest folder, emptying and deleting each one; File("D:") has no
            // parent, so it is the last.
            for (File dir = sources; dir != null; dir = dir.getParentFile()) {
                for (File file : dir.listFiles()) {
                    file.delete();
                }
                dir.delete();
            }
        }
    }

    private static void assertEntry(Element entry, String string, String generated, String line, String control) {
        Assert.assertEquals("Sample.java", entry.getChildText("file"));
        Assert.assertEquals(string, entry.getChildText("string"));
        Assert.assertEquals(generated, entry.getChildText("generated"));
        Assert.assertEquals(line, entry.getChildText("line"));
        Assert.assertEquals(control, entry.getChildText("controlText"));
    }
}
