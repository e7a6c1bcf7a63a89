/*
 * Shows the collateral account picker on top of the shared LendingAccounts list. It obtains a view
 * model scoped to the payload scope and keyed by the preselected term and ticker, then asks it to
 * load data. When an account is tapped, its id is written into the previous back stack entry's
 * saved state under a fixed key, and the screen navigates back. This hands the choice to the
 * screen that opened the picker.
 */
package com.blockchain.lending.presentation.loan.accounts.collateral.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.LocalNavControllerProvider
import androidx.compose.runtime.LaunchedEffect
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsIntent
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsViewState
import com.blockchain.lending.presentation.loan.accounts.collateral.CollateralAccountsViewModel
import com.blockchain.lending.presentation.loan.accounts.composable.LendingAccounts
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CollateralAccounts(
    term: Long?,
    ticker: String?,
    navigateBack: () -> Unit,
) {
    val preselectedTerm = term
    val preselectedBorrowNetworkTicker = ticker
    val onAccountSelected = navigateBack

    // This is null when there is no screen beneath. In that case a tapped account still navigates
    // back but no id is stored.
    val savedStateHandle = LocalNavControllerProvider.current.previousBackStackEntry?.savedStateHandle

    // Both values go into the key so each preselection gets its own view model instance. Term 30
    // with ticker "ETH" gives key "30ETH", while two nulls give "nullnull".
    val viewModel = koinViewModel<CollateralAccountsViewModel>(
        scope = payloadScope,
        parameters = { parametersOf(preselectedTerm, preselectedBorrowNetworkTicker) },
        key = "${preselectedTerm}$preselectedBorrowNetworkTicker"
    )
    // Keyed on the view model, so LoadData is sent once per instance rather than on every
    // recomposition.
    LaunchedEffect(viewModel) { viewModel.onIntent(LendingAccountsIntent.LoadData) }
    // Events are ignored. Closing uses the same navigate-back callback as selection but writes no
    // account id.
    MviScreen(viewModel = viewModel, onEventReceived = {}) { state: LendingAccountsViewState ->
        LendingAccounts(
            title = stringResource(id = R.string.collateral_accounts_title),
            supportedTickers = state.supportedTickers,
            resource = state.accounts,
            onAccountClick = {
                savedStateHandle?.set("COLLATERAL_SELECTED_ACCOUNT_ID", it.id)
                onAccountSelected()
            },
            onClose = onAccountSelected
        )
    }
}
