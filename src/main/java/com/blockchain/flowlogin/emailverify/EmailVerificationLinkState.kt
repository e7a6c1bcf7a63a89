package com.blockchain.flowlogin.emailverify

import android.net.Uri
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.getAndUpdate

/**
 * Hands a sign-in link for this session, opened while the app runs, to the email verification
 * screen: [isSameSession] is set while that screen shows, and [pendingUri] holds the link until
 * the screen takes it.
 */
object EmailVerificationLinkState {
    val isSameSession = AtomicBoolean(false)
    val pendingUri = PendingLink()

    class PendingLink {
        private val link = MutableStateFlow<Uri?>(null)

        /** The link waiting to be taken, if any. */
        val links: StateFlow<Uri?> = link.asStateFlow()

        fun set(uri: Uri) {
            link.value = uri
        }

        /** The link, which is no longer pending. */
        fun take(): Uri? = link.getAndUpdate { null }
    }
}
