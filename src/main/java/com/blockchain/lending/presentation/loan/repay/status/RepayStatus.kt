package com.blockchain.lending.presentation.loan.repay.status

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.common.LendingStatus
import com.blockchain.lending.presentation.common.LendingStatusStrings
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/** The repayment being made, then how it went (the common status screen). */
@Composable
fun RepayStatus(
    onError: () -> Unit,
    onDone: () -> Unit,
) {
    val viewModel: RepayStatusViewModel = koinViewModel(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    LendingStatus(
        amount = state.amount,
        status = state.status,
        canDismiss = state.canDismiss,
        strings = LendingStatusStrings(
            R.string.repay_status_loading_title,
            R.string.repay_status_error_title,
            R.string.repay_status_success_title,
            R.string.repay_status_success_description
        ),
        onError = onError,
        onDone = onDone
    )
}
