package com.blockchain.lending.presentation.loan.accounts.collateral.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.EmptyNavEvent
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsIntent
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsViewState
import com.blockchain.lending.presentation.loan.accounts.collateral.CollateralAccountsViewModel
import com.blockchain.lending.presentation.loan.accounts.composable.LendingAccounts
import com.blockchain.stringResources.R
import org.koin.androidx.compose.getViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CollateralAccounts(
    preselectedTerm: Long?,
    preselectedBorrowNetworkTicker: String?,
    onAccountSelected: () -> Unit,
) {

    // The chosen id goes to the previous back-stack entry so the screen below can read it after
    // this one closes. With no previous entry it is null, the id is dropped, and onAccountSelected
    // still runs.
    val savedStateHandle = LocalNavControllerProvider.current.previousBackStackEntry?.savedStateHandle

    MviScreen<
        CollateralAccountsViewModel,
        LendingAccountsIntent,
        LendingAccountsViewState,
        EmptyNavEvent
        >(
        viewModel = getViewModel(
            scope = payloadScope,
            parameters = { parametersOf(preselectedTerm, preselectedBorrowNetworkTicker) },
            key = "${preselectedTerm}$preselectedBorrowNetworkTicker"
        ),
        onLoadDataIntent = LendingAccountsIntent.LoadData
    ) { state ->
        LendingAccounts(
            title = stringResource(id = R.string.collateral_accounts_title),
            supportedAssets = state.supportedTickers,
            accounts = state.accounts,
            onAccountClicked = {
                savedStateHandle?.set("COLLATERAL_SELECTED_ACCOUNT_ID", it.id)
                onAccountSelected()
            },
            onBackPressed = onAccountSelected
        )
    }
}
