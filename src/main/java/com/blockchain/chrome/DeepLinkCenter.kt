/*
 * Broadcasts each dispatched Uri to whoever is collecting events at that moment; nothing is
 * replayed to later collectors.
 */
package com.blockchain.chrome

import android.net.Uri
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

object DeepLinkCenter {

    private val _events = MutableSharedFlow<Uri>(
        replay = 0,
        extraBufferCapacity = 1
    )
    val events: SharedFlow<Uri> = _events
    suspend fun dispatch(uri: Uri) = _events.emit(uri)
}
