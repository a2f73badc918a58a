package com.obtavio.xml.raw;

import java.util.Iterator;
import java.util.List;

import org.jdom2.Content;
import org.jdom2.Element;

public class CheckerUtils {
	
	/**	
	 * Returns true in case of single nodes, false otherwise. Single nodes do not have an internal structure. 
	 * Elements are never single nodes!
	 * 
	 * @param n
	 * @return
	 */
	public static boolean isSingleNode(Content n) {
		
		if( TypeUtils.isText(n) || TypeUtils.isCDATA(n) || TypeUtils.isComment(n) || TypeUtils.isPI(n) || TypeUtils.isEntityRef(n)) {
			return true;
		}
		else{
			return false;
		}
	}
	
	
	/**
	 * Returns true in case the given node is a single text orientated node but not an element node.
	 * 
	 * @param n
	 * @return
	 */
	public static boolean isTextOnlyNode(Content n) {
		if( TypeUtils.isText(n) || TypeUtils.isCDATA(n) || TypeUtils.isComment(n)) {
			return true;
		}
		else{
			return false;
		}
		
	}
	
	
	/**
	 * Checks whether the String is a valid name for Nodes.
	 * 
	 * @param input
	 * @return
	 */
	public static boolean isValidNodeName( String input) {
		return MiscUtils.isValidNodeName( input);		
	}
	
	
	/**
	 * Checks, whether an elements contains only text nodes in it's content.
	 * 
	 * @param n
	 * @return
	 */
	public static boolean hasTextOnly( Element n) {
		
		List<Content> elts = n.getContent();
		
		for (Iterator<Content> iterator = elts.iterator(); iterator.hasNext();) {
			Content elt = iterator.next();

			if( !TypeUtils.isText(elt)) {
				return false;
			}
			
		}
		
		return true;
	}
	
	
	public static boolean hasCDataOnly( Element n) {
		
		List<Content> elts = n.getContent();
		
		for (Iterator<Content> iterator = elts.iterator(); iterator.hasNext();) {
			Content elt = iterator.next();

			if( !TypeUtils.isCDATA(elt) && !TypeUtils.isText(elt)) {
				return false;
			}
			if( TypeUtils.isText(elt) && elt.getValue()!=null && elt.getValue().trim().length()>0) {
				return false;
			}
		}
		
		return true;
		
	}

}
