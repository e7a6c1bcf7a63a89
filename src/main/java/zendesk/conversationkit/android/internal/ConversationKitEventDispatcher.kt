package zendesk.conversationkit.android.internal

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import zendesk.conversationkit.android.ConversationKitEvent
import zendesk.conversationkit.android.ConversationKitEventListener

internal class ConversationKitEventDispatcher {

    /**
     * Iteration over this queue is weakly consistent, so listeners can be added or removed during
     * a dispatch without a ConcurrentModificationException.
     */
    private val listeners = ConcurrentLinkedQueue<ConversationKitEventListener>()

    /**
     * Adds an event listener to this ConversationKit instance. When an event is posted, its value
     * will be passed to {@param listener}.
     *
     * @param listener The {@link ConversationKitEventListener} to add.
     */
    fun addEventListener(listener: ConversationKitEventListener) {
        // The check keeps each listener registered once, so it is not notified twice per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Removes an event listener from this ConversationKit instance.
     * @param listener The {@link ConversationKitEventListener} to be removed.
     */
    fun removeEventListener(listener: ConversationKitEventListener) {
        // Removes every entry equal to the listener, not just the first.
        listeners.removeAll { it == listener }
    }

    /**
     * Dispatches a list of events to all listeners.
     * @param events the list of events
     */
    fun dispatchEvents(events: List<ConversationKitEvent>) = events.forEach { dispatchEvent(it) }

    /**
     * Dispatches an event to all listeners.
     * @param event the event
     */
    fun dispatchEvent(event: ConversationKitEvent) {
        listeners.forEach { listener ->
            try {
                listener.onEvent(event)
            } catch (e: Throwable) {
                // catch all exceptions and make sure that any errors in the delegates
                // do not prevent registered delegates from notifying.
                if (e is CancellationException) {
                    throw e
                }
            }
        }
    }

    fun clearListeners() = listeners.clear()
}
