package xmleditor.misc;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Map from String keys to int values that keeps the order of insertion.
 * Part of the serialized table definitions (*.pattern): holds java.util types only.
 */
public class HashtableExt implements Serializable {

	static final long serialVersionUID = 1L;

	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<Integer> values = new ArrayList<Integer>();

	public HashtableExt() {
	}

	/**
	 * Returns the value of the key, -1 if the key does not exist.
	 */
	public int getValue(String key) {
		int index = getIndex(key);
		if (index == -1) {
			return -1;
		}
		return values.get(index);
	}

	public int getValue(int index) {
		return values.get(index);
	}

	/**
	 * Sets the value of the key; a new key is added at the end.
	 */
	public void setValue(String key, int value) {
		int index = getIndex(key);
		if (index == -1) {
			keys.add(key);
			values.add(value);
		} else {
			values.set(index, value);
		}
	}

	public void setValue(int index, int value) {
		values.set(index, value);
	}

	/**
	 * Returns the index of the key, -1 if the key does not exist.
	 */
	public int getIndex(String key) {
		return keys.indexOf(key);
	}

	public String getKey(int index) {
		return keys.get(index);
	}

	public ArrayList<String> getKeys() {
		return keys;
	}

	public ArrayList<Integer> getValues() {
		return values;
	}

	public int size() {
		return keys.size();
	}

	public void clear() {
		keys.clear();
		values.clear();
	}
}
