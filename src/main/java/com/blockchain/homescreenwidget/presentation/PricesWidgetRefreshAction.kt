/*
 * Handles a tap on the widget's refresh glyph by asking PricesWidgetRefreshWorker to run at once,
 * leaving any widget state update to that worker.
 */
package com.blockchain.homescreenwidget.presentation

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import com.blockchain.homescreenwidget.data.PricesWidgetRefreshWorker

class PricesWidgetRefreshAction : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        PricesWidgetRefreshWorker.enqueueImmediate(context)
    }
}
