/*
 * Defines the serializable top-bar destinations: one per wallet mode, plus Perps and Predictions.
 * Each destination has a position index and a string-resource label, so the bar can order and
 * title them.
 */
package com.blockchain.chrome

import androidx.annotation.StringRes
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode
import kotlinx.serialization.Serializable

@Serializable
sealed class ChromeTopNavigationItem {

    @Serializable
    data class WalletModeNavigationItem(val walletMode: WalletMode) : ChromeTopNavigationItem()

    @Serializable
    data object PerpsNavigationItem : ChromeTopNavigationItem()

    @Serializable
    data object PredictionsNavigationItem : ChromeTopNavigationItem()

    /**
     * Place in the top bar: the wallet modes in their declaration order, then Perps, then
     * Predictions.
     */
    val index: Int
        get() = when (this) {
            is WalletModeNavigationItem -> walletMode.ordinal
            // WalletMode has exactly the two constants handled below, so the wallet modes take
            // indices 0 and 1, Perps gets 2 and Predictions gets 3.
            PerpsNavigationItem -> WalletMode.entries.size
            PredictionsNavigationItem -> WalletMode.entries.size + 1
        }
}

@StringRes
fun ChromeTopNavigationItem.dashboardTopNavigationLabel(): Int = when (this) {
    is ChromeTopNavigationItem.WalletModeNavigationItem -> when (walletMode) {
        WalletMode.CUSTODIAL -> R.string.chrome_top_navigation_trading
        WalletMode.NON_CUSTODIAL -> R.string.chrome_top_navigation_wallet
    }
    ChromeTopNavigationItem.PerpsNavigationItem -> R.string.chrome_top_navigation_perps
    ChromeTopNavigationItem.PredictionsNavigationItem -> R.string.chrome_top_navigation_predictions
}

@StringRes
@JvmName("dashboardTopNavigationLabelOf")
fun dashboardTopNavigationLabel(item: ChromeTopNavigationItem): Int = item.dashboardTopNavigationLabel()
