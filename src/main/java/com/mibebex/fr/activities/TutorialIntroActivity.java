/*
 * Intro screen whose continue button either starts the tutorial as a first launch, after marking
 * the first launch in preferences, or else goes straight to the first recruiter subscription step,
 * finishing itself in both cases.
 */
package com.mibebex.fr.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.recruteur.RecruteurSubscriptionActivityStep1;
import com.mibebex.fr.utils.MyPreferences;

public class TutorialIntroActivity extends Activity {
	
	private ImageView imgContinue;
	
	
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_intro);
        
        imgContinue =(ImageView) findViewById(R.id.imgContinue);
        imgContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
 		    	if(MyPreferences.getInstance(getApplicationContext()).getFirstLaunch()){
 		    		
 		    		// Called before the tutorial starts, so the preference is updated even if the
 		    		// tutorial is left early.
 		    		MyPreferences.getInstance(getApplicationContext()).setFirstLaunch();
 		    		
	        	Intent intent = new Intent(TutorialIntroActivity.this, TutorialActivity.class);

	        	// CLEAR_TOP closes activities above an existing tutorial instance, and NO_HISTORY
	        	// keeps the tutorial out of the back stack once the user leaves it.
	        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY);
	        	// Tells TutorialActivity to disable swipe-to-close, leaving the finish button as
	        	// the only way out.
	        	intent.putExtra("FIRST_LAUNCH", true);		 		
		        TutorialIntroActivity.this.startActivity(intent);
		        TutorialIntroActivity.this.finish();
 		    	}
 		    	else {
 					
 					Intent intent = new Intent(TutorialIntroActivity.this, RecruteurSubscriptionActivityStep1.class);

	                TutorialIntroActivity.this.startActivity(intent);
	                TutorialIntroActivity.this.finish();
 				}

			}
		});
		
	}
    
    
}
