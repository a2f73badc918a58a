package xmleditor.tree;

import com.obtavio.misc.Pair;
import com.obtavio.xml.undo.ActionPerformed;
import com.obtavio.xml.undo.attributes.AttributeAction;
import com.obtavio.xml.undo.attributes.AttributeDeleted;
import com.obtavio.xml.undo.attributes.AttributeNameModified;
import com.obtavio.xml.undo.attributes.AttributeValueModified;
import com.obtavio.xml.undo.elements.ContentAdded;
import com.obtavio.xml.undo.elements.ContentMoved;
import com.obtavio.xml.undo.elements.ContentNameModified;
import com.obtavio.xml.undo.elements.ContentValueModified;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;

import xml.LogHandler;

import xmleditor.ObjectMaster;
import xmleditor.XmlUtils;
import xmleditor.misc.Config;
import xmleditor.textedit2.util.Log;

public class FileTreeNode extends DefaultMutableTreeNode {
  public static class ClickInfo {
    public Content content = null;
    public Attribute attribute = null;
    public Namespace namespace = null;
    public boolean nameValue = true;

    @Override
    public String toString() {
      return "content=" + content + ", attribute=" + attribute +
          ", namespace=" + namespace + ", nameValue=" + nameValue;
    }
  }

  private static Color COLOR_MARKED = new Color(240, 240, 200);

  String text = null;

  // Jdom2
  private Content node = null; // aktueller knoten
  private ObjectMaster om = null;

  private boolean selected = true;
  private boolean mark = false;
  private boolean isRootOfSimplePreview = false;

  public static Pair.PairComparator pairComparator = null;
  private TextPart rootTextPartCached = null;
  private boolean renderDirty = true;
  private boolean ignoreSelected = false;

  public static void updatePairComparator() {
    pairComparator = XmlUtils.createPairComparator();
  }

  public FileTreeNode(Content node, ObjectMaster om) {
    this.om = om;
    setNode(node);
  } /* FileTreeNode */

  public boolean isElementNode() {
    return XmlUtils.isElement(getNode());
  } /* isElementNode */

  public FileTreeNode getFirstChildSafe() {
    if (getChildCount() == 0) {
      return null;
    }
    return (FileTreeNode) getChildAt(0);
  } /* getFirstChildSafe */

  public FileTreeNode getFirstChild(String name) {
    ArrayList<FileTreeNode> treeNodes = null;

    treeNodes = XmlUtils.getValidChildren(this, om);
    for (FileTreeNode treeNode : treeNodes) {
      if (!XmlUtils.isElement(treeNode)) {
        continue;
      }
      String found = XmlUtils.getNodeName(treeNode.getNode());
      if (found != null && found.equals(name)) {
        return treeNode;
      }
    }
    return null;
  } /* getFirstChild */

  public boolean getIsRootOfSimplePreview() {
    return this.isRootOfSimplePreview;
  } /* getIsRootOfSimplePreview */

  public void setIsRootOfSimplePreview(boolean isRootOfSimplePreview) {
    this.isRootOfSimplePreview = isRootOfSimplePreview;
  } /* setIsRootOfSimplePreview */

  public void setMark(boolean mark) {
    this.mark = mark;
  } /* setMark */

  public Content getNode() {
    return this.node;
  } /* getNode */

  public Element getNodeParent() {
    return node.getParentElement();
  } /* getNodeParent */

  public TextPart getRootTextPart(boolean suppressShowModifications) {
    if (renderDirty) {
      rootTextPartCached = createRootTextPart(suppressShowModifications);
      renderDirty = false;
    }
    return rootTextPartCached;
  } /* getRootTextPart */

    private TextPart createRootTextPart(boolean suppressShowModifications) {
    FileTreeNode treeNode = null;
    boolean showModifications = false;
    ContentNameModified nameModified = null;
    ContentValueModified valueModified = null;
    ArrayList<ActionPerformed> actions = null;
    ArrayList<AttributeAction> attributeActions = null;
    boolean isExcluded = false;
    boolean wrapLinesGui = false;
    TextPart rootTextPart = null;
    String name = null;
    String text = null;
    boolean isElement = false;
    boolean isText = false;
    boolean isComment = false;
    boolean isCData = false;
    boolean isPi = false;
    boolean isEntityRef = false;
    Content content = null;

    if (om.getFileTreeManager() == null) {
      return new TextPart();
    }
    treeNode = this;
    showModifications = om.getFileTreeManager().getShowModifications();
    if (suppressShowModifications) {
      showModifications = false;
    }

    // Hole etwaige Modifikationen
    nameModified = om.getFileTreeManager().getUndoManager().getLatestNameAction(node);
    valueModified = om.getFileTreeManager().getUndoManager().getLatestValueAction(node);
    isExcluded = om.getFileTreeManager().getUndoManager().isExcluded(node);
    attributeActions = om.getFileTreeManager().getUndoManager().getAttributeActions(node);
    actions = om.getFileTreeManager().getUndoManager().getActions(treeNode.getNode());

    // Hole ggf. Zeilen umbrechen
    wrapLinesGui = om.getFileTreeManager().getWrapLinesGui();

    isElement = XmlUtils.isElement(treeNode);
    isText = XmlUtils.isText(treeNode);
    isComment = XmlUtils.isComment(treeNode);
    isCData = XmlUtils.isCDATA(treeNode);
    isPi = XmlUtils.isPI(treeNode);
    isEntityRef = XmlUtils.isEntityRef(treeNode);
    if (!isElement && !isText && !isComment && !isCData && !isPi && !isEntityRef) {
      Log.warn("Anderer Knotentyp: " + treeNode.getNode());
    }

    content = treeNode.getNode();
    rootTextPart = new TextPart();
    name = XmlUtils.getNodeName(node);
    text = XmlUtils.getNodeText(treeNode, false);

    // spezielle Behandlung für entityRef
    if (isEntityRef) {
      appendChild(rootTextPart, Config.colorsSyntax[0],
          "&" + name + ";", null, null, null, true);
    } // if

    // falls wir keinen Namen rausfinden konnten
    if (name == null) {
      appendChild(rootTextPart, Config.colorsSyntax[0], "(?)", null,
          null, null, true);
      return rootTextPart;
    } // if

    // falls Modifikationen speziell markiert werden sollen
    if (showModifications) {
      // Grundfärbung des Knotens
      if ((nameModified != null) || (valueModified != null) ||
          (attributeActions.size() > 0)) {
        if (selected) {
          rootTextPart.bgColor = Config.colorsChanges[3];
        } else {
          rootTextPart.bgColor = Config.colorsChanges[2];
          rootTextPart.pattern = true;
        }
      } // if

      // Änderungen im Baum
      if (actions.size() > 0) {
        boolean isNew = false;
        for (ActionPerformed action : actions) {
          if (action instanceof ContentAdded) {
            isNew = true;
          } else if (action instanceof ContentMoved) {
            if (selected) {
              rootTextPart.bgColor = Config.colorsChanges[5];
            } else {
              rootTextPart.bgColor = Config.colorsChanges[4];
              rootTextPart.pattern = true;
            }
          } // if
        } // for
        // Falls bei mir keine Einsetzung dabei war, überprüfe bei den
        // Eltern, da dann evtl. ich neu hinzugefügt bin, ohne es explizit
        // zu bemerken
        if (!isNew) {
          FileTreeNode parent = (FileTreeNode) treeNode.getParent();
          if (parent != null) {
            boolean parentNew = om.getFileTreeManager().getUndoManager().isNew(parent.getNode());
            if (parentNew) {
              isNew = true;
            } // if
          } // if
        } // if
        if (isNew) {
          if (selected) {
            rootTextPart.bgColor = Config.colorsChanges[1];
          } else {
            rootTextPart.bgColor = Config.colorsChanges[0];
            rootTextPart.pattern = true;
          } // if
        } // if
      } // if
    } // if

    // Durchstreichen, falls nicht eingebunden
    if (isExcluded) {
      rootTextPart.strikethrough = true;
    }

    // beginne für pi und element
    if (isPi) {
      appendChild(rootTextPart, Config.colorsSyntax[0], "<?", content, null, null, true);
    } else if (isElement) {
      appendChild(rootTextPart, Config.colorsSyntax[0], "<", content, null, null, true);
    } // if

    // für Markierungen, falls Name geändert wurde
    Color textColor = null;
    if (isPi || isElement) {
      if ((showModifications) && (nameModified != null)) {
        appendChild(rootTextPart, Config.colorsSyntax[0], nameModified.getValue1(), true,
            content, null, null, true);
        appendChild(rootTextPart, Config.colorsSyntax[0], " ", content, null, null, true);

      } // if
      appendChild(rootTextPart, Config.colorsSyntax[0], name, content, null, null, true);
    } // if

    // PI
    if (isPi) {
      appendChild(rootTextPart, Config.colorsSyntax[0], " ", content, null, null, true);
      textColor = Color.BLACK;
    } // if

    // Element
    if (isElement) {
      int startLength = name.length() + 2;
      int lineLength = startLength;
      String indentString = "";

      Element element = (Element) node;
      ArrayList<Pair<String, String>> namespacesAndAttributes =
          XmlUtils.getNamespacesAndAttributes(element, pairComparator);

      // Soll eine umbruchfreie Liste oder schön einrückende Liste genutzt werden?
      if (namespacesAndAttributes.size() > 0) {
        boolean indentAttributes = Config.getBooleanProperty("OUTPUT_INDENT_ATTRIBUTES", false);
        int indentAttributesCharacters =
            Config.getIntProperty("OUTPUT_INDENT_ATTRIBUTES_CHARACTERS", 50);
        boolean wrappedAttributeInSameColumn =
            Config.getBooleanProperty("OUTPUT_INDENT_ATTRIBUTES_IN_ROW", false);

        // Namespaces und Attribute
        for (Pair<String, String> curr : namespacesAndAttributes) {
          Attribute attribute = XmlUtils.getAttribute(element, curr.getFirst());
          AttributeAction nameAction = null;
          AttributeAction valueAction = null;
          Attribute attributeRef = null;
          Namespace namespaceRef = null;
          if (attribute != null) {
            for (AttributeAction action : attributeActions) {
              if (action.getAttribute().equals(attribute)) {
                if (action instanceof AttributeNameModified) {
                  nameAction = action;
                } // if
                if (action instanceof AttributeValueModified) {
                  valueAction = action;
                } // if
              } // if
            } // for
            attributeRef = attribute;
          } // if
          if (attribute == null) {
            String[] splitted = curr.getFirst().split(":");
            String prefix = "";
            if (splitted.length > 1) {
              prefix = splitted[1];
            } // if
            Namespace namespace = XmlUtils.getNamespace(element, prefix);
            if (namespace != null) {
              namespaceRef = namespace;
            } // if
          } // if

          // Ausgabe
          int newAttributeLength = curr.getFirst().length() + curr.getSecond().length() + 3;
          if (indentAttributes && (lineLength + newAttributeLength > indentAttributesCharacters) &&
              (lineLength != startLength)) {
            // Neuer Zeilenumbruch notwendig
            appendChild(rootTextPart, true);
            if (wrappedAttributeInSameColumn) {
              if (indentString.length() == 0) {
                for (int i = 0; i < startLength - 1; i++) {
                  indentString += " ";
                } // for
              } // if
              appendChild(rootTextPart, Color.WHITE, indentString,
                  null, null, null, true);
            } // if
            lineLength = 0;
          } // if

          // Beginnen der Attribut-Zeile mit einem Leerzeichen
          appendChild(rootTextPart, Config.colorsSyntax[2], " ", null, attributeRef, namespaceRef, true);

          // Attributnamen
          if ((showModifications) && (nameAction != null)) {
            appendChild(rootTextPart, Config.colorsSyntax[2], nameAction.getValue1(), true,
                null, attributeRef, namespaceRef, true);
            appendChild(rootTextPart, Config.colorsSyntax[2], " ", null, attributeRef, namespaceRef, true);
          } // if
          appendChild(rootTextPart, Config.colorsSyntax[2], curr.getFirst(), null,
              attributeRef, namespaceRef, true);

          // Gleichzeichen
          appendChild(rootTextPart, Config.colorsSyntax[2], "=", null, attributeRef, namespaceRef, true);

          // Anführungszeichen Auf
          appendChild(rootTextPart, Config.colorsSyntax[2], "\"", null, attributeRef, namespaceRef, false);

          // Attributwert
          if ((showModifications) && (valueAction != null) &&
              (valueAction.getValue1().length() > 0)) {
            appendChild(rootTextPart, Config.colorsSyntax[3], valueAction.getValue1(), true,
                null, attributeRef, namespaceRef, false);
            appendChild(rootTextPart, Config.colorsSyntax[3], " ", null, attributeRef, namespaceRef, false);
          } // if
          appendChild(rootTextPart, Config.colorsSyntax[3], curr.getSecond(), null,
              attributeRef, namespaceRef, false);

          // Anführungszeichen Zu
          appendChild(rootTextPart, Config.colorsSyntax[2], "\"", null, attributeRef, namespaceRef, false);

          // Zeilenlänge erhöhen
          lineLength += newAttributeLength;
        } // for
      } // if

      // Gelöschte Attribute durchgestrichen anzeigen
      if (showModifications) {
        for (AttributeAction action : attributeActions) {
          if (action instanceof AttributeDeleted) {
            AttributeDeleted deletedAction = (AttributeDeleted) action;
            Attribute attribute = deletedAction.getAttribute();
            appendChild(rootTextPart, Config.colorsSyntax[2], " ", false, null, attribute, null, true);
            appendChild(rootTextPart, Config.colorsSyntax[2], deletedAction.getValue1(), true,
                null, attribute, null, true);
            appendChild(rootTextPart, Config.colorsSyntax[2], "=", true,
                null, attribute, null, true);
            appendChild(rootTextPart, Config.colorsSyntax[2], "\"", true,
                null, attribute, null, false);
            appendChild(rootTextPart, Config.colorsSyntax[3], deletedAction.getValue2(), true,
                null, attribute, null, false);
            appendChild(rootTextPart, Config.colorsSyntax[2], "\"", true,
                null, attribute, null, false);
          }
        } // for
      } // if
    } // if

    // Element, Ende
    if (isElement) {
      boolean close = true;
      if (XmlUtils.hasText(node)) {
        close = false;
      }
      if (XmlUtils.isElement(node) && !XmlUtils.hasTextOnly((Element) node)) {
        close = false;
      }
      if (close) {
        appendChild(rootTextPart, Config.colorsSyntax[0], " /", content, null, null, true);
      }
      appendChild(rootTextPart, Config.colorsSyntax[0], ">", content, null, null, true);
    } // if

    // Text
    if (isElement) {
      textColor = Config.colorsSyntax[1];
    } else if (isText) {
      textColor = Color.BLACK;
    } else if (isComment) {
      appendChild(rootTextPart, Config.colorsSyntax[4], "<!--", content, null, null, false);
      textColor = Config.colorsSyntax[4];
    } else if (isCData) {
      appendChild(rootTextPart, Config.colorsSyntax[5], "<![CDATA[", content, null, null, false);
      textColor = Config.colorsSyntax[5];
    } // if
    if (showModifications) {
      if ((valueModified != null) && (valueModified.getValue1().trim().length() > 0)) {
        outputValue(rootTextPart, wrapLinesGui, textColor, valueModified.getValue1(), true, content);
        appendChild(rootTextPart, textColor, " ", content, null, null, false);
      } // if
    } // if
    if (text.trim().length() > 0) {
      outputValue(rootTextPart, wrapLinesGui, textColor, text, false, content);
    } // if

    // Elemente, Abschluss des tags
    if (isElement) {
      if (text.trim().length() > 0) {
        boolean closeTag = false;
        if (!XmlUtils.hasContent((Element) node)) {
          closeTag = true;
        }
        if (closeTag) {
          appendChild(rootTextPart, Config.colorsSyntax[0],
              "</" + name + ">", content, null, null, true);
        } // if
      }
    } else if (isText) {
    } else if (isComment) {
      appendChild(rootTextPart, Config.colorsSyntax[4], "-->", content, null, null, false);
    } else if (isCData) {
      appendChild(rootTextPart, Config.colorsSyntax[5], "]]>", content, null, null, false);
    } else if (isPi) {
      appendChild(rootTextPart, Config.colorsSyntax[0], "?>", content, null, null, false);
    } // if

    if (mark) {
      rootTextPart.bgColor = COLOR_MARKED;
    } // if

    return rootTextPart;
  } /* createRootTextPart */

  public FileTreeNode.ClickInfo getClickInfo(Point point) {
    FileTreeNode.ClickInfo clickInfo = new FileTreeNode.ClickInfo();
    Rectangle2D textBounds = null;
    double x = MyTreeCellRenderer.labelStart;
    double y = 0;
    double lineHeight = 0;
    FontMetrics fontMetrics = om.getJPanelTree().getFontMetrics(MyTreeCellRenderer.theFont);
    lineHeight = (int) fontMetrics.getStringBounds("Y", MyTreeCellRenderer.graphics).getHeight() + 1;

    if (rootTextPartCached.children == null) {
      return clickInfo;
    }
    for (TextPart child : rootTextPartCached.children) {
      if (child.newline) {
        x = MyTreeCellRenderer.labelStart;
        y += lineHeight;
      } else {
        textBounds = fontMetrics.getStringBounds(child.text, MyTreeCellRenderer.graphics);
        if ((point.x > x) && (point.x <= x + textBounds.getWidth()) &&
            (point.y > y) && (point.y <= y + lineHeight)) {
          clickInfo.content = child.content;
          clickInfo.attribute = child.attribute;
          clickInfo.namespace = child.namespace;
          clickInfo.nameValue = child.nameValue;
          return clickInfo;
        }
        x += textBounds.getWidth();
      } // if
    } // for

    return clickInfo;
  } /* getClickInfo */

  private void appendChild(TextPart rootTextPart, boolean newline) {
    rootTextPart.appendChild(newline);

  } /* appendChild */

  private void appendChild(TextPart rootTextPart, Color color, String text,
      Content content, Attribute attribute, Namespace namespace, boolean nameValue) {
    if (!om.getFileTreeManager().getHighlight()) {
      color = Color.BLACK;
    } // if
    if (selected) {
      color = Color.WHITE;
    } // if
    rootTextPart.appendChild(color, text, content, attribute, namespace, nameValue);
  } /* appendChild */

  private void appendChild(TextPart rootTextPart, Color color, String text, boolean strikethrough,
      Content content, Attribute attribute, Namespace namespace, boolean nameValue) {
    if (!om.getFileTreeManager().getHighlight()) {
      color = Color.BLACK;
    } // if
    if (selected) {
      color = Color.WHITE;
    } // if
    rootTextPart.appendChild(color, text, strikethrough, content, attribute, namespace, nameValue);
  } /* appendChild */

  private void outputValue(TextPart textPart, boolean wrapLinesGui, Color textColor,
      String text, boolean strikethrough, Content content) {
    String[] lines = null;
    boolean first = true;

    if (wrapLinesGui) {
      if (text.contains("\n")) {
        lines = text.split("\n");
      } else {
        lines = text.split("\u00b6");
      } // if
      first = true;
      for (String line : lines) {
        if (line.trim().length() == 0) {
          appendChild(textPart, true);
        } else {
          if (!first) {
            appendChild(textPart, true);
          } // if
          appendChild(textPart, textColor, line, strikethrough, content, null, null, false);
          first = false;
        } // if
      } // For
    } else {
      appendChild(textPart, textColor, text, strikethrough, content, null, null, false);
    } // if

  } /* outputValue */

  public void setNode(Content node) {
    if (node == null) {
      LogHandler.error("FileTreeNode.setNode() mit null node!", new Exception("FileTreeNode.setNode() mit null node!"));
    } // if
    this.node = node;
  } /* setNode */

  public void setSelected(boolean selected) {
    if (ignoreSelected) {
      // Diese eine Selektionsänderung ignorieren
      ignoreSelected = false;
      return;
    } // if
    this.selected = selected;
  } /* setSelected */

  public void setRenderDirty(boolean renderDirty) {
    this.renderDirty = renderDirty;
  } /* setRenderDirty */

  public void setIgnoreSelected(boolean ignoreSelected) {
    this.ignoreSelected = ignoreSelected;
  }

} /* FileTreeNode */
