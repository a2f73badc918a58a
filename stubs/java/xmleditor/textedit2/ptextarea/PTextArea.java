/*
 * Replacement for a class of the missing third-party component (salma-hayek's e.ptextarea, repackaged as
 * xmleditor.textedit2.ptextarea), written from the project's calls.
 */
package xmleditor.textedit2.ptextarea;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;
import javax.swing.text.View;
import javax.swing.text.WrappedPlainView;
import javax.swing.undo.UndoManager;

import xmleditor.interfaces.ITextAreaListener;
import xmleditor.lang.L;

/**
 * Text component of the text view. It colours its text as set by FileType.configureTextArea, has its own
 * undo and redo (Ctrl+Z, Ctrl+Y) and find dialog (Ctrl+F), shows the given popup menu and tells its
 * listener of key releases and of the popup.
 */
public class PTextArea extends JTextArea {

    private final ITextAreaListener listener;

    private final UndoManager undoManager = new UndoManager();

    /**
     * Styles by the style numbers of FileType.scanXml; null: no colours
     */
    private PStyle[] styles = null;

    /**
     * Scanner state at the start of line i, valid for i < validStates
     */
    private int[] lineStates = new int[] { FileType.TEXT };
    private int validStates = 1;

    /**
     * Style numbers of the characters of line styledLine
     */
    private byte[] lineStyles = null;
    private int styledLine = -1;

    private boolean showTabSigns = false;

    /**
     * Row height in pixels; -1: that of the font
     */
    private int customLineHeight = -1;
    private final Map<Font, FontMetrics> lineHeightMetrics = new HashMap<Font, FontMetrics>();

    /**
     * Column of the right hand margin line; -1: none
     */
    private int rightMargin = -1;

    private JDialog findDialog = null;
    private JTextField findField;
    private JCheckBox findMatchCase;

    public PTextArea(ITextAreaListener listener, final JPopupMenu popup) {
        this.listener = listener;
        setWrapStyleWord(true);

        // the selection stays visible without focus (selection from the tree, find dialog)
        DefaultCaret caret = new DefaultCaret() {
            @Override
            public void setSelectionVisible(boolean visible) {
                super.setSelectionVisible(true);
            }
        };
        caret.setBlinkRate(getCaret().getBlinkRate());
        setCaret(caret);
        caret.setSelectionVisible(true);

        getDocument().addUndoableEditListener(e -> undoManager.addEdit(e.getEdit()));
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                textChanged(e.getOffset());
            }

            public void removeUpdate(DocumentEvent e) {
                textChanged(e.getOffset());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                listener.keyReleased(e);
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }

            private void showPopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    listener.contextMenuAboutToShow();
                    popup.show(PTextArea.this, e.getX(), e.getY());
                }
            }
        });

        bindCtrlKey(KeyEvent.VK_Z, "undo", () -> {
            if (undoManager.canUndo()) {
                undoManager.undo();
            }
        });
        bindCtrlKey(KeyEvent.VK_Y, "redo", () -> {
            if (undoManager.canRedo()) {
                undoManager.redo();
            }
        });
        bindCtrlKey(KeyEvent.VK_F, "find", this::showFindDialog);
    }

    private void bindCtrlKey(int keyCode, String name, final Runnable action) {
        getInputMap().put(KeyStroke.getKeyStroke(keyCode, InputEvent.CTRL_DOWN_MASK), name);
        getActionMap().put(name, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
    }

    @Override
    public void updateUI() {
        setUI(new TextAreaUI());
    }

    public void addCaretListener(final PCaretListener caretListener) {
        addCaretListener(e -> caretListener.caretMoved(this, Math.min(e.getDot(), e.getMark()),
                Math.max(e.getDot(), e.getMark())));
    }

    /**
     * Replaces the whole text; the caret keeps its offset and the undo history is cleared.
     */
    @Override
    public void setText(String text) {
        int caretPosition = getCaretPosition();
        super.setText(text);
        setCaretPosition(Math.min(caretPosition, getDocument().getLength()));
        undoManager.discardAllEdits();
    }

    /**
     * @return the 0-based line of the offset
     */
    @Override
    public int getLineOfOffset(int offset) {
        return getDocument().getDefaultRootElement().getElementIndex(offset);
    }

    /**
     * Selects the range and scrolls it into view (its start, if it is larger than the view).
     */
    @Override
    public void select(int start, int end) {
        super.select(start, end);
        Rectangle2D from = getOffsetBounds(getSelectionStart());
        if (from != null) {
            scrollRectToVisible(from.createUnion(getOffsetBounds(getSelectionEnd())).getBounds());
        }
    }

    public void setWrapLines(boolean wrapLines) {
        setLineWrap(wrapLines);
    }

    public void setShowTabSigns(boolean showTabSigns) {
        this.showTabSigns = showTabSigns;
        repaint();
    }

    public void setSpacesForTab(int spaces) {
        setTabSize(spaces);
    }

    /**
     * @param lineHeight row height in pixels; -1: that of the font
     */
    public void setCustomLineHeight(int lineHeight) {
        customLineHeight = lineHeight;
        lineHeightMetrics.clear();
        revalidateLineWrappings();
    }

    /**
     * @param column column of the right hand margin line; -1: none
     */
    public void showRightHandMarginAt(int column) {
        rightMargin = column;
        repaint();
    }

    /**
     * Lays the text out anew (after a change of the metrics or the wrapping).
     */
    public void revalidateLineWrappings() {
        ((TextAreaUI) getUI()).rebuild();
    }

    /**
     * Lays the text out anew, keeping the text at the top of the visible area there.
     */
    public void rewrap() {
        Rectangle visible = getVisibleRect();
        int top = viewToModel2D(visible.getLocation());
        revalidateLineWrappings();
        getParent().validate();
        Rectangle2D topBounds = getOffsetBounds(top);
        if (topBounds != null) {
            scrollRectToVisible(new Rectangle(visible.x, (int) topBounds.getY(), visible.width, visible.height));
        }
    }

    /**
     * @return the bounds of the character at offset (an offset in the text), null if the text is not laid out
     */
    private Rectangle2D getOffsetBounds(int offset) {
        try {
            return modelToView2D(offset);
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void showFindDialog() {
        Window owner = SwingUtilities.getWindowAncestor(this);
        if (findDialog == null || findDialog.getOwner() != owner) {
            if (findDialog != null) {
                findDialog.dispose();
            }
            findField = new JTextField(20);
            findMatchCase = new JCheckBox(L.get("MATCH_CASE"));
            JButton findButton = new JButton(L.get("FIND"));
            findButton.addActionListener(e -> findNext());
            JButton closeButton = new JButton(L.get("CLOSE"));
            closeButton.addActionListener(e -> findDialog.setVisible(false));

            findDialog = new JDialog(owner, L.get("FIND"));
            findDialog.setLayout(new FlowLayout());
            findDialog.add(new JLabel(L.get("SEARCH_FOR")));
            findDialog.add(findField);
            findDialog.add(findMatchCase);
            findDialog.add(findButton);
            findDialog.add(closeButton);
            findDialog.getRootPane().setDefaultButton(findButton);
            findDialog.pack();
            findDialog.setLocationRelativeTo(this);
        }
        String selected = getSelectedText();
        if (selected != null && selected.indexOf('\n') < 0) {
            findField.setText(selected);
        }
        findField.selectAll();
        findDialog.setVisible(true);
    }

    /**
     * Selects the next occurrence of the find dialog's text after the selection, from the start again at the
     * end; beeps if there is none.
     */
    private void findNext() {
        int flags = findMatchCase.isSelected() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
        Matcher matcher = Pattern.compile(Pattern.quote(findField.getText()), flags).matcher(getText());
        if (matcher.find(getSelectionEnd()) || matcher.find(0)) {
            select(matcher.start(), matcher.end());
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Sets the styles by the style numbers of FileType.scanXml; null: no colours.
     */
    void setStyles(PStyle[] styles) {
        this.styles = styles;
        styledLine = -1;
        repaint();
    }

    private void textChanged(int offset) {
        validStates = Math.min(validStates, getLineOfOffset(offset) + 1);
        styledLine = -1;
        // a change may colour the following lines anew (comments, CDATA)
        repaint();
    }

    private Segment getLineText(Element root, int line) throws BadLocationException {
        Element element = root.getElement(line);
        Segment text = new Segment();
        getDocument().getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset(), text);
        return text;
    }

    private int getLineState(Element root, int line) throws BadLocationException {
        if (lineStates.length <= line) {
            lineStates = Arrays.copyOf(lineStates, Math.max(line + 1, 2 * lineStates.length));
        }
        for (; validStates <= line; validStates++) {
            lineStates[validStates] = FileType.scanXml(getLineText(root, validStates - 1),
                    lineStates[validStates - 1], null);
        }
        return lineStates[line];
    }

    private byte[] getLineStyles(Element root, int line) throws BadLocationException {
        if (line != styledLine) {
            Segment text = getLineText(root, line);
            lineStyles = new byte[text.count];
            FileType.scanXml(text, getLineState(root, line), lineStyles);
            styledLine = line;
        }
        return lineStyles;
    }

    /**
     * Draws the text p0..p1 of one line in the colours of the styles, with the tab signs.
     *
     * @return the x after the text
     */
    private float drawText(View view, Graphics2D g, float x, float y, int p0, int p1)
            throws BadLocationException {
        Element root = getDocument().getDefaultRootElement();
        int line = root.getElementIndex(p0);
        int lineOffset = p0 - root.getElement(line).getStartOffset();
        byte[] styleNumbers = styles == null ? null : getLineStyles(root, line);
        Segment text = new Segment();
        getDocument().getText(p0, p1 - p0, text);

        // Utilities draws without the component's antialiasing
        Object antialiasing = getClientProperty(RenderingHints.KEY_TEXT_ANTIALIASING);
        if (antialiasing != null) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antialiasing);
        }
        Font font = g.getFont();
        for (int i = 0; i < text.count; ) {
            int start = i++;
            boolean tabSign = showTabSigns && text.charAt(start) == '\t';
            int style = styleNumbers == null ? -1 : styleNumbers[lineOffset + start];
            while (!tabSign && i < text.count && !(showTabSigns && text.charAt(i) == '\t')
                    && (styleNumbers == null || styleNumbers[lineOffset + i] == style)) {
                i++;
            }
            PStyle pStyle = style < 0 ? null : styles[style];
            g.setColor(pStyle == null ? getForeground() : pStyle.getColor());
            g.setFont(pStyle == null || pStyle.getFontStyle() == font.getStyle() ? font
                    : font.deriveFont(pStyle.getFontStyle()));
            float end = Utilities.drawTabbedText(new Segment(text.array, text.offset + start, i - start), x, y, g,
                    (TabExpander) view, p0 + start);
            if (tabSign) {
                drawTabSign(g, x, end, y);
            }
            x = end;
        }
        g.setFont(font);
        return x;
    }

    private static void drawTabSign(Graphics2D g, float from, float to, float baseline) {
        int y = (int) baseline - g.getFontMetrics().getAscent() / 3;
        int x0 = (int) from + 2;
        int x1 = (int) to - 2;
        g.setColor(Color.LIGHT_GRAY);
        g.drawLine(x0, y, x1, y);
        g.drawLine(x1 - 3, y - 3, x1, y);
        g.drawLine(x1 - 3, y + 3, x1, y);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (rightMargin >= 0) {
            int x = getInsets().left + rightMargin * getFontMetrics(getFont()).charWidth('m');
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(x, 0, x, getHeight());
        }
    }

    /**
     * The views take their row height from these metrics.
     */
    @Override
    public FontMetrics getFontMetrics(Font font) {
        FontMetrics metrics = super.getFontMetrics(font);
        if (customLineHeight <= 0) {
            return metrics;
        }
        return lineHeightMetrics.computeIfAbsent(font, f -> new LineHeightMetrics(metrics, customLineHeight));
    }

    /**
     * Metrics of a font with another row height; the difference goes to the leading.
     */
    private static class LineHeightMetrics extends FontMetrics {
        private final FontMetrics metrics;
        private final int leading;

        LineHeightMetrics(FontMetrics metrics, int lineHeight) {
            super(metrics.getFont());
            this.metrics = metrics;
            leading = lineHeight - metrics.getAscent() - metrics.getDescent();
        }

        @Override
        public int getLeading() {
            return leading;
        }

        @Override
        public int getAscent() {
            return metrics.getAscent();
        }

        @Override
        public int getDescent() {
            return metrics.getDescent();
        }

        @Override
        public int charWidth(char ch) {
            return metrics.charWidth(ch);
        }

        @Override
        public int charWidth(int codePoint) {
            return metrics.charWidth(codePoint);
        }

        @Override
        public int charsWidth(char[] data, int off, int len) {
            return metrics.charsWidth(data, off, len);
        }

        @Override
        public int stringWidth(String str) {
            return metrics.stringWidth(str);
        }

        @Override
        public int[] getWidths() {
            return metrics.getWidths();
        }

        @Override
        public FontRenderContext getFontRenderContext() {
            return metrics.getFontRenderContext();
        }
    }

    /**
     * Look of the text area: Swing's, with views that draw the text through drawText.
     */
    private class TextAreaUI extends BasicTextAreaUI {
        @Override
        public View create(Element element) {
            if (Boolean.TRUE.equals(element.getDocument().getProperty("i18n"))) {
                // bidirectional text: Swing's views, without colours
                return super.create(element);
            }
            if (getLineWrap()) {
                return new WrappedPlainView(element, getWrapStyleWord()) {
                    @Override
                    protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1)
                            throws BadLocationException {
                        return drawText(this, g, x, y, p0, p1);
                    }

                    @Override
                    protected float drawSelectedText(Graphics2D g, float x, float y, int p0, int p1)
                            throws BadLocationException {
                        return drawText(this, g, x, y, p0, p1);
                    }
                };
            }
            return new PlainView(element) {
                @Override
                protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1)
                        throws BadLocationException {
                    return drawText(this, g, x, y, p0, p1);
                }

                @Override
                protected float drawSelectedText(Graphics2D g, float x, float y, int p0, int p1)
                        throws BadLocationException {
                    return drawText(this, g, x, y, p0, p1);
                }
            };
        }

        void rebuild() {
            modelChanged();
        }
    }
}
