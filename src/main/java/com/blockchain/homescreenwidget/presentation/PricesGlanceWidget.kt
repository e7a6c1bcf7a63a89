package com.blockchain.homescreenwidget.presentation

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.provideContent
import androidx.glance.state.PreferencesGlanceStateDefinition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PricesGlanceWidget : GlanceAppWidget() {

    /**
     * Widget state is a Preferences DataStore, read through COINS_KEY and LAST_UPDATED_KEY.
     */
    override val stateDefinition = PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent(ComposableSingletons.widgetContent)
    }

    companion object {
        val COINS_KEY: Preferences.Key<String> = stringPreferencesKey("prices_widget_coins")
        /**
         * Holds epoch milliseconds as text and is parsed with toLongOrNull when read.
         */
        val LAST_UPDATED_KEY: Preferences.Key<String> = stringPreferencesKey("prices_widget_last_updated")

        fun formatTime(ts: Long): String {
            // Device-local 12-hour time, for example "3:05 PM". A new formatter per call avoids
            // sharing a SimpleDateFormat.
            val fmt = SimpleDateFormat("h:mm a", Locale.getDefault())
            return fmt.format(Date(ts))
        }
    }
}
