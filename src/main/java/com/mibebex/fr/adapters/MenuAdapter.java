/*
 * Fills the side menu rows from a list of MenuItem. Each row shows a title, an optional icon, and
 * either an arrow or the log out icon. The alerts item also shows a count badge. The count comes
 * from the value cached in MyPreferences, or, when nothing is cached, from a TaskGetAnnounces that
 * fetches alerts in the background, sums their matching announces, then shows and caches the
 * total. The context must be an Activity, because the task checks whether it is finishing.
 */
package com.mibebex.fr.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.api.MibeBexAPIImpl;
import com.mibebex.fr.model.Alert;
import com.mibebex.fr.model.GetAllAlertResult;
import com.mibebex.fr.utils.Log;
import com.mibebex.fr.utils.MyPreferences;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
	
	private static String LOG ="MenuAdapter";
	
	private ArrayList<MenuItem> menuList;
	Context mContext;
	private Activity activity;

	public static class ViewHolder {
	
		public ImageView txtArrow;
		public ImageView imgIcon;
		public TextView txtTitle;
		public TextView txtAlerts;
	}
	
	public MenuAdapter(Context context, ArrayList<MenuItem> menuList) {
		this.menuList = menuList;
		mContext = context;
		// Throws ClassCastException if the context is not an Activity.
		activity = (Activity)mContext;
	}
	
	public void setData(ArrayList<MenuItem> menuList) {
		this.menuList = menuList;
		notifyDataSetChanged();
	}
	

	public View getView(final int position, View convertView, ViewGroup parent) {
		View retval = convertView;
		final ViewHolder holder;

		if (retval == null) {
			retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_row, null);
			holder = new ViewHolder();

			holder.txtArrow = (ImageView) retval.findViewById(R.id.txtArrow);
			holder.imgIcon = (ImageView) retval.findViewById(R.id.imgIcon);
			holder.txtTitle = (TextView) retval.findViewById(R.id.txtTitle);
			holder.txtAlerts = (TextView) retval.findViewById(R.id.txtAlerts);
			retval.setTag(holder);
		} else {
			holder = (ViewHolder) retval.getTag();
		}
		if (menuList!=null){
			
			final MenuItem menuItem = menuList.get(position);
			// The badge is hidden first because a recycled row may still show it from an earlier
			// alerts item.
			holder.txtAlerts.setVisibility(View.GONE);
			holder.txtTitle.setText(menuItem.getTitle());
			/*
			* if the item is "menu alerts"
			* get alerts with an AsyncTask
			*/
			
			if(menuItem.getId() == MenuItem.MENU_CAN_ANNOUNCES_ALERTS){
				// This initial text is replaced by the cached count or by the task's result.
				holder.txtAlerts.setText(""+menuItem.getAlertsCount());
				MyPreferences pref = MyPreferences.getInstance(mContext);
				String count = pref.getAlertsCount();
				// Once a count is cached it is always used, and no task is started for this row.
				if(count!=null){
					holder.txtAlerts.setVisibility(View.VISIBLE);
					holder.txtAlerts.setText(String.valueOf(count));
				}else{
					// A new task starts on every bind of the alerts row while nothing is cached,
					// and it updates this row's badge view.
					TaskGetAnnounces taskGetAnnounces = new TaskGetAnnounces(holder.txtAlerts);
					taskGetAnnounces.execute();
				}
			}
			
			if(menuItem.isHasIcon()){
				holder.imgIcon.setVisibility(View.VISIBLE);
			}else{
				holder.imgIcon.setVisibility(View.GONE);
			}
			
			if(menuItem.getId() == MenuItem.MENU_LOG_OUT){
				holder.txtArrow.setImageResource(R.drawable.icone_deconexion_actif);
			}else{
				holder.txtArrow.setImageResource(R.drawable.arrow_menu_selector);
			}
			
			
			
		}
		return retval;
	}

	
	/**
	 * Returns null past the end and logs if the list throws IndexOutOfBoundsException, for example
	 * on a negative position.
	 */
	@Override
	public Object getItem(int position) {
		Object object = null;
		
		try{
			if(position < menuList.size())
				object = menuList.get(position);
		}catch(IndexOutOfBoundsException e){
			Log.d(LOG, "out of index");
		}
		return object;
	}

	@Override
	public int getCount() {
		// menuList must not be null here.
		return menuList.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	
	/**
	 * An inner class, so it uses the adapter's activity and context. It updates the badge TextView
	 * given at construction.
	 */
	public class TaskGetAnnounces extends AsyncTask<String, Void, Integer> {
		TextView text;
		
		TaskGetAnnounces(TextView text){	
			this.text = text;
		}
		
		@Override
		protected void onPreExecute() {
			//Stop Threads if necessary
			if(activity != null){
				// Cancelling here means AsyncTask calls onCancelled instead of onPostExecute.
				if(activity.isFinishing()){
					Log.d("TEST", "STOP THREAD");
					cancel(true);
				}
			}
		}
		
		protected void onCancelled (){
			super.onCancelled();
		}

		@Override
		protected  Integer doInBackground(final String... args) {
			//Get Alerts from the web services
			int count = 0 ;
			MyPreferences pref = MyPreferences.getInstance(mContext);
			String UID = pref.getUID();
			// Without a stored UID no request is made and the count stays 0.
			if(UID!=null){
				MibeBexAPIImpl api = new MibeBexAPIImpl(mContext);
				GetAllAlertResult alertResult = api.getAlertList(UID);
				if(alertResult!=null && alertResult.getAlertes() !=null){
					
					count = filterList(alertResult.getAlertes());
						
				}
		
			}
			if(isCancelled()){
				return null;
			}
			return count;
		}
		
		/**
		 * Sums getNbAnnoncesCorrespondantes for non-null alerts with at least 1 match; for
		 * example, alerts with 3, 0, null and 2 give 5. A null list gives 0.
		 */
		public int filterList(ArrayList<Alert> filtredAnnounces){
			int count = 0;
			if(filtredAnnounces!=null){
				//Count valid Alerts
				for(int i=0 ; i<filtredAnnounces.size() ; i++){
					Alert alert = filtredAnnounces.get(i);
					if(alert!=null){
						if(alert.getNbAnnoncesCorrespondantes() >= 1){
							count+= alert.getNbAnnoncesCorrespondantes();
							
						}
					}
				}
				
				return count;
			}else{
				return count;
			}
		}
		
		@Override
		protected void onPostExecute(Integer alertsCount) {
			//show the resulted alerts count
			if(activity != null){
				if(activity.isFinishing()){
					return;
				}
				// Only a positive count is shown and cached as a string. A count of 0 just clears
				// the text and leaves the badge hidden, so a later bind fetches again.
				if(this.text !=null && alertsCount >0){
					text.setText(alertsCount+"");
					text.setVisibility(View.VISIBLE);
					MyPreferences pref = MyPreferences.getInstance(mContext);
					pref.storeAlertsCount(String.valueOf(alertsCount));
					
				}else if (alertsCount==0){
					text.setText("");
				}
			}
			
		}

	}

}
