package com.obtavio.xml.ext;

import com.obtavio.xml.Xml;
import com.obtavio.xml.undo.ActionPerformed;
import com.obtavio.xml.undo.elements.ContentDeleted;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Content;
import org.jdom2.Element;

/**
 * Handles "virtual" elements, ie. elements that were removed from the XML.
 */
public class VirtualsManager {
    /**
     * Only used to read the undo history, which getVirtualChild and getAllVirtuals search instead
     * of these maps.
     */
    private final Xml base;

    /**
     * A deleted item sits in at most one list across both maps, because both insert methods unhook
     * it from every list first.
     */
    private final HashMap<Content, ArrayList<ContentDeleted>> ref2Virtuals = new HashMap<>();
    private final HashMap<Element, ArrayList<ContentDeleted>> parent2Virtuals = new HashMap<>();

    // ctor

    public VirtualsManager(Xml base) {
        this.base = base;
    }

    /**
     * The ref node stored on each ContentDeleted is left as it was; only the lookups are dropped.
     */
    public void clearVirtuals() {
        parent2Virtuals.clear();
        ref2Virtuals.clear();
    }

    // ================================================================= manipulation of virtual nodes

    /**
     * hooks a virtual child to the given reference node
     * @param refNode
     * @param virtualChild
     * @param pos
     */
    public void insertAsVirtual(Content refNode, ContentDeleted virtualChild, int pos) {
          // remove and re-insert if from other referenced
        this.unhookVirtual(virtualChild);

        // Lists are created on first use and never removed, so a key may map to an empty list.
        ArrayList<ContentDeleted> list = ref2Virtuals.get(refNode);
        if (list == null) {
            list = new ArrayList<>();
            ref2Virtuals.put(refNode, list);
        }

        virtualChild.setRefNode(refNode);
        insertAt(virtualChild, list, pos);
    }

    /**
     * adds a "virtual" ie. removed element
     * @param virtualChild
     * @param pos
     */
    public void insertAsStartVirtual(ContentDeleted virtualChild, int pos) {
        this.unhookVirtual(virtualChild);

        Element parent = virtualChild.getParent();
        // A null ref node marks an item hooked at the start of its parent;
        // getVirtualChildCountStart counts on this.
        virtualChild.setRefNode(null);
        ArrayList<ContentDeleted> list = parent2Virtuals.get(parent);
        if (list == null) {
            list = new ArrayList<>();
            parent2Virtuals.put(parent, list);
        }

        insertAt(virtualChild, list, pos);
    }

    /**
     * unhooks virtual child from all maps
     * @param virtual
     */
    public void unhookVirtual(ContentDeleted virtual) {
        for (Map.Entry<Element, ArrayList<ContentDeleted>> entry : parent2Virtuals.entrySet()) {
            ArrayList<ContentDeleted> list = entry.getValue();
            // remove(Object) drops only the first equal entry, so it loops until every copy is
            // gone.
            while (list.contains(virtual))
                list.remove(virtual);
        }

        for (Map.Entry<Content, ArrayList<ContentDeleted>> entry : ref2Virtuals.entrySet()) {
            ArrayList<ContentDeleted> list = entry.getValue();
            while (list.contains(virtual))
                list.remove(virtual);
        }
    }

    /**
     * retrieves contents referencing to refTo
     * @return non null
     */
    public ArrayList<ContentDeleted> getReferencingToNode(Content refTo) {
        // A copy is returned, so changes made by the caller do not reach the map.
        ArrayList<ContentDeleted> virtuals = new ArrayList<>();
        ArrayList<ContentDeleted> arr = ref2Virtuals.get(refTo);
        if (arr != null)
            virtuals.addAll(arr);

        return virtuals;
    }

    // ================================================================= utils

    /**
     * utility method to insert an object at a specified position
     * @param obj
     * @param arr
     * @param pos
     */
    private void insertAt(ContentDeleted obj, ArrayList<ContentDeleted> arr, int pos) {
        // A position past the end appends; for example, with size 2, position 5 adds at index 2. A
        // negative position throws IndexOutOfBoundsException.
        if (pos >= arr.size())
            arr.add(obj);
        else
            arr.add(pos, obj);
    }

    // ================================================================= queries

    /**
     * retrieves the virtual children hooked to element
     * @param element
     * @return non null
     */
    public ArrayList<ContentDeleted> getVirtualChildren(Element element) {
        ArrayList<ContentDeleted> list = new ArrayList<>();

        ArrayList<ContentDeleted> arr = parent2Virtuals.get(element);
        if (arr != null)
            list.addAll(arr);

        return list;
    }

    /**
     * retrieves count of start hooked virtual children
     * @param parent
     * @return count of virtual children without reference node
     */
    public int getVirtualChildCountStart(Element parent) {
        ArrayList<ContentDeleted> arr = getVirtualChildren(parent);

        int idxStart = 0;
        for (ContentDeleted curr : arr) {
            if (curr.getRefNode() != null) continue;

            idxStart++;
        }

        return idxStart;
    }

    /**
     * retrieves the active delete action for the given content
     * @param child
     * @return matching action or null
     */
    public ContentDeleted getVirtualChild(Content child) {
        // Returns the first active match in undo-list order, or null if there is none. Inactive
        // deletions of the same content are skipped.
        for (ActionPerformed action : this.base.undoActionsOnly) {
            if (!(action instanceof ContentDeleted)) continue;

            ContentDeleted contentDeleted = (ContentDeleted) action;

            if (!contentDeleted.getIsActive()) continue;
            if (!child.equals(contentDeleted.getContent())) continue;

            return contentDeleted;
        }

        return null;
    }

    /**
     * gets all virtual elements for given action
     * @param action
     * @return non null
     */
    public ArrayList<ContentDeleted> getAllVirtuals(ContentDeleted action) {
        ArrayList<ContentDeleted> virtuals = new ArrayList<>();
        // Unlike getVirtualChild, this keeps inactive deletions too, and also the given action if
        // it is in the list.
        for (ActionPerformed curr : this.base.undoActionsOnly) {
            if (!(curr instanceof ContentDeleted)) continue;

            ContentDeleted contentDeleted = (ContentDeleted) curr;
            if (action.getContent().equals(contentDeleted.getContent()))
                virtuals.add(contentDeleted);
        }

        return virtuals;
    }
}
