/*
 * Base screen for the app. onCreate fills context, extras and displayMetrics, so subclasses must
 * call super.onCreate before using them. It also holds at most one AdLoader through loadAd, showAd
 * and releaseAd. Permission results are narrowed to the granted ones before reaching
 * onPermissionsGranted.
 */
package com.welterio.gocamera.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import app.common.ad.AdLoader;
import app.common.ad.AdcView;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity implements View.OnClickListener {
    public Context context;
    /**
     * The intent's extras, or an empty Bundle when it has none, so screens can read them at once.
     */
    public Bundle extras;
    public DisplayMetrics displayMetrics;
    public AdLoader adLoader;
    public AdcView adcView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        displayMetrics = getResources().getDisplayMetrics();
    }

    @Override
    public void onClick(View v) {
    }

    // Loads an interstitial for later, dropping the one held before.
    public void loadAd() {
        try {
            // Releasing first means only one loader is ever held.
            releaseAd();
            adLoader = new AdLoader(context, false);
            adLoader.load();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showAd() {
        // Does nothing before loadAd or after releaseAd.
        if (adLoader != null) {
            adLoader.show();
        }
    }

    public void releaseAd() {
        if (adLoader != null) {
            adLoader.release();
            // Nulled so that a second release does nothing.
            adLoader = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the granted ones are handed on. Nothing is called when none was granted.
        List<String> granted = new ArrayList<>();
        // Bounded by both arrays. For example, with camera granted and storage denied, only camera
        // is handed on. A cancelled request arrives with empty arrays, so nothing is called.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
    }

    /**
     * Does nothing by default; subclasses override it and match on requestCode.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
