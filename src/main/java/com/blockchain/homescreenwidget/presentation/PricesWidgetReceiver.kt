package com.blockchain.homescreenwidget.presentation

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import com.blockchain.homescreenwidget.data.PricesWidgetRefreshWorker

/**
 * The prices widget's receiver (declared in the manifest with `xml/prices_widget_info`): each update
 * the launcher asks for refreshes the prices at once and keeps the 15-minute refresh scheduled.
 */
class PricesWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = PricesGlanceWidget()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        PricesWidgetRefreshWorker.enqueueImmediate(context)
        PricesWidgetRefreshWorker.enqueuePeriodic(context)
    }
}
