/*
 * Runs Rewriter.main with two arguments under captured standard output and checks that the printed
 * lines hold the rewritten samples, then each argument's rewrite.
 */
package xmleditor.textedit2.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;

/**
 * Rewriter's main as its user runs it: it rewrites its sample strings, then its arguments.
 */
public class RewriterIT {

    @Test
    public void rewritesSamplesAndArguments() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            Rewriter.main(new String[] {"took 1500 ms", "no time"});
        } finally {
            System.setOut(stdout);
        }
        // Carriage returns are dropped so the "\n"-joined expectation also matches where println
        // ends lines with "\r\n".
        String printed = out.toString("UTF-8").replace("\r", "");
        Assert.assertTrue(printed, printed.contains(String.join("\n", "a 43.18 cm display", "AB12 cd EFG34", "$50",
                "PT64H32M21.243S", "took PT1.5S", "no time", "")));
    }
}
