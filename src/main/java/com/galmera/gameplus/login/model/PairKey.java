/*
 * Key made of a status code and an operation name. Keys sort numerically by status, then by op
 * string order, and any key sorts after null. PayManager registers its doClose jumps under such
 * keys.
 */
package com.galmera.gameplus.login.model;

public class PairKey implements Comparable<PairKey> {
	private int state;
	private String op;

	public PairKey() {}

	public PairKey(int state, String op) {
		this.state = state;
		this.op = op;
	}

	@Override
	public int compareTo(PairKey other) {
		if (other == null)
			return 1;
		if (state < other.state) {
			return -1;
		} else if (state > other.state) {
			return 1;
		} else {
			return op.compareTo(other.op);
		}
	}

	@Override
	public String toString() {
		return "PairKey [state = " + state + ", op = " + op + "]";
	}
}
