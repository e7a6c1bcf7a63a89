package com.blockchain.domaincomponents.accountactions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.coincore.ActionState
import com.blockchain.coincore.AssetAction
import com.blockchain.coincore.SingleAccount
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.R

/**
 * The actions sheet of an account: its label and balance, then a row per action it offers. An
 * available action starts through [onAction]; one locked for want of a balance goes to
 * [onNoBalance].
 */
@Composable
fun AccountActionsSheet(
    args: AccountActionsArgs,
    onAction: (AssetAction, SingleAccount) -> Unit,
    onNoBalance: (AssetAction, SingleAccount) -> Unit,
    onClose: () -> Unit,
    viewModel: AccountActionsViewModel = koinViewModel(scope = payloadScope, key = args.toString()) {
        parametersOf(args)
    }
) {
    LaunchedEffect(args) { viewModel.viewCreated(args) }
    LaunchedEffect(viewModel) {
        viewModel.navigationEventFlow.collect {
            when (it) {
                is AccountActionsNavigation.Start -> onAction(it.action, it.account)
                is AccountActionsNavigation.NoBalance -> onNoBalance(it.action, it.account)
            }
        }
    }
    val state by viewModel.viewState.collectAsState()

    Column(modifier = Modifier.fillMaxWidth().background(AppTheme.colors.background)) {
        SheetHeader(
            title = state.label.orEmpty(),
            subtitle = listOfNotNull(state.balance, state.fiatBalance).joinToString(" · ").ifEmpty { null },
            onClosePress = onClose
        )
        (state.actions as? DataResource.Data)?.data?.forEach { action ->
            DefaultTableRow(
                primaryText = stringResource(action.action.title()),
                secondaryText = if (action.state == ActionState.LockedForBalance) {
                    stringResource(R.string.account_action_no_balance)
                } else {
                    null
                },
                onClick = { viewModel.onIntent(AccountActionsIntent.ActionClicked(action)) }
            )
        }
    }
}

internal fun AssetAction.title(): Int = when (this) {
    AssetAction.Buy -> R.string.account_action_buy
    AssetAction.Sell -> R.string.account_action_sell
    AssetAction.Send -> R.string.account_action_send
    AssetAction.Receive -> R.string.account_action_receive
    AssetAction.Swap -> R.string.account_action_swap
    AssetAction.InterestDeposit -> R.string.account_action_interest
    AssetAction.AdvTrading -> R.string.account_action_adv_trading
}
