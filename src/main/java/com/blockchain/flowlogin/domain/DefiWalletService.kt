/*
 * Declares the DeFi wallet operations that the login flow uses: state checks, wallet lookup,
 * creation, unlocking and two-factor triggering. Failures come back as an Outcome error instead of
 * being thrown.
 */
package com.blockchain.flowlogin.domain

import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.RefreshStrategy
import com.blockchain.flowlogin.domain.models.DefiWalletDetails
import com.blockchain.flowlogin.domain.models.DefiWalletLoginState
import com.blockchain.flowlogin.domain.models.DefiWalletSummary
import com.blockchain.outcome.Outcome

interface DefiWalletService {
    suspend fun isDefiWalletUnlocked(): Boolean
    suspend fun defiWalletLoginState(): DefiWalletLoginState

    /**
     * By default this serves the cached list and refreshes it only when it is stale.
     */
    suspend fun getWallets(
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(
            RefreshStrategy.RefreshIfStale
        )
    ): Outcome<Exception, List<DefiWalletSummary>>

    /**
     * Looks up one wallet by its guid HMAC. It uses the same cached-if-fresh default as
     * getWallets.
     */
    suspend fun getWallet(
        guidHmac: String,
        twoFaCode: String? = null,
        freshnessStrategy: FreshnessStrategy = FreshnessStrategy.Cached(
            RefreshStrategy.RefreshIfStale
        )
    ): Outcome<Exception, DefiWalletDetails>

    suspend fun createAndStoreWallet(password: String, encryptionKey: String): Outcome<Exception, Unit>

    // keeps track of the wallet guid and shared key
    fun onSaveWalletData(guid: String, sharedKey: String)

    suspend fun triggerSms2FA(guidHmac: String): Outcome<Exception, Unit>

    /**
     * twoFaCode defaults to null. It is passed alongside the password and encryption key that are
     * used to unlock the wallet.
     */
    suspend fun unlockAndStoreWallet(
        guidHmac: String,
        twoFaCode: String? = null,
        password: String,
        encryptionKey: String
    ): Outcome<Exception, Unit>

    // fires when the user finishes the defi onboarding process
    fun onDefiOnboardingCompleted()
}
