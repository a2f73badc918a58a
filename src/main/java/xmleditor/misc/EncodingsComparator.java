/*
 * Sorts TwoStrings entries by where their second string appears in Config.encodings.
 */
package xmleditor.misc;

import java.util.Comparator;

public class EncodingsComparator implements Comparator{
	
	
	public int compare(Object o1, Object o2) {
		TwoStrings a = (TwoStrings) o1;
		TwoStrings b = (TwoStrings) o2;
		
		
		int intA = find(a.second);
		int intB = find(b.second);
		
		if (intA < intB) return -1;
		else if (intA > intB) return 1;
		else return 0;
	}
	
	
	
	private int find(String name){
		int i = 0;
		
		for(TwoStrings entry :Config.encodings){
			if (entry.second.equals(name)) return i;
			i++;
		}
		
		// A name not in the list gets 0, so it sorts with the first entry.
		return 0;
	}

}
