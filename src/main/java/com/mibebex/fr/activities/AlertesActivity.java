/*
 * Hosts AlertesFragment in the simple_fragment container and sets the title bar to the alerts
 * title. Fragments share an alert list and a from-add-announce flag through this activity's
 * getters and setters. On first creation the fragment is added. On recreation mStackLevel is read
 * back from the "level" key that onSaveInstanceState writes. A back key press pops the fragment
 * back stack when it has entries and otherwise finishes the activity. The base receiver is
 * registered in onCreate and unregistered in onDestroy, so the two calls stay paired.
 */
package com.mibebex.fr.activities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.AlertesFragment;
import com.mibebex.fr.fragments.HomeFragment;
import com.mibebex.fr.model.Alert;

import java.util.ArrayList;

public class AlertesActivity extends BaseActivity {
	public static final String FROM_ADD_ANNOUNCE = "ADD_ANN";

    /**
     * Alert list kept here so fragments can read it back through getAlertes; it is null until
     * setAlertes is called.
     */
    private ArrayList<Alert> mAlertes;

    private TextView mTitleBar;

    public HomeFragment homeFragment;

    /**
     * Starts at 1. It is saved under "level" and restored in onCreate when the activity is
     * recreated.
     */
    public int mStackLevel = 1;

	private boolean isFromAddAnnounce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    registerBaseActivityReceiver();

        // Runs only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding it again would place a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();

            AlertesFragment alertesFragment = new AlertesFragment();
            // commitAllowingStateLoss lets the commit run even after state was saved, but then the
            // change can be lost on a later restore.
            ft.add(R.id.simple_fragment, alertesFragment, "alertesFragment")
                    .commitAllowingStateLoss();

        } else {
            mStackLevel = savedInstanceState.getInt("level");
        }

        mTitleBar = (TextView) findViewById(R.id.titleBar);
        mTitleBar.setText(getString(R.string.alertes_title));
    }

    public void addFragmentToStack(Fragment newFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The content is replaced without addToBackStack, so this swap leaves no entry that
        // backStack can pop.
        ft.replace(R.id.simple_fragment, newFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Returns true when an entry was popped and false when the stack was empty.
     */
    public boolean backStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with an empty stack finishes the screen; every path returns false, so the key is
        // reported as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backStack()) {
                finish();
                return false;
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("level", mStackLevel);
    }

    @Override
    public void onAttachedToWindow() {
        // Requests a 32-bit RGBA window surface before the base class handles attachment.
        getWindow().setFormat(PixelFormat.RGBA_8888);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDestroy() {
        unRegisterBaseActivityReceiver();
        super.onDestroy();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_announce;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    public void setAlertes(ArrayList<Alert> mAnnounces) {
        this.mAlertes = mAnnounces;
    }

    public ArrayList<Alert> getAlertes() {
        return mAlertes;
    }

	public void setFromAddAnnounce(boolean isFromAddAnnounce) {
		this.isFromAddAnnounce = isFromAddAnnounce;
	}

	public boolean isFromAddAnnounce() {
		return isFromAddAnnounce;
	}
	
	
}
