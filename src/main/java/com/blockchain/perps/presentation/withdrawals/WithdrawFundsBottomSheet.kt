/*
 * Shows a bottom sheet with one tappable row per withdrawal wallet. Tapping a row asks a
 * navigation object, resolved from the payload scope, for the next destination and passes that
 * destination to the caller. WithdrawFundsBottomSheet builds the header and the rows, and
 * WithdrawMethod draws a single row. The title, icon and event helpers map each wallet to its
 * label, icon and click tag. Their when expressions have no else branch, so a new WithdrawalWallet
 * entry will not compile until each helper gets a branch for it.
 */
package com.blockchain.perps.presentation.withdrawals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Blockchain
import com.blockchain.componentlib.icons.ChevronRight
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Wallet
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.koin.payloadScope
import com.blockchain.perps.domain.transaction.WithdrawalWallet
import com.blockchain.stringResources.R

import kotlinx.coroutines.launch

@Composable
fun WithdrawFundsBottomSheet(
    onClose: () -> Unit,
    onDestinationSelected: (WithdrawalDestination) -> Unit
) {
    // Resolved once and kept across recompositions; because payloadScope is a remember key, a
    // different scope resolves the navigation object again.
    val navigation = remember(null, payloadScope) { payloadScope.get<BootstrapWithdrawalNavigation>() }
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.backgroundSecondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(
            title = stringResource(R.string.withdraw_to),
            backgroundColor = AppColors.backgroundSecondary,
            onClosePress = onClose
        )
        TinySpacer()
        // One row is drawn for each enum entry, in declaration order.
        WithdrawalWallet.entries.forEach {
            WithdrawMethod(wallet = it) {
                // Runs in the composition's coroutine scope, so pending work is cancelled if the
                // sheet leaves composition. Each tap launches its own coroutine, so repeated taps
                // request a destination again.
                coroutineScope.launch {
                    // The caller is notified only after nextWithdrawalDestination returns, with
                    // whatever destination it chose for this wallet.
                    onDestinationSelected(navigation.nextWithdrawalDestination(it))
                }
            }
        }
    }
}

@Composable
private fun WithdrawMethod(
    wallet: WithdrawalWallet,
    onClick: (WithdrawalWallet) -> Unit
) {
    Row(
        modifier = Modifier
            .clickableNoEffect(contentDescription = event(wallet) + "_METHOD_CLICKED") { onClick(wallet) }
            .background(AppColors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            icon(wallet).withTint(AppColors.title).withBackground(
                AppColors.light,
                AppTheme.dimensions.mediumSpacing,
                AppTheme.dimensions.largeSpacing
            )
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = title(wallet),
                style = AppTheme.typography.paragraph3,
                color = AppColors.title
            )
        }
        // The weighted spacer fills the remaining width, which pushes the chevron to the row's
        // trailing edge.
        Spacer(Modifier.weight(1f))
        Image(Icons.ChevronRight.withTint(AppTheme.colors.muted))
    }
}

@Composable
private fun title(wallet: WithdrawalWallet): String {
    return when (wallet) {
        WithdrawalWallet.TradingAccount -> stringResource(R.string.to_trading_account)
        WithdrawalWallet.DefiWallet -> stringResource(R.string.to_defi_wallet)
    }
}

fun icon(wallet: WithdrawalWallet): ImageResource.Local {
    return when (wallet) {
        WithdrawalWallet.TradingAccount -> Icons.Blockchain
        WithdrawalWallet.DefiWallet -> Icons.Wallet
    }
}

/**
 * Returns the fixed tag that WithdrawMethod uses as the prefix of each row's click description.
 */
fun event(wallet: WithdrawalWallet): String {
    return when (wallet) {
        WithdrawalWallet.TradingAccount -> "TRADING"
        WithdrawalWallet.DefiWallet -> "DEFI"
    }
}
