package com.blockchain.walletmode

/** Which wallet the app shows: the one the exchange holds for the user, or the user's own keys. */
enum class WalletMode {
    CUSTODIAL,
    NON_CUSTODIAL,
}

interface WalletModeService {
    suspend fun updateEnabledWalletMode(type: WalletMode)
}
