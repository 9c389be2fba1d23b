/*
 * Plain mutable holder with a setter for each value; until the setters run, month and startYear
 * are 0 and the list is null.
 */
package com.mibebex.fr.timewidget;

import java.util.ArrayList;

/**
 * What TimeLineManager computes for the time band: its length in months, the year of the first
 * experience and one ExperienceDesc per experience.
 */
public class ResultData {

	private int month;
	private int startYear;
	private ArrayList<ExperienceDesc> list;

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getStartYear() {
		return startYear;
	}

	public void setStartYear(int startYear) {
		this.startYear = startYear;
	}

	public ArrayList<ExperienceDesc> getList() {
		return list;
	}

	public void setList(ArrayList<ExperienceDesc> list) {
		this.list = list;
	}
}
