/*
 * Shows the user's loans as a pull-to-refresh list grouped by status, with an optional button to
 * start a new loan. LoanHistory gets the view model from the payload Koin scope and asks it once
 * to load data. While the lifecycle is at least STARTED, it turns the view model's navigation
 * events into nav controller destinations. It then passes the collected view state, plus callbacks
 * that send intents back to the view model, to LoanHistoryScreen. That screen switches between a
 * shimmer, an error card and the grouped list, taking section headers from the title extension at
 * the end.
 */
package com.blockchain.lending.presentation.loan.loanhistory.composable

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.AppDivider
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.handCoin
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.theme.topOnly
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryIntent
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryNavigation
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryViewModel
import com.blockchain.lending.presentation.loan.loanhistory.LoanHistoryViewState
import com.blockchain.lending.presentation.loan.loanhistory.LoanStatusViewState
import com.blockchain.lending.presentation.loan.loanhistory.LoanViewState
import com.blockchain.lending.presentation.navigation.toLoanEnterAmount
import com.blockchain.lending.presentation.navigation.toRepayLoan
import com.blockchain.lending.presentation.navigation.toRepaymentInProgress
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parameterArrayOf

@Composable
fun LoanHistory(
    navigateBack: () -> Unit,
) {
    val navController = localNavControllerProvider.current

    // A single null parameter is handed to the view model's factory, and the instance is resolved
    // from payloadScope, not from a default scope.
    val viewModel: LoanHistoryViewModel = koinViewModel(
        scope = payloadScope,
        parameters = { parameterArrayOf(null) },
    )

    // Keyed on the view model, so LoadData is sent once per instance rather than on every
    // recomposition; a new instance triggers a fresh load.
    LaunchedEffect(viewModel) {
        viewModel.onIntent(LoanHistoryIntent.LoadData)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembering keeps the lifecycle-wrapped flow from being rebuilt on each recomposition.
    // flowWithLifecycle pauses upstream collection below STARTED and resumes it on return, so no
    // navigation happens while the screen is in the background.
    val navigationEventFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // collectLatest cancels the handling of an earlier event if a newer one arrives first. The
    // when covers the RepayLoan and RepaymentInProgress events.
    LaunchedEffect(viewModel) {
        navigationEventFlow.collectLatest { navigation ->
            when (navigation) {
                is LoanHistoryNavigation.RepayLoan -> navController.toRepayLoan(navigation.loanId)
                is LoanHistoryNavigation.RepaymentInProgress -> navController.toRepaymentInProgress(
                    navigation.currency.networkTicker,
                    navigation.explorerUrl,
                )
            }
        }
    }

    // Every emitted state recomposes this function, which re-renders the screen with the new
    // loans, button flag and refresh flag.
    val viewState: LoanHistoryViewState by viewModel.viewState.collectAsStateLifecycleAware()
    // A loan click goes through the view model as LoanClicked with only the loan id, and any
    // screen change comes back later through navigationEventFlow. Originating a loan skips the
    // view model and navigates straight to the amount entry with null.
    LoanHistoryScreen(
        resource = viewState.allLoans,
        originateButtonVisible = viewState.isOriginateButtonVisible,
        onLoanClick = { viewModel.onIntent(LoanHistoryIntent.LoanClicked(it.id)) },
        onOriginateLoanClick = { navController.toLoanEnterAmount(null) },
        isRefreshing = viewState.ptrRefreshing,
        onRefresh = { viewModel.onIntent(LoanHistoryIntent.Refresh) },
        onBackClick = navigateBack,
    )
}

/**
 * Holds no state of its own: everything shown and every action arrives through the parameters, so
 * the caller decides all behaviour.
 */
@Composable
private fun LoanHistoryScreen(
    resource: DataResource<Map<LoanStatusViewState, List<LoanViewState>>>,
    originateButtonVisible: Boolean,
    onLoanClick: (LoanViewState) -> Unit,
    onOriginateLoanClick: () -> Unit,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Read here because the LazyColumn builder below is not a composable scope, so status titles
    // must be resolved through a Context, not stringResource.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = appColors.background,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(title = stringResource(R.string.loans_title), onBackButtonClick = onBackClick)
        // contentKey uses the resource's class, so the animation runs only when switching between
        // Loading, Error and Data. A new Data with different loans updates in place without a
        // transition.
        AnimatedContent(resource, label = "openLoans", contentKey = { it::class }) { resource ->
            when (resource) {
                DataResource.Loading -> ShimmerLoadingCard(Modifier.padding(AppTheme.dimensions.smallSpacing))

                is DataResource.Error -> {
                    // The error's contents are not used; the card always shows the same fixed
                    // title and description.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(AppTheme.dimensions.smallSpacing),
                    ) {
                        CardAlertError(
                            title = stringResource(R.string.loan_error_title),
                            description = stringResource(R.string.loan_error_description),
                        )
                    }
                }

                is DataResource.Data -> {
                    // Sections appear in the map's iteration order, so whoever builds the map
                    // decides whether open or closed loans come first.
                    val data = resource.data
                    Column(modifier = Modifier) {
                        // Tied to this Data branch, so a refresh launched here is cancelled if the
                        // branch leaves composition.
                        val scope = rememberCoroutineScope()
                        // The indicator follows isRefreshing from the view state, so it hides only
                        // once the view model clears ptrRefreshing. The weight gives the list all
                        // the height left over, which keeps the originate button pinned below it.
                        PullToRefreshBox(
                            isRefreshing = isRefreshing,
                            onRefresh = { scope.launch { onRefresh() } },
                            modifier = Modifier.weight(1f),
                        ) {
                            LazyColumn(
                                modifier = Modifier.fillMaxWidth(),
                                contentPadding = PaddingValues(
                                    horizontal = AppTheme.dimensions.smallSpacing,
                                    vertical = AppTheme.dimensions.tinySpacing,
                                ),
                            ) {
                                item {
                                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                                }
                                // Each status adds an optional header, its loans, and a spacer
                                // after a non-empty group. For example, Open with [a, b] and
                                // Closed with [c] gives: spacer, a, b, spacer, history header, c,
                                // spacer. A Closed entry with no loans still gets its header but
                                // no trailing spacer.
                                for ((status, loans) in data) {
                                    status.title(context)?.let {
                                        item {
                                            TableRowHeader(title = it)
                                        }
                                    }
                                    // Each row's click lambda captures its own loan, so
                                    // onLoanClick receives the exact item that was tapped.
                                    roundedCornersItems(loans) { loan ->
                                        Loan(loan, { onLoanClick(loan) })
                                    }
                                    if (loans.isNotEmpty()) {
                                        item {
                                            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                                        }
                                    }
                                }
                            }
                        }
                        // Placed outside the PullToRefreshBox, so when visible the button stays
                        // fixed at the bottom while the list scrolls above it.
                        if (originateButtonVisible) {
                            // Coloured like the screen background, so it reads as a gap between
                            // the list and the button surface, not as a line.
                            AppDivider(color = appColors.background)
                            // The large shape is passed through topOnly, and the secondary
                            // background colour sets the button area apart from the list.
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                shape = AppTheme.shapes.large.topOnly(),
                                color = appColors.backgroundSecondary,
                            ) {
                                PrimaryButton(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(AppTheme.dimensions.smallSpacing),
                                    text = stringResource(R.string.originate_loan),
                                    icon = Icons.Filled.handCoin,
                                    onClick = onOriginateLoanClick,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Open loans are listed without a section header.
private fun LoanStatusViewState.title(context: Context): String? {
    // As the return value, the when must cover every status, so adding a new status will not
    // compile until it gets a branch here.
    return when (this) {
        // Returning null means no header item is emitted for this group, so open loans begin
        // straight after the leading spacer.
        LoanStatusViewState.Open -> null
        // Closed loans are introduced by the history string, resolved from the Context passed in.
        LoanStatusViewState.Closed -> context.getString(R.string.history)
    }
}
