/*
 * Exposes two navigation callbacks as named methods, each simply invoking its stored lambda.
 */
package com.blockchain.chrome.navigation

data class KycFeatureNavigation(
    private val verificationPrompt: () -> Unit,
    private val statusCheckFailed: () -> Unit
) {
    fun goToVerificationPrompt() = verificationPrompt()
    fun goToStatusCheckFailed() = statusCheckFailed()
}
