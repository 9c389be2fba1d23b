/*
 * ORMLite maps the annotated fields to columns of table tree and uses the no-argument constructor
 * when it reads rows back. The unannotated fields are never stored, so every loaded row starts
 * with them false or null.
 */
package com.mibebex.fr.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Taxonomy term stored in SQLite (columns vid and name are queried); checked, enabled and
 * filtredName are screen state only.
 */
@DatabaseTable(tableName = "tree")
public class Tree {
	/**
	 * Row key assigned by SQLite on insert, so a new term holds null until it is created; it is
	 * distinct from tid, which comes from the data.
	 */
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private int tid;
	/**
	 * The index speeds lookups that filter on this column; name has none.
	 */
	@DatabaseField(index = true)
	private String vid;
	@DatabaseField
	private int depth;
	@DatabaseField
	private String description;
	@DatabaseField
	private String format;
	@DatabaseField
	private String name;

	private boolean checked;
	private boolean enabled;
	private String filtredName;

	/**
	 * Required by ORMLite to build objects from rows.
	 */
	public Tree() {
	}

	/**
	 * Leaves vid, depth, description and format at null or 0, so such a term is not meant for
	 * storage queries by vid.
	 */
	public Tree(int tid, String name) {
		this.tid = tid;
		this.name = name;
	}

	public Tree(int tid, String vid, int depth, String description, String format, String name) {
		this.tid = tid;
		this.vid = vid;
		this.depth = depth;
		this.description = description;
		this.format = format;
		this.name = name;
	}

	public int getTid() {
		return tid;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getFiltredName() {
		return filtredName;
	}

	public void setFiltredName(String filtredName) {
		this.filtredName = filtredName;
	}

	/** What a suggestion list writes in its field once this term is picked. */
	@Override
	public String toString() {
		return name;
	}
}
