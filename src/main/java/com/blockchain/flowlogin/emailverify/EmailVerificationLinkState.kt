package com.blockchain.flowlogin.emailverify

import android.net.Uri
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Hands a sign-in link for this session, opened while the app runs, to the email verification
 * screen: [isSameSession] is set while that screen shows, and [pendingUri] holds the link until
 * the screen takes it.
 */
object EmailVerificationLinkState {
    val isSameSession = AtomicBoolean(false)
    val pendingUri = AtomicReference<Uri?>(null)
}
