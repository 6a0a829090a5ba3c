/*
 * Holds one shared interstitial ad and switches a window to immersive full-screen.
 * loadInterstitialAd must run before FullScreenLoad, because FullScreenLoad shows the ad only
 * after it has loaded and otherwise does nothing.
 */
package com.telvator.videoplayer.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AddBanFull {

    private static InterstitialAd interstitialAd;

    public static void loadInterstitialAd(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("interstitial_id", ""));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void FullScreenLoad() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void FullScreenCall(Activity activity) {
        // Sticky immersive mode keeps the navigation and status bars hidden; a swipe from the edge
        // brings them back only for a short time.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
