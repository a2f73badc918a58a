package xmleditor.textedit2.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a helper class for implementing simple rewriting of strings
 * based on regular expressions.
 * The typical use case would be displaying a string in a more beginner
 * or user friendly format, for instance when displaying dates.
 * 
 */
public abstract class Rewriter
{
    /**
     * The pattern we are looking for.
     */
    private Pattern pattern;

    /**
     * The matcher used in the rewriting
     */
    private Matcher matcher;
    
    /**
     * Create a new rewriter object
     * @param pattern the pattern to look for (as a string)
     */
    public Rewriter(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }
    
    /**
     * Convenience method for accessing matched groups
     * @param group the group number to access
     * @return the group matched, null if the group did not match
     */
    public String group(int group) {
        // Only meaningful while replacement() runs inside rewrite, which sets the matcher field.
        return matcher.group(group);
    }
    
    /**
     * Method that must be implemented to return the text that should
     * replace the matched area
     * The reason is to allow arbitrary rewrites of the text
     * @return the new form of the text that replaces the given 
     * pattern
     */
    public abstract String replacement();
    
    /**
     * Perform the rewrite
     * @param text the text to replace
     * @return a new form of the text, equivalent but rewritten
     */
    public String rewrite(CharSequence text) {
        // The buffer starts at the input length because the output is usually about as long as the
        // input.
        return rewrite(text, new StringBuffer(text.length())).toString();
    }

    /**
     * Perform the rewrite and append the result to output which is returned.
     * @param text the text to replace
     * @param output the output StringBuffer to append to
     * @return the output StringBuffer
     */
    public StringBuffer rewrite(CharSequence text, StringBuffer output) {
        // The matcher is kept in a field so replacement() can reach groups through group().
        // Rewrites on one instance must therefore not overlap.
        matcher = pattern.matcher(text);
        while (matcher.find()) {
            // The empty replacement copies only the text between the previous match and this one.
            // The real replacement is appended literally afterwards, so '$' and '\' in it are not
            // read as group references.
            matcher.appendReplacement(output, "");
            output.append(replacement());
        }
        // Copies the text after the last match. With no match the whole input is appended
        // unchanged.
        matcher.appendTail(output);
        return output;
    }
    
   
    public static void main(String[] args) {
        
        String out = new Rewriter("([0-9]+(\\.[0-9]+)?)[- ]?(inch(es)?)") {
            public String replacement() {
                // Group 1 is the number with its optional fraction, so "17 inch" gives 17 × 2.54,
                // about 43.18 cm.
                float value = Float.parseFloat(group(1));
                float asCentimeters = value * 2.54f;
                return Float.toString(asCentimeters)+" cm";
            }
        }.rewrite("a 17 inch display");
        
        System.out.println(out);
        
        // Try tests with a different regular expression
        
        out = new Rewriter("([a-zA-Z]+[0-9]+)") {
            public String replacement() {
                return group(1).toUpperCase();
            }
        }.rewrite("ab12 cd efg34");
        
        System.out.println(out);    // AB12 cd EFG34
        
        out = new Rewriter("([0-9]+) US cents") {
            public String replacement() {
                long cents = Long.parseLong(group(1));
                // Integer division drops the remainder: 5000 gives $50, and 5099 would also give
                // $50.
                return "$"+(cents / 100);
            }
        }.rewrite("5000 US cents");
        
        System.out.println(out);    // $50
        
        Rewriter r = new Rewriter("(\\d+)\\s*ms") {
            public String replacement() {
                long t = Long.parseLong(group(1));
                return TimeUtilities.msToIsoString(t);
            }
        };
        
        out = r.rewrite("232341243 ms");
        System.out.println(out);
        
        for (String s: args) {
            System.out.println(r.rewrite(s));
        }
    }
}
