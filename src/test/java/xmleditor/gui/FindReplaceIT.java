/*
 * Runs search and replace on one small document through the Find part. Each search goes through
 * find, which types the text, clicks the search button and counts searchResults. Replacing is
 * started with a queued click so the test thread can answer the input dialog. The options are
 * toggled on the same panel one after another and are never reset, so each search sees the options
 * set before it.
 */
package xmleditor.gui;

import static xmleditor.Ui.answer;
import static xmleditor.Ui.clickLater;
import static xmleditor.Ui.field;
import static xmleditor.Ui.type;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Assert;
import org.junit.Test;

import xmleditor.ProgramFixture;
import xmleditor.Ui;
import xmleditor.XmlUtils;
import xmleditor.lang.L;

/** Edit > Find: the part "Find" lists the matching nodes and replaces in them. */
public class FindReplaceIT {

    @Test
    public void findListsTheMatchesAndReplaceChangesThem() throws Exception {
        JPanelFile file = ProgramFixture.open("<root a=\"Apple\"><x>apple pie</x><y k=\"v\">pear</y><!--apple--></root>");
        JPanelSearch search = file.om.jPanelSearch;
        ProgramFixture.onEdt(() -> {
            Ui.<AbstractButton>field(ProgramFixture.start(), "jMenuItemSearch").doClick();
            // The default search ignores case and matches parts of text, so it finds the attribute
            // value "Apple", x's text "apple pie" and the comment.
            Assert.assertEquals(3, find(search, "apple"));
            // Selecting result row 1 selects its node in the tree, here element x.
            Ui.<JTable>field(search, "jTableResults").setRowSelectionInterval(1, 1);
            Assert.assertEquals("x", XmlUtils.getNodeName(file.om.getJPanelTree().getSelectedTreeNodes().get(0).getNode()));
            return null;
        });
        clickLater(field(search, "jButtonReplace"));
        // The text typed into the input dialog replaces only the matched part in all three
        // results, so "apple pie" becomes "Plum pie".
        answer("Plum", null);
        String xml = ProgramFixture.onEdt(() -> file.om.getFileTreeManager().getCurrentState());
        Assert.assertTrue(xml, xml.contains("a=\"Plum\"") && xml.contains("<x>Plum pie</x>") && xml.contains("<!--Plum-->"));
        // match case and full match: only the whole, equal text; "Replace All" of the results' menu
        ProgramFixture.onEdt(() -> {
            Ui.<AbstractButton>field(search, "jCheckBoxMatchCase").doClick();
            Ui.<AbstractButton>field(search, "jCheckBoxFullMatch").doClick();
            // With both options on, "Pear" fails on case and "pea" fails on not being the whole
            // text, so the sum is 0.
            Assert.assertEquals(0, find(search, "Pear") + find(search, "pea"));
            // After the replacement above, y's text "pear" is the only node left that equals it
            // exactly.
            Assert.assertEquals(1, find(search, "pear"));
            clickLater(field(search, "jMenuItemReplaceAll"));
            return null;
        });
        answer("fig", null);
        xml = ProgramFixture.onEdt(() -> file.om.getFileTreeManager().getCurrentState());
        Assert.assertTrue(xml, xml.contains("<y k=\"v\">fig</y>"));
        // "find node types" finds every node of the checked types and offers no replacing
        ProgramFixture.onEdt(() -> {
            Ui.<AbstractButton>field(search, "jCheckBoxIfPresent").doClick();
            Assert.assertEquals(4, find(search, "pear"));
            Assert.assertFalse(Ui.<AbstractButton>field(search, "jButtonReplace").isEnabled());
            Assert.assertFalse(Ui.<AbstractButton>field(search, "jMenuItemReplaceAll").isEnabled());
            // Tab 1 is the results tab, and its title names node types instead of a search text.
            String title = Ui.<JTabbedPane>field(search, "jTabbedPane").getTitleAt(1);
            Assert.assertTrue(title, title.endsWith(L.get("SEARCH_RESULTS_FOR_NODE_TYPES")));
            return null;
        });
    }

    /** Types the text to find, clicks "Find" and returns the number of results. */
    private static int find(JPanelSearch search, String text) throws Exception {
        type(field(search, "jTextFieldSearch"), text);
        Ui.<AbstractButton>field(search, "jButtonSearch").doClick();
        return search.searchResults.size();
    }
}
