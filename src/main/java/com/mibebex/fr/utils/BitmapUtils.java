package com.mibebex.fr.utils;

import android.graphics.Bitmap;

public class BitmapUtils {


    /**
     * Resize bitmap by keep ratio
     *
     * @param bitmap Bitmap image to to resize
     * @return resized Bitmap
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {

        // maximum pixel
        double maxPixels = 400000.0;

        int heightPhoto = bitmap.getHeight();
        int widthPhoto = bitmap.getWidth();

        //result height
        Double height = Math.sqrt(maxPixels / ((double) widthPhoto / (double) heightPhoto));
        //result width
        Double width = (height / (double) heightPhoto) * (double) widthPhoto;

        Bitmap resized = Bitmap.createScaledBitmap(bitmap, width.intValue(), height.intValue(), true);
        // The input is recycled unless it is itself returned, so callers must not draw or read it
        // after this call.
        if (resized != bitmap) {
            bitmap.recycle();
        }
        System.gc();
        return resized;
    }
}
