/*
 * Holds two fixed composable lambdas, each taking a LazyItemScope it ignores and drawing one card;
 * as vals of an object, each is created once and shared by every caller.
 */
package com.blockchain.home.presentation.dashboard.composable.custodial.trading

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.finproms.composables.RiskDisclaimerFooterCard
import com.blockchain.home.presentation.dashboard.composable.BtcSharableCard
import com.blockchain.walletmode.WalletMode

// Shared lazy list item contents of the custodial trading dashboard
@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$CustodialTradingDashboardKt` {

    /**
     * Draws the shareable BTC card in custodial mode; no item-scope modifiers are applied.
     */
    internal val `lambda$_1965682025`: @Composable (LazyItemScope) -> Unit = { _: LazyItemScope ->
        BtcSharableCard(WalletMode.CUSTODIAL)
    }

    /**
     * Insets the risk disclaimer footer horizontally by the theme's small spacing; no vertical
     * padding is added here.
     */
    internal val `lambda$_1227315850`: @Composable (LazyItemScope) -> Unit = { _: LazyItemScope ->
        RiskDisclaimerFooterCard(Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing))
    }
}
