/*
 * Static helpers for measuring text and doing date arithmetic. The text methods measure the tight
 * glyph bounds from Paint.getTextBounds. The date methods read fields from Calendar instances
 * built in the device's default time zone, so their results depend on that zone.
 */
package com.mibebex.fr.timewidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {


    /**
     * Get the width for text
     *
     * @param paintSize
     * @param res
     * @param txt
     * @return width of text in pixels
     */
    public static int  getWidthTextSize(Paint paintSize, Resources res, String txt) {

        // Bounds are the tight box around the drawn glyphs, so leading and trailing spacing is not
        // counted and the result can be narrower than Paint.measureText.
        Rect bounds = new Rect();
        paintSize.getTextBounds(txt, 0, txt.length(), bounds);
        int txtWidth = Math.abs(bounds.right - bounds.left);
        return txtWidth;
    }

    public static int getHeightTextSize(Paint paintSize,Resources res, String txt){



        Rect bounds = new Rect();
        paintSize.getTextBounds(txt, 0, txt.length(), bounds);
        // Height spans the actual glyphs from top to bottom, so a string without descenders
        // measures shorter than one with them.
        int txtHeight= Math.abs(bounds.bottom-bounds.top);
        return txtHeight;
    }


    public static Point getTextDimension(int sizeSp, String text, Resources res, Context ctx){

        // Converts the sp size to pixels with the display's text scale and truncates it, so the
        // same sizeSp gives different results on different screens.
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sizeSp, res.getDisplayMetrics());
        Paint paintSize = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintSize.setColor(Color.BLACK);
        paintSize.setTextSize(pixel);
        Rect bounds = new Rect();
        paintSize.getTextBounds(text, 0, text.length(), bounds);
        int txtHeight= Math.abs(bounds.bottom-bounds.top);
        int txtWidth = Math.abs(bounds.right-bounds.left);
        // x holds the width and y the height.
        Point point = new Point(txtWidth, txtHeight);
        return point;
    }

    public static Point getTextDimension( Paint paintSize,String text){
        Rect bounds = new Rect();
        paintSize.getTextBounds(text, 0, text.length(), bounds);
        int txtHeight= Math.abs(bounds.bottom-bounds.top);
        int txtWidth = Math.abs(bounds.right-bounds.left);
        Point point = new Point(txtWidth, txtHeight);
        return point;
    }

    /**
     * Get the year from date
     *
     * @param date
     * @return year
     */
    public static int getYear(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    public static int getMonth(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so adding one gives 1 for January through 12 for December.
        return month+1;
    }


    public static int getDay(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    /**
     * @param startDate
     * @param endDate
     * @return difference in days
     */
    public static long getDiffDays(Date startDate, Date endDate) {


        // Integer division truncates toward zero: a span of 36 hours gives 1, and an end before
        // the start gives a negative count.
        long days = (endDate.getTime() - startDate.getTime())
                / (1000 * 60 * 60 * 24);
        return days;


    }

    /**
     * @param month index of month
     * @param year  year
     * @return Date constructed from month and year
     */
    public static Date getDate(int month, int year) {

        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time, so the result is midnight on the first day of
        // that month; month is the zero-based Calendar index, so 0 is January.
        calendar.clear();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        Date date = calendar.getTime();


        return date;

    }


    /**
     * @param startDate
     * @param endDate
     * @return difference in months
     */
    public static int getDiffMonth(Date startDate, Date endDate) {
        Calendar startCalendar = new GregorianCalendar();
        startCalendar.setTime(startDate);
        Calendar endCalendar = new GregorianCalendar();
        endCalendar.setTime(endDate);
        Log.i("Calendar", "-----------------------------------------------");
        Log.e("Calendar", "startDate:" + startDate.toString());
        Log.e("Calendar", "endDate:" + endDate.toString());
        Log.e("Calendar", "endCalendar.get(Calendar.MONTH):" + endCalendar.get(Calendar.MONTH));
        Log.e("Calendar", "startCalendar.get(Calendar.MONTH):" + startCalendar.get(Calendar.MONTH));
        int diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        Log.e("Calendar", "diffYear:" + diffYear);
        // Only the year and month fields count and the day is ignored: March 2020 to February 2021
        // gives 1*12 + 1 - 2 = 11, and January 31 to February 1 gives 1.
        int diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
        Log.e("Calendar", "diffMonth:" + diffMonth);

        Log.i("Calendar", "-----------------------------------------------");

        return diffMonth;
    }


}
