package com.blockchain.preferences

interface WalletStatusPrefs {
    val hasSeenDefiOnboarding: Boolean

    fun setHasSeenDefiOnboarding(seen: Boolean)

    fun isWalletBackUpSkipped(): Boolean

    fun setNewlyCreated(newlyCreated: Boolean)

    fun setEmail(email: String)
}
