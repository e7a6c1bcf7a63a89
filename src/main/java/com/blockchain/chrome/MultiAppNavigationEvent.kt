package com.blockchain.chrome

import android.net.Uri
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent

sealed interface MultiAppNavigationEvent : NavigationEvent {
    /**
     * A link that is none of the main screen's tabs: the NavHost opens the destination that declares
     * it, if any.
     */
    data class OpenDeepLink(val uri: Uri) : MultiAppNavigationEvent
}
