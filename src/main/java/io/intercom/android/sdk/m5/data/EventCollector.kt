/*
 * Adapts a plain callback to a FlowCollector, handing each emitted event directly to it.
 */
package io.intercom.android.sdk.m5.data

import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector<T>(private val onNewEvent: (IntercomEvent) -> Unit): FlowCollector<IntercomEvent> {
    override suspend fun emit(value: IntercomEvent) {
        onNewEvent(value)
    }
}
