/*
 * Shows a short list of recent loans, optionally for one currency, inside the coin view.
 * RecentLoans gets a LoanHistoryViewModel from the payload Koin scope and sends it LoadData once.
 * It then forwards the view model's navigation events to the nav controller while the screen is
 * started, and passes the collected view state to RecentLoansScreen. RecentLoansScreen draws
 * nothing while loading, an alert card on error, and a header with a "see all" link plus one row
 * per loan when the list is non-empty.
 */
package piuk.blockchain.android.ui.coinview.presentation.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryIntent
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryNavigation
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryViewModel
import com.blockchain.lending.presentation.loan.loanhistory.LoanViewState
import com.blockchain.lending.presentation.loan.loanhistory.composable.Loan
import com.blockchain.lending.presentation.navigation.toLoanHistory
import com.blockchain.lending.presentation.navigation.toRepayLoan
import com.blockchain.lending.presentation.navigation.toRepaymentInProgress
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun RecentLoans(
    modifier: Modifier = Modifier,
    screenName: String,
    currency: Currency? = null
) {
    val navController = LocalNavControllerProvider.current
    // Null when no currency is given; it becomes the view model key below.
    val networkTicker = currency?.networkTicker

    // Keying by network ticker gives each currency its own view model in the payload scope, so two
    // RecentLoans for different currencies do not share state; the currency itself is handed to
    // the view model as a constructor parameter.
    val viewModel: LoanHistoryViewModel = koinViewModel(
        scope = payloadScope,
        key = networkTicker,
        parameters = { parametersOf(currency) }
    )

    // Keyed on the view model, so LoadData is sent once per instance rather than on every
    // recomposition.
    LaunchedEffect(key1 = viewModel) {
        viewModel.onIntent(LoanHistoryIntent.LoadData)
    }

    val navigationFlow = viewModel.navigationEventFlow
    val lifecycleOwner = LocalLifecycleOwner.current

    // Remembered so the lifecycle-bound flow is built once per flow and lifecycle owner pair
    // instead of on each recomposition.
    val navigationFlowLifecycleAware = remember(navigationFlow, lifecycleOwner) {
        navigationFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED
        )
    }

    // Navigation events are only handled while the screen is at least started
    LaunchedEffect(viewModel) {
        navigationFlowLifecycleAware.collectLatest {
            // RepayLoan navigates with the loan id, while RepaymentInProgress passes the event's
            // currency ticker and explorer URL.
            when (it) {
                is LoanHistoryNavigation.RepayLoan -> navController.toRepayLoan(it.loanId)
                is LoanHistoryNavigation.RepaymentInProgress ->
                    navController.toRepaymentInProgress(
                        it.currency.networkTicker,
                        it.explorerUrl
                    )
            }
        }
    }

    val state by viewModel.viewState.collectAsStateLifecycleAware()

    ComposableTracker(screenName) {
        // Loan clicks go through the view model, which decides the navigation and emits it to the
        // collector above; "see all" navigates directly without involving the view model.
        RecentLoansScreen(
            modifier = modifier,
            resource = state.recentLoans(MAX_RECENT_LOANS),
            onLoanClick = {
                viewModel.onIntent(LoanHistoryIntent.LoanClicked(it.id))
            },
            onSeeAllClick = { navController.toLoanHistory() }
        )
    }
}

@Composable
private fun RecentLoansScreen(
    modifier: Modifier = Modifier,
    resource: DataResource<List<LoanViewState>>,
    onLoanClick: (LoanViewState) -> Unit,
    onSeeAllClick: () -> Unit,
) {
    when (resource) {
        // Loading renders no content at all, so the section takes no space until data or an error
        // arrives.
        DataResource.Loading -> {
            // We won't show spinner, showing empty space until loaded
        }
        is DataResource.Error -> {
            // The caller's modifier is applied to the wrapper here, and to the outer Column in the
            // data case.
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {
                CardAlertError(
                    title = stringResource(R.string.loan_error_title),
                    description = stringResource(R.string.loan_error_description)
                )
            }
        }
        is DataResource.Data -> {
            with(resource.data) {
                // An empty list renders nothing, not even the header, so a user with no loans sees
                // no loans section.
                if (isNotEmpty()) {
                    Column(
                        modifier = modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        TableRowHeader(
                            title = stringResource(R.string.loans_title),
                            afterTitle = stringResource(id = R.string.see_all),
                            afterTitleOnClick = onSeeAllClick
                        )
                        Surface(
                            shape = AppTheme.shapes.large,
                            color = appColors.backgroundSecondary
                        ) {
                            Column {
                                // One Loan row per item, in the order the view state supplies.
                                forEach {
                                    Loan(it) { onLoanClick(it) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The limit passed to recentLoans when building the list shown here.
 */
private const val MAX_RECENT_LOANS = 3
