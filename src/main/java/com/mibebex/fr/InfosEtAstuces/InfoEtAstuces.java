/*
 * Hosts the tips fragments in the info_fragment container. It starts with InfoEtAstucesFragment,
 * and later fragments are pushed with addFragmentToStack. The back image and the hardware back key
 * both pop one back-stack entry, or finish the activity when the stack is empty. Each back press
 * hides the back image, which becomes visible again only through showBackButton.
 */
package com.mibebex.fr.InfosEtAstuces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;

@SuppressLint("ResourceAsColor")
public class InfoEtAstuces extends BaseActivity{

    public final int CONTENT_VIEW_ID = 0x10101010;

    private ImageView boutonBack;
    Context cont;
    int user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        boutonBack=(ImageView)findViewById(R.id.btn_back);

        InfoEtAstucesFragment f=new InfoEtAstucesFragment();
        // After recreation the fragment manager restores the existing fragment, so the first
        // fragment is added only on a fresh start to avoid a second copy.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.info_fragment, f).commitAllowingStateLoss();

	}

    public void onClickBack(View view){
        boutonBack.setVisibility(View.INVISIBLE);
        if(backStack()==false){
            finish();
        }
    }
    public void showBackButton(){
        boutonBack.setVisibility(View.VISIBLE);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_info_et_astuces, menu);
		return true;
	}

    @Override
    protected int getLayoutResourceId(){
        return R.layout.info_activity;
    }

    @Override
    protected Context getActivityContext() {
        return InfoEtAstuces.this;
    }

    public void addFragmentToStack(Fragment newFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The new fragment enters from the right, and on pop the departing fragment plays
        // out_from_left.
        ft.setCustomAnimations(R.anim.in_from_right_animation, 0, 0, R.anim.out_from_left_animation);
        ft.add(R.id.info_fragment, newFragment);
        // Recording the transaction lets backStack undo this add with a single pop.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            boutonBack.setVisibility(View.INVISIBLE);
            if(backStack()==false){
                finish();
            }
        }
        return false;
    }

    /**
     * Returns true after popping one entry, or false when nothing is stacked, and callers then
     * finish the activity.
     */
    public boolean backStack() {
        FragmentManager fm = getSupportFragmentManager();
        if(fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        else{
            return false;
        }
    }
}
