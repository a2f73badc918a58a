/*
 * A mutable two-value holder with value-based equality, hashing and an "(a, b)" text form, all
 * tolerant of null values; PairComparator orders string pairs by one side.
 */
package com.obtavio.misc;

import java.util.Comparator;
import java.util.Objects;

public class Pair<F, S> {
	public F first;
	public S second;

	public Pair() {
	}

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public F getFirst() {
		return first;
	}

	public S getSecond() {
		return second;
	}

	public void setFirst(F first) {
		this.first = first;
	}

	public void setSecond(S second) {
		this.second = second;
	}

	@Override
	public boolean equals(Object other) {
		// Generic types are erased, so any Pair is a candidate and only the two values decide.
		if (!(other instanceof Pair)) {
			return false;
		}
		Pair<?, ?> pair = (Pair<?, ?>) other;
		return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}

	/**
	 * Sorts (name, value) pairs by name or by value, alphabetically or by text length.
	 */
	public static class PairComparator implements Comparator<Pair<String, String>> {
		private final boolean byFirst;
		private final boolean alphabetic;
		private final boolean ascending;

		public PairComparator(boolean byFirst, boolean alphabetic, boolean ascending) {
			this.byFirst = byFirst;
			this.alphabetic = alphabetic;
			this.ascending = ascending;
		}

		@Override
		public int compare(Pair<String, String> pair1, Pair<String, String> pair2) {
			String text1 = byFirst ? pair1.first : pair1.second;
			String text2 = byFirst ? pair2.first : pair2.second;
			// Length mode subtracts, so "abc" against "de" gives 1 and "ab" against "xy" ties at
			// 0; a null text on the compared side throws NullPointerException.
			int result = alphabetic ? text1.compareToIgnoreCase(text2) : text1.length() - text2.length();
			// Negating flips the order; a tie stays 0.
			return ascending ? result : -result;
		}
	}
}
