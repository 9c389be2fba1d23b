package com.mibebex.fr.utils;

import android.content.Context;

import com.mibebex.fr.R;
import com.mibebex.fr.model.Announce;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {


    public static String DATE_FORMAT = "dd/MM/yyyy";
    public static String DATE_FORMAT_2 = "yyyy-MM-dd hh:mm:ss";

    /**
     * Formatting date
     *
     * @param format
     * @param date
     * @return string date formatted
     */
    public static String toString(String format, Date date) {
        // Each call makes a new formatter, using the default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * Get current date
     *
     * @return current date formatted as dd/MM/yyyy
     */

    public static String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
        return formatter.format(date);
    }

    /**
     * Get year of given date
     *
     * @param date to convert
     * @return year of the date, or null if it can't be parsed
     */

    public static String getCurrentDate(String date) {

        // Returns only the year field as text. It is null when date is null or does not parse with
        // DATE_FORMAT_2.
        String result = null;
        try {
            Date parsedDate = stringToDate(date, DATE_FORMAT_2);
            if (parsedDate != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parsedDate);
                result = String.valueOf(calendar.get(Calendar.YEAR));

            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Convert timestamp in seconds to a dd/MM/yyyy date
     *
     * @param time
     * @return formatted date, or null if time is null
     */

    public static String timetoString(String time) {
        String result = null;
        if (time != null) {

            // time is seconds since the epoch, as decimal text. Non-numeric text throws
            // NumberFormatException, which is not caught here.
            long tmp = Long.parseLong(time) * 1000L;
            Timestamp ts = new Timestamp(tmp);
            // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f…" in the default time zone. The date
            // part is reordered to dd/MM/yyyy.
            String[] da = ts.toString().split(" ");
            android.util.Log.i("da ", " " + da[0]);

            String[] date = da[0].split("-");

            result = date[2] + "/" + date[1] + "/" + date[0];
            android.util.Log.i("dateExp ", " " + result);
        }
        return result;

    }

    /**
     * Converting string date into date format
     * and return date
     *
     * @param sDate
     * @param format
     * @return date format
     */
    public static Date stringToDate(String sDate, String format) {


        // Returns null for null input or text that does not parse. SimpleDateFormat is lenient by
        // default, so out-of-range fields roll over instead of failing.
        Date parsed = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(format);

            if (sDate == null)
                parsed = null;
            else
                parsed = df.parse(sDate);


        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parsed;

    }

    /**
     * Filter announce by date
     *
     * @param list
     * @param type currentdate, olddate
     * @return filtred announces
     */
    public static ArrayList<Announce> filterDatabyDate(ArrayList<Announce> list, int type) {
        // type 2 keeps expired announces and any other value keeps unexpired ones. Announces with
        // no parseable expiry are always kept. The expiry is cut to midnight via dd/MM/yyyy, so an
        // announce expiring today counts as expired for the whole day.
        ArrayList<Announce> result = new ArrayList<Announce>();

        Date currentDate = new Date();

        for (Announce announce : list) {

            Date annouceDate = stringToDate(timetoString(announce.getDateExpiration()), DATE_FORMAT);
            if (annouceDate != null) {
                android.util.Log.e("annouceDate", annouceDate.toString());

                //To show expire announces
                if (type == 2) {
                    if (annouceDate.before(currentDate)) {
                        result.add(announce);

                    }

                } else {
                    //To show unexpired announces
                    if (annouceDate.after(currentDate)) {
                        result.add(announce);
                    }

                }
            } else {
                //else case announces haven't expire date
                result.add(announce);

            }


        }


        return result;
    }

    /**
     * Get elapsed time for give date announce
     *
     * @param String date
     * @return date elapsed time
     */
    public static ArrayList<Long> getElapsedDate(String _date) {
        ArrayList<Long> date = new ArrayList<Long>();

        Calendar inputdat = Calendar.getInstance();
        try {
            // set calendar to date of publication
            inputdat.setTime(stringToDate(_date, DATE_FORMAT));
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        Calendar currentDate = Calendar.getInstance();

        long days = (currentDate.getTimeInMillis() - inputdat.getTimeInMillis()) / (24 * 60 * 60 * 1000);
        // Months are counted from the remainder after years. Example: 400
        // days gives years 1, month 1, day (400 % 365) % 30 = 5. The list order is day, month,
        // years. It is null only when the span is under a whole day.
        long years = days / 365;
        long _day = days % 365;
        long month = _day / 30;
        long day = _day % 30;
        if (day == 0 && month == 0 && years == 0)
            date = null;
        else {

            date.add(day);
            date.add(month);
            date.add(years);
        }

        return date;
    }

    /**
     * Transform timestamp to date type
     *
     * @param long datePublication
     * @return date
     */
    public static CharSequence msToDate(long datePublication) {
        // Takes milliseconds, unlike timetoString, which takes seconds; uses the default time
        // zone.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datePublication);
        return formatter.format(calendar.getTime());
    }

    /**
     * Format elapsed date for given format dd,mm,yyyy
     *
     * @param ctx
     * @param String date
     * @return elapsed time for formatted date
     */
    public static String formatTextDate(Context ctx, String date) {
        // A null date gives "", and a span under a day gives null. Otherwise the text starts with
        // the R.string.ilya string.
        String result;
        if (date != null) {
            android.util.Log.d("VIEW", "date " + date);
            ArrayList<Long> dates = DateUtil.getElapsedDate(date);

            if (dates == null) {
                result = null;
            } else {

                String day = null;
                String month = null;
                String year = null;
                result = ctx.getString(R.string.ilya) + " ";

                // Index 0 is days, 1 months and 2 years, as built by getElapsedDate; only counts
                // above zero are shown.
                if (dates.get(0) > 0) {
                    day = "" + String.valueOf(dates.get(0));
                }

                if (dates.get(1) > 0) {

                    month = "" + String.valueOf(dates.get(1));
                }
                if (dates.get(2) > 0) {
                    year = "" + String.valueOf(dates.get(2));
                }
                if (day != null) {
                    if (year == null && month != null) {
                        result = result + month + " mois";
                    } else if (year != null && month != null) {
                        result = result + year + " ans, " + month + " mois";
                    } else if (year != null && month != null) {
                        result = result + year + " ans";
                    }

                    if (year == null && month == null) {
                        if (dates.get(0) > 1)
                            result = result + day + " jours";
                        else
                            result = result + day + " jour";
                    } else {
                        if (dates.get(0) > 1)
                            result += " et " + day + " jours";
                        else
                            result += " et " + day + " jour";
                    }

                } else {
                    if (year == null && month != null) {
                        result = result
                                + month + " mois";
                    } else if (year != null && month != null) {
                        result = result + year + " ans et " + month + " mois";
                    } else if (year != null && month != null) {
                        result = result
                                + year + " ans";
                    }

                }

            }
        } else
            result = "";
        return result;
    }
}
