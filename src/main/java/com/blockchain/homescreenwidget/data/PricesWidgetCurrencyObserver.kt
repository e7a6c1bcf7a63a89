/*
 * Triggers an immediate prices widget refresh each time a display currency update event arrives,
 * collecting notification events from construction onward.
 */
package com.blockchain.homescreenwidget.data

import android.content.Context
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class PricesWidgetCurrencyObserver(
    receiver: NotificationReceiver,
    context: Context,
    scope: CoroutineScope
) {
    init {
        // Collection lasts until the passed scope is cancelled, so just creating this object
        // starts the observation.
        scope.launch {
            receiver.events
                .filter { it == NotificationEvent.DisplayCurrencyUpdated }
                .collect { PricesWidgetRefreshWorker.enqueueImmediate(context) }
        }
    }
}
