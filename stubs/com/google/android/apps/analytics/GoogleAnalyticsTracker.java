/*
 * Stand-in for the analytics library, which no package registry serves. It keeps the events
 * tracked in a session, and dispatch() writes each one to android.util.Log instead of sending it
 * anywhere: there is no network here.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

    private static final String TAG = "GoogleAnalyticsTracker";
    private static GoogleAnalyticsTracker sInstance;

    private final List<String> mEvents = new ArrayList<String>();
    private String mAccountId;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new GoogleAnalyticsTracker();
        }
        return sInstance;
    }

    public synchronized void startNewSession(String accountId, Context context) {
        mAccountId = accountId;
        mEvents.clear();
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        if (mAccountId != null) {
            mEvents.add(category + ", " + action + ", " + label + ", " + value);
        }
    }

    /** Writes each pending event as one log line and forgets it. */
    public synchronized boolean dispatch() {
        for (String event : mEvents) {
            Log.i(TAG, event);
        }
        mEvents.clear();
        return mAccountId != null;
    }

    public synchronized void stopSession() {
        mAccountId = null;
    }
}
