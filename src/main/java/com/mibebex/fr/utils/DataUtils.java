package com.mibebex.fr.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.mibebex.fr.R;
import com.mibebex.fr.model.Tree;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers for formatting, bitmaps, grid sizing and stop-word filtering.
 */
public class DataUtils {

    public static final String ESPACE = " ";
    public static final String EURO = "€";
    static final String EMPTY_VALUE = "";
    static final String EMPTY_VALUE_ESP = " ";
    /**
     * French stop words with spaces around them, each mapped to a single space. No key is a prefix
     * of another, so the HashMap's iteration order does not change what matches.
     */
    private static final Map<String, String> tokens = new HashMap<String, String>();

    static {
        tokens.put(" un ", ESPACE);
        tokens.put(" une ", ESPACE);
        tokens.put(" le ", ESPACE);
        tokens.put(" la ", ESPACE);
        tokens.put(" l'", ESPACE);
        tokens.put(" a ", ESPACE);
        tokens.put(" ï¿½ ", ESPACE);
        tokens.put(" aux ", ESPACE);
        tokens.put(" au ", ESPACE);
        tokens.put(" les ", ESPACE);
        tokens.put(" d'", ESPACE);
        tokens.put(" du ", ESPACE);
        tokens.put(" de ", ESPACE);
    }

    /**
     * One shared Paint; writeOnDrawable changes its typeface, colour and size on every call.
     */
    static Paint paintSize;

    static {

        paintSize = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * Round double values with decimalFormat
     *
     * @param value  input value to round
     * @param format pattern format
     * @return round value
     */
    public static String myRound(double value, String format) {


        if (format != null && format.length() > 0) {
            // DecimalFormat uses HALF_EVEN rounding and the default locale's separator: 3.14159
            // with "#.##" gives "3.14", or "3,14" in a French locale.
            DecimalFormat df = new DecimalFormat(format);
            return df.format(value);
        } else {
            // A null or empty format falls back to the full text form of the double.
            return String.valueOf(value);
        }
    }

    /**
     * Round double values with decimals
     *
     * @return rounded value
     */
    public static double myRound(double value, int decimalPlaces) {

        double roundedDouble = value;
        if (decimalPlaces >= 0) {
            double augmentation = Math.pow(10, decimalPlaces);
            // Example: 3.14159 with 2 places gives round(314.159) = 314, then 3.14. A negative
            // decimalPlaces returns the value unchanged.
            roundedDouble = Math.round(value * augmentation) / augmentation;
        }
        return roundedDouble;
    }


    /**
     * Get bitmap from asset file
     *
     * @param strName
     * @param context
     * @return decoded bitmap
     * @throws IOException
     */

    public static Bitmap getBitmapFromAsset(String strName, Context context) throws IOException {
        AssetManager assetManager = context.getAssets();

        // Throws IOException if the asset does not exist. The result is null when the data cannot
        // be decoded as an image.
        InputStream istr = assetManager.open(strName);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(istr);

            return bitmap;
        } finally {
            istr.close();
        }
    }

    /**
     * Get distance with unit format in Km or m
     * if distance is less than 1000 m
     *
     * @param distance
     * @param context
     * @return string for distance Km or m
     */
    public static String getDistance(int distance, Context context) {
        String value;
        // Exactly 1000 still shows in metres. Above that the value is in km with at most two
        // decimals: 1234 gives "1.23" before the unit.
        if (distance > 1000) {
            double distKm = (double) distance / 1000;
            DecimalFormat df = new DecimalFormat("#.#");
            df.setMaximumFractionDigits(2);
            value = df.format(distKm);
            value = value + " " + context.getString(R.string.kms);

        } else
            value = String.valueOf(distance) + " " + context.getString(R.string.metres);
        return value;
    }


    /**
     * Calculate the gridview for a given the number of columns
     *
     * @param GridView listView
     */
    public static void setListViewHeightBasedOnChildren(GridView listView, final int numCols) {
        setListViewHeightBasedOnChildren(listView, numCols, 0);
    }


    /**
     * Calculate the gridview for a given the number of columns
     * with vertical space
     *
     * @param GridView listView
     */
    public static void setListViewHeightBasedOnChildren(GridView listView, final int numCols,
                                                        final int verticalSpacing) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {

            return;
        }

        //There is a number N of elements in the adapter,
        // and they are displaying in num_col number of columns.
        // We need to know number of rows.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        int items = listAdapter.getCount();
        int rows = 0;

        int ligne_height = 0;
        if (items > 0) {
            // Only the first item is measured, and every row is assumed to have its height.
            View listItem = listAdapter.getView(0, null, listView);
            listItem.measure(desiredWidth, 0);
            ligne_height = listItem.getMeasuredHeight();

        }

        // numCols must be above zero, or this throws ArithmeticException. Example: 7 items in 3
        // columns give 2 full rows and a remainder of 1, which counts as one more row.
        int reste = items % numCols; // reste

        int tmp = items / numCols;// number of lines
        rows = tmp;
        //there is vertical space between lines
        int space = (rows * verticalSpacing);
        android.util.Log.i("tag nbr", rows + "/" + reste);


        if (reste > 0)
            totalHeight = ligne_height * rows + ligne_height; // total number of lines
        else
            totalHeight = ligne_height * rows;
        // vertical space which must be added in the height
        totalHeight += space;
        // The bottom padding is counted four times, plus 5px.
        int padding = 5 + (listView.getPaddingBottom() * 4);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With an empty adapter the existing height is kept.
        if (listAdapter.getCount() > 0) params.height = totalHeight + padding;

        listView.setLayoutParams(params);
        listView.requestLayout();


    }


    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        // The result takes bmp1's size and config. bmp2 is drawn at the top-left on top of it and
        // clipped to bmp1's bounds.
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }


    /**
     * Check if string is a numeric value
     *
     * @param string_numeric
     * @return true or false
     */
    public static boolean isNumeric(String string_numeric) {
        boolean result = false;
        if (string_numeric == null || string_numeric.length() == 0)
            return result;

        int l = string_numeric.length();

        for (int i = 0; i < l; i++) {
            // Accepts any Unicode digit, not only 0-9. A sign, space or decimal point makes the
            // result false.
            if (!Character.isDigit(string_numeric.codePointAt(i)))
                return result;
        }

        result = true;
        return result;
    }


    /**
     * Check if google maps app is installed
     *
     * @param Context
     * @return true or false
     */
    public static boolean isGoogleMapsInstalled(Context ctx) {
        try {
            ctx.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Check if Google Play Services is available
     *
     * @param ctx
     * @return true is google Play services is available
     */
    public static boolean isGooglePlayServicesInstalled(Context ctx) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);
        Log.i("reppp", "status google service: " + (resultCode == ConnectionResult.SUCCESS));
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Clean string and replace stop words by space
     *
     * @param template string to replace stop words
     * @return string cleaned
     */

    public static String getFormattedString(String template) {
        long begin = System.currentTimeMillis();
        // The pattern is rebuilt on every call. Keys need a space on each side, so a stop word at
        // the very start or end of the text is kept. Two stop words in a row share one space, so
        // the second is skipped: "vendeur de la boutique" becomes "vendeur la boutique".
        String patternString = StringUtils.join(tokens.keySet(), "|");
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(template);

        StringBuffer sb = new StringBuffer();

        while (matcher.find()) {
            // Each match is exactly one key, so get never returns null here.
            matcher.appendReplacement(sb, tokens.get(matcher.group(0)));
        }

        matcher.appendTail(sb);
        String result = sb.toString();
        long end = System.currentTimeMillis();
        long l = end - begin;


        return result;
    }

    public static List<Tree> getFiltredList(List<Tree> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Tree tree = list.get(i);
                // Entries are updated in place, and the same list is returned; a null list comes
                // back as null.
                if (tree != null && tree.getName() != null) {
                    String namefiltred = getFormattedString(tree.getName());
                    tree.setFiltredName(namefiltred);
                }

            }

            return list;
        } else {
            return list;
        }


    }


    /**
     * Write text on drawable
     *
     * @param drawableId
     * @param text
     * @param res
     * @return bitmaps of drawable with text
     */
    public static Bitmap writeOnDrawable(int drawableId, String text, Resources res) {
        final int MY_DIP_VALUE = 11;
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                MY_DIP_VALUE, res.getDisplayMetrics());
        // The decoded resource is copied to a mutable ARGB_8888 bitmap so the Canvas can draw on
        // it.
        Bitmap bm = BitmapFactory.decodeResource(res, drawableId).copy(Bitmap.Config.ARGB_8888, true);

        paintSize.setTypeface(Typeface.DEFAULT_BOLD);
        paintSize.setColor(Color.WHITE);
        paintSize.setTextSize(pixel);

        Canvas canvas = new Canvas(bm);
        int txtWidth = getTextSize(paintSize, res, text);
        // Centres the text horizontally: a 100px bitmap and 60px of text give x = 20. Text wider
        // than the bitmap starts at 0 and is clipped on the right.
        int xPos = (bm.getWidth() - txtWidth);
        if (xPos > 0)
            xPos = xPos / 2;
        else
            xPos = 0;
        // y is the baseline, so the glyphs sit above the vertical middle.
        canvas.drawText(text, xPos, (bm.getHeight() / 2), paintSize);

        return bm;
    }


    public static int getTextSize(Paint paintSize, Resources res, String txt) {
        Rect bounds = new Rect();
        paintSize.getTextBounds(txt, 0, txt.length(), bounds);
        int txtWidth = Math.abs(bounds.right - bounds.left);
        return txtWidth;
    }

}
