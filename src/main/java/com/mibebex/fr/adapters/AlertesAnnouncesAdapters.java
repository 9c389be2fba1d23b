/*
 * Shows Alert objects as read-only rows with place, job title, info and a button that counts the
 * matching announces. Rows are reused through a ViewHolder. The button's tag holds the row's
 * current Alert, so its listener, attached once, sends that alert's radius, job, place and
 * coordinates to an AlertAnnouceManager. The button is hidden when no announces match.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Alert;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.ViewUtil;

import java.util.ArrayList;

public class AlertesAnnouncesAdapters extends ArrayAdapter<Alert> {
	private static String LOG = "MenuAdapter";
	private static String EMPTY_EXP = "";
	private static String EMPTY_JOB = "Tous";
	/**
	 * Start index of the pink bold span in the many-announces text. getView also writes this
	 * offset as the literal 9 when it computes the span end.
	 */
	private static int START_POS = 9;
	/**
	 * getCount, getItem and getView read this list, and setData replaces it.
	 */
	private ArrayList<Alert> alertesList;
	private Context mContext;

	public static class ViewHolder {
		public Button btnTotalCandidats;
		public Button btnShowAnnounces;
		public TextView txtJobName;
		public TextView txtJobJobAddress;
		public TextView txtContractInfos;
	}

	/**
	 * Null until setAlertManager is called. A click with no manager is only logged.
	 */
	private AlertAnnouceManager mListener;

	public AlertesAnnouncesAdapters(Context context, ArrayList<Alert> alertsList) {
		super(context, R.layout.alert_list_item_can, alertsList);
		this.alertesList = alertsList;
		this.mContext = context;
	}

	public void setData(ArrayList<Alert> alertsList) {
		this.alertesList = alertsList;
		notifyDataSetChanged();
	}

	public void addItem(Alert announce) {
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retval = convertView;
		ViewHolder holder;

		if (retval == null) {
			retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_list_item_can, null);
			holder = new ViewHolder();
			holder.btnShowAnnounces = (Button) retval.findViewById(R.id.btn_total_announces);
			holder.txtJobJobAddress = (TextView) retval.findViewById(R.id.txt_alert_address);
			holder.txtJobName = (TextView) retval.findViewById(R.id.txt_job_name);
			holder.txtContractInfos = (TextView) retval.findViewById(R.id.txt_exp_infos);

			retval.setTag(holder);
			// The tag is set when the row is inflated and again on every reuse, so the listener
			// always reads the row's current alert.
			holder.btnShowAnnounces.setTag(alertesList.get(position));

			final ViewHolder clickHolder = holder;
			holder.btnShowAnnounces.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					Alert alert = (Alert) clickHolder.btnShowAnnounces.getTag();
					if (alert != null) {
						Log.i("TEST", "CLICK ID: " + alert.getIdAlerte() + " Metier " + alert.getMetier());
						if (mListener != null) {
							// Only the search fields are passed, not the alert itself.
							mListener.onClickDisplayAnnounces(alert.getRayonRecherche(), alert.getMetier(), alert.getLieuRecherche(),
									alert.getLatitude(), alert.getLongitude());
						}
					}
				}
			});
		} else {
			holder = (ViewHolder) retval.getTag();
			holder.btnShowAnnounces.setTag(alertesList.get(position));
		}

		if (alertesList != null) {
			Alert alerte = alertesList.get(position);

			if (alerte.getLieuRecherche() != null) {
				holder.txtJobJobAddress.setText(alerte.getLieuRecherche());
			}

			// The label plus the job name, with only the name coloured. A blank or null job shows
			// "Tous".
			if (alerte.getMetier() != null && !alerte.getMetier().trim().equalsIgnoreCase("")) {
				String txt = mContext.getString(R.string.alertes_item_job_title) + alerte.getMetier();
				int startPos = (txt.length() - alerte.getMetier().length());
				Spannable WordtoSpan = ViewUtil.getSpannable(PINK_COLOR, txt, startPos, txt.length());
				holder.txtJobName.setText(WordtoSpan);
			} else {
				String txt = mContext.getString(R.string.alertes_item_job_title) + EMPTY_JOB;
				int startPos = (txt.length() - EMPTY_JOB.length());
				Spannable WordtoSpan = ViewUtil.getSpannable(PINK_COLOR, txt, startPos, txt.length());
				holder.txtJobName.setText(WordtoSpan);
			}

			// Unlike the editable adapter, empty info stays visible. Only null becomes "".
			if (alerte.getAlertInformation() != null) {
				holder.txtContractInfos.setText(alerte.getAlertInformation());
			} else {
				holder.txtContractInfos.setText(EMPTY_EXP);
			}

			// Zero or fewer matches hides the button. Exactly 1 uses the singular string. More
			// uses the formatted string with a styled count.
			if (alerte.getNbAnnoncesCorrespondantes() > 0) {
				holder.btnShowAnnounces.setVisibility(View.VISIBLE);
				if (alerte.getNbAnnoncesCorrespondantes() == 1) {
					holder.btnShowAnnounces.setText(mContext.getString(R.string.annonces_alertes_un_seul_annonce));
				} else {
					String count = String.valueOf(alerte.getNbAnnoncesCorrespondantes());
					String value = String.format(mContext.getString(R.string.annonces_alertes_many_annonces), count);
					// The span runs from 9 to 9 plus the number of digits, so the formatted text
					// must put the count at offset 9. For example, count 12 gives end 11, which
					// makes characters 9 and 10 pink and bold.
					int end = 9 + count.length();
					Spannable WordtoSpan = new SpannableString(value);
					WordtoSpan.setSpan(new ForegroundColorSpan(PINK_COLOR), START_POS, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), START_POS, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.btnShowAnnounces.setText(WordtoSpan);
				}

			} else {
				holder.btnShowAnnounces.setVisibility(View.GONE);
			}
		}

		return retval;
	}

	/**
	 * Past the end gives null. A negative index throws inside get, and the exception is caught, so
	 * it also gives null.
	 */
	public Alert getItem(int position) {
		Alert alert;

		try {
			alert = (position >= alertesList.size()) ? null : alertesList.get(position);
		} catch (IndexOutOfBoundsException ioobe) {
			Log.d(LOG, "out of index");
			alert = null;
		}

		return alert;
	}

	@Override
	public int getCount() {
		return alertesList.size();
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	public int getPos(Alert alert) {
		return alertesList.indexOf(alert);
	}

	/**
	 * Instance field used for both the job-name span and the count span.
	 */
	private int PINK_COLOR = Color.parseColor("#e80083");
	static final int ANIMATION_DURATION = 500;

	public void setAlertManager(AlertAnnouceManager listener) {
		mListener = listener;
	}

	/**
	 * getView's listener calls only onClickDisplayAnnounces.
	 */
	public interface AlertAnnouceManager {
		void onClickDropAlert(final int position, final Alert alert);

		void onClickDisplayAnnounces(String rayon, String metiers, String lieu, double lat, double lon);
	}

}
