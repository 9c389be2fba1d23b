/*
 * Shows a swipeable series of full-screen tutorial images, choosing the candidate or recruiter
 * drawable array from the stored user type, with a circle indicator tracking the current page.
 * onCreate reads the launch flags from the intent and picks the array, then init() attaches the
 * pager adapter, the indicator and, except on a first launch, swipe-down-to-close listeners. The
 * adapter inflates one page per image and decodes its bitmap through setImage, which keeps decoded
 * bitmaps in mHashMap keyed by ImageView. destroyItem and onDestroy recycle those bitmaps, and
 * heap figures are logged around each decode and on close.
 */
package com.mibebex.fr.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mibebex.fr.R;
import com.mibebex.fr.activities.recruteur.RecruteurSubscriptionActivityStep1;
import com.mibebex.fr.loader.PhotoLoader;
import com.mibebex.fr.utils.MyPreferences;
import com.viewpagerindicator.SimpleCirclePageIndicator;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class TutorialActivity  extends FragmentActivity 
{
	/**
	 * Pager showing one page per entry of tutos; assigned in onCreate before init() reads it.
	 */
	ViewPager mPager;

	  private Context cxt;
	private Activity tutorialActivity;
	/**
	 * Minimum downward travel in pixels for a swipe to close: down at y=100 and up at y=160 gives
	 * 60 > 50 and closes, while up at y=140 gives 40 and does nothing.
	 */
	private static final int SWIPE_MIN_DISTANCE = 50;
	/**
	 * Same value as Context.ACTIVITY_SERVICE, used by getUsedMemorySize to reach the
	 * ActivityManager.
	 */
	private static final String ACTIVITY_SERVICE = "activity";



	private static final int NO_SWIPE_MIN_DISTANCE = 10;

 	private LayoutInflater mInflater;
  	private boolean isFromHome;
	private boolean isFirstLaunch;

	/**
	 * Y of the last ACTION_DOWN, written and read by both the tab bar listener and the page
	 * listeners, so they share one gesture start.
	 */
	private float oldTouchValue;
	private float oldTouchValueX;

	  Point point;
	
  	private LruCache<String, Bitmap> mMemoryCache;
  	
  	private LinearLayout tabBar;

		/**
		 * Candidate tutorial images, one page each, shown in array order.
		 */
		private static int[] candidat_tutos = { 
			R.drawable.can_help1, 
			R.drawable.can_help2, 
			R.drawable.can_help3, 
			R.drawable.can_help4,
			R.drawable.can_help5
		};
		
		/**
		 * Recruiter tutorial images, six pages.
		 */
		private static int[] recruteur_tutos = { 
			R.drawable.rec_help1, 
			R.drawable.rec_help2, 
			R.drawable.rec_help3, 
			R.drawable.rec_help4,
			R.drawable.rec_help5,
			R.drawable.rec_help6
		};
		private static int NUM_AWESOME_VIEWS = 4;
		private View.OnClickListener dismissCallback;
	
	/**
	 * Array chosen in onCreate; the adapter takes its page count and each page's drawable id from
	 * it.
	 */
	int[] tutos;
	/**
	 * Decoded bitmap for each page's ImageView, so re-binding the same view skips decoding;
	 * entries leave in destroyItem or are recycled in onDestroy.
	 */
	HashMap<ImageView, Bitmap> mHashMap = new HashMap<ImageView, Bitmap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);

		 tutorialActivity = this;
	        mInflater = (LayoutInflater) tutorialActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	        
	        
	        
			// Without extras both flags keep their default false.
			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				isFromHome = extras.getBoolean("FROM_HOME_VIEW");
				// TutorialIntroActivity sets this to true on the first launch.
				isFirstLaunch = extras.getBoolean("FIRST_LAUNCH");
			}
			
			// user type 2 is a candidate, everything else gets the recruiter tutorial
			if (MyPreferences.getInstance(getApplicationContext()).getUserType()==2) {
				
				
				tutos = candidat_tutos;
			} else {
				
				tutos = recruteur_tutos;
			}
        
	        mPager = (ViewPager)findViewById(R.id.pager);
	       point =  getScreenSize(this);
	        // init() must come after tutos and mPager are set, because the adapter reads tutos as
	        // soon as it is attached.
	        init();
	}


	protected void onStart() {
		super.onStart();
	}


	public void init() {
        AwesomePagerAdapter awesomeAdapter = new AwesomePagerAdapter();
        mPager.setAdapter(awesomeAdapter);
        // Closes the tutorial only when it was not opened as the first launch.
        dismissCallback = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(!isFirstLaunch){
            		tutorialActivity.finish();
            		
            	}

            }
        };


        SimpleCirclePageIndicator mIndicator = (SimpleCirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setFillColor(getResources().getColor(R.color.jap_text_magenta));
        mIndicator.setPageColor(getResources().getColor(R.color.jap_text_grey0));
        mIndicator.setStrokeColor(getResources().getColor(R.color.jap_text_grey0));

        // With snap on, the filled dot jumps to the selected page instead of following the scroll.
        mIndicator.setSnap(true);
        mIndicator.setViewPager(mPager);

	        tabBar = ((LinearLayout) findViewById(R.id.tabBar));

		// On a first launch no swipe closes the tutorial, leaving the last page's finish button as
		// the exit.
		if (!isFirstLaunch) {
			// a downward swipe on the tab bar closes the tutorial
			tabBar.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {

					if (tabBar.isInTouchMode()) {

						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							oldTouchValue = event.getY();
							oldTouchValueX = event.getX();
							break;
						case MotionEvent.ACTION_UP:
							float currentY = event.getY();
							// Screen Y grows downward, so a larger Y on ACTION_UP means the finger
							// moved down.
							if (oldTouchValue < currentY
									&& Math.abs(oldTouchValue - currentY) > SWIPE_MIN_DISTANCE) {
								TutorialActivity.this.finish();
							}

							break;
						}

					}

					// Returning true consumes ACTION_DOWN, which is what lets ACTION_UP reach this
					// listener.
					return true;
				}
			});
		}
    }
	
	 /**
	  * The context must be an Activity, since it is cast to one; API 13 and later use getSize,
	  * older ones the width and height getters.
	  */
	 @SuppressLint("NewApi")
	public Point getScreenSize(Context context)
	    {
	        Point size = new Point();
	        Display d = ((Activity) context). getWindowManager().getDefaultDisplay();
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	            d.getSize(size);
	        } else {
	            size.x = d.getWidth();
	            size.y = d.getHeight();
	        }

	        return size;
	    }
		
		/**
		 * On a cache hit the stored bitmap is reused; on a miss the resource is decoded and stored
		 * under this ImageView.
		 */
		public void  setImage(ImageView image, int id, int pos) {
			if (mHashMap.containsKey(image)) {
				image.setImageBitmap(mHashMap.get(image));
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();

				// RGB_565 halves the memory used per pixel
				    options.inPreferredConfig = Bitmap.Config.RGB_565;
				
				    // Decodes the image without density scaling
				    options.inScaled = false;
				    
				    // Decodes at the resource's full pixel size, with no subsampling.
				    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id, options);

                //Assign the Bitmap to ImageView.
				image.setImageBitmap(bitmap);
                //Put in Hashmap for reusing it.
				mHashMap.put(image, bitmap);
			}
		} 

 /*
          * get current memory state in Java
          * @param ctx : context used to reach the activity manager
          * @return used memory in bytes, -1 on failure
          */
         public static long getUsedMemorySize(Context ctx) {
	 // Stays -1 if any step below throws.
	 long size = -1;

	 try {
	 Runtime info = Runtime.getRuntime();
	 long freeSize = info.freeMemory();
	 long totalSize = info.totalMemory();
	 // Used Java heap is total minus free: 64 MB total with 16 MB free gives 48 MB.
	 size = totalSize - freeSize;
 
	Log.v("Memory_jap", "freeSize:" + freeSize);
	Log.v("Memory_jap", "totalSize:" + totalSize);
	Log.v("Memory_jap", "usedSize:" + size);
	 
	 ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	 ActivityManager activityManager = (ActivityManager) ctx.getSystemService(ACTIVITY_SERVICE);
	 activityManager.getMemoryInfo(mi);
	 // 1048576 is 1024 × 1024 bytes; availMem is the memory available to the whole system.
	 long availableMegs = mi.availMem / 1048576L;
	Log.v("Memory_jap", "availableMegs:" + availableMegs);
	 
	Log.v("Memory_jap", "--------------------");

		 logHeap();
		Log.e("Memory_jap", "-----------------------------------------------------");
	 
	 } catch (Exception e) {
	 e.printStackTrace();
	 }
	 

	 return size;
}
         
         
         /**
          * Logs native heap figures from Debug and Java heap figures from Runtime, in megabytes
          * with exactly two decimals.
          */
         public static void logHeap() {
     		Double allocated = new Double(Debug.getNativeHeapAllocatedSize())
         			/ new Double((1048576));
         	Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
         	Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

         	DecimalFormat df = new DecimalFormat();
         	df.setMaximumFractionDigits(2);
         	df.setMinimumFractionDigits(2);

         	
         	Log.d("Memory_jap", "debug. =================================");
         	
         	Log.d("Memory_jap", "debug.heap native: allocated "
         			+ df.format(allocated) + "MB of "
         			+ df.format(available) + "MB (" + df.format(free)
         			+ "MB free)");
         	
         	// The Java heap values are divided as longs before becoming Double, so they are whole
         	// megabytes shown as, for example, "63.00".
         	Log.d("Memory_jap", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576))
         			+ "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) + "MB free)");
         }
         
         
    	/**
    	 * Recycles every bitmap still held in mHashMap; those already dropped by destroyItem are
    	 * not seen here.
    	 */
    	protected void onDestroy() {
    		//Cleanup code:
    		//De-allocate drawables etc.
    		
    		if (mHashMap != null) {
    			
    			for (Map.Entry<ImageView, Bitmap> entry : mHashMap.entrySet()) {
    			    ImageView key = entry.getKey();
    			    Bitmap bm = entry.getValue();
    			    if(bm != null){
    			    	Log.d("Memory_jap", "Image not null..." + bm );
    			    	bm.recycle();
    			    }
    			}
    			
    		}

    		System.gc();
    		Log.e("Activity","Cl  "+getClass().getName() );
    		
            super.onDestroy();
            Runtime.getRuntime().gc();
            
            Log.v("Memory_jap", "---------------Close Activity---------------");

    		logHeap();
    	}
    	
    /**
     * Each page is a freshly inflated view and is its own key, matched by identity in
     * isViewFromObject.
     */
    private class AwesomePagerAdapter extends PagerAdapter {
    
        PhotoLoader mPhotoLoader ;

        public AwesomePagerAdapter() {
            mPhotoLoader = new PhotoLoader(tutorialActivity, R.drawable.tr_bg);
        }

		@Override
		public int getCount() {
			// Zero pages while no array has been chosen.
			return tutos != null ? tutos.length : 0;
		}
		
		@Override
		public Object instantiateItem(ViewGroup collection, final int position) {
			
			 // Inflated without a parent; it is attached to the pager below with addView.
			 View itemView = mInflater.inflate(R.layout.tuto_item, null, false);

			itemView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
			ImageView terminerButton;
			terminerButton = (ImageView) itemView.findViewById(R.id.imgTerminer);
			// the finish button is only shown on the last page
			if (position==tutos.length-1) {
				
				if (terminerButton!=null){				
					
					terminerButton.setVisibility(View.VISIBLE);
				}
						
				
			}
			else {
				
				if (terminerButton!=null)
				terminerButton.setVisibility(View.INVISIBLE);
			}
			
			// Finishes the tutorial and, unless it was opened from home, opens the first recruiter
			// subscription step.
			terminerButton.setOnClickListener(new View.OnClickListener() {
				
				
				
				@Override
				public void onClick(View v) {
					tutorialActivity.finish();	
					if(!isFromHome){

		            	Intent intent = new Intent(tutorialActivity, RecruteurSubscriptionActivityStep1.class);

		                tutorialActivity.startActivity(intent);

					}
					
				}
			});
			
			ImageView tutoImage =  (ImageView) itemView.findViewById(R.id.tuto_imgView);
			Log.v("Memory_jap", "---------------befor---------------");
			logHeap();
			// The tag keeps the page's drawable id on its ImageView.
			tutoImage.setTag(tutos[position]);		
			setImage(tutoImage, tutos[position], position);
			Log.v("Memory_jap", "---------------after---------------");
			logHeap();
			// Same downward-swipe close as the tab bar, applied to each page outside a first
			// launch.
			if(!isFirstLaunch){
				itemView.setOnTouchListener(new View.OnTouchListener() {

		            public boolean onTouch(View v, MotionEvent event) {

		               

		                switch (event.getAction()) {
		                    case MotionEvent.ACTION_DOWN:
		                        oldTouchValue = event.getY();
		                        oldTouchValueX = event.getX();
		                        break;
		                    case MotionEvent.ACTION_UP:
		                        float currentY = event.getY();
		                        if (oldTouchValue < currentY && Math.abs(oldTouchValue - currentY) > SWIPE_MIN_DISTANCE) {
		                        	tutorialActivity.finish();
		                        }
		                       
		                        break;
		                }

		                return true;
		            }
		        });
			}
			
			 
			// Index 0 only sets child order; the ViewPager places pages by its own layout.
			collection.addView(itemView, 0);
			return itemView;
		}
		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			 //Clean up memory, remove reference to Bitmap
			View viewResult = (View) view;
			ImageView image = (ImageView) viewResult.findViewById(R.id.tuto_imgView);
			if(image != null){
				Log.d("Memory_jap", "Image not null..." );
				
				Bitmap bm = mHashMap.get(image);
		            
	                if(bm != null){
	                	Log.d("Memory_jap", "Image not null..." + bm );
	                	bm.recycle();
	                	mHashMap.remove(image);

	                }
					
				}
			
		    collection.removeView(viewResult);
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			
			// Only logs; saveState returns null, so there is no adapter state to restore.
			Log.e("restoreState","restoreState"); 
		}
		
		@Override
		public void finishUpdate(ViewGroup container) {
			
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==((View)object);
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(ViewGroup container) {
			
		}
	    
    }



    /**
     * Abstract hook whose single method, onSwipeDown, is for callers to implement.
     */
    public abstract static class SwipeDownCallback {
        public abstract void onSwipeDown();
    }
}
