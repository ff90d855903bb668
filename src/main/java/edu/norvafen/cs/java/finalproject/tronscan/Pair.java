package edu.norvafen.cs.java.finalproject.tronscan;

/**
 * Pair
 * 
 * The opening and closing edge of one timing mark, as found by the edge scans of TronScan.
 * 
 */
public class Pair {
	private int nA;
	private int nB;

	/**
	 * Nothing orders the two edges, so getDiff is negative when the closing edge is given first.
	 */
	public Pair(int nA, int nB) {
		this.nA = nA;
		this.nB = nB;
	}

	/**
	 * @return the opening edge
	 */
	public int getnA() {
		return nA;
	}

	/**
	 * @return the extent from the opening to the closing edge
	 */
	public int getDiff() {
		return nB - nA;
	}
} // class Pair
