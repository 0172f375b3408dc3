/*
 * Small screen helpers: converting dp to pixels, and toasts that need no activity.
 */
package app.common.util;

import android.content.Context;
import android.widget.Toast;

import app.common.AppConfig;

public class UiUtils {
    // For example, 50dp at density 3 gives 150 px.
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 11dp at density 1.5 is 16.5,
        // plus 0.5 gives 17.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Shown on AppConfig's context, so any screen can call it.
    public static void showToast(String text) {
        try {
            Toast.makeText(AppConfig.context, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
