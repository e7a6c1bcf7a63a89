package com.blockchain.lending.presentation.loan.repay.checkout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.basic.InfoSheetData
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.map
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.common.LendingCheckout
import com.blockchain.lending.presentation.loan.navigation.toRepayStatus
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import org.koin.compose.viewmodel.koinViewModel

/**
 * The repayment to confirm: the amount with its early repayment fee, then the interest and principal
 * it pays, the fee and what stays outstanding. Confirm goes on to the status, which repays.
 */
@Composable
fun RepayCheckout(
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    val navController = LocalNavControllerProvider.current
    val viewModel: RepayCheckoutViewModel = koinViewModel(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    LendingCheckout(
        amount = state.amount,
        items = state.checkoutItems,
        buttonState = state.buttonState,
        confirm = R.string.repay,
        onConfirm = { navController.toRepayStatus() },
        onBack = onBack,
        onClose = onClose
    ) { item -> RepayCheckoutItemRow(item) }
}

@Composable
private fun RepayCheckoutItemRow(item: RepayCheckoutItem) {
    fun DataResource<Money>.text() = map { it.toStringWithSymbol() }
    when (item) {
        RepayCheckoutItem.From -> CheckoutTableRow(
            title = stringResource(R.string.common_from),
            value = DataResource.Data(stringResource(R.string.trading_account))
        )
        is RepayCheckoutItem.InterestRepayment -> CheckoutTableRow(
            title = stringResource(R.string.interest_repayment),
            value = item.value.text()
        )
        is RepayCheckoutItem.PrincipalRepayment -> CheckoutTableRow(
            title = stringResource(R.string.principal_repayment),
            value = item.value.text()
        )
        is RepayCheckoutItem.EarlyRepaymentFee -> CheckoutTableRow(
            title = stringResource(R.string.early_repayment_fee),
            value = item.value.map { it.fee.toStringWithSymbol() },
            data = (item.value as? DataResource.Data)?.data?.let { fee ->
                InfoSheetData(
                    title = stringResource(R.string.early_repayment_fee),
                    description = stringResource(
                        R.string.early_repayment_fee_description,
                        fee.threshold.toString(),
                        fee.current.toString()
                    )
                )
            }
        )
        is RepayCheckoutItem.OutstandingAfterRepayment -> CheckoutTableRow(
            title = stringResource(R.string.outstanding_after_repayment),
            value = item.value.text()
        )
    }
}
