package com.blockchain.chrome

import android.net.Uri
import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface MultiAppIntent : Intent<MultiAppModelState> {
    data class TopNavigationItemSelected(val item: ChromeTopNavigationItem) : MultiAppIntent

    /**
     * The June button: the assistant takes the place of the dashboards.
     */
    data object AiSelected : MultiAppIntent

    data class BottomNavigationItemSelected(val item: ChromeBottomNavigationItem) : MultiAppIntent

    data object RefreshStarted : MultiAppIntent

    data object RefreshComplete : MultiAppIntent

    /**
     * A link from [DeepLinkCenter]. One of the main screen's own is opened here; any other goes to
     * the screen's NavHost.
     */
    data class OpenDeepLink(val uri: Uri) : MultiAppIntent
}
