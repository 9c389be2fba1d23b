/*
 * Lets the user pick one of two roles shown as images, saves the choice as the user type in
 * MyPreferences, then leaves for the tutorial intro on first launch or for subscription step 1
 * otherwise. Touch listeners swap the highlighted pair of images as soon as a finger lands, and
 * the click listeners repeat that swap before saving and navigating. The back key sends the user
 * to the device home screen and closes this screen.
 */
package com.mibebex.fr.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.recruteur.RecruteurSubscriptionActivityStep1;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.utils.MyPreferences;

/**
 * The Class IdentificationActivity.
 * <p/>
 * Choose your role Activity.
 */
public class IdentificationActivity extends Activity {

    /**
     * Saved through setUserType; HomeActivity adds the recruiter home for 1 and the candidate home
     * for any other value.
     */
    public static final int USER_TYPE_RECRUTEUR = 1;
    public static final int USER_TYPE_CANDIDAT = 2;

    /**
     * Both images are redrawn on every touch or click so that exactly one of them shows its
     * selected drawable.
     */
    private ImageView imgRecru, imgCand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);
        imgRecru = (ImageView) findViewById(R.id.imgRecru);
        imgCand = (ImageView) findViewById(R.id.imgCand);
        // The role is saved before navigation so the next screen already reads the right user
        // type; finish() keeps this screen out of the back stack.
        imgRecru.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imgRecru.setImageResource(R.drawable.recru_sel);
                imgCand.setImageResource(R.drawable.cand_recrusel);
                MyPreferences.getInstance(IdentificationActivity.this).setUserType(USER_TYPE_RECRUTEUR);
                if (MyPreferences.getInstance(getApplicationContext()).getFirstLaunch()) {
                    Intent intent = new Intent(IdentificationActivity.this, TutorialIntroActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(IdentificationActivity.this, RecruteurSubscriptionActivityStep1.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Returning false leaves the event unconsumed, so the click listener above still runs
        // after this highlight.
        imgRecru.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imgRecru.setImageResource(R.drawable.recru_sel);
                imgCand.setImageResource(R.drawable.cand_recrusel);

                return false;
            }
        });

        imgCand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                imgRecru.setImageResource(R.drawable.recru_candsel);
                imgCand.setImageResource(R.drawable.cand_sel);
                MyPreferences.getInstance(IdentificationActivity.this).setUserType(USER_TYPE_CANDIDAT);
                if (MyPreferences.getInstance(getApplicationContext()).getFirstLaunch()) {
                    Intent intent = new Intent(IdentificationActivity.this, TutorialIntroActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The candidate branch opens the same subscription step as the recruiter
                    // branch; only the stored user type differs.
                    Intent intent = new Intent(IdentificationActivity.this, RecruteurSubscriptionActivityStep1.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        imgCand.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imgRecru.setImageResource(R.drawable.recru_candsel);
                imgCand.setImageResource(R.drawable.cand_sel);


                return false;
            }
        });
        GoogleAnalyticsTracker.getInstance().trackPage("Ecran d'identification");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An ACTION_MAIN intent in the HOME category opens the launcher, and finish() closes
            // this screen behind it.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // Every key, back included, is reported as not handled.
        return false;
    }
}
