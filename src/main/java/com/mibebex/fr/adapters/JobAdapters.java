/*
 * Fills job offer rows in a list. It reuses row views through a ViewHolder, loads photos in the
 * background with the default photo as fallback, and formats each offer's distance from the
 * current location. The adapter keeps its own jobList reference. getCount, getItem and getView all
 * read that list, so setData and setLocation change what is shown. Filtering goes to a JobFiltre
 * that is created on first use and gets this adapter and the list current at that moment.
 */
package com.mibebex.fr.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibebex.fr.R;
import com.mibebex.fr.filter.FiltreObject;
import com.mibebex.fr.filter.JobFiltre;
import com.mibebex.fr.model.Job;
import com.mibebex.fr.utils.DataUtils;
import com.mibebex.fr.utils.ImageLoader;
import com.mibebex.fr.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JobAdapters extends ArrayAdapter<Job> {
	
	private static String LOG ="MenuAdapter";
	
	/**
	 * The list passed to super is only the initial one; every overridden accessor reads this field
	 * instead.
	 */
	private ArrayList<Job> jobList;
	private JobFiltre filtre;
	private Context mContext;
	private Location location;
	private ImageLoader imageLoader;

	public static class ViewHolder {
		public ImageView imgAnnounce;
		public TextView txt_company_name;
		public TextView txtJobOfferTitle;
		public TextView txtJobName;
		public TextView txtJobExperience;
		public TextView txtCandidateAddress;
		public TextView txtCandidateDistance;
	}
	
	public JobAdapters(Context context, ArrayList<Job> jobList,Location Location) {
		super(context, R.layout.job_list_item, jobList);
		this.jobList = jobList;
		this.location = Location;
		mContext = context;
		// The loader gets the default photo drawable, the same one shown when a row has no photo
		// URL.
		imageLoader = new ImageLoader(mContext, R.drawable.photo_defaut);
	}
	
	/**
	 * The filter is built lazily, only once, from the list current at the first call; setFiltre
	 * can replace it afterwards.
	 */
	public JobFiltre getMyFilter(){
		if(filtre == null){
			filtre = new JobFiltre(this,jobList);
		}
		return filtre;
	}
	
	public void setFiltre(JobFiltre filtre) {
		this.filtre = filtre;
	}
	
	public void filter(FiltreObject filterObject){
		getMyFilter().filter(filterObject);
	}
	
	/**
	 * Replaces the reference without copying, so later changes to the caller's list show up after
	 * the next notify.
	 */
	public void setData(ArrayList<Job> menuList) {
		this.jobList = menuList;
		notifyDataSetChanged();
	}
	
	public ArrayList<Job> getData(){
		return jobList != null ? jobList : null;
	}
	
	public void addItem(Job announce){

	}
	
	/**
	 * The location is stored before sorting so the rebuilt rows use it, and the shared list is
	 * sorted in place by Job.DistanceComparator.
	 */
	public void setLocation(Location location){
		this.location = location;
		if(jobList!=null && jobList.size() > 0)
			Collections.sort(jobList, Job.DistanceComparator);
		notifyDataSetChanged();
	}
	

	public View getView(final int position, View convertView, ViewGroup parent) {
		View retval = convertView;
		final ViewHolder holder;

		// convertView is null only when the list has no recycled row to offer; otherwise the
		// holder stored in its tag is reused.
		if (retval == null) {
			retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.job_list_item, null);
			holder = new ViewHolder();

			holder.imgAnnounce = (ImageView) retval.findViewById(R.id.img_announce);
			holder.txtJobOfferTitle = (TextView) retval.findViewById(R.id.txt_job_offer_title);
			holder.txtJobName = (TextView) retval.findViewById(R.id.txt_job_name);
			holder.txt_company_name = (TextView) retval.findViewById(R.id.txt_company_name);
			holder.txtJobExperience = (TextView) retval.findViewById(R.id.txt_contract_infos);
			holder.txtCandidateAddress = (TextView) retval.findViewById(R.id.txt_candidate_address);
			holder.txtCandidateDistance = (TextView) retval.findViewById(R.id.txt_candidate_distance);
			retval.setTag(holder);
		} else {
			holder = (ViewHolder) retval.getTag();
		}
		
		
		if (jobList!=null){
			Job job = jobList.get(position);
			
			HashMap<String, String> rolesHashMap = job.getRoles();
			boolean isFreeRec = false;
			
			// role "9" marks a free recruiter offer
			if(rolesHashMap!=null && rolesHashMap.size() !=0){
				
				// Only the keys are checked and the scan stops at the first match; the values are
				// ignored.
				Iterator<Map.Entry<String, String>> it = rolesHashMap.entrySet()
						.iterator();

				while (it.hasNext()) {
					Map.Entry<String, String> pairs = it
							.next();
					
					if(pairs.getKey().toString().equals("9")){
						isFreeRec = true;
						break;
					}
				}
			}
			
			if(job.getTitre() !=null){
				holder.txtJobOfferTitle.setText(job.getTitre());
			}
			if(isFreeRec){
				holder.txtJobOfferTitle.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			
			if(job.getPoste() !=null){
				holder.txtJobName.setText(job.getPoste());
			}else{
				holder.txtJobName.setText("");
			}
			
			if(job.getEntreprise() !=null){
				holder.txt_company_name.setText(job.getEntreprise());
			}else{
				holder.txt_company_name.setText("");
			}
			
			if(job.getContractInfos() !=null){
				holder.txtJobExperience.setText(job.getContractInfos());
			}
			
			if(job.getAdresse() !=null){
				holder.txtCandidateAddress.setText(job.getAdresse());
			}else{
				holder.txtCandidateAddress.setText("");
			}
			
			
			// -1 means the offer has no distance, so the distance text is cleared.
			if(job.getCurrentDistance()!=-1){
				holder.txtCandidateDistance.setText(DataUtils.getDistance(job.getCurrentDistance(location),mContext));
			}else{
				holder.txtCandidateDistance.setText("");
			}

			// Free recruiter offers always show the default photo, even when they have a URL.
			if(isFreeRec){
				holder.imgAnnounce.setImageResource(R.drawable.photo_defaut);
			}else if(job.getPhotoUrl()!=null){
				
				// The image view is tagged with the URL before the download starts.
				holder.imgAnnounce.setTag(job.getPhotoUrl());
				imageLoader.download(job.getPhotoUrl(), holder.imgAnnounce);
			}else{
				Log.e("TEST", "url is null");
				holder.imgAnnounce.setImageResource(R.drawable.photo_defaut);
			}
		}
		return retval;
	}
	
	/**
	 * Returns null for any position at or past the end; a negative position throws
	 * IndexOutOfBoundsException, which is caught and also gives null. With 5 jobs, positions 5 and
	 * -1 both return null.
	 */
	@Override
	public Job getItem(int position) {
		Job job;
		try{
			if(position >= jobList.size())
				job=null;
			else job =  jobList.get(position);
		}catch(IndexOutOfBoundsException e){
			Log.d(LOG, "out of index");
			job=null;
		}
		
		return job;
	}

	@Override
	public int getCount() {
		// jobList must not be null here.
		return jobList.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	/**
	 * A callback for opening candidate or announce details by id; setOnClickCandidateDetails
	 * stores it.
	 */
	public interface OnClickCandidateDetails {
		public void onClickCandidateDetails(String pId);
		public void onClickAnnounceDetails(String pId);
	}
	
	private OnClickCandidateDetails mListener;

	public void setOnClickCandidateDetails(OnClickCandidateDetails listener) {
		mListener = listener;
	}
	
}
