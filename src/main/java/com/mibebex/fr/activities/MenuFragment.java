/*
 * Builds the side menu in a ListView. It picks one of four fixed item lists from the stored user
 * type and from whether a non-empty access token is stored, and passes each tap to a registered
 * listener together with the tapped item's getId(). onCreateView must find the ListView before
 * onActivityCreated calls initMenu; otherwise no adapter and no click listener are installed.
 * refreshMenu rebuilds the list later, and the click handler reads the menuList field at click
 * time, so it always indexes the current list.
 */
package com.mibebex.fr.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.adapters.MenuAdapter;
import com.mibebex.fr.adapters.MenuItem;
import com.mibebex.fr.utils.MyPreferences;

import java.util.ArrayList;

public class MenuFragment extends Fragment {
	
	private MenuAdapter mPostsAdapter;
	private ListView mMenulistView;
	private ArrayList<MenuItem> menuList;
	
	TextView version;

	View.OnClickListener onClickSectorListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no parent container no view is built, so mMenulistView stays null and neither the
		// adapter nor the click listener is ever set.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.horz_scroll_menu, container,
				false);

		mMenulistView = (ListView) view.findViewById(R.id.list);
		
		version = (TextView) view.findViewById(R.id.VERSION_Name);

		return view;

	}


	
	/**
	 * Does nothing until initMenu has created an adapter.
	 */
	public void notifyDataChangedFromView() {
		
		if (mPostsAdapter != null) {
			mPostsAdapter.notifyDataSetChanged();
		}
	}
	
	
	private void initMenu() {
		
		// Clearing the list first makes the null check below always pass, so every call rebuilds
		// the menu from the current preferences.
		menuList = null;
		MyPreferences pref = MyPreferences.getInstance(getActivity());
		int userType = pref.getUserType();
		boolean isUserLogged = false;
		// A null token and an empty token both count as logged out. For example, userType 1 with
		// no token selects initMenuRecNotLogged, which has six entries.
		if (pref.getAccessToken() != null && !pref.getAccessToken().equalsIgnoreCase("")) {
			isUserLogged = true;
		}
		
		if (menuList == null) {
			
			// user type 1 is a recruiter, anything else a candidate
			if (userType == 1) {
				
				if (!isUserLogged) {
					menuList = initMenuRecNotLogged();
				} else {
					menuList = initMenuRecLogged();
				}
				
			} else {
				
				if (!isUserLogged) {
					menuList = initMenuCanNotLogged();
				} else {
					menuList = initMenuCanLogged();
				}
				
			}
			
			// Without a ListView the list is still built and kept in menuList, but nothing is
			// shown.
			if (mMenulistView != null) {
				if (menuList != null) {
					// A new adapter replaces any earlier one on each refresh, so the old list is
					// no longer displayed.
					mPostsAdapter = new MenuAdapter(getActivity(), menuList);
					mMenulistView.setAdapter(mPostsAdapter);
					mPostsAdapter.notifyDataSetChanged();
				}
			}
			
		}
	}
	
	/**
	 * Each entry repeats the same 22 and 220 arguments. Only the last entry passes true and
	 * R.drawable.heart in their place.
	 */
	private ArrayList<MenuItem> initMenuRecNotLogged() {
		
		ArrayList<MenuItem> menu = new ArrayList<MenuItem>();
		
		MenuItem mMenuItem = new MenuItem(1, getString(R.string.menu_accueil), false, 22, 220);
		menu.add(mMenuItem);
		
		MenuItem mMenuItem1 = new MenuItem(3, getString(R.string.menu_creer_profil), false, 22, 220);
		menu.add(mMenuItem1);
		
		MenuItem mMenuItem2 = new MenuItem(4, getString(R.string.menu_me_connecter), false, 22, 220);
		menu.add(mMenuItem2);
		
		MenuItem mMenuItem3 = new MenuItem(9, getString(R.string.menu_infos_astuces), false, 22, 220);
		menu.add(mMenuItem3);
		
		MenuItem mMenuItem4 = new MenuItem(10, getString(R.string.menu_espace_candidat), false, 22, 220);
		menu.add(mMenuItem4);
		
		MenuItem mMenuItem5 = new MenuItem(11, getString(R.string.menu_noter_app), true, R.drawable.heart, 220);
		menu.add(mMenuItem5);
		
		return menu;
		
	}
	
	/**
	 * Starts and ends with the same home and rating entries as the logged-out list, with recruiter
	 * entries and the logout entry between them.
	 */
	private ArrayList<MenuItem> initMenuRecLogged() {
		
		ArrayList<MenuItem> menu = new ArrayList<MenuItem>();
		
		MenuItem mMenuItem = new MenuItem(1, getString(R.string.menu_accueil), false, 22, 220);
		menu.add(mMenuItem);
		
		MenuItem mMenuItem1 = new MenuItem(2, getString(R.string.menu_trouver_un_candidat), false, 22, 220);
		menu.add(mMenuItem1);
		
		MenuItem mMenuItem2 = new MenuItem(6, getString(R.string.menu_mon_profil), false, 22, 220);
		menu.add(mMenuItem2);
		
		MenuItem mMenuItem3 = new MenuItem(7, getString(R.string.menu_annonces), false, 22, 220);
		menu.add(mMenuItem3);
		
		MenuItem mMenuItem4 = new MenuItem(8, getString(R.string.menu_pref), false, 22, 220);
		menu.add(mMenuItem4);
		
		MenuItem mMenuItem5 = new MenuItem(9, getString(R.string.menu_infos_astuces), false, 22, 220);
		menu.add(mMenuItem5);
		
		MenuItem mMenuItem6 = new MenuItem(224, getString(R.string.menu_nous_contacter), false, 22, 220);
		menu.add(mMenuItem6);
		
		MenuItem mMenuItem7 = new MenuItem(12, getString(R.string.menu_me_deconnecter), false, 22, 220);
		menu.add(mMenuItem7);
		
		MenuItem mMenuItem8 = new MenuItem(11, getString(R.string.menu_noter_app), true, R.drawable.heart, 220);
		menu.add(mMenuItem8);
		
		return menu;
		
	}
	
	/**
	 * Uses 218 for the create-profile entry, and the logged-in candidate menu uses 218 for the
	 * subscription entry, so code keyed on that number must also know which menu is shown.
	 */
	private ArrayList<MenuItem> initMenuCanNotLogged() {
		
		ArrayList<MenuItem> menu = new ArrayList<MenuItem>();
		
		MenuItem mMenuItem = new MenuItem(1, getString(R.string.menu_accueil), false, 22, 220);
		menu.add(mMenuItem);
		
		MenuItem mMenuItem1 = new MenuItem(218, getString(R.string.menu_creer_profil), false, 22, 220);
		menu.add(mMenuItem1);
		
		MenuItem mMenuItem2 = new MenuItem(4, getString(R.string.menu_me_connecter), false, 22, 220);
		menu.add(mMenuItem2);
		
		MenuItem mMenuItem3 = new MenuItem(9, getString(R.string.menu_infos_astuces), false, 22, 220);
		menu.add(mMenuItem3);
		
		MenuItem mMenuItem4 = new MenuItem(217, getString(R.string.menu_espace_recruteur), false, 22, 220);
		menu.add(mMenuItem4);
		
		MenuItem mMenuItem5 = new MenuItem(11, getString(R.string.menu_noter_app), true, R.drawable.heart, 220);
		menu.add(mMenuItem5);
		
		return menu;
		
	}
	
	/**
	 * This is the largest variant, with eleven entries; its profile and subscription entries sit
	 * at positions 1 and 2.
	 */
	private ArrayList<MenuItem> initMenuCanLogged() {
		
		ArrayList<MenuItem> menu = new ArrayList<MenuItem>();
		
		MenuItem mMenuItem = new MenuItem(1, getString(R.string.menu_accueil), false, 22, 220);
		menu.add(mMenuItem);
		
		MenuItem mMenuItem1 = new MenuItem(219, getString(R.string.menu_mon_profil), false, 22, 220);
		menu.add(mMenuItem1);
		
		MenuItem mMenuItem10 = new MenuItem(218, getString(R.string.menu_mon_abonnement), false, 22, 220);
		menu.add(mMenuItem10);
		
		MenuItem mMenuItem2 = new MenuItem(220, getString(R.string.menu_can_my_alerts), false, 22, 220);
		menu.add(mMenuItem2);
		
		MenuItem mMenuItem3 = new MenuItem(221, getString(R.string.menu_can_announces), false, 22, 220);
		menu.add(mMenuItem3);
		
		MenuItem mMenuItem4 = new MenuItem(222, getString(R.string.menu_can_favorites), false, 22, 220);
		menu.add(mMenuItem4);
		
		MenuItem mMenuItem5 = new MenuItem(223, getString(R.string.menu_pref), false, 22, 220);
		menu.add(mMenuItem5);
		
		MenuItem mMenuItem6 = new MenuItem(9, getString(R.string.menu_infos_astuces), false, 22, 220);
		menu.add(mMenuItem6);
		
		MenuItem mMenuItem7 = new MenuItem(224, getString(R.string.menu_nous_contacter), false, 22, 220);
		menu.add(mMenuItem7);
		
		MenuItem mMenuItem8 = new MenuItem(12, getString(R.string.menu_me_deconnecter), false, 22, 220);
		menu.add(mMenuItem8);
		
		MenuItem mMenuItem9 = new MenuItem(11, getString(R.string.menu_noter_app), true, R.drawable.heart, 220);
		menu.add(mMenuItem9);
		
		return menu;
		
	}
	
	/**
	 * Call this after the login state or user type changes; it swaps in the matching list and
	 * adapter on the existing ListView.
	 */
	public void refreshMenu() {
		
		initMenu();
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// This must run first: the checks below depend on the list and adapter it sets up.
		initMenu();
		
		if (mMenulistView != null) {
			
			if (menuList != null) {
		
				mMenulistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						if (mListener != null) {
							// The bounds check drops clicks whose position falls outside the list
							// currently held.
							if (menuList != null && position < menuList.size()) {
								mListener.onListItemClick(v, position, id, menuList.get(position).getId());
							}
						}
					}
				});
				
			}
			
		}

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Stays null until setOnListItemListener is called; clicks before then are ignored.
	 */
	private OnListItemListener mListener;

	public void setOnListItemListener(OnListItemListener listener) {
		mListener = listener;

	}

	/**
	 * position and id come from the ListView; menuId is the getId() of the item at that position.
	 */
	public interface OnListItemListener {
		public void onListItemClick(View v, int position, long id, int menuId);
	}

}
