package com.blockchain.chrome.composable

import com.blockchain.walletmode.WalletMode

sealed interface BottomNavigationMode {

    /**
     * Singleton. Equality does not depend on identity: every Predictions compares equal.
     */
    data object Predictions : BottomNavigationMode

    /**
     * Singleton, following the same equality rule as Predictions.
     */
    data object Trading : BottomNavigationMode

    /**
     * Singleton, following the same equality rule as Predictions.
     */
    data object Wallet : BottomNavigationMode

    companion object {
        /**
         * Only non-custodial maps to Wallet and only custodial maps to Trading. Predictions is
         * never returned here.
         */
        fun forWalletMode(walletMode: WalletMode): BottomNavigationMode = when (walletMode) {
            WalletMode.NON_CUSTODIAL -> Wallet
            WalletMode.CUSTODIAL -> Trading
        }
    }
}
