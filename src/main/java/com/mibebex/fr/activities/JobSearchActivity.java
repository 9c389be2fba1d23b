/*
 * Hosts the job search fragment in the generic layout under a title bar with a back arrow. On a
 * fresh start it adds the fragment once; on recreation the fragment manager restores it and only
 * the stack level is read back. Back, from the arrow or the key, pops a fragment back stack entry
 * while one exists and finishes the activity once none remain.
 */
package com.mibebex.fr.activities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.fragments.JobSearchFragment;
import com.mibebex.fr.utils.MibeBexFont;

public class JobSearchActivity extends BaseActivity {


    /**
     * Passed to the first fragment's factory; it stays 1 unless a saved "level" value replaces it.
     */
    public int mStackLevel = 1;

    private TextView mTitleBar;

    private ImageView mBtnBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Log.e("savedInstanceState", "Null");
            JobSearchFragment jobSearchFragment = JobSearchFragment.newInstance(mStackLevel);
            // add() without addToBackStack, so this base fragment never counts in backStack() and
            // cannot be popped away.
            getSupportFragmentManager().beginTransaction().add(R.id.simple_fragment, jobSearchFragment, "jobSearchFragment").commitAllowingStateLoss();
        } else {
            Log.e("savedInstanceState", "Not Null");
            // Bundle.getInt yields 0 when the "level" key is absent.
            mStackLevel = savedInstanceState.getInt("level");
        }

        mTitleBar = (TextView) findViewById(R.id.titleBar);
        mTitleBar.setTypeface(MibeBexFont.getInstance(getApplicationContext()).getFont());
        mTitleBar.setText(getString(R.string.search_job_title));

        mBtnBack = (ImageView) findViewById(R.id.BtnBack);
        mBtnBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // false means only the base fragment is left, so the screen closes.
                if(!backStack())
                    finish();
            }
        });


    }

    /**
     * Removes the last Fragment created from the the local backstack.
     *
     * @return True if there is a fragment to go back to.
     */
    public boolean backStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backStack())
                finish();

        }
        // Every key, back included, is reported as not handled.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        getWindow().setFormat(PixelFormat.RGBA_8888);
        super.onAttachedToWindow();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_generic_layout;
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
}
