/*
 * Builds the notification that ServerService hands to startForeground, titled with the
 * channel-name string and showing the session name as its text.
 */
package com.ellelio.ide.system.server

import android.app.Notification
import android.content.Context
import com.ellelio.ide.R

/**
 * Builds the notification that keeps the session's service in the foreground.
 */
class NotificationConstructor(val context: Context) {
    /**
     * Resolved only when its value is first read, and typed Any, so callers must cast it.
     */
    val notificationManagerLazy = lazy { context.getSystemService(Context.NOTIFICATION_SERVICE) }

    fun newNotification(session: String): Notification =
        Notification.Builder(context, "AndroidIDE")
            .setContentTitle(context.getString(R.string.notification_channel_name))
            .setContentText(session)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .build()
}
