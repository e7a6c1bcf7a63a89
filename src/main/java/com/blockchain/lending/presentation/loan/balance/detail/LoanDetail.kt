package com.blockchain.lending.presentation.loan.balance.detail

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.MaskStateConfig
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.getAppColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.map
import com.blockchain.domaincomponents.amount.CryptoAmountWithFiatLending
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingInterestRates
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanState
import com.blockchain.lending.isAccessible
import com.blockchain.lending.isEligible
import com.blockchain.lending.presentation.common.CheckoutAmount
import com.blockchain.lending.presentation.common.LendingActionWrapper
import com.blockchain.lending.presentation.common.LendingHistory
import com.blockchain.lending.presentation.common.LendingHistorySection
import com.blockchain.lending.presentation.loan.navigation.toActivityDetail
import com.blockchain.lending.presentation.loan.navigation.toActivityList
import com.blockchain.lending.presentation.loan.navigation.toInterestHistory
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.presentation.preview.previewUSDAmount
import com.blockchain.stringResources.R
import com.blockchain.utils.formatPercent
import java.util.Calendar
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

private val previewLoanInterestRates =
    LendingInterestRates(
        2.2,
        3.0,
        0.5,
    )

/**
 * Entry composable for one loan's detail screen. It gets the screen's view model for this loan id
 * and reloads data whenever the screen resumes after being paused. It handles navigation events
 * from the view model and passes the view model's state to the stateless LoanDetailScreen. Borrow
 * and repay go through view model intents. Interest history, the activity list and activity detail
 * navigate directly on the nav controller.
 */
@Composable
fun LoanDetail(
    loanId: String,
    onBack: () -> Unit,
) {
    // Comes from a composition local; the interest history, activity list and activity detail
    // routes below use it directly.
    val navController = LocalNavControllerProvider.current
    // Feature-level navigation from a composition local; it is used only when handling events
    // emitted by the view model.
    val featureNav = LocalBlockchainFeatureNavigation.current
    // Passing loanId as the key gives each loan id its own view model instance in the store, so
    // opening a second loan does not reuse the first loan's state.
    val model = koinViewModel<LoanDetailViewModel>(
        key = loanId,
        // Resolve the viewmodel from the payload scope, keyed by loan id
        scope = payloadScope,
        parameters = { parametersOf(loanId) }
    )

    // Starts false, so the first resume after composition sends no LoadData. rememberSaveable
    // keeps the flag across configuration changes, so a recreated screen reloads on its first
    // resume.
    var refreshOnFreshlyShow by rememberSaveable { mutableStateOf(false) }

    // LifecycleResumeEffect runs its block at every ON_RESUME and runs onPauseOrDispose at
    // ON_PAUSE or when leaving composition. Example: the user opens repay and comes back, which
    // means pause, flag set, then resume and LoadData is sent.
    LifecycleResumeEffect(Unit) {
        if (refreshOnFreshlyShow) model.onIntent(LoanDetailIntent.LoadData)
        onPauseOrDispose {
            // Setting the flag here means every resume after the first triggers a reload,
            // including returns from screens opened by this one.
            refreshOnFreshlyShow = true
        }
    }

    // Taken from the composition local so the flow wrapper below follows the lifecycle of the
    // current host.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered on the flow and the owner so recomposition does not create a new wrapped flow.
    // flowWithLifecycle cancels upstream collection below STARTED and restarts it when the host is
    // started again.
    val navigationEventFlow = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the model, so collection starts once per view model instance. collectLatest cancels
    // handling of an earlier event if a newer one arrives before handleLoanDetailNavigation
    // finishes.
    LaunchedEffect(model) {
        navigationEventFlow.collectLatest { handleLoanDetailNavigation(it, featureNav, navController) }
    }

    // A delegated state property; each emission of viewState recomposes this function with the new
    // loan, interestHistory and activity resources.
    val viewState by model.viewState
        .collectAsStateLifecycleAware()

    // The three resources are passed separately so that each section can show its own loading or
    // error state. The loan id is captured in the route callbacks; activity detail uses the
    // clicked item's id instead.
    LoanDetailScreen(
        loan = viewState.loan,
        interestHistory = viewState.interestHistory,
        activity = viewState.activity,
        onBorrow = { model.onIntent(LoanDetailIntent.Borrow) },
        onRepay = { model.onIntent(LoanDetailIntent.Repay) },
        onInterestHistory = { navController.toInterestHistory(loanId) },
        onActivityList = { navController.toActivityList(loanId) },
        onActivityDetail = { navController.toActivityDetail(it.id) },
        onBack = onBack,
    )
}

/**
 * Lays out a loaded loan. The body scrolls and takes all height left over by the footer. Almost
 * every row depends on loan.state.isActive: active loans show the headline balance, the current
 * rate, accrued interest and the repay and borrow buttons. Inactive loans show "closed", the
 * original principal and interest paid, with no footer.
 */
@Composable
private fun Data(
    loan: Loan,
    interestHistory: DataResource<List<LendingHistory>>,
    activity: DataResource<List<LendingHistory>>,
    onBorrow: () -> Unit,
    onRepay: () -> Unit,
    onInterestHistory: () -> Unit,
    onActivityList: () -> Unit,
    onActivityDetail: (LendingHistory) -> Unit,
) {
    // fillMaxHeight gives the inner weighted column a bounded height, so the footer row sits at
    // the bottom.
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Use weight to push footer buttons to bottom
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    top = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing,
                    bottom = 0.dp
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The headline total outstanding balance appears only for active loans; inactive loans
            // start directly at the loan header.
            if (loan.state.isActive) {
                CheckoutAmount(
                    money = loan.totalOutstandingBalance
                )

                Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            }

            TableRowHeader(title = stringResource(R.string.loan))

            // Status row: an active loan reads open in the success colour, anything else reads
            // closed in the body colour.
            GroupedItemsContainer {
                CheckoutTableRow(
                    title = stringResource(R.string.loan_status),
                    value = if (loan.state.isActive) stringResource(R.string.open) else stringResource(R.string.closed),
                    valueColor = if (loan.state.isActive) {
                        getAppColors().success
                    } else {
                        getAppColors().body
                    }
                )

                // The row label switches between principal and original principal.
                CryptoAmountWithFiatLending(loan.originalPrincipal) { crypto, fiat, _ ->
                    CheckoutTableRow(
                        isMasked = MaskStateConfig.Default,
                        title = stringResource(
                            if (loan.state.isActive) {
                                // Both label choices display originalPrincipal's crypto amount
                                // with its symbol; only the title changes with the state.
                                R.string.principal
                            } else {
                                R.string.original_principal
                            }
                        ),
                        value = crypto.toStringWithSymbol()
                    )
                }
            }

            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

            // Interest rows differ by state: active shows rate and outstanding interest, inactive
            // shows totalInterestAccrued as interest paid.
            TableRowHeader(title = stringResource(R.string.interest_info))

            GroupedItemsContainer {
                if (loan.state.isActive) {
                    // The raw interestRate Double is formatted with formatPercent; this row is not
                    // masked, unlike the amount rows.
                    CheckoutTableRow(
                        title = stringResource(R.string.current_interest_rate),
                        value = loan.interestRate.formatPercent()
                    )

                    // MaskStateConfig.Default is applied to amount rows only; the status and rate
                    // rows are always shown unmasked.
                    CheckoutTableRow(
                        isMasked = MaskStateConfig.Default,
                        title = stringResource(R.string.accrued_interest),
                        value = loan.outstandingInterest.toStringWithSymbol()
                    )
                } else {
                    CheckoutTableRow(
                        isMasked = MaskStateConfig.Default,
                        title = stringResource(R.string.interest_paid),
                        value = loan.totalInterestAccrued.toStringWithSymbol()
                    )
                }
            }

            // Receives the loan state because an active loan shows an empty interest history with
            // placeholder text, while an inactive one hides it.
            InterestSection(
                interestHistory = interestHistory,
                loanState = loan.state,
                onInterestHistory = onInterestHistory,
            )

            // Takes no loan state; an empty activity list is hidden whatever the loan state.
            ActivitySection(
                activity = activity,
                onActivityList = onActivityList,
                onActivityDetail = onActivityDetail,
            )
        }

        // The footer sits outside the scrolling column, so the buttons stay visible while the body
        // scrolls.
        if (loan.state.isActive) {
            // LendingActionWrapper supplies a nullable LTV health and the eligibility for this
            // loan's currency. Both buttons need a non-null health that is not in liquidation.
            LendingActionWrapper(
                currency = loan.currency,
            ) { ltvHealth, eligibility ->
                val canAct = ltvHealth != null && !ltvHealth.isLiquidation()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppTheme.dimensions.smallSpacing),
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Repay additionally needs repayLoan.isEligible. Example: health present and
                    // not liquidating, repay eligible but borrow not accessible means Repay is
                    // enabled and Borrow disabled; a null health disables both.
                    SecondaryButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.repay),
                        state = if (canAct && eligibility.repayLoan.isEligible) {
                            ButtonState.Enabled
                        } else {
                            ButtonState.Disabled
                        },
                        testTag = "REPAY",
                        onClick = onRepay,
                    )
                    // Borrow checks borrowLoan.isAccessible, a different predicate from the
                    // isEligible check used by Repay.
                    MinimalSecondaryButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(R.string.borrow),
                        state = if (canAct && eligibility.borrowLoan.isAccessible) {
                            ButtonState.Enabled
                        } else {
                            ButtonState.Disabled
                        },
                        testTag = "BORROW",
                        onClick = onBorrow,
                    )
                }
            }
        }
    }
}

/**
 * Skeleton shown while the loan itself is loading. It has two stacked shimmer lines for the header
 * amount, then two placeholder sections, each a header shimmer above a card shimmer.
 */
@Composable
private fun Loading(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Header amount loading
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Large amount loading indicator
            ShimmerBoxWithTextStyle(
                style = AppTheme.typography.header1,
                width = 150.dp
            )

            Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

            // Secondary amount loading indicator
            ShimmerBoxWithTextStyle(
                style = AppTheme.typography.body2,
                width = 90.dp
            )
        }

        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

        // Two iterations produce two placeholder sections, matching the loan and interest groups
        // shown once data arrives.
        repeat(2) {
            Column {
                ShimmerBoxWithTextStyle(
                    style = AppTheme.typography.body3,
                    width = 100.dp
                )

                Spacer(modifier = Modifier.size(AppTheme.dimensions.verySmallSpacing))

                ShimmerLoadingCard(
                    showIconLoader = false,
                    showEndBlocks = false,
                )

                Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            }
        }
    }
}

/**
 * Stateless screen: a navigation bar over content chosen by the loan resource. interestHistory and
 * activity are drawn only inside the Data branch, so while the loan is loading or failed their
 * states have no visible effect.
 */
@Composable
private fun LoanDetailScreen(
    loan: DataResource<Loan>,
    interestHistory: DataResource<List<LendingHistory>>,
    activity: DataResource<List<LendingHistory>>,
    onBorrow: () -> Unit,
    onRepay: () -> Unit,
    onInterestHistory: () -> Unit,
    onActivityList: () -> Unit,
    onActivityDetail: (LendingHistory) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getAppColors().background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavigationBar(
            title = stringResource(R.string.loan_detail),
            onBackButtonClick = onBack,
        )

        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))

        // With contentKey set to the resource's class, a fade runs only when the kind changes, for
        // example from Loading to Data. A new Data value with a different loan recomposes in place
        // with no fade. The incoming fade waits 90 ms, the length of the outgoing fade, and then
        // takes 220 ms.
        AnimatedContent(
            targetState = loan,
            transitionSpec = {
                fadeIn(
                    tween(
                        durationMillis = 220,
                        delayMillis = 90
                    )
                ) togetherWith fadeOut(tween(90))
            },
            label = "loan",
            contentKey = { it::class },
        ) { dataResource ->
            when (dataResource) {
                // Loading is matched by equality, not with is, so it is a single object; Error and
                // Data are matched by type.
                DataResource.Loading -> Loading(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)
                )

                is DataResource.Error -> {
                    // The error card shows only generic title and description strings; the
                    // exception carried by the resource is not displayed.
                    CardAlertError(
                        modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                        title = stringResource(R.string.loan_detail),
                        description = stringResource(R.string.common_error)
                    )
                }

                is DataResource.Data -> {
                    // Only the loan is unwrapped here; the history and activity resources pass
                    // through still wrapped so that each section can handle its own state.
                    Data(
                        loan = dataResource.data,
                        interestHistory = interestHistory,
                        activity = activity,
                        onBorrow = onBorrow,
                        onRepay = onRepay,
                        onInterestHistory = onInterestHistory,
                        onActivityList = onActivityList,
                        onActivityDetail = onActivityDetail,
                    )
                }
            }
        }
    }
}

/**
 * Interest history block below the loan rows. Loading and error show their own header with a
 * placeholder or error card; loaded data is shown through LendingHistorySection, which is given
 * the title itself.
 */
@Composable
private fun InterestSection(
    interestHistory: DataResource<List<LendingHistory>>,
    loanState: LoanState,
    onInterestHistory: () -> Unit,
) {
    // The class-based contentKey again fades only between loading, error and data, not between two
    // loaded lists.
    AnimatedContent(
        targetState = interestHistory,
        label = "interestHistory",
        contentKey = { it::class },
    ) { dataResource ->
        Column {
            when (dataResource) {
                DataResource.Loading -> {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                    // The header is drawn explicitly here and in the error branch; the Data branch
                    // passes the title to LendingHistorySection instead.
                    TableRowHeader(title = stringResource(R.string.interest_history))
                    ShimmerLoadingCard(
                        showIconLoader = false,
                        showEndBlocks = false,
                    )
                }

                is DataResource.Error -> {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                    TableRowHeader(title = stringResource(R.string.interest_history))
                    CardAlertError(
                        title = stringResource(R.string.interest_history),
                        description = stringResource(R.string.common_error)
                    )
                }

                is DataResource.Data -> {
                    // Shown when the list has items or the loan is active. Example: an active loan
                    // with no entries shows the empty text, while an inactive loan with no entries
                    // shows nothing, not even the spacer.
                    if (dataResource.data.isNotEmpty() || loanState.isActive) {
                        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

                        LendingHistorySection(
                            title = stringResource(R.string.interest_history),
                            items = dataResource.data,
                            emptyText = stringResource(R.string.interest_history_will_show_here),
                            onSeeAllClick = onInterestHistory,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Activity block below interest history. It differs from the interest section by having no header
 * while loading, hiding an empty list regardless of loan state, and forwarding item clicks for
 * detail navigation.
 */
@Composable
private fun ActivitySection(
    activity: DataResource<List<LendingHistory>>,
    onActivityList: () -> Unit,
    onActivityDetail: (LendingHistory) -> Unit,
) {
    AnimatedContent(
        targetState = activity,
        label = "activity",
        contentKey = { it::class },
    ) { dataResource ->
        Column {
            when (dataResource) {
                // No header is drawn while loading; only a spacer and a shimmer card appear.
                DataResource.Loading -> {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                    ShimmerLoadingCard(
                        showIconLoader = false,
                        showEndBlocks = false,
                    )
                }

                is DataResource.Error -> {
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
                    CardAlertError(
                        title = stringResource(R.string.common_activity),
                        description = stringResource(R.string.common_error)
                    )
                }

                is DataResource.Data -> {
                    // An empty list removes the whole section, spacer included, so nothing appears
                    // between interest history and the footer.
                    if (dataResource.data.isNotEmpty()) {
                        Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

                        LendingHistorySection(
                            title = stringResource(R.string.common_activity),
                            items = dataResource.data,
                            emptyText = stringResource(R.string.interest_history_will_show_here),
                            onSeeAllClick = onActivityList,
                            onItemClick = onActivityDetail,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview of an OPEN loan in which every amount field is the same preview BTC amount, with two
 * interest entries and two activity entries.
 */
@Preview
@Composable
private fun PreviewLoanDetailScreen() {
    val loan = DataResource.Data(
        data = Loan(
            id = "",
            state = LoanState.OPEN,
            currency = previewBTCAmount.currency,
            totalOutstandingBalance = previewBTCAmount,
            outstandingBalance = previewBTCAmount,
            maxEarlyRepaymentFee = previewBTCAmount,
            outstandingPrincipal = previewBTCAmount,
            outstandingInterest = previewBTCAmount,
            originalPrincipal = previewBTCAmount,
            interestRate = 2.2,
            totalInterestAccrued = previewBTCAmount,
            rates = previewLoanInterestRates,
        )
    )

    val interestHistory = DataResource.Data(
        data = listOf(
            LendingHistory.Interest(
                id = "i1",
                date = Calendar.getInstance(),
                cryptoAmount = previewBTCAmount,
                fiatAmount = previewUSDAmount,
            ),
            LendingHistory.Interest(
                id = "i2",
                date = Calendar.getInstance(),
                cryptoAmount = previewBTCAmount,
                fiatAmount = previewUSDAmount,
            ),
        )
    )

    val activity = DataResource.Data(
        data = listOf(
            LendingHistory.Deposit(
                id = "d1",
                date = Calendar.getInstance(),
                cryptoAmount = previewBTCAmount,
                fiatAmount = previewUSDAmount,
            ),
            LendingHistory.Borrow(
                id = "b1",
                date = Calendar.getInstance(),
                cryptoAmount = previewBTCAmount,
                fiatAmount = previewUSDAmount,
                loanId = "loan1",
            ),
        )
    )

    LoanDetailScreen(
        loan = loan,
        interestHistory = interestHistory,
        activity = activity,
        onBorrow = { },
        onRepay = { },
        onInterestHistory = { },
        onActivityList = { },
        onActivityDetail = { },
        onBack = { },
    )
}

/**
 * Preview with LoanState.REPAID: two interest entries and an empty activity list, which the
 * activity section hides completely.
 */
@Preview
@Composable
private fun PreviewLoanDetailScreenClosed() {
    val loan = DataResource.Data(
        data = Loan(
            id = "",
            state = LoanState.REPAID,
            currency = previewBTCAmount.currency,
            totalOutstandingBalance = previewBTCAmount,
            outstandingBalance = previewBTCAmount,
            maxEarlyRepaymentFee = previewBTCAmount,
            outstandingPrincipal = previewBTCAmount,
            outstandingInterest = previewBTCAmount,
            originalPrincipal = previewBTCAmount,
            interestRate = 2.2,
            totalInterestAccrued = previewBTCAmount,
            rates = previewLoanInterestRates,
        )
    )

    val interestHistory = DataResource.Data(
        data = listOf(
            LendingHistory.Interest(
                id = "i1",
                date = Calendar.getInstance(),
                cryptoAmount = previewBTCAmount,
                fiatAmount = previewUSDAmount,
            ),
            LendingHistory.Interest(
                id = "i2",
                date = Calendar.getInstance(),
                cryptoAmount = previewBTCAmount,
                fiatAmount = previewUSDAmount,
            ),
        )
    )

    // The empty list checks that the activity section draws nothing when there are no entries.
    val activity = DataResource.Data(
        data = emptyList<LendingHistory>()
    )

    LoanDetailScreen(
        loan = loan,
        interestHistory = interestHistory,
        activity = activity,
        onBorrow = { },
        onRepay = { },
        onInterestHistory = { },
        onActivityList = { },
        onActivityDetail = { },
        onBack = { },
    )
}

/**
 * Preview with every resource in error; only the loan error card is visible, because the history
 * and activity errors are drawn only inside the Data branch.
 */
@Preview
@Composable
private fun PreviewLoanDetailScreen2() {
    val loan = DataResource.Error(
        error = Exception()
    )

    val interestHistory = DataResource.Error(
        error = Exception()
    )

    val activity = DataResource.Error(
        error = Exception()
    )

    LoanDetailScreen(
        loan = loan,
        interestHistory = interestHistory,
        activity = activity,
        onBorrow = { },
        onRepay = { },
        onInterestHistory = { },
        onActivityList = { },
        onActivityDetail = { },
        onBack = { },
    )
}

/**
 * Preview with every resource loading; it shows only the full-screen skeleton, since the section
 * shimmers need loaded loan data.
 */
@Preview
@Composable
private fun PreviewLoanDetailScreen3() {
    val loan = DataResource.Loading

    val interestHistory = DataResource.Loading

    val activity = DataResource.Loading

    LoanDetailScreen(
        loan = loan,
        interestHistory = interestHistory,
        activity = activity,
        onBorrow = { },
        onRepay = { },
        onInterestHistory = { },
        onActivityList = { },
        onActivityDetail = { },
        onBack = { },
    )
}
