/*
 * Models a path through an element tree as an ordered list of (name, index) steps, plus an
 * optional content step and attribute name that sit after those steps. A path is built from split
 * step strings, from a persisted slash-joined string, by copying another path, or step by step
 * with addStep, addToFront, pop and the append methods. Indices are stored 0-based in the
 * persisted format, and the string methods render them either 1-based or exactly as stored.
 * Equality, prefix and depth checks compare only the step list; equalsConsiderAttribute also
 * checks the attribute name.
 */
package com.obtavio.misc;

import java.util.ArrayList;

public class PathSteps {	
	/**
	 * Each step pairs an element name with an index; a step written without a bracketed number
	 * gets index 0.
	 */
	private ArrayList<Pair<String, Integer>> steps = new ArrayList<Pair<String, Integer>>();
	/**
	 * Optional final step kept apart from steps; pointsToContent treats it as present once its
	 * name is set, and the persisted-string constructor fills it from a segment starting with "#",
	 * with index -1.
	 */
	private Pair<String, Integer> contentStep = new Pair<String, Integer>();
	protected String attrName = null;

	public PathSteps(String [] steps) {
		for(int i = 0; i < steps.length; i++) {
			// The number between "[" and the first "]" is stored unchanged, so "bar[2]" becomes
			// (bar, 2), whereas the persisted-string constructor would store (bar, 1).
			if(steps[i].indexOf("[") == -1) {
				addStep(steps[i], 0);
			}
			else {
				int pos = steps[i].indexOf("[");
				String indexStr = steps[i].substring(pos+1, steps[i].indexOf("]"));
				int indexParsed = Integer.parseInt(indexStr);
				
				//we remove the brackets 
				addStep(steps[i].substring(0, pos), indexParsed);
			}
		}
	}

	
	public PathSteps(PathSteps other) {
		initFromPath(other);
	}
	
	/**
	 * Steps are re-added as new pairs, and the content step's values are copied into this object's
	 * own pair, so the two paths share neither list nor content pair. Steps are appended, so this
	 * expects an empty path.
	 */
	protected void initFromPath(PathSteps other) {
		for(Pair<String, Integer> step : other.steps) {
			addStep(step.first, step.second);
		}
		
		contentStep.setFirst(other.contentStep.getFirst());
		contentStep.setSecond(other.contentStep.getSecond());
		
		this.attrName = other.attrName;
	}
	
	public PathSteps getClone() {
		return new PathSteps(this);
	}
	
	/**
	 * e.g. "foo[1]/bar[1]" (indices are 1-based)
	 */
	public String getPathStringWithIndices() {
		return getPathStringWithIndicesInternal(false);
	}

	public String getPathStringWithIndicesActual() {
		return getPathStringWithIndicesInternal(true);
	}

	/**
	 * With actualIndex false the stored index is shown plus one: steps (foo,0),(bar,2) give
	 * "foo[1]/bar[3]", while actualIndex true gives "foo[0]/bar[2]". The content step and
	 * attribute are left out.
	 */
	private String getPathStringWithIndicesInternal(boolean actualIndex) {
		StringBuilder sb=new StringBuilder();
	
		for(int i=0;i<size();i++) {
			Pair<String, Integer> step = get(i);
			int index = step.getSecond();
			if(!actualIndex) {
				index++;
			}
			sb.append(step.getFirst() + "[" + index + "]");
			
			if(i != size() -1)
				sb.append("/");
		}
				
		return sb.toString();
	}
	
	/**
	 * e.g. "foo[1]/bar[1]@barId"
	 */
	public String getPathStringWithIndicesFull() {
		String text = getPathStringWithIndices();
		if(attrName != null) {
			text += "@" + attrName;
		}
		return text;
	}
	
	/**
	 * e.g. foo/bar
	 */
	public String getPathStringWithoutIndices() {
		StringBuilder sb=new StringBuilder();
		
		for(int i=0;i<size();i++) {
			Pair<String, Integer> step = get(i);
			sb.append(step.getFirst());
			if(i != size() -1)
				sb.append("/");
		}
			
		return sb.toString();
	}
	
	/**
	 * e.g. foo/bar@barId
	 */
	public String getPathStringWithoutIndicesFull() {
		String text = getPathStringWithoutIndices();
		if(attrName != null) {
			text += "@" + attrName;
		}
		return text;
	}
	
	public PathSteps() {
	}
	
	public boolean pointsToContent() {
		return contentStep.first != null;
	}
	
	/**
	 * Throws IndexOutOfBoundsException on an empty path, as do pop and getLastStepName.
	 */
	public void removeFront() {
		steps.remove(0);
	}

	/**
	 * True when descendant starts with every step of this path, names and indices alike; an equal
	 * path counts as its own descendant, unlike isDeeper, which needs the other path to be
	 * strictly longer.
	 */
	public boolean isDescendant(PathSteps descendant) {
		if(descendant.size() < steps.size())
			return false;
		
		int i=0;
		for(Pair<String, Integer> step : steps) {			
			if(!step.equals(descendant.get(i)))
				return false;
			i++;
		}		
		
		return true;
	}
		
	public PathSteps(String persistedString) {
		if(persistedString.length() == 0) 
			return;
		
		// Segments starting with "#" become the content step, those starting with "@" the
		// attribute name, and all others steps whose bracket number is read as 1-based:
		// "a[2]/b/@id" gives (a,1), (b,0) and attribute "id". An attribute is recognised only as
		// its own segment, so "b@id" stays one step name.
		String [] splitted = persistedString.split("/");
		for(String s : splitted) {
			if(s.startsWith("#")) {
				contentStep.first = s;
				contentStep.second = -1;
			}
			else if(s.startsWith("@")) {
				attrName = s.substring(1);
			}
			else {
				int index = s.indexOf("[");
				if(index != -1) {
					int index2 = s.indexOf("]", index);
					String number = s.substring(index+1, index2);
					addStep(s.substring(0, index), Integer.parseInt(number) - 1);
				}
				else {
					addStep(s, 0);
				}
			}
		}
	}
	
	/**
	 * Copies only the names of second's steps beyond this path's length, each at index 0: foo/bar
	 * with second foo/bar/baz/qux gives foo/bar/baz/qux, with baz and qux at index 0.
	 */
	public void appendToEndIfLonger(PathSteps second) {
		for(int i=size(); i < second.size(); i++) {
			addStep(second.get(i).getFirst(), 0);
		}
	}
	
	public void appendToEnd(PathSteps second) {
		// Every step name of second is appended with its index reset to 0.
		for(int i=0; i < second.size(); i++) {
			addStep(second.get(i).getFirst(), 0);
		}
	}
	
	public void addToFront(String text, int offset) {
		steps.add(0, new Pair(text, offset));
	}
	
	public void addStep(String text, int offset) {
		steps.add(new Pair(text, offset));
	}
	
	public Pair<String, Integer> pop() {
		return steps.remove(steps.size()-1);
	}
	
	public void reverse() {
		// A new list is built in reverse order; the step pairs themselves are shared, not copied.
		ArrayList<Pair<String, Integer>> newSteps = new ArrayList<Pair<String, Integer>>();
		
		for(int i=steps.size()-1; i >= 0; i--) {
			newSteps.add(steps.get(i));
		}
		
		steps = newSteps;
	}
	
	public Pair<String, Integer> get(int index) {
		return steps.get(index);
	}
	
	public int size() {
		return steps.size();
	}
	
	/**
	 * Does not consider attributes
	 */
	@Override
	public boolean equals(Object obj) {
		PathSteps other = (PathSteps) obj;
	
		// Only the step lists are compared; the content step and attribute name play no part.
		if(steps.size() != other.size())
			return false;
		
		for(int i=0;i<steps.size(); i++) {
			if(!steps.get(i).equals(other.get(i)))
				return false;
		}
			
		return true;
	}
	
	/**
	 * Like equals, but also compares the attribute name
	 */
	public boolean equalsConsiderAttribute(Object obj) {
		PathSteps other = (PathSteps) obj;
		boolean equals = equals(obj);
		
		if(equals) {
			return Utils.equalsNullSafe(attrName, other.attrName);
		}
		else {
			return equals;
		}
	}
	
	/**
	 * Does not consider attributes
	 */
	public boolean equalsIgnoreIndices(PathSteps other) {
		if(steps.size() != other.size())
			return false;
	
		for(int i=0;i<steps.size(); i++) {
			// Compares names position by position; indices, the content step and the attribute are
			// all ignored.
			if(!steps.get(i).first.equals(other.get(i).first))
				return false;
		}
			
		return true;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<steps.size();i++) {
			sb.append(steps.get(i) + "\n");
		}
		return sb.toString();
	}
	
	public String persist() {
		// Writes step names without indices, then the content step; the persisted-string
		// constructor reads this back with every index 0, and the attribute name is not written.
		StringBuilder sb=new StringBuilder();
		
		for(int i=0;i<steps.size();i++) {
			if(i != 0) {
				sb.append("/");
			}
			sb.append(steps.get(i).getFirst());
		}
		if(contentStep.first != null) {
			sb.append("/" + contentStep.first);
		}
		return sb.toString();
	}
	
	public String persistWithIndices() {
		// The 1-based indices written here are turned back into the same stored indices by the
		// persisted-string constructor; the attribute is not written here either.
		String path = getPathStringWithIndices();
		if(contentStep.first != null) {
			path += "/" + contentStep.first;
		}
		return path;
	}
	
	/**
	 * Returns the live pair, so changes made to it alter this path's content step.
	 */
	public Pair<String, Integer> getContentStep() {
		return contentStep;
	}

	public void setContentStep(Pair<String, Integer> contentStep) {
		this.contentStep = contentStep;
	}
	
	public String getAttrName() {
		return attrName;
	}

	public boolean isDeeper(PathSteps other) {
		if(other.size() <= steps.size())
			return false;
		
		for(int i=0;i<steps.size();i++) {
			if(!steps.get(i).equals(other.get(i)))
				return false;
		}
		return true;
	}
	
	public String getLastStepName() {		
		return steps.get(steps.size()-1).first;
	}	
}
