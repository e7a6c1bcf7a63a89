/*
 * Shows the borrow account picker. It takes a BorrowAccountsViewModel from the payload Koin scope,
 * sends LoadData once, and renders the shared LendingAccounts list from the view state. Picking an
 * account stores its id in the previous back-stack entry's saved state under
 * BORROW_SELECTED_ACCOUNT_ID, then calls navigateBack.
 */
package com.blockchain.lending.presentation.loan.accounts.borrow.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.accounts.LendingAccountsIntent
import com.blockchain.lending.presentation.loan.accounts.borrow.BorrowAccountsViewModel
import com.blockchain.lending.presentation.loan.accounts.composable.LendingAccounts
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun BorrowAccounts(
    term: Long?,
    ticker: String?,
    navigateBack: () -> Unit
) {
    val preselectedTerm = term
    val preselectedCollateralNetworkTicker = ticker
    val onBack = navigateBack
    // When there is no previous entry, this is null, so a click only navigates back and passes no
    // id.
    val lastBackStackEntry = localNavControllerProvider.current.previousBackStackEntry
    val lastBackStackSavedState = lastBackStackEntry?.savedStateHandle

    val scope = payloadScope
    // Each term and ticker pair gets its own ViewModel instance. For example, term 30 with ticker
    // "BTC" gives the key "30BTC", and two nulls give "nullnull".
    val viewModelKey = preselectedTerm.toString() + preselectedCollateralNetworkTicker
    koinViewModel<BorrowAccountsViewModel>(
        key = viewModelKey,
        parameters = {
            parametersOf(
                preselectedTerm,
                preselectedCollateralNetworkTicker
            )
        },
        scope = scope,
    ).run {
        // Keyed on the ViewModel, so LoadData is sent once per instance and not on every
        // recomposition.
        LaunchedEffect(this) {
            onIntent(LendingAccountsIntent.LoadData)
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        // The flow is remembered until the flow or the lifecycle owner changes, so collection
        // pauses whenever the lifecycle falls below STARTED.
        val navEventsFlowLifecycleAware = remember(navigationEventFlow, lifecycleOwner) {
            navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        }
        LaunchedEffect(this) {
            // this screen has no navigation events to act on
            navEventsFlowLifecycleAware.collectLatest { }
        }

        val viewState = viewState.collectAsStateLifecycleAware()

        val title = stringResource(R.string.borrow_accounts_title)

        LendingAccounts(
            title = title,
            supportedTickers = viewState.value.supportedTickers,
            resource = viewState.value.accounts,
            onAccountClick = {
                lastBackStackSavedState?.set("BORROW_SELECTED_ACCOUNT_ID", it.id)
                onBack()
            },
            onClose = onBack
        )
    }
}
