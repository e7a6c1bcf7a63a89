/*
 * Forwards each overlay state given to invoke straight to the wrapped callback, which is not a
 * suspending call.
 */
package io.intercom.android.sdk.m5.data

import io.intercom.android.sdk.models.OverlayState

internal class OverlayStateHandler(private val onNewOverlyState: (state: OverlayState) -> Unit){
    suspend operator fun invoke(state: OverlayState) {
        onNewOverlyState(state)
    }
}
