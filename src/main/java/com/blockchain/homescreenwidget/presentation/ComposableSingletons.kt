/*
 * Holds composable lambdas as fixed objects. widgetContent does the same state read and rendering
 * as PricesGlanceWidget.provideGlance. emptyStateText shows the same string as the private
 * EmptyState, but without EmptyState's full-size centring Box. A coins value that is missing or
 * decodes to nothing yields an empty list. A last-update value that is missing or not numeric
 * yields an empty string, so WidgetContent shows the empty state or no time line.
 */
package com.blockchain.homescreenwidget.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.LocalContext
import androidx.glance.currentState
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.datastore.preferences.core.Preferences
import com.blockchain.homescreenwidget.R
import com.blockchain.homescreenwidget.data.decodeToWidgetCoins

object ComposableSingletons {

    val emptyLambda: @Composable () -> Unit = {}

    val secondEmptyLambda: @Composable () -> Unit = {}

    val emptyStateText: @Composable () -> Unit = {
        Text(
            text = LocalContext.current.getString(R.string.homescreen_widget_empty_state),
            style = TextStyle(color = ColorTextMuted, fontSize = 12.sp),
        )
    }

    // Reads the cached coins and last update time from the widget state and renders them
    val widgetContent: @Composable () -> Unit = {
        val prefs = currentState<Preferences>()
        val coins = prefs[PricesGlanceWidget.COINS_KEY]?.decodeToWidgetCoins().orEmpty()
        val lastUpdated = prefs[PricesGlanceWidget.LAST_UPDATED_KEY]
            ?.toLongOrNull()
            ?.let(PricesGlanceWidget.Companion::formatTime)
            .orEmpty()
        WidgetContent(coins, lastUpdated)
    }
}
