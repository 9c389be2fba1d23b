/*
 * Wraps a list of GetTree objects, which its accessors store and return as is.
 */
package com.mibebex.fr.model;

import java.util.ArrayList;

public class GetTreeResult {
	
	ArrayList<GetTree> trees;

	public ArrayList<GetTree> getTrees() {
		return trees;
	}

	public void setTrees(ArrayList<GetTree> trees) {
		this.trees = trees;
	}

	
	
	
}
