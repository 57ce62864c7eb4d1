/*
 * Shows one interstitial ad as soon as it finishes loading. The constructor builds the ad with the
 * given context, gives it the ad unit id and a listener, and then asks for a load. The listener's
 * onAdLoaded callback calls showInterstitial, so each construction makes one load attempt and, if
 * it succeeds, one display with no further call from the caller. Failed loads and closed ads are
 * ignored, and no new load is requested after either.
 */
package com.fenlavo.libromantenimiento.publicidad;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Clase para gestionar los anuncios intersticiales.
 */
public class Ad_Intersticial {

    // Id del anuncio.
    private static final String AD_INTERSTICIAL = "ca-app-pub-0000000000000000/0000000000";

    private InterstitialAd mInterstitialAd;

    private Context context;


    /**
     * Constructora.
     * @param context
     */
    public Ad_Intersticial(Context context){
        this.context = context;

        // The field must be set before loadInterstitial runs, because that method calls loadAd on
        // mInterstitialAd and would hit a null reference otherwise.
        this.mInterstitialAd = newInterstitialAd();
        loadInterstitial();

    }


    /**
     * Instanciar el anuncio.
     *
     * @return
     */
    private InterstitialAd newInterstitialAd() {

        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(AD_INTERSTICIAL);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Showing straight from the load callback means the ad appears whenever the
                // network answers, without any separate trigger.
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }

    /**
     * Mostrar el anuncio.
     */
    private void showInterstitial() {
        // The ad is shown only when the instance exists and reports a completed load.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Cargar el anuncio.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
}
