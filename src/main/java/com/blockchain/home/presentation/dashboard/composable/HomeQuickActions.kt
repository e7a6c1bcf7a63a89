package com.blockchain.home.presentation.dashboard.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.navigation.BlockchainFeatureNavigation
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.coincore.AssetAction
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.home.presentation.quickactions.QuickAction
import com.blockchain.home.presentation.quickactions.QuickActionItem
import com.blockchain.stringResources.R

/**
 * The dashboard's row of quick actions, each sharing the row's width; a tap starts the action's
 * flow through the app's [BlockchainFeatureNavigation].
 */
fun LazyListScope.homeQuickActions(actions: List<QuickActionItem>) {
    item(key = "quick-actions") {
        val featureNavigation = LocalBlockchainFeatureNavigation.current
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        ) {
            actions.forEach { item ->
                val action = (item.action as? QuickAction.TxAction)?.assetAction ?: return@forEach
                MinimalSecondaryButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(action.quickActionLabel()),
                    state = if (item.enabled) ButtonState.Enabled else ButtonState.Disabled,
                    onClick = { featureNavigation.start(action) },
                )
            }
        }
    }
}

private fun AssetAction.quickActionLabel(): Int = when (this) {
    AssetAction.Buy -> R.string.common_buy
    AssetAction.Sell -> R.string.ma_home_quick_action_sell
    AssetAction.Swap -> R.string.common_swap
    AssetAction.Receive -> R.string.ma_home_quick_action_receive
    AssetAction.Send, AssetAction.InterestDeposit, AssetAction.AdvTrading -> throw IllegalArgumentException("no quick action: $this")
}

private fun BlockchainFeatureNavigation.start(action: AssetAction) {
    when (action) {
        AssetAction.Buy -> startBuySelectAsset()
        AssetAction.Sell -> startSellSelectAccount()
        AssetAction.Swap -> startSwap(null)
        AssetAction.Receive -> startReceive()
        AssetAction.Send, AssetAction.InterestDeposit, AssetAction.AdvTrading -> Unit
    }
}
