/*
 * Static helpers that build a date string and work out a grid column count.
 */
package com.solnonix.jwellsapp;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {
    public static String getDateStringInFormat(int year, int month, int day) {
        String date="";
        if(year<10){
            date+="0"+year+"-";
        }
        else{
            date+=year+"-";
        }
        // The month is taken as zero-based and the day stays unpadded, so (2024, 0, 5) gives
        // "2024-01-5".
        month++;
        if(month<10){
            date+="0"+month+"-";
        }
        else{
            date+=month+"-";
        }
        date+=day;

        return date;
    }


    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Screen width in dp divided by 180 and truncated: 1080px at density 3 gives 360 / 180 =
        // 2.
        int noOfColumns = (int) (displayMetrics.widthPixels / displayMetrics.density / 180);
        return noOfColumns;
    }
}
