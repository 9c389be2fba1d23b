/*
 * Read-only holder of a term's fields; with no constructor or setters, the fields change only
 * through reflection.
 */
package com.mibebex.fr.model;

/**
 * One taxonomy term of the getTree response.
 */
public class GetTree {
	/**
	 * tid and depth are ints that read 0 when never assigned.
	 */
	private int tid;
	private String vid;
	private int depth;
	private String description;
	private String format;
	private String name;

	public int getTid() {
		return tid;
	}

	public String getVid() {
		return vid;
	}

	public int getDepth() {
		return depth;
	}

	public String getDescription() {
		return description;
	}

	public String getFormat() {
		return format;
	}

	public String getName() {
		return name;
	}
}
