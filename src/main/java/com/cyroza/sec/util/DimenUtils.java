/*
 * Converts dp to whole pixels by display density: 10 dp at 1.5 gives 15.
 */
package com.cyroza.sec.util;

import android.content.Context;

public final class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
