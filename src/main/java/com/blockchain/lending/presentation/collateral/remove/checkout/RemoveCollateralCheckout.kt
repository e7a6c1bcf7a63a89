package com.blockchain.lending.presentation.collateral.remove.checkout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.map
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.collateral.navigation.toRemoveCollateralStatus
import com.blockchain.lending.presentation.common.LendingCheckout
import com.blockchain.lending.presentation.common.formatForDisplay
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/**
 * The withdrawal to confirm: from the collateral to the trading account, the LTV change and the
 * processing time. Confirm goes on to the status, which withdraws.
 */
@Composable
fun RemoveCollateralCheckout(
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    val navController = LocalNavControllerProvider.current
    val viewModel: RemoveCollateralCheckoutViewModel = koinViewModel(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    LendingCheckout(
        amount = DataResource.Data(state.amount),
        items = state.checkoutItems,
        buttonState = state.buttonState,
        confirm = R.string.remove_collateral,
        onConfirm = { navController.toRemoveCollateralStatus() },
        onBack = onBack,
        onClose = onClose
    ) { item ->
        when (item) {
            RemoveCollateralCheckoutItem.From -> CheckoutTableRow(
                title = stringResource(R.string.common_from),
                value = DataResource.Data(stringResource(R.string.collateral_account))
            )
            RemoveCollateralCheckoutItem.To -> CheckoutTableRow(
                title = stringResource(R.string.common_to),
                value = DataResource.Data(stringResource(R.string.trading_account))
            )
            is RemoveCollateralCheckoutItem.LtvChange -> CheckoutTableRow(
                title = stringResource(R.string.account_ltv_change),
                value = item.value.map { it.formatForDisplay() }
            )
            RemoveCollateralCheckoutItem.ProcessingTime -> CheckoutTableRow(
                title = stringResource(R.string.processing_time),
                value = DataResource.Data(stringResource(R.string.common_instant))
            )
        }
    }
}
