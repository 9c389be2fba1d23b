/*
 * CropCommand crops a bitmap to a stored rectangle and then scales the result down so that it is
 * at most 655 wide and 437 high. The constructors move a negative origin to zero and shorten the
 * size to match, and process() trims the rectangle to the bitmap's bounds. process() writes the
 * trimmed width and height back into the fields, so later calls and the getters see the trimmed
 * values.
 */
package com.mibebex.fr.widgets.cropimage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;

import com.mibebex.fr.utils.Log;

public class CropCommand implements ImageProcessingCommand {

	/**
	 * Identifiant de la commande.
	 */
	private static final String ID = "com.mibebex.widgets.cropimage.CropCommand";
	private int x = 0;
	private int y = 0;
	private int width = 1;
	private int height = 1;
	CropImageView mImage;
	public CropCommand() {
	}
	
	/**
	 * A negative origin is moved to 0 and the size loses the part that fell outside. For example,
	 * x=-10 and width=50 give x=0 and width=40. A size that would go below 0 becomes 1.
	 */
	public CropCommand(int x, int y, int width, int height) {

		if (x < 0) {
			this.x = 0;
			this.width = (width + x) < 0 ? 1 : width + x;
		} else {
			this.x = x;
			this.width = width;
		}

		if (y < 0) {
			this.y = 0;
			this.height = (height + y) >= 0 ? height + y : 1;
		} else {
			this.y = y;
			this.height = height;
		}

	}
	public CropCommand(Rect rect , CropImageView image) {
		this(rect.left , rect.top , rect.width() , rect.height());
		mImage = image;
	}
	@Override
	public Bitmap process(Bitmap image) {
		Log.i("Crop", "com.mibebex.widgets.cropimage.CropCommand : " + x + " " + y + " "
				+ width + " " + height);


		// Trims the right and bottom edges to the bitmap. For example, x=600 and width=100 on a
		// 640-wide image give width=40.
		if (x + width > image.getWidth()) {
			width = image.getWidth() - x;
		}

		if (y + height > image.getHeight()) {
			height = image.getHeight() - y;
		}

		if (width <= 0) {
			width = 1;
		}

		if (height <= 0) {
			height = 1;
		}
		android.util.Log.e("Crop","befor createBitmap " + image.getWidth() + "/" + image.getHeight());
		Bitmap cropped = Bitmap.createBitmap(image, x, y, width, height);
		android.util.Log.e("Crop","createBitmap" + x + "/" + y + "/" + width+ "/" + height+ "Bitmap");
		return resize(cropped);
	}

	@SuppressLint("NewApi")
	public Bitmap resize(Bitmap cropped) {
		int finalHeight = 437;
		int finalWidth = 655;
		
		double cropHeight = cropped.getHeight();
		double cropWidth = cropped.getWidth();
		// Each side is capped on its own, so the aspect ratio can change: a 1000x500 crop becomes
		// 655x437.
		if (cropHeight > finalHeight)
			cropHeight = finalHeight;
		if (cropWidth > finalWidth)
			cropWidth = finalWidth;
		Bitmap scaled = Bitmap.createScaledBitmap(cropped, (int) cropWidth, (int) cropHeight, true);
		
		
		int origSize;
		int temp;
		
		// getByteCount() exists only from API 12, so older versions compute row bytes times
		// height.
		if (Build.VERSION.SDK_INT < 12) {
			origSize = cropped.getRowBytes() * cropped.getHeight();
			temp = scaled.getRowBytes() * scaled.getHeight();
		} else {
			origSize = cropped.getByteCount();
			temp = scaled.getByteCount();
		}
		
		Log.d("TAGscale", "  orig-width: " + cropped.getWidth() + ", orig-height: " + cropped.getHeight()
				+ "taille(bit) from " + origSize + " to: " + temp);
		
		return scaled;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public String getId() {
		return ID;
	}

}
