/*
 * Shows a contact screen where the user picks one of three subjects, enters an e-mail address and
 * a message, and then either phones a fixed number or sends the message. onCreate looks up the
 * views and wires three checkbox listeners that keep the subject choice exclusive and recolor the
 * labels. It also wires a call button that asks for confirmation before dialing, and a send button
 * that validates the input before handing it to ContactTasks. onDestroy replaces the ContactTasks
 * callbacks set on send with empty ones, so a result that arrives after the screen ends shows
 * nothing.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.BaseActivity;
import com.mibebex.fr.tasks.ContactTasks;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.EmailUtil;
import com.mibebex.fr.utils.GoogleAnalyticsTracker;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.views.CustCheckBox;
import com.mibebex.fr.views.CustEditText;
import com.mibebex.fr.views.CustTextView;

public class ContactezNous extends BaseActivity {	

	/**
	 * Holds this activity; it is the context passed to every DialogUtil dialog and to
	 * ContactTasks.getInstance.
	 */
	protected Context contex;
	protected CustCheckBox checkbox_concerne1, checkbox_concerne2, checkbox_concerne3;
	protected CustTextView concerne1_txt, concerne2_txt, concerne3_txt;
	protected CustButton appeler, envoyer_mail;
	protected CustEditText msg, mail;
	protected String phone_num = "01 00 00 00 00";
	protected String[] mailJap = {"contact@mail.example"};
	/**
	 * Stays null until the first send that passes validation; onDestroy checks this before
	 * detaching callbacks.
	 */
	ContactTasks contact;
		
    @Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    contex = this;
	    //finders cutom layout
	    checkbox_concerne1 = (CustCheckBox)findViewById(R.id.checkbox_concerne1);
	    checkbox_concerne2 = (CustCheckBox)findViewById(R.id.checkbox_concerne2);
	    checkbox_concerne3 = (CustCheckBox)findViewById(R.id.checkbox_concerne3);
	    concerne1_txt = (CustTextView)findViewById(R.id.concerne1_txt);
	    concerne2_txt = (CustTextView)findViewById(R.id.concerne2_txt);
	    concerne3_txt = (CustTextView)findViewById(R.id.concerne3_txt);
	    appeler = (CustButton)findViewById(R.id.appeler);
	    envoyer_mail = (CustButton)findViewById(R.id.Valider);
	    msg = (CustEditText)findViewById(R.id.edittxt_msg);
	    mail = (CustEditText)findViewById(R.id.edittxt_mail);
	       
	       
	    // The first subject starts selected, so a send has a subject unless the user unchecks it.
	    checkbox_concerne1.setChecked(true);
	    concerne1_txt.setTextColor(getResources().getColor(R.color.jap_text_grey2));
	    // Checking a box re-checks it, which does nothing when it is already checked, so the
	    // listener does not fire again. It highlights its own label with grey2, sets the other two
	    // labels to grey0 and unchecks those boxes. Unchecking them re-enters their listeners with
	    // isChecked false, which change nothing. Unchecking the selected box by hand leaves no
	    // subject chosen.
	    checkbox_concerne1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					checkbox_concerne1.setChecked(true);
					concerne1_txt.setTextColor(getResources().getColor(R.color.jap_text_grey2));
					concerne2_txt.setTextColor(getResources().getColor(R.color.jap_text_grey0));
					concerne3_txt.setTextColor(getResources().getColor(R.color.jap_text_grey0));
					checkbox_concerne2.setChecked(false);
					checkbox_concerne3.setChecked(false);			    	
				}
			}
		});
	    
	    // Same exclusive selection as the first box, but it acts only while isActivityRunning()
	    // returns true.
	    checkbox_concerne2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isActivityRunning()){
					if(isChecked){
						checkbox_concerne2.setChecked(true);
						concerne2_txt.setTextColor(getResources().getColor(R.color.jap_text_grey2));
						concerne1_txt.setTextColor(getResources().getColor(R.color.jap_text_grey0));
						concerne3_txt.setTextColor(getResources().getColor(R.color.jap_text_grey0));
						checkbox_concerne1.setChecked(false);
						checkbox_concerne3.setChecked(false);			    	
					}
				}
			}
		});
	    
	    // Mirror of the first listener for the third subject.
	    checkbox_concerne3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox_concerne3.setChecked(true);
					concerne3_txt.setTextColor(getResources().getColor(R.color.jap_text_grey2));
					concerne2_txt.setTextColor(getResources().getColor(R.color.jap_text_grey0));
					concerne1_txt.setTextColor(getResources().getColor(R.color.jap_text_grey0));
					checkbox_concerne2.setChecked(false);
					checkbox_concerne1.setChecked(false);			    	
				}
			}
		});
	    
	    
	    // The dialog is not cancelable, so only Yes or No closes it. Yes fires ACTION_CALL with a
	    // tel: URI, which on Android places the call directly and needs the CALL_PHONE permission.
	    // No only dismisses.
	    appeler.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(getString(R.string.contactez_nous_appeler) + " \n"+ phone_num +" ?");
					builder.setCancelable(false)
					.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent intent = new Intent(Intent.ACTION_CALL);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setData(Uri.parse("tel:"+ phone_num));
							
							startActivity(intent);
						}
					})
					.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
			}
		});
	    
	    
	    // Checks run in a fixed order: e-mail, then subject, then message, and the first failure
	    // stops the send with a dialog. The e-mail and message fields get an error background on
	    // failure and get their normal one back on a later attempt once they pass.
	    envoyer_mail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					String concerne;
					
					if(!EmailUtil.isValidEmail(mail.getText())){
						mail.setBackgroundResource(R.drawable.edittext_bg_error);
						DialogUtil.alertDialog(contex, R.string.invalid_email_title, R.string.invalid_email_message);
					}else{
						mail.setBackgroundResource(R.drawable.edittext_bg);
						if(checkbox_concerne1.isChecked()){
							concerne = getResources().getString(R.string.contactez_nous_concerne_1);
						}else if(checkbox_concerne2.isChecked()){
							concerne = getResources().getString(R.string.contactez_nous_concerne_2);
						}else if(checkbox_concerne3.isChecked()){
							concerne = getResources().getString(R.string.contactez_nous_concerne_3);
						}else{
							DialogUtil.alertDialog(contex, R.string.concerne_vide_title, R.string.concerne_vide_message);
							return;					
						}						
						
						// After trimming, a message made only of spaces counts as empty.
						if(msg.getText().toString().trim().equalsIgnoreCase("")){
							msg.setBackgroundResource(R.drawable.edittext_bg_error);
							
							DialogUtil.alertDialog(contex, R.string.msg_vide_title, R.string.msg_vide_message);
						}else{
							msg.setBackgroundResource(R.drawable.edittext_bg);
					    
						    // Callbacks are set before contact() is called, so its result opens an
						    // OK or KO dialog on this screen. The subject sent is the localized
						    // label text, and "Android" is passed as the last argument.
						    contact = ContactTasks.getInstance(contex);
						    contact.setOnContactTasksListeners(new ContactTasks.OnContactTasksListeners() {
								
								@Override
								public void OnTraitementContactOK() {
									DialogUtil.alertDialog(contex, R.string.contact_ok_title, R.string.contact_ok_message);
								}
								
								@Override
								public void OnTraitementContactKO() {
									DialogUtil.alertDialog(contex, R.string.contact_ko_title, R.string.contact_ko_message);
								}
							});
						    contact.contact(msg.getText().toString(), concerne, mail.getText().toString(), "Android");	
						}
					}		
			}
		});
	    //envoi de la requête tracker
	    GoogleAnalyticsTracker.getInstance().trackPage("Ecran de contact MibeBex");
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.contactez_nous;
	}
	
	@Override
	protected Context getActivityContext() {
		return this;
	}
	
	/**
	 * Public with a single View parameter, the signature that a layout's android:onClick attribute
	 * requires; finish() closes the screen.
	 */
	public void onClickBack(View v){
		finish();
	}

	@Override
	protected void onDestroy() {
		// Swapping in empty callbacks keeps a late contact result from opening a dialog on this
		// destroyed activity.
		if(contact != null){
			contact.setOnContactTasksListeners(new ContactTasks.OnContactTasksListeners() {
				@Override
				public void OnTraitementContactOK() {
				}
				@Override
				public void OnTraitementContactKO() {
				}
			});
		}
		super.onDestroy();
	}

	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Only logs; all state saving and restoring is left to the superclass.
		Log.e("savedInstanceState", "onSaveInstanceState ContactezNous");
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	Log.e("savedInstanceState", "onRestoreInstanceState ContactezNous");
    	super.onRestoreInstanceState(savedInstanceState);
    }
}
