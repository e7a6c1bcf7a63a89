/*
 * Shows toasts one at a time and publishes Show, Update and Hide events on a shared flow for
 * collectors. Both public calls and the auto-dismiss timer take the same mutex before touching the
 * queue and the current toast, so their changes never interleave. A shown toast leaves through
 * dismissCurrent or its timer, and the next queued toast appears 300 ms after the hide.
 */
package com.blockchain.toasts.domain

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ToastCenter(
    context: CoroutineContext
) {
    /**
     * With no replay, collectors that subscribe late miss earlier events.
     */
    private val _events = MutableSharedFlow<ToastEvent>(replay = 0, extraBufferCapacity = 42)
    val events: SharedFlow<ToastEvent> = _events.asSharedFlow()
    private val queue = mutableListOf<Toast>()
    private val mutex = Mutex()
    private var current: Toast? = null
    private var autoDismissJob: Job? = null
    /**
     * The SupervisorJob keeps one failing timer from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + context)

    suspend fun upsert(toast: Toast) {
        mutex.withLock {
            when {
                // The timer is not restarted here, so the updated toast keeps the time left on the
                // original duration.
                current?.id == toast.id -> {
                    current = toast
                    _events.emit(ToastEvent.Update(toast))
                }

                // A queued toast is replaced in place and keeps its position, and no event is sent
                // because it is not visible yet.
                queue.any { it.id == toast.id } -> {
                    val index = queue.indexOfFirst { it.id == toast.id }
                    queue[index] = toast
                }

                else -> {
                    queue.add(toast)
                    showNextIfNeeded()
                }
            }
        }
    }

    suspend fun dismissCurrent() {
        mutex.withLock {
            // A toast that is not dismissable is ignored here and can only be hidden by its timer.
            if (current?.dismissable == true) {
                _events.emit(ToastEvent.Hide(current!!.id))
                current = null
                autoDismissJob?.cancel()
                autoDismissJob = null
                // Give the hide animation time before showing the next toast
                delay(300)
                showNextIfNeeded()
            }
        }
    }

    private suspend fun hideCurrent(id: String) {
        _events.emit(ToastEvent.Hide(id))
        current = null
    }

    /**
     * Callers must already hold the mutex.
     */
    private suspend fun showNextIfNeeded() {
        if (current != null || queue.isEmpty()) return

        val nextToast = queue.removeAt(0)
        current = nextToast
        _events.emit(ToastEvent.Show(nextToast))

        val toastId = nextToast.id
        autoDismissJob?.cancel()
        // The timer takes the mutex again and checks the id, so a toast that was already replaced
        // or hidden is left alone.
        autoDismissJob = scope.launch {
            try {
                delay(nextToast.duration.inWholeMilliseconds)
                autoDismissIfStillShowing(toastId)
            } catch (e: CancellationException) {
                // The job is cancelled when the toast is replaced or dismissed
            }
        }
    }

    private suspend fun autoDismissIfStillShowing(id: String) {
        mutex.withLock {
            if (current?.id == id) {
                hideCurrent(id)
                // Give the hide animation time before showing the next toast
                delay(300)
                showNextIfNeeded()
            }
        }
    }
}
