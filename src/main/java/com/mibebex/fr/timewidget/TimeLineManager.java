/*
 * Builds the timeline's layout data on a background thread from a list of professional
 * experiences. It first posts a started message. It then sorts the experiences by date and derives
 * the month range and first year of the scale. It converts each experience into an ExperienceDesc
 * with a pixel width and x position, and raises an entry's bar where its text would collide with
 * an earlier one of the same colour. The result, or a failure, is posted back through a Handler so
 * the registered TimeLineTask hears it on the Handler's thread.
 */
package com.mibebex.fr.timewidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mibebex.fr.R;
import com.mibebex.fr.model.XpPro;
import com.mibebex.fr.utils.FontUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class TimeLineManager {

	TimeLineTask listener;
	
	TimeLineAdapter.OnClickExperience mOnClickExperience;
	// Use handler to pass success or failure of the task to main thread
	protected static final int INITIALIZE_SUCCESS = 1;
	protected static final int INITIALIZE_FAILURE = 0;
	protected static final int INITIALIZE_STARTED = 99;
	
	

	/**
	 * Bound to the thread that constructs the manager. A started message reaches the listener's
	 * onPostExecute, while success and failure reach onPreExecute with the result or with null.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INITIALIZE_FAILURE:
				if(listener != null){
					listener.onPreExecute(null);
					
				}
				break;

			case INITIALIZE_SUCCESS:		
				if(listener != null){
					listener.onPreExecute(mResultData);
					
				}
				break;
				
			case INITIALIZE_STARTED:
				if(listener != null){
					listener.onPostExecute();
					
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Set by stopTask. The worker checks it before building the list and again before posting
	 * success or an exception's failure.
	 */
	boolean stop = false;

	private ResultData mResultData;

	public interface TimeLineTask {

		public void onPreExecute(ResultData result);
		
		public void onPostExecute();

	};

	public TimeLineManager() {
		stop = false;
		mResultData = null;
	}

	/**
	 * The started message is posted before the thread starts, so the listener hears it before any
	 * result.
	 */
	public void startTask(final Context ctx, final ArrayList<XpPro> xps) {

		Runnable runner = new Runnable() {

			@Override
			public void run() {
				try {

					Message message = new Message();
					mResultData = new ResultData();

					long start = System.currentTimeMillis();

					// The sort that follows reorders the caller's list in place.
					int numChars  = getMaxChar(ctx);

					// Sort by dates
					Collections.sort(xps, XpPro.DateComparator);

					if (!stop) {
						if (xps.size() != 0) {
							// Compute the first date

							Date rDate = null;
							Date mDateBegin = xps.get(0).getBeginDate();
							if (xps.size() > 1) {
								rDate = xps.get(xps.size() - 1).getEndDate();
							} else {
								rDate = xps.get(xps.size() - 1).getEndDate();
							}

							int MonthSizeWidth = (int) ctx.getResources()
									.getDimension(R.dimen.MonthSizeWidth);

							int beginYear = TimeUtils.getYear(mDateBegin);
							int currentYear = TimeUtils.getYear(rDate);

							// The scale runs from a date in the year before the first experience
							// to one in the year after the last, which leaves margin at both ends.
							Date imaginaryStartDate = TimeUtils.getDate(7,
									beginYear - 1);
							Date mDateEnd = TimeUtils.getDate(7,
									currentYear + 1);

							int month = TimeUtils.getDiffMonth(
									imaginaryStartDate, mDateEnd);

							mResultData.setMonth(month);

							mResultData.setStartYear(beginYear);

							// Months are treated as 30 days; for example, a MonthSizeWidth of 60
							// gives 2 pixels per day, so a 90-day experience is 180 pixels wide.
							float dayPixel = MonthSizeWidth / 30f;

							ArrayList<ExperienceDesc> list = new ArrayList<ExperienceDesc>();

							for (int i = 0; i < xps.size(); i++) {
								/*
								 * Get the end date and substract with the
								 * beginning date to know how many pixel length
								 * must contain the experience
								 */
								XpPro xp = xps.get(i);
								Date mBegin = xp.getBeginDate();
								Date mEnd = xp.getEndDate();

								ExperienceDesc xpDesc = new ExperienceDesc(ctx,
										numChars);

								int diffDays = (int) TimeUtils.getDiffDays(mBegin,
										mEnd);

								int diffPx = (int) (diffDays * dayPixel);

								xpDesc.setWidth(diffPx);

								if (xp.getMetier() != null) {
									xpDesc.setTitle(xp.getMetier());
								}

								if (xp.getNomEntreprise() != null) {

									xpDesc.setSubTitle(xp.getNomEntreprise());
								}
								
								// Indexes start at 1, so the first entry is light gray and colours
								// alternate. init must follow the setters so that truncation and
								// measurement see the final width and texts.
								xpDesc.setIndex(i + 1);	
								xpDesc.init();

								int diffExpPx = TimeUtils.getDiffMonth(
										imaginaryStartDate, mBegin);

								// The entry starts one month after its month offset from the scale
								// start; for example, an offset of 5 with 40-pixel months gives x
								// 240.
								int posX = (diffExpPx + 1) * MonthSizeWidth;
								xpDesc.setPosX(posX);

								list.add(xpDesc);
								/*
								 * Set jumpheigt value by searching if days are
								 * matched
								 */
								if (list.size() > 1) {
									// Experience in study
									ExperienceDesc xpLast = list.get(list.size() - 1);
									
									// Compares the newest entry with every earlier one of the same
									// colour and current bar length. Each overlap of text spans
									// pushes it down, and the raised bar length applies to the
									// comparisons after it.
									for (int k = 0; k < list.size() - 1; k++) {
										// Others experiences
										ExperienceDesc current = list.get(k);
										
										if(xpLast.checkType() == current.checkType()){
											if(xpLast.getVerticalBarSize() == current.getVerticalBarSize()){
												if (current.getXRight() >= xpLast.getXLeft()) {
													xpLast.incrementJump();
												}
											}
										}

									}

								}

							}
							
							mResultData.setList(list);

							// Logs the elapsed build time in milliseconds.
							Log.d("TimeLine",
									"Init %d ms-----------------------"
											+ (System.currentTimeMillis() - start));

							// Send the result message
							if (!stop) {
								if (handler != null) {
									message.what = INITIALIZE_SUCCESS;
									handler.sendMessage(message);
								}
							}
						} else {

							// Send failure message
							message.what = INITIALIZE_FAILURE;
							// An empty experience list is reported as a failure.
							handler.sendMessage(message);
						}
					}

				} catch (Exception e) {
					// Any exception ends the thread and posts failure, unless stop was set.
					if (!stop && handler != null) {
						Message failure = new Message();
						failure.what = INITIALIZE_FAILURE;
						handler.sendMessage(failure);
					}
					Thread.currentThread().interrupt();
				}
			}

			
		};
		
		//Send the signal that thread started
		if (handler != null) {
			Message message = new Message();
			message.what = INITIALIZE_STARTED;
			handler.sendMessage(message);
		}
		Thread t = new Thread(runner);
		t.start();
	}

	/**
	 * Grows a prefix of a sample sentence one character at a time until the gray paint draws it
	 * wider than the maximum text width. It returns the last count that fitted, or the whole
	 * sample's length if all of it fits.
	 */
	public int getMaxChar(Context ctx) {
		// DETERMINE THE NUMBER OF CHARACTERS THAT FIT IN THE TEXTVIEW
				
				int textViewWidth = (int) ctx.getResources().getDimension(R.dimen.maxTxtWidth);
				String text = "THIS IS MY STRING THIS IS MY STRING THIS IS MY STRING";
				boolean fits = false;
				int numChars = 1;
				Paint paint = FontUtil.getGrayPaint(ctx);
				
				while (fits == false && numChars <= text.length()) {
					if (paint.measureText(text, 0, numChars) > textViewWidth) {
						
						fits = true;
						break;
					}
					numChars++;
				}
				Log.d("Draw", "Number of characters that fit = " + (numChars - 1));
				return numChars-1;
	}
	
	public void setExpericenceListener(TimeLineAdapter.OnClickExperience onClickExperience) {
		this.mOnClickExperience = onClickExperience;
	}

	public void setTask(TimeLineTask listener){
		this.listener = listener;
	}
	
	/**
	 * Only sets the flag. A run already past its last check still posts its message.
	 */
	public void stopTask() {
		stop = true;
	}

}
