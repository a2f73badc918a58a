/*
 * Exposes undo history, document edits and virtual-node bookkeeping behind one object. It forwards
 * every call to a single Xml instance or to one of that instance's operation groups: namespaceOp,
 * attrOp, contentOp, typeOp, specialsOp and virtualsManager. No logic lives here beyond choosing
 * the target and, for the parameterless undo and redo, passing true for notifyListeners. The
 * listener given to the constructor goes straight into the Xml.
 */
package com.obtavio.xml.undo;

import com.obtavio.xml.Xml;
import com.obtavio.xml.exception.MissingNamespaceException;
import com.obtavio.xml.misc.XmlUtilsCommon;
import com.obtavio.xml.undo.attributes.AttributeAction;
import com.obtavio.xml.undo.attributes.AttributeValueModified;
import com.obtavio.xml.undo.elements.ContentAction;
import com.obtavio.xml.undo.elements.ContentAdded;
import com.obtavio.xml.undo.elements.ContentDeleted;
import com.obtavio.xml.undo.elements.ContentNameModified;
import com.obtavio.xml.undo.elements.ContentValueModified;
import com.obtavio.xml.undo.namespace.NamespaceAction;
import com.obtavio.xml.undo.namespace.NamespaceDeleted;

import java.util.ArrayList;

import org.jdom2.Attribute;
import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Namespace;

public class UndoManager {

    /**
     * The only state. Every method reads this one instance, which is created in the constructor
     * and never replaced.
     */
    private final Xml xml;

    /**
     * The listener is not kept here; it is handed to the Xml constructor.
     */
    public UndoManager(IUndoListener undoListener) {
        this.xml = new Xml(undoListener);
    }

    public void addAction(ActionPerformed action) {
        xml.addAction(action);
    }

    /**
     * Although the whole action list is cleared, the returned list holds only ContentDeleted
     * actions.
     */
    public ArrayList<ContentDeleted> clearActionsList() {
        return xml.clearActionsList();
    }

    public boolean canUndo() {
        return xml.canUndo();
    }

    public boolean canRedo() {
        return xml.canRedo();
    }

    public boolean hasActions() {
        return xml.hasActions();
    }

    /**
     * Same as undo(true), so listeners are notified.
     */
    public void undo() {
        xml.undo(true);
    }

    public void undo(boolean notifyListeners) {
        xml.undo(notifyListeners);
    }

    /**
     * Same as redo(true), so listeners are notified.
     */
    public void redo() {
        xml.redo(true);
    }

    public void redo(boolean notifyListeners) {
        xml.redo(notifyListeners);
    }

    /**
     * Namespace edits go through namespaceOp, with prefix and uri passed on unchanged.
     */
    public Namespace addNamespace(Element element, String prefix, String uri) {
        return xml.namespaceOp.addNamespace(element, prefix, uri);
    }

    public Namespace addDefaultNamespace(Element element, String uri) {
        return xml.namespaceOp.addDefaultNamespace(element, uri);
    }

    public Namespace updateNamespaceDec(Element element, Namespace namespace, String newPrefix, String newUri, boolean propagate) {
        return xml.namespaceOp.updateNamespaceDec(element, namespace, newPrefix, newUri, propagate);
    }

    /**
     * Returns the NamespaceDeleted action object produced by namespaceOp.
     */
    public NamespaceDeleted removeNamespace(Element element, Namespace namespace) {
        return xml.namespaceOp.removeNamespace(element, namespace);
    }

    /**
     * Attribute edits go through attrOp; qName is passed on as the given qualified-name string.
     */
    public boolean setAttributeNameAndNamespace(Attribute attribute, String qName) {
        return xml.attrOp.setAttributeNameAndNamespace(attribute, qName);
    }

    public AttributeValueModified setAttributeValue(Attribute attribute, String value) {
        return xml.attrOp.setAttributeValue(attribute, value);
    }

    /**
     * MissingNamespaceException from attrOp propagates to the caller unchanged.
     */
    public Attribute setAttribute(Element element, String name, String value) throws MissingNamespaceException {
        return xml.attrOp.setAttribute(element, name, value);
    }

    public void deleteAttribute(Attribute attribute) {
        xml.attrOp.deleteAttribute(attribute);
    }

    /**
     * Content edits go through contentOp. The one exception is setNodeType, which goes through
     * typeOp.
     */
    public void addContent(Element parent, Content content) {
        xml.contentOp.addContent(parent, content);
    }

    public Element addElement(Element parent, String fullName, String value) throws MissingNamespaceException {
        return xml.contentOp.addElement(parent, fullName, value);
    }

    public void insertBefore(Content content, Content before) {
        xml.contentOp.insertBefore(content, before);
    }

    public boolean setContentNameAndNamespace(Content content, String qName) {
        return xml.contentOp.setContentNameAndNamespace(content, qName);
    }

    public ContentValueModified setContentValue(Content content, String value, int caretPosition) {
        return xml.contentOp.setContentValue(content, value, caretPosition);
    }

    public void moveBeforeOrAfter(Content content, Content ref, boolean after) {
        xml.contentOp.moveBeforeOrAfter(content, ref, after);
    }

    /**
     * Node type changes use typeOp rather than contentOp, and the returned Content comes from
     * there.
     */
    public Content setNodeType(Content content, XmlUtilsCommon.NODE_TYPE newType, String newTypeUnprefixed) {
        return xml.typeOp.setNodeType(content, newType, newTypeUnprefixed);
    }

    public ContentDeleted deleteContent(Content content) {
        return xml.contentOp.deleteContent(content);
    }

    /**
     * The nine arguments are forwarded unchanged and in the same order to specialsOp.
     */
    public void cleanContentSelective(Element root, boolean withChildren, boolean delete, boolean cleanAttributes, boolean cleanElements,
                                      boolean cleanText,
                                      boolean cleanComments,
                                      boolean cleanCdata,
                                      boolean cleanPi) {
        xml.specialsOp.cleanContentSelective(root, withChildren, delete, cleanAttributes, cleanElements, cleanText, cleanComments, cleanCdata, cleanPi);
    }

    public ArrayList<ActionPerformed> getActionsPerformed() {
        return xml.getActionsPerformed();
    }

    public ActionPerformed getCurrentAction() {
        return xml.getCurrentAction();
    }

    /**
     * Virtual-node calls go to virtualsManager. There, virtual children are ContentDeleted actions
     * placed relative to real content by a child position.
     */
    public void insertAsVirtual(Content refNode, ContentDeleted virtualChild, int childPos) {
        xml.virtualsManager.insertAsVirtual(refNode, virtualChild, childPos);
    }

    public void insertAsStartVirtual(ContentDeleted virtualChild, int childPos) {
        xml.virtualsManager.insertAsStartVirtual(virtualChild, childPos);
    }

    public void unhookVirtual(ContentDeleted virtual) {
        xml.virtualsManager.unhookVirtual(virtual);
    }

    public ArrayList<ContentDeleted> getReferencingToNode(Content refTo) {
        return xml.virtualsManager.getReferencingToNode(refTo);
    }

    public ArrayList<ContentDeleted> getVirtualChildren(Element element) {
        return xml.virtualsManager.getVirtualChildren(element);
    }

    public ContentDeleted getVirtualChild(Content content) {
        return xml.virtualsManager.getVirtualChild(content);
    }

    public ArrayList<ContentDeleted> getAllVirtuals(ContentDeleted contentDeleted) {
        return xml.virtualsManager.getAllVirtuals(contentDeleted);
    }

    public int getVirtualChildCountStart(Element element) {
        return xml.virtualsManager.getVirtualChildCountStart(element);
    }

    public boolean isExcluded(Content realContent) {
        return xml.isExcluded(realContent);
    }

    /**
     * undoAll and redoAll call the Xml bulk methods directly rather than looping over undo or redo
     * here.
     */
    public void undoAll() {
        xml.undoAll();
    }

    public void redoAll() {
        xml.redoAll();
    }

    public int getActionsCount() {
        return xml.getActionsCount();
    }

    /**
     * The modeAll flag is forwarded unchanged to Xml.
     */
    public void setMode(boolean modeAll) {
        xml.setMode(modeAll);
    }

    public ActionPerformed getActionAt(int index) {
        return xml.getActionAt(index);
    }

    /**
     * Static, so it needs no manager instance: it forwards to the static Xml.getContentOfAction.
     */
    public static Content getContentOfAction(ActionPerformed action) {
        return Xml.getContentOfAction(action);
    }

    public boolean isNew(Content content) {
        return xml.isNew(content);
    }

    public ContentAdded getContentAddedAction(Content content) {
        return xml.getContentAddedAction(content);
    }

    /**
     * The three repaint lists split actions by kind: content, attribute and namespace.
     */
    public ArrayList<ContentAction> getContentActionsToRepaint() {
        return xml.getContentActionsToRepaint();
    }

    public ArrayList<AttributeAction> getAttributeActionsToRepaint() {
        return xml.getAttributeActionsToRepaint();
    }

    public ArrayList<NamespaceAction> getNamespaceActionsToRepaint() {
        return xml.getNamespaceActionsToRepaint();
    }

    /**
     * The content-based queries from here on all forward to Xml with the content passed unchanged.
     */
    public ArrayList<ActionPerformed> getActions(Content element) {
        return xml.getActions(element);
    }

    public ArrayList<ContentDeleted> getDeleteActionsOnly() {
        return xml.getDeleteActionsOnly();
    }

    public ContentNameModified getLatestNameAction(Content content) {
        return xml.getLatestNameAction(content);
    }

    public ContentValueModified getLatestValueAction(Content content) {
        return xml.getLatestValueAction(content);
    }

    public ArrayList<AttributeAction> getAttributeActions(Content content) {
        return xml.getAttributeActions(content);
    }

    public ContentDeleted getDeleteActionReverse(Content content) {
        return xml.getDeleteActionReverse(content);
    }

    public ArrayList<ActionPerformed> getUndoActionsOnly() {
        return xml.getUndoActionsOnly();
    }
}
