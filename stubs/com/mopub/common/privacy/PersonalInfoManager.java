package com.mopub.common.privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MoPub's GDPR consent manager: GDPR applies once forced, and the consent dialog is a
 * plain Yes/No dialog whose answer sets the consent status and tells the subscribed listeners.
 */
public class PersonalInfoManager {

    private final Context mContext;
    private final List<ConsentStatusChangeListener> mListeners = new ArrayList<>();
    private boolean mGdprApplies = false;
    private ConsentStatus mConsentStatus = ConsentStatus.UNKNOWN;

    public PersonalInfoManager(Context context) {
        mContext = context;
    }

    public void forceGdprApplies() {
        mGdprApplies = true;
    }

    /**
     * This stub gives a plain boolean that stays false until forced, while the real manager gives
     * a Boolean that may be null when unknown.
     */
    public boolean gdprApplies() {
        return mGdprApplies;
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        mListeners.add(listener);
    }

    public void unsubscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        mListeners.remove(listener);
    }

    public void loadConsentDialog(ConsentDialogListener listener) {
        // The dialog always loads here without fetching anything; the real manager downloads it
        // and may report failure.
        new Handler(Looper.getMainLooper()).post(listener::onConsentDialogLoaded);
    }

    /**
     * This stub shows a plain dialog and returns nothing, while the real method returns whether it
     * showed.
     */
    public void showConsentDialog() {
        new AlertDialog.Builder(mContext)
                .setMessage("Allow personalized ads?")
                .setPositiveButton("Yes", (dialog, which) -> setConsentStatus(ConsentStatus.EXPLICIT_YES))
                .setNegativeButton("No", (dialog, which) -> setConsentStatus(ConsentStatus.EXPLICIT_NO))
                .show();
    }

    private void setConsentStatus(ConsentStatus newStatus) {
        ConsentStatus oldStatus = mConsentStatus;
        mConsentStatus = newStatus;
        for (ConsentStatusChangeListener listener : mListeners) {
            listener.onConsentStateChange(oldStatus, newStatus, newStatus == ConsentStatus.EXPLICIT_YES);
        }
    }
}
