package com.blockchain.deeplink

import android.net.Uri
import com.blockchain.chrome.DeepLinkCenter

/**
 * Opens a link of the app's own (a quest's CTA, a leaderboard's text link): the main screen takes it
 * from [DeepLinkCenter] and opens the destination that declares it.
 */
class DeepLinkProcessor {
    suspend fun processDeepLink(url: String) {
        DeepLinkCenter.dispatch(Uri.parse(url))
    }
}
