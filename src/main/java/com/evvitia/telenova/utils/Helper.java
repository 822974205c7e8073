/*
 * Offers device checks and dp/pixel conversion through a Context stored in a static field. Each
 * constructor call replaces that context for all static methods. The static methods need a Helper
 * to have been constructed first.
 */
package com.evvitia.telenova.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;

public class Helper {
    /**
     * Static: the last Helper constructed decides which context every call uses; before any
     * construction it is null and each method throws NullPointerException.
     */
    private static Context context;
    public Helper (Context c) {
        this.context = c;
    }

    public static boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online when an active network exists and is connected or connecting.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    public boolean isTablet() {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        // Only the large and xlarge screen-size buckets count as tablets.
        return (xlarge || large);
    }

    public static float convertDpToPixel(float dp){
        // pixels = dp × densityDpi / 160; at 320 dpi, 10 dp gives 20 px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static float convertPixelsToDp(float px){
        // Inverse of convertDpToPixel: at 320 dpi, 20 px gives 10 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }
}
