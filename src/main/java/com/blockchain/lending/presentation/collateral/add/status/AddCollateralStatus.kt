package com.blockchain.lending.presentation.collateral.add.status

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.common.LendingStatus
import com.blockchain.lending.presentation.common.LendingStatusStrings
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel

/** The collateral being added, then how it went (the common status screen). */
@Composable
fun AddCollateralStatus(
    onError: () -> Unit,
    onDone: () -> Unit,
) {
    val viewModel: AddCollateralStatusViewModel = koinViewModel(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    LendingStatus(
        amount = state.amount,
        status = state.status,
        canDismiss = state.canDismiss,
        strings = LendingStatusStrings(
            R.string.add_collateral_status_loading_title,
            R.string.add_collateral_status_error_title,
            R.string.add_collateral_status_success_title,
            R.string.add_collateral_status_success_description
        ),
        onError = onError,
        onDone = onDone
    )
}
