package com.wd.base;

import android.os.Message;

/**
 * What WDUtils asks of the activity: each command goes to the activity first, and it takes the
 * command by returning true (an action) or a non-null answer (a query).
 */
public interface WDUtilsInterface {

    boolean onBeforeHandleMessage(Message msg);

    /**
     * Called on the caller's thread, not on the main looper.
     */
    String onBeforeHandleRetStringMessage(int cmd, String obj);

    boolean isDebugLog();
}
