package com.blockchain.walletmode

import kotlinx.coroutines.flow.Flow

/** Which wallet the app shows: the one the exchange holds for the user, or the user's own keys. */
enum class WalletMode {
    CUSTODIAL,
    NON_CUSTODIAL,
}

interface WalletModeService {
    /** The mode the app shows now, and each later change. */
    val walletMode: Flow<WalletMode>

    suspend fun updateEnabledWalletMode(type: WalletMode)
}
