package com.blockchain.chrome

import com.blockchain.walletmode.WalletMode
import kotlinx.serialization.Serializable

@Serializable
sealed class ChromeTopNavigationItem {

    @Serializable
    data class WalletModeNavigationItem(val walletMode: WalletMode) : ChromeTopNavigationItem()

    @Serializable
    data object PerpsNavigationItem : ChromeTopNavigationItem()
}
