/*
 * Shows the user's loans as a list split into active and closed sections, with a Borrow button
 * underneath. Loans resolves LoansViewModel from the Koin payload scope, sends LoadData on every
 * resume, handles one-off navigation events while the screen is at least STARTED, and hands the
 * view state's loans to LoansScreen. LoansScreen is stateless: it draws whatever DataResource it
 * receives and reports clicks back through lambdas. Tapping a loan navigates directly, while
 * Borrow goes to the view model as an intent, which answers with a navigation event. The three
 * previews cover the Data, Error and Loading states.
 */
package com.blockchain.lending.presentation.loan.balance.list

import com.blockchain.lending.presentation.collateral.navigation.toPromoteCollateral
import com.blockchain.lending.presentation.loan.navigation.toSelectLoanAsset
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.ScreenActionsContainer
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.MaskedBalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.TableRowHeader
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.domaincomponents.amount.CryptoAmountWithFiatLending
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingInterestRates
import com.blockchain.lending.Loan
import com.blockchain.lending.LoanState
import com.blockchain.lending.isAccessible
import com.blockchain.lending.presentation.common.LendingActionWrapper
import com.blockchain.lending.presentation.loan.navigation.toLoanDetail
import com.blockchain.presentation.preview.PreviewBTC
import com.blockchain.presentation.preview.PreviewETH
import com.blockchain.presentation.preview.previewEUR
import com.blockchain.stringResources.R
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * The KoinInternalApi opt-in is needed for resolveViewModel, which fetches the view model from the
 * owner's ViewModelStore or creates it there, so recompositions reuse one instance.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun Loans(
    onBackClick: () -> Unit,
) {
    val navController = LocalNavControllerProvider.current
    val featuresNavigation = LocalBlockchainFeatureNavigation.current
    // Fails fast with an IllegalStateException carrying this message when no owner is in
    // composition, since the view model needs a store.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // With null key and qualifier the store keys the instance by its class alone, and its
    // dependencies are taken from payloadScope.
    val model = resolveViewModel(
        vmClass = LoansViewModel::class,
        viewModelStore = viewModelStoreOwner.viewModelStore,
        key = null,
        extras = defaultExtras(viewModelStoreOwner),
        qualifier = null,
        scope = payloadScope,
        parameters = null,
    )

    // The block runs on every ON_RESUME, not just the first, so the list reloads whenever the user
    // comes back to this screen, for example from a loan's detail page.
    LifecycleResumeEffect(Unit) {
        model.onIntent(LoansIntent.LoadData)

        // The API requires an onPauseOrDispose block; nothing needs undoing here.
        onPauseOrDispose {}
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so that the lifecycle-bound wrapper is built once per flow and owner, not on
    // every recomposition. flowWithLifecycle stops collecting upstream when the lifecycle drops
    // below STARTED and resumes collecting when it returns.
    val navigationEventFlow = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED,
        )
    }

    // Keyed on the model, so collection restarts only if a different view model instance appears.
    // collectLatest cancels a handler that is still running when a newer event arrives.
    LaunchedEffect(model) {
        navigationEventFlow.collectLatest {
            // The cast throws a ClassCastException if the flow ever emits something other than a
            // LoansNavigation.
            when (it as LoansNavigation) {
                LoansNavigation.ShowEligibilityPrompt -> {
                    with(featuresNavigation) {
                        // Sends the user to identity verification instead of the borrow flow.
                        kyc.goToVerificationPrompt()
                    }
                }

                LoansNavigation.LoanAssets -> navController.toSelectLoanAsset()

                LoansNavigation.PromoteCollateral -> navController.toPromoteCollateral()
            }
        }
    }
    // The lifecycle-aware collection stops updating while the screen is not active. The cast below
    // assumes the view model only emits LoansViewState.
    val state = model.viewState.collectAsStateLifecycleAware()

    LoansScreen(
        state = (state.value as LoansViewState).loans,
        onLoanClick = { loan ->
            navController.toLoanDetail(loan)
        },
        onBorrowClick = { model.onIntent(LoansIntent.BorrowClicked) },
        onBackClick = onBackClick,
    )
}

/**
 * Takes plain data and callbacks with no view model, which is why the previews can render it
 * directly.
 */
@Composable
private fun LoansScreen(
    state: DataResource<List<Loan>>,
    onLoanClick: (Loan) -> Unit,
    onBorrowClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(id = R.string.loans),
            onBackButtonClick = onBackClick
        )

        // weight(1f) gives the list all height left over after the navigation bar and the action
        // container, keeping the Borrow button pinned at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(AppTheme.dimensions.smallSpacing),
        ) {
            when (state) {
                // Loading and Error each add a single empty item, so neither shows a spinner or a
                // message, only the header and the button.
                DataResource.Loading -> {
                    item { }
                }

                is DataResource.Error -> {
                    item { }
                }

                is DataResource.Data -> {
                    // groupBy keeps the list's order within each group and yields at most two
                    // keys. For example, [open BTC, repaid BTC, open ETH] becomes true→[BTC, ETH]
                    // and false→[BTC]. An empty list yields no groups, so no headers are shown.
                    val groups = state.data.groupBy { loan ->
                        loan.state.isActive
                    }.toSortedMap(compareByDescending { active -> active }) // active (true) loans come first

                    // The header key is "true" or "false", one per section, so the two pinned
                    // headers never share a key.
                    groups.forEach { (isActive, loans) ->
                        stickyHeader(key = isActive.toString()) {
                            // The background is partly transparent, so rows scrolling beneath the
                            // pinned header stay faintly visible.
                            TableRowHeader(
                                modifier = Modifier
                                    .background(color = appColors.background.copy(alpha = 0.6f)),
                                title = if (isActive) {
                                    stringResource(R.string.active)
                                } else {
                                    stringResource(R.string.closed)
                                }
                            )
                        }
                        // Rows are keyed by Loan::id. Compose rejects a key used twice in one
                        // LazyColumn, so loan ids must be unique across both sections.
                        roundedCornersItems(
                            items = loans,
                            key = Loan::id,
                        ) { loan ->
                            CryptoAmountWithFiatLending(amount = loan.originalPrincipal) { crypto, fiat, _ ->
                                val id = "${loan.currency.networkTicker}_${if (isActive) "ACTIVE" else "CLOSED"}_LOAN"

                                // CryptoAmountWithFiatLending hands over the original principal as
                                // crypto and fiat, and its third value is ignored. The test tag
                                // joins the network ticker with the section name, e.g.
                                // "BTC_ACTIVE_LOAN" for an active BTC loan.
                                MaskedBalanceFiatAndCryptoTableRow(
                                    modifier = Modifier.testTag(id),
                                    title = loan.currency.name,
                                    subtitle = crypto.toStringWithSymbol(),
                                    stackedIcon = StackedIcon.SingleIcon(
                                        icon = ImageResource.Remote(
                                            url = loan.currency.logo,
                                        ),
                                    ),
                                    // Only the loaded fiat value is shown; while it loads or fails
                                    // the row shows none.
                                    fiatBalance = (fiat as? DataResource.Data)?.data?.toStringWithSymbol(),
                                    onClick = { onLoanClick(loan) }
                                )
                            }
                        }
                        // Adds an empty item after each section's rows, before the next section's
                        // header.
                        item { }
                    }
                }
            }
        }

        // The button is enabled only when a risk level is known, it is not a liquidation level,
        // and borrowLoan eligibility is accessible. A null risk level disables it.
        LendingActionWrapper { riskLevel, eligibility ->
            val enableButtons = riskLevel != null && !riskLevel.isLiquidation()

            ScreenActionsContainer {
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.borrow),
                    state = if (enableButtons && eligibility.borrowLoan.isAccessible) {
                        ButtonState.Enabled
                    } else {
                        ButtonState.Disabled
                    },
                    testTag = "BORROW",
                    onClick = onBorrowClick
                )
            }
        }
    }
}

/**
 * Builds one OPEN loan for each of the three preview currencies, with ids "0" to "2", plus a
 * REPAID BTC loan with id "100". This gives two loan states to group and keeps every id unique.
 */
@Preview
@Composable
private fun PreviewLoansScreen() {
    val state = listOf(PreviewBTC, previewEUR, PreviewETH).mapIndexed { index, crypto ->
        Loan(
            id = index.toString(),
            state = LoanState.OPEN,
            currency = crypto,
            originalPrincipal = Money.fromMajor(crypto, BigDecimal.valueOf(100)),
            outstandingPrincipal = Money.fromMajor(crypto, BigDecimal.valueOf(100)),
            outstandingInterest = Money.fromMajor(crypto, BigDecimal.valueOf(3)),
            outstandingBalance = Money.fromMajor(crypto, BigDecimal.valueOf(3)),
            totalOutstandingBalance = Money.fromMajor(crypto, BigDecimal.valueOf(3)),
            totalInterestAccrued = Money.fromMajor(crypto, BigDecimal.valueOf(3)),
            maxEarlyRepaymentFee = Money.fromMajor(crypto, BigDecimal.valueOf(3)),
            interestRate = 2.2,
            rates = LendingInterestRates(2.2, 3.0, .5),
        )
    } + Loan(
        id = "100",
        state = LoanState.REPAID,
        currency = PreviewBTC,
        originalPrincipal = Money.fromMajor(PreviewBTC, BigDecimal.valueOf(100)),
        outstandingPrincipal = Money.fromMajor(PreviewBTC, BigDecimal.valueOf(100)),
        outstandingInterest = Money.fromMajor(PreviewBTC, BigDecimal.valueOf(3)),
        outstandingBalance = Money.fromMajor(PreviewBTC, BigDecimal.valueOf(3)),
        totalOutstandingBalance = Money.fromMajor(PreviewBTC, BigDecimal.valueOf(3)),
        totalInterestAccrued = Money.fromMajor(PreviewBTC, BigDecimal.valueOf(3)),
        maxEarlyRepaymentFee = Money.fromMajor(PreviewBTC, BigDecimal.valueOf(3)),
        interestRate = 2.2,
        rates = LendingInterestRates(2.2, 3.0, .5),
    )

    LoansScreen(
        state = DataResource.Data(state),
        onLoanClick = {},
        onBorrowClick = {},
        onBackClick = {},
    )
}

/**
 * Error state: renders the navigation bar, an empty list and the Borrow button.
 */
@Preview
@Composable
private fun PreviewLoansScreen2() {
    LoansScreen(
        state = DataResource.Error(Exception()),
        onLoanClick = {},
        onBorrowClick = {},
        onBackClick = {},
    )
}

/**
 * Loading state: renders the same as the error preview, since both add only an empty item.
 */
@Preview
@Composable
private fun PreviewLoansScreen3() {
    LoansScreen(
        state = DataResource.Loading,
        onLoanClick = {},
        onBorrowClick = {},
        onBackClick = {},
    )
}
