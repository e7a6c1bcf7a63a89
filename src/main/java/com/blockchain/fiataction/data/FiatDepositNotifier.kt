package com.blockchain.fiataction.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.blockchain.analytics.Analytics
import com.blockchain.analytics.AnalyticsEvent
import com.blockchain.stringResources.R
import timber.log.Timber

/** Posts a fiat deposit notification that opens [PendingIntent] when tapped, and records that it was shown. */
class FiatDepositNotifier(
    private val applicationContext: Context,
    private val notificationManager: NotificationManager,
    private val analytics: Analytics,
) {
    fun show(
        eventDescription: String,
        notificationTitle: String,
        notificationBody: String,
        pendingIntent: PendingIntent,
        notificationId: Int,
        logTag: String,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    applicationContext.getString(R.string.settings_notifications),
                    NotificationManager.IMPORTANCE_DEFAULT,
                )
            )
        }
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setSmallIcon(piuk.blockchain.android.R.drawable.ic_bell)
            .setContentTitle(notificationTitle)
            .setContentText(notificationBody)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        notificationManager.notify(notificationId, notification)
        Timber.tag(logTag).d("Notification shown: %s", eventDescription)
        analytics.logEvent(
            object : AnalyticsEvent {
                override val event = "Notification Shown"
                override val params = mapOf<String, Any>("description" to eventDescription, "source" to logTag)
            }
        )
    }

    private companion object {
        const val CHANNEL_ID = "fiat_deposit"
    }
}
