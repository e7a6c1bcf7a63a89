/*
 * Renders a bottom sheet that lists withdrawal wallets under a header, with one tappable row for
 * each wallet. When a row is tapped, an injected navigation object works out the next withdrawal
 * destination for that wallet, and the result goes to the caller's callback. The extension
 * functions give each WithdrawalWallet case its label, icon and analytics id, so a new case must
 * be added to all three when expressions before the file compiles.
 */
package com.blockchain.predictions.presentation.withdrawals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.koin.payloadScope
import com.blockchain.predictions.domain.withdrawals.WithdrawalWallet
import com.blockchain.stringResources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
internal fun PredictionsWithdrawFundsBottomSheet(
    list: List<WithdrawalWallet>,
    onClose: () -> Unit,
    onDestinationSelected: (WithdrawalDestination) -> Unit
) {

    // Koin resolves this from the payload scope, so that scope must be open and must bind this
    // type whenever the sheet is composed.
    val navigation: PredictionsBootstrapWithdrawalNavigation = koinInject(scope = payloadScope)
    // This scope belongs to the composition: if the sheet leaves composition while a destination
    // lookup is still running, the lookup is cancelled and onDestinationSelected is never called.
    val scope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundSecondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetHeader(
            title = stringResource(id = R.string.withdraw_to),
            backgroundColor = AppTheme.colors.backgroundSecondary,
            onClosePress = onClose
        )
        TinySpacer()
        // Rows follow the order of the list; an empty list shows only the header and the spacer.
        list.forEach {
            // The click callback hands back this row's own wallet, so the inner it is the same
            // wallet as the outer one.
            WithdrawMethod(it) {
                // Resolve where the selected wallet leads before handing it on, on the main thread
                // (the navigation follows the fetch).
                scope.launch(Dispatchers.Main) { onDestinationSelected(navigation.nextWithdrawalDestination(it)) }
            }
        }
    }
}

@Composable
private fun WithdrawMethod(
    item: WithdrawalWallet,
    onClick: (WithdrawalWallet) -> Unit
) {
    // The click handler is the outermost modifier, so the padded area also responds to taps.
    Row(
        modifier = Modifier
            .clickableNoEffect(item.analyticsId()) {
                onClick(item)
            }
            .background(AppTheme.colors.backgroundSecondary)
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
    ) {
        // The icon takes the title colour and sits at medium-spacing size inside a light
        // background of large-spacing size.
        Image(
            item.icon()
                .withTint(AppTheme.colors.title)
                .withBackground(
                    backgroundColor = AppTheme.colors.light,
                    iconSize = AppTheme.dimensions.mediumSpacing,
                    backgroundSize = AppTheme.dimensions.largeSpacing
                )
        )
        Text(item.title(), style = AppTheme.typography.paragraph3, color = AppTheme.colors.title)
        // The weighted spacer takes up the free width, which keeps the chevron at the trailing
        // edge however long the title is.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            Icons.ChevronRight.withTint(AppTheme.colors.muted)
        )
    }
}

/**
 * This one is composable because stringResource reads the current resources; icon and analyticsId
 * can be called outside composition.
 */
@Composable
private fun WithdrawalWallet.title(): String =
    when (this) {
        WithdrawalWallet.TradingAccount -> stringResource(R.string.to_trading_account)
        WithdrawalWallet.DefiWallet -> stringResource(R.string.to_defi_wallet)
    }

fun WithdrawalWallet.icon(): ImageResource.Local =
    when (this) {
        WithdrawalWallet.TradingAccount -> Icons.Blockchain
        WithdrawalWallet.DefiWallet -> Icons.Wallet
    }

/**
 * WithdrawMethod passes this to clickableNoEffect; each wallet case has one fixed id.
 */
fun WithdrawalWallet.analyticsId(): String =
    when (this) {
        WithdrawalWallet.TradingAccount -> "TRADING_METHOD_CLICKED"
        WithdrawalWallet.DefiWallet -> "DEFI_METHOD_CLICKED"
    }
