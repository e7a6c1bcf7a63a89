/*
 * Shows one toast at a time from a ToastService at the top of the screen. Service events become
 * two pieces of state, a visibility flag and the last shown toast, and the card animates in and
 * out on that flag. Swiping the card asks the service to dismiss the current toast.
 */
package com.blockchain.toasts.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.blockchain.toasts.domain.Toast
import com.blockchain.toasts.domain.ToastEvent
import com.blockchain.toasts.domain.ToastService
import kotlinx.coroutines.launch

@Composable
fun ToastHost(
    service: ToastService
) {
    // Collected only while the lifecycle is at least started; it is null until the first event, so
    // nothing is drawn before then.
    val event by service.events.collectAsStateWithLifecycle(initialValue = null)
    var visible by remember { mutableStateOf(false) }
    var currentToast by remember { mutableStateOf<Toast?>(null) }

    // Keyed on the event value, so it reruns for each new event; an event equal to the previous
    // one, such as a repeated Show of the same toast, does not rerun it.
    LaunchedEffect(event) {
        when (val ev = event) {
            is ToastEvent.Show,
            is ToastEvent.Update -> {
                visible = true
                currentToast = when (ev) {
                    is ToastEvent.Show -> ev.toast
                    is ToastEvent.Update -> ev.toast
                    else -> null
                }
            }
            is ToastEvent.Hide -> {
                // the current toast is kept so it is still drawn during the exit animation
                visible = false
            }
            else -> {}
        }
    }
    val scope = rememberCoroutineScope()
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // Enters and leaves over 300 ms, fading while sliding by its own full height from above
        // its resting place.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.padding(top = 60.dp),
            enter = fadeIn(tween(300)) +
                slideInVertically(tween(300)) { fullHeight -> -fullHeight },
            exit = fadeOut(tween(300)) +
                slideOutVertically(tween(300)) { fullHeight -> -fullHeight }
        ) {
            // Null only before the first Show or Update; the swipe handler runs in a scope bound
            // to this host's composition, so it is cancelled if the host leaves.
            currentToast?.let { toast ->
                ToastCard(
                    toast = toast,
                    onSwipe = {
                        scope.launch { service.dismissCurrent() }
                    }
                )
            }
        }
    }
}
