/*
 * Static holder that init fills once. UiUtils and ImageFileUtils read context from here to show
 * toasts and scan files. Until init runs, every field is null or 0.
 */
package app.common;

import android.content.Context;

/**
 * Keeps what the application gives at start, for helpers that have no context of their own.
 */
public class AppConfig {
    public static Context context;
    public static String appKey;
    public static Class<?> mainClass;
    public static String shareContent;
    public static int iconRes;

    public static void init(Context context, String appKey, Class<?> mainClass, String shareContent, int iconRes) {
        // The application context is kept rather than the one passed in, so this static field
        // holds no activity alive.
        AppConfig.context = context.getApplicationContext();
        AppConfig.appKey = appKey;
        AppConfig.mainClass = mainClass;
        AppConfig.shareContent = shareContent;
        AppConfig.iconRes = iconRes;
    }
}
