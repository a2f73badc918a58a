/*
 * Lets ContentDeleted.undo pass the reinsertion of a node that has no refNode to another object.
 */
package com.obtavio.xml.undo.elements;

public interface IContentDeletedOperator {
	public void insert(ContentDeleted contentDel);
}
