/*
 * Shows a list of Alert objects as editable rows: place, job, extra info, a delete button and two
 * toggles for push and mail notifications. Rows are reused through a ViewHolder. Each time a row
 * is bound, its buttons are tagged with the Alert it now shows, so listeners attached once per
 * view act on whichever alert the row holds. Clicks are passed to an AlertManager set through
 * setAlertManager. With no manager set, clicks do nothing. setData swaps the list the adapter
 * reads and refreshes the view.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Alert;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.ViewUtil;

import java.util.ArrayList;

public class AlertesAdapters extends ArrayAdapter<Alert> {
	private static String	LOG			= "##AlertesAdapters##";
	private static String	EMPTY_EXP	= "";
	/**
	 * Shown as the job when an alert has none or only blanks.
	 */
	private static String	EMPTY_JOB	= "Tous";
	/**
	 * getCount, getItem and getView all read this list rather than the one handed to the
	 * ArrayAdapter superclass, so setData changes what is shown.
	 */
	private ArrayList<Alert> alertesList;
	private Context mContext;

	/**
	 * Caches one row's views. It is stored as the row's tag so a recycled row skips the
	 * findViewById calls.
	 */
	public static class ViewHolder {
		public Button		btnDropAlert;
		public Button		btnTotalCandidats;
		public TextView		txtJobName;
		public TextView		txtJobJobAddress;
		public TextView		txtContractInfos;
		public ToggleButton	btnPush;
		public ToggleButton	btnMail;
		public int			viewPos;
	}

	/**
	 * Null until setAlertManager is called. Each click handler checks it.
	 */
	private AlertManager	mListener;

	public AlertesAdapters(Context context, ArrayList<Alert> alertsList) {
		super(context, R.layout.alert_list_item_editable_can, alertsList);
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

		// For a new row, views are found and listeners attached once. A recycled row only gets new
		// tags below.
		if (retval == null) {
			retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.alert_list_item_editable_can, null);
			holder = new ViewHolder();
			holder.btnDropAlert = (Button) retval.findViewById(R.id.img_drop_alert);
			holder.txtJobJobAddress = (TextView) retval.findViewById(R.id.txt_alert_address);
			holder.txtJobName = (TextView) retval.findViewById(R.id.txt_job_name);
			holder.txtContractInfos = (TextView) retval.findViewById(R.id.txt_exp_infos);

			holder.btnPush = (ToggleButton) retval.findViewById(R.id.btn_push);
			holder.btnMail = (ToggleButton) retval.findViewById(R.id.btn_mail);


			// Final copy so the anonymous listeners can reach the holder.
			final ViewHolder clickHolder = holder;
			holder.btnDropAlert.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// The position comes from indexOf on the current list, so it matches by
						// equals and is -1 if the alert is no longer there. The id is passed as a
						// String to the second onClickDropAlert overload.
						Alert alert = (Alert) clickHolder.btnDropAlert.getTag();
						if (alert != null) {
							Log.d(LOG, "ID: " + alert.getIdAlerte() + " Name " + alert.getLieuRecherche() + "POS:"
									+ alertesList.indexOf(alert));
							mListener.onClickDropAlert(alertesList.indexOf(alert), String.valueOf(alert.getIdAlerte()));
							Log.d("TEST", "--");
						}
					}
				}
			});			
			
			holder.btnPush.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					Alert alert = (Alert) clickHolder.btnDropAlert.getTag();
					if (alert != null && mListener != null) {
						// Passes the state the alert should take: 0 when push is on now, 1 when it
						// is off. For example isNotificationPush() true gives 0. The Alert is not
						// changed here, and the toggle is reset from it on the next bind.
						int enabled = (alert.isNotificationPush()) ? 0 : 1;
						mListener.onTogglePushAlert(enabled, alert);
					}
				}
			});

			holder.btnMail.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					Alert alert = (Alert) clickHolder.btnDropAlert.getTag();
					if (alert != null && mListener != null) {
						int enabled = (alert.isNotificationMail()) ? 0 : 1;
						mListener.onToggleMaillert(enabled, alert);
					}
				}
			});

			retval.setTag(holder);
			// All three buttons are tagged with this position's alert. The listeners read only the
			// drop button's tag.
			holder.btnDropAlert.setTag(alertesList.get(position));
			holder.btnPush.setTag(alertesList.get(position));
			holder.btnMail.setTag(alertesList.get(position));

		} else {
			holder = (ViewHolder) retval.getTag();
			holder.btnDropAlert.setTag(alertesList.get(position));
			holder.btnPush.setTag(alertesList.get(position));
			holder.btnMail.setTag(alertesList.get(position));
			retval.setVisibility(View.VISIBLE);
		}

		if (alertesList != null) {
			Alert alerte = alertesList.get(position);

			if (alerte.getLieuRecherche() != null) {
				holder.txtJobJobAddress.setText(alerte.getLieuRecherche());
			}

			// The label is followed by the job name, and only the name is coloured. For example,
			// with a 5-character label and job "Nurse", txt has length 10 and the span covers 5 to
			// 10. A blank or null job shows "Tous" the same way.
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

			// Blank or null info hides the line and clears its text. Otherwise the line is shown
			// again, which matters for a recycled row that was hidden before.
			if (alerte.getAlertInformation() != null && !alerte.getAlertInformation().trim().equalsIgnoreCase("") ) {
				holder.txtContractInfos.setText(alerte.getAlertInformation());
				holder.txtContractInfos.setVisibility(View.VISIBLE);
			} else {
				holder.txtContractInfos.setVisibility(View.GONE);
				holder.txtContractInfos.setText(EMPTY_EXP);
			}

			if (alerte.isNotificationMail()) {
				holder.btnMail.setChecked(true);
			} else {
				holder.btnMail.setChecked(false);
			}
			// Both toggles are set from the alert on every bind, so a recycled row never keeps the
			// previous alert's states.
			holder.btnPush.setChecked(alerte.isNotificationPush());

		}

		return retval;
	}

	/**
	 * A position at or past the end gives null instead of throwing. A negative position makes get
	 * throw IndexOutOfBoundsException, which is caught and also gives null.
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
	 * Instance field read by getView for the job-name span.
	 */
	private int	PINK_COLOR	= Color.parseColor("#e80083");
	static final int	ANIMATION_DURATION				= 500;

	public void setAlertManager(AlertManager listener) {
		mListener = listener;
	}

	/**
	 * Row callbacks. This adapter calls onClickDropAlert with the string id, onTogglePushAlert and
	 * onToggleMaillert, each with the row's current Alert.
	 */
	public interface AlertManager {
		void onClickDropAlert(final int position, final Alert alert);
		void onClickDropAlert(final int position, final String alertId);
		void onTogglePushAlert(int enabled, Alert alert);
		void onToggleMaillert(int enabled, Alert alert);
		void onToggleNotification(boolean isPush, boolean isMailActive, int viewPos, Alert alert);
	}

}
