/*
 * Cancels every notification the app has posted, and does nothing when the notification service is
 * unavailable.
 */
package com.telvator.videoplayer.Utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotifiactionRemove {

    public static void NotiRemove(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
