/*
 * Callback contract for 2FA code entry: either a verified payload or a cancellation.
 */
package com.blockchain.flowlogin.common

interface CodeVerificationHost {
    fun on2FACodeVerified(verificationPayload: String)
    fun on2FACodeCancelled()
}
