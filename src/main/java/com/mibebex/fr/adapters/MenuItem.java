/*
 * Holds one side menu entry: an id, a title, an icon flag, a resource id and an alerts count.
 * MenuAdapter compares getId with MENU_CAN_ANNOUNCES_ALERTS to show the alerts badge and with
 * MENU_LOG_OUT to pick the row icon. The constants form two groups of ids, 1 to 12 and 212 to 224.
 */
package com.mibebex.fr.adapters;

public class MenuItem {

	public static final int MENU_HOME = 1;
	public static final int MENU_SEARCH_CANDIDATE = 2;
	public static final int MENU_SUBSCRIPTION = 3;
	public static final int MENU_LOG_IN = 4;
	public static final int MENU_FIND_CANDIDATE = 5;
	public static final int MENU_MY_PROFILE = 6;
	public static final int MENU_ANNOUNCE = 7;
	public static final int MENU_PREFS = 8;
	public static final int MENU_INFORMATION_TIPS = 9;
	public static final int MENU_REC_CANDIDATE = 10;
	public static final int MENU_RATING_APP = 11;
	public static final int MENU_LOG_OUT = 12;

	/**
	 * MENU_CAN_SEARCH_JOB and MENU_CAN_PARRAIN both have the value 212, so comparing getId alone
	 * cannot tell them apart.
	 */
	public static final int MENU_CAN_SEARCH_JOB = 212;
	public static final int MENU_CAN_PARRAIN = 212;
	public static final int MENU_CAN_RECRUITER = 217;
	public static final int MENU_CAN_SUBSCRIPTION = 218;
	public static final int MENU_CAN_MY_PROFILE = 219;
	public static final int MENU_CAN_MY_ALERTS = 220;
	public static final int MENU_CAN_ANNOUNCES_ALERTS = 221;
	public static final int MENU_CAN_FAVORITES = 222;
	public static final int MENU_CAN_MY_PREFS = 223;
	public static final int ContactezNous = 224;
	
	private String title;
	private boolean hasIcon;
	private int idResource;
	/**
	 * MenuAdapter sets this as the badge's first text on the alerts row, before the cached or
	 * fetched count replaces it.
	 */
	private int alertsCount;
	private int id;

	/**
	 * Leaves id at 0, which matches none of the constants, and the title null.
	 */
	public MenuItem(){
		
	}
	
	public MenuItem(int id, String title, boolean hasIcon, int idResource, int alertsCount){
		this.id = id;
		this.title = title;
		this.hasIcon = hasIcon;
		this.idResource = idResource;
		this.alertsCount = alertsCount;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isHasIcon() {
		return hasIcon;
	}
	public void setHasIcon(boolean hasIcon) {
		this.hasIcon = hasIcon;
	}

	public int getIdResource() {
		return idResource;
	}

	public void setIdResource(int idResource) {
		this.idResource = idResource;
	}

	public int getAlertsCount() {
		return alertsCount;
	}

	public void setAlertsCount(int alertsCount) {
		this.alertsCount = alertsCount;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
