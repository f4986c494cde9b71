/*
 * Forwards a named analytics event and its parameter bundle to Firebase Analytics, fetching the
 * shared instance for the given context on each call.
 */
package com.zenrera.soda.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {

    public static void sendEvent(Context context, String eventName, Bundle bundle) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
    }
}
