package com.blockchain.lending.presentation.collateral.remove.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.ScreenActionsContainer
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.map
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.collateral.navigation.toRemoveCollateralStatus
import com.blockchain.lending.presentation.common.CheckoutAmount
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

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.common_confirm),
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(AppTheme.dimensions.smallSpacing)
        ) {
            CheckoutAmount(state.amount)
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            LazyColumn {
                roundedCornersItems(items = state.checkoutItems) { item ->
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
        }
        ScreenActionsContainer {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.remove_collateral),
                state = state.buttonState,
                testTag = "CONFIRM",
                onClick = { navController.toRemoveCollateralStatus() }
            )
        }
    }
}
