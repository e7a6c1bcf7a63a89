package com.blockchain.fiataction.data

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** The device's notification settings for this app. */
class NotificationSettings(context: Context) {
    val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
}
