/*
 * Runs the contact section of a candidate profile screen. It finds the contact buttons and two
 * layouts, either in the whole activity (getView2) or inside a given root view (getView), and
 * attaches click handlers to them. Tapping btnCoordonnee starts GetCredit; if credit remains, a
 * confirmation dialog opens whose OK callback (onSubmitDialog) starts BuyProfile, and an "OK"
 * purchase reply shows cordonne2 and hides btnCoordonnee. The call, details and write buttons read
 * the phone, email and address from the shared InfoProfile. Running tasks are kept in fields so
 * that destroyCordTaks or close can cancel them.
 */
package com.mibebex.fr.fragments.profileCandidat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.candidat.ProfilCandidatActivity;
import com.mibebex.fr.fragments.CantacterCan;
import com.mibebex.fr.model.BuyProfileResult;
import com.mibebex.fr.model.GetCreditRemainingResult;
import com.mibebex.fr.model.InfoProfile;
import com.mibebex.fr.utils.DialogUtil;
import com.mibebex.fr.utils.FilterDialogUtil;
import com.mibebex.fr.utils.FilterDialogUtil.OnSubmitDialog;
import com.mibebex.fr.views.CustButton;
import com.mibebex.fr.webservices.JapWsResult;
import com.mibebex.fr.webservices.WebServiceManager;

public class CoodronneeTraitement {
	/**
	 * Set true whenever this class shows coordonneLayoute and false when setInvisible hides it; it
	 * does not notice visibility changes made elsewhere.
	 */
	public boolean visible = false;
	/**
	 * Root searched by getView; left null by the two-argument constructor, whose getView2 searches
	 * the activity instead.
	 */
	View mainView;
	private CustButton btnCoordonnee, btnAppeler , btnCoordonneeC,btnEcrire;
	  private 	LinearLayout coordonneLayoute, cordonne2;
	  ProfilCandidatActivity context;
	  /**
	   * Credit count from the last GetCredit reply, stored before the positive check.
	   */
	  int nbr;
	  InfoProfile profile;
	  /**
	   * Each click replaces these fields with a new task without cancelling the previous one, so
	   * only the latest task of each kind can be cancelled.
	   */
	  private GetCredit mTaskGetCredit;
	  private BuyProfile mTaskBuy;
	  
		/**
		 * Looks up ids in the activity's own content, so the activity must already have its layout
		 * set with these ids present.
		 */
		public CoodronneeTraitement( InfoProfile profile,  ProfilCandidatActivity context) {
			super();
		
			this.profile=profile;
			this.context = context;
			getView2();
		}
	  
		/**
		 * Looks up ids only inside v, so the section can live in an inflated view or a fragment.
		 */
		public CoodronneeTraitement( InfoProfile profile,  ProfilCandidatActivity context,View v) {
			super();
		
			this.profile=profile;
			this.context = context;
			this.mainView = v;
			getView();
		}
	  
	  	  
	    /**
	     * Cancels and nulls both tasks, so later calls to this method or to close find nothing to
	     * cancel; a cancelled task runs onCancelled instead of onPostExecute.
	     */
	    public void destroyCordTaks()
	    {
	    	if(mTaskBuy!=null)
	    	{
	    		mTaskBuy.cancel(true);
	    		mTaskBuy = null;
	    	}
	    	if(mTaskGetCredit!=null)
	    	{
	    		mTaskGetCredit.cancel(true);
	    		mTaskGetCredit = null;
	    	}
	    }
	  
	  public void getView2() {

			btnCoordonnee = (CustButton) context.findViewById(R.id.candidat_recommandation_btn_coordonnee);
			coordonneLayoute =  (LinearLayout) context.findViewById(R.id.layout_cordonne);
			cordonne2 =  (LinearLayout) context.findViewById(R.id.layout_cordonne2);
			btnAppeler = (CustButton) context.findViewById(R.id.appeler);
			btnCoordonneeC = (CustButton) context.findViewById(R.id.coordonees);
			btnEcrire = (CustButton) context.findViewById(R.id.ecrire);
			// The starting state hides cordonne2 and shows the outer container; switchToCordonne2
			// can change it afterwards.
			cordonne2.setVisibility(View.GONE);
			coordonneLayoute.setVisibility(View.VISIBLE);
			visible=true;
			
			
			// clicked
			btnCoordonnee.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// A new task is built on every click because an AsyncTask instance can be
					// executed only once.
					mTaskGetCredit = new GetCredit();
					mTaskGetCredit.execute();
					
		

				}
			});
			btnAppeler.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Without a profile and a phone number, the tap does nothing.
					if(profile.getProfil()!=null&&profile.getProfil().getTel()!=null)
					{
					        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					        builder .setMessage( context.getString(R.string.contactez_nous_appeler)+ " "+profile.getProfil().getTel()+" ?" );
					        builder.setCancelable( false )
					               .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
					                   public void onClick(DialogInterface dialog, int id) {
					                       // ACTION_CALL places the call directly, with no dialer
					                       // step, so the confirmation dialog is the only prompt
					                       // the user sees.
					                       Intent callIntent = new Intent(Intent.ACTION_CALL);
					        			   callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					        			   // The number goes into the tel: URI exactly as the
					        			   // profile holds it.
					        			   callIntent.setData(Uri.parse("tel:"+profile.getProfil().getTel()));
					        			   context.startActivity(callIntent);
					                   }
					               })
					               .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
					                   public void onClick(DialogInterface dialog, int id) {
					                    
					                   }
					               });
					        final AlertDialog alert = builder.create();
					        alert.show();

					
					}
					
				}
			});
			btnCoordonneeC.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					
					// This variant passes getAdresse and checks only the profile, while getView
					// passes getFullAddress and also requires a phone number.
					if(profile.getProfil()!=null)
					{
					DialogUtil.alertDialogCoordonnee(context,profile.getProfil().getEmail(),profile.getProfil().getAdresse(),profile.getProfil().getTel());
					
					}
				 
					
				}
			});
			btnEcrire.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// idCandidat must parse as a decimal int; the stack tag "send" differs from
					// the "send_ecrire" tag used in getView.
					CantacterCan fragement = CantacterCan.newInstance(Integer.parseInt(profile.getProfil().getIdCandidat()), context.getAnnounceId());
					
					context.addFragmentToStack(fragement,"send");
				 
					
				}
			});
		}
	  
	  /**
	   * Same wiring as getView2, with the differences noted there, but scoped to mainView.
	   */
	  public void getView() {
		  
		  btnCoordonnee = (CustButton) mainView
					.findViewById(R.id.candidat_recommandation_btn_coordonnee);
			coordonneLayoute = (LinearLayout) mainView
					.findViewById(R.id.layout_cordonne);
			cordonne2 = (LinearLayout) mainView.findViewById(R.id.layout_cordonne2);
			btnAppeler = (CustButton) mainView.findViewById(R.id.appeler);
			btnCoordonneeC = (CustButton) mainView.findViewById(R.id.coordonees);
			btnEcrire = (CustButton) mainView.findViewById(R.id.ecrire);

			cordonne2.setVisibility(View.GONE);
			coordonneLayoute.setVisibility(View.VISIBLE);
			visible = true;

			// clicked
			btnCoordonnee.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mTaskGetCredit = new GetCredit();
					mTaskGetCredit.execute();

				}
			});
			btnAppeler.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (profile.getProfil() != null && profile.getProfil().getTel() != null) {
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage(context.getString(R.string.contactez_nous_appeler) + " " + profile.getProfil().getTel() + " ?");
						builder.setCancelable(false)
								.setPositiveButton(context.getString(R.string.yes),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog, int id) {
												Intent callIntent = new Intent(Intent.ACTION_CALL);
												callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												callIntent.setData(Uri
														.parse("tel:" + profile.getProfil().getTel()));
												context.startActivity(callIntent);
											}
										})
								.setNegativeButton(context.getString(R.string.no),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {

											}
										});
								final AlertDialog alert = builder.create();
								alert.show();
					}
				}
			});
			btnCoordonneeC.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (profile.getProfil() != null&&profile.getProfil().getTel()!=null)
					DialogUtil.alertDialogCoordonnee(context,profile.getProfil().getEmail(), profile.getProfil().getFullAddress(),profile.getProfil().getTel());
				}
			});
			btnEcrire.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					CantacterCan fragement = CantacterCan.newInstance(Integer.parseInt(profile.getProfil().getIdCandidat()), context.getAnnounceId());
					context.addFragmentToStack(fragement,"send_ecrire");
				}
			});
		}
	 
	  
	    /**
	     * Only the outer container changes; the cordonne2 and btnCoordonnee states stay as they
	     * were.
	     */
	    public void setInvisible()
	    {
	    	coordonneLayoute.setVisibility(View.GONE);
	    	visible = false;
	    }
	    
	    public void setVisible()
	    {
	    	coordonneLayoute.setVisibility(View.VISIBLE);
	    	visible = true;
	    }
	    
	    /**
	     * Unlike destroyCordTaks, the task fields are kept after cancelling.
	     */
	    public void close()
	    {
	    	if(mTaskGetCredit!=null)
	    		mTaskGetCredit.cancel(true);
	    	
	    	if(mTaskBuy!=null)
	    		mTaskBuy.cancel(true);
	    }
	    
	    /**
	     * Passed to coordonneeDialog; OK starts the purchase only while context is set, and cancel
	     * does nothing.
	     */
	    OnSubmitDialog onSubmitDialog = new OnSubmitDialog() {

			@Override
			public void onSubmitDialog() {
				// when clicked OK
				if (context != null) {
					mTaskBuy = new BuyProfile();
					mTaskBuy.execute();
				}
			}

			@Override
			public void onCancelDialog() {
				// when clicked cancel

			}
		};
	      
	    /**
	     * Sends the candidate id to buyProfile on a background thread, then updates the layouts on
	     * the UI thread according to the reply.
	     */
	    public class BuyProfile extends AsyncTask<Void, Integer, JapWsResult> {

			JapWsResult wsResult;
			Dialog progressDialog;

			@Override
			protected JapWsResult doInBackground(Void... args) {

				WebServiceManager webServiceManager = WebServiceManager
						.getInstance(context);
				wsResult = webServiceManager.buyProfile(profile.getProfil().getIdCandidat());
				return wsResult;
			}

			@Override
			protected void onPreExecute() {
				// Kept in a field so that both onPostExecute and onCancelled can close it.
				progressDialog = DialogUtil.progressDialog(context,
						context.getString(R.string.loading_popup));
			}

			@Override
			protected void onPostExecute(JapWsResult wsResult) {
				if (context != null) {
					
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					if (wsResult != null) {
						// Status 200 with Etat "OK" shows cordonne2. Any other Etat restores
						// btnCoordonnee and shows the server's Info, or a generic message when
						// Info is null. A non-200 status or a null result shows the connection
						// dialog.
						if (wsResult.getStatusCode() == 200) {
							BuyProfileResult result = (BuyProfileResult) wsResult
									.getData();
							if (result.getRetour().getEtat()
									.equals("OK")) {
								
								cordonne2.setVisibility(View.VISIBLE);
								btnCoordonnee.setVisibility(View.GONE);
							
							}

							else {
								cordonne2.setVisibility(View.GONE);
								btnCoordonnee.setVisibility(View.VISIBLE);
								// Dialogs are shown only while the activity reports itself
								// running; the layouts are updated either way.
								if (context.isActivityRunning()) {
									if (result.getRetour().getInfo() != null)
										DialogUtil.alertDialog(
												context,
												"Erreur",
												result.getRetour()
														.getInfo(),
												null,
												Gravity.CENTER_HORIZONTAL
														| Gravity.CENTER);
									else
										DialogUtil
												.alertDialog(
														context,
														"Erreur",context.
														getString(R.string.Erreur_app_text),
														null,
														Gravity.CENTER_HORIZONTAL
																| Gravity.CENTER);
								}
							}
						} else {
							if (context.isActivityRunning())
								DialogUtil
										.alertDialog(
												context,
												R.string.internet_problem_title,
												R.string.internet_problem_message,
												-1,
												Gravity.CENTER_HORIZONTAL
														| Gravity.CENTER);
						}
					} else {
						if (context.isActivityRunning())
							DialogUtil
									.alertDialog(
											context,
											R.string.internet_problem_title,
											R.string.internet_problem_message,
											-1,
											Gravity.CENTER_HORIZONTAL
													| Gravity.CENTER);
					}
				}
			}

			@Override
			protected void onCancelled() {

				// On cancel, onPostExecute is skipped, so the progress dialog has to be closed
				// here.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.cancel();
				super.onCancelled();
			}
		}
	    
	    /**
	     * Fetches the remaining credit on a background thread, then either opens the purchase
	     * confirmation or shows a credit or connection error.
	     */
	    public class GetCredit extends AsyncTask<Void, Integer, JapWsResult> {

			JapWsResult wsResult;
			Dialog progressDialog;

			@Override
			protected JapWsResult doInBackground(Void... args) {

				WebServiceManager webServiceManager = WebServiceManager
						.getInstance(context);
				wsResult = webServiceManager.getCreditRemaining();
				return wsResult;
			}

			@Override
			protected void onPreExecute() {
				progressDialog = DialogUtil.progressDialog(context,
						context.getString(R.string.loading_popup));

			}

			@Override
			protected void onPostExecute(JapWsResult wsResult) {
				if (context != null) {
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					if (wsResult != null && wsResult.getStatusCode() == 200) {
						GetCreditRemainingResult result = (GetCreditRemainingResult) wsResult.getData();
						boolean error = false;
						// An Etat of "NOK" shows the credit error and sets error, which stops the
						// else branch from showing it a second time. The credit count is still
						// read afterwards, so "NOK" with a credit of 3 gives both the error and a
						// confirmation showing "2".
						if (result.getRetour() != null
								&& result.getRetour().getEtat() != null
								&& result.getRetour().getEtat()
										.equals("NOK")
								&& context.isActivityRunning()) {
							DialogUtil.alertDialog(context,
									R.string.credit_error_title,
									R.string.credit_error_msg, R.string.OK,
									Gravity.CENTER_HORIZONTAL
											| Gravity.CENTER);
							error = true;

						}
						// Only a positive count leads to the confirmation; zero or a negative
						// count goes to the else branch.
						nbr = result.getCreditRestant();
							if(nbr>0)
						{
							if (profile != null && profile.getProfil() != null) {
								String name = profile.getProfil().getPrenom()
										+ " "
										+ profile.getProfil().getNom();
								// The dialog shows the credit left after this purchase, for
								// example 5 becomes "4".
								String credit = nbr - 1 + "";
								if (context.isActivityRunning()) {
									Dialog WheelDialog = FilterDialogUtil
											.coordonneeDialog(context,onSubmitDialog,name,
													credit);
								
									WheelDialog.show();
								}
								
							}

						}

						else {
							// This is reached when the count is not positive and no "NOK" dialog
							// was shown already.
							if (!error&&context.isActivityRunning())
								DialogUtil.alertDialog(context,
										R.string.credit_error_title,
										R.string.credit_error_msg, R.string.OK,
										Gravity.CENTER_HORIZONTAL
												| Gravity.CENTER);
						}

					} else {
						// A null result or a non-200 status uses the shorter alertDialog overload,
						// with no button or gravity arguments.
						if (context.isActivityRunning())
							DialogUtil.alertDialog(context,
									R.string.internet_problem_title,
									R.string.internet_problem_message);
					}
				}
			}

			@Override
			protected void onCancelled() {

				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.cancel();
				super.onCancelled();

			}
		}
	  
	  /**
	   * Applies the same visibility pair that BuyProfile sets on an "OK" reply, for callers that
	   * set this state directly.
	   */
	  public void switchToCordonne2()
	  {
		  cordonne2.setVisibility(View.VISIBLE);
		  btnCoordonnee.setVisibility(View.GONE);
	  }
	  
	  /**
	   * Applies the same pair that BuyProfile sets when the purchase is refused.
	   */
	  public void switchToBtnCoordonnee()
	  {
		  cordonne2.setVisibility(View.GONE);
		  btnCoordonnee.setVisibility(View.VISIBLE);
	  }


}
