/*
 * FrameLayout that inflates gps_layout into itself when built from code. Its address field, GPS
 * image and checkbox references start null and are set only through the setters, not looked up in
 * the inflated views.
 */
package com.mibebex.fr.views;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mibebex.fr.R;

public class GpsLayout extends FrameLayout {
	CustEditText editAddress;
	ImageView imgGpsPosition;
	CustCheckBox checkInfoAdress;

	public CustEditText getEditAddress() {
		return editAddress;
	}

	public void setEditAddress(CustEditText editAdress) {
		this.editAddress = editAdress;
	}

	public ImageView getImgGpsPosition() {
		return imgGpsPosition;
	}

	public void setImgGpsPosition(ImageView imgGpsPosition) {
		this.imgGpsPosition = imgGpsPosition;
	}

	public CustCheckBox getCheckInfoAdress() {
		return checkInfoAdress;
	}

	public void setCheckInfoAdress(CustCheckBox checkInfoAdress) {
		this.checkInfoAdress = checkInfoAdress;
	}

	public GpsLayout(final Context context) {
		super(context);
		Log.e("GpsLayout", "1");
		// Passing this as root attaches the inflated views as children of this FrameLayout.
		View.inflate(context, R.layout.gps_layout, this);
		Log.e("GpsLayout", "2");
		
	    
	}
	
}
