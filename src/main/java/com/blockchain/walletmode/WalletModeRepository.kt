package com.blockchain.walletmode

import com.blockchain.preferences.WalletModePrefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Keeps the chosen mode in [walletModePrefs]. Before any choice, a user put in the self-custody
 * wallet sees it, everyone else sees trading.
 */
class WalletModeRepository(private val walletModePrefs: WalletModePrefs) : WalletModeService {

    private val mode = MutableStateFlow(
        WalletMode.entries.firstOrNull { it.name == walletModePrefs.currentWalletMode }
            ?: if (walletModePrefs.userDefaultedToPKW) WalletMode.NON_CUSTODIAL else WalletMode.CUSTODIAL
    )

    override val walletMode: Flow<WalletMode> = mode

    override suspend fun updateEnabledWalletMode(type: WalletMode) {
        walletModePrefs.currentWalletMode = type.name
        mode.value = type
    }
}
