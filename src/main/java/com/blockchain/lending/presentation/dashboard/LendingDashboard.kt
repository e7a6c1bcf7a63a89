/*
 * Shows the lending dashboard and routes what the user does on it. The public composable gets the
 * view model from the payload scope, reloads data on every resume and turns the view model's
 * navigation events into calls on the host navigation, the KYC feature navigation or the nav
 * controller. It then hands only the dashboard resource and the intent callback to a private
 * screen. The screen picks a layout from the resource's state and keeps one local piece of state:
 * which explainer bottom sheet, if any, is open.
 */
package com.blockchain.lending.presentation.dashboard

import com.blockchain.lending.presentation.collateral.navigation.toCollateralBalances
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.navigation.LendingNavigation
import com.blockchain.lending.presentation.loan.navigation.toActivityDetail
import com.blockchain.lending.presentation.loan.navigation.toActivityList
import com.blockchain.lending.presentation.loan.navigation.startRepayFlow
import com.blockchain.lending.presentation.loan.navigation.toSelectLoanAsset
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.chrome.navigation.LocalSupportNavigationProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.common.LendingDisclaimer
import com.blockchain.lending.presentation.common.LendingHistorySection
import com.blockchain.lending.presentation.dashboard.borrowingpower.BorrowingPowerExplainer
import com.blockchain.lending.presentation.dashboard.borrowingpower.DashboardBorrowingPower
import com.blockchain.lending.presentation.dashboard.buttons.LoanDashboardActions
import com.blockchain.lending.presentation.dashboard.collateral.DashboardCollateral
import com.blockchain.lending.presentation.dashboard.getstartedsteps.GetStartedSteps
import com.blockchain.lending.presentation.dashboard.keyinfo.LendingKeyInfo
import com.blockchain.lending.presentation.dashboard.ltv.DashboardLtv
import com.blockchain.lending.presentation.dashboard.ltv.DashboardLtvExplainer
import com.blockchain.lending.presentation.dashboard.ltvhealth.DashboardLtvHealth
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBox
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBoxTitle
import com.blockchain.lending.presentation.dashboard.section.LendingDashboardBoxValue
import com.blockchain.stringResources.R
import org.koin.compose.viewmodel.koinViewModel
import org.koin.compose.koinInject
import com.blockchain.core.announcements.DismissRecorder

/**
 * Which explainer sheet the screen shows; the screen holds it as a nullable value, where null
 * means no sheet is open.
 */
private enum class DashboardSheet { Ltv, BorrowingPower }

/**
 * The lending dashboard: the LTV health, collateral and loan value, the LTV gauge, borrowing power,
 * the actions, the last activities and the key information, from [LendingDashboardViewModel]; with
 * no collateral and no loan, the steps to get started. Its steps go through the host's [navigation];
 * the intro story opens on the first visit (the story marks itself seen).
 */
@Composable
fun LendingDashboard(
    navigation: LendingNavigation,
    onBack: () -> Unit
) {
    val featureNavigation = LocalBlockchainFeatureNavigation.current
    val viewModel: LendingDashboardViewModel = koinViewModel(scope = payloadScope)
    val navController = LocalNavControllerProvider.current
    val dismissRecorder = koinInject<DismissRecorder>()
    // Keyed on Unit, so the dismiss check runs once each time this composable enters composition,
    // not on every recomposition; this code only reads the recorder and never records the
    // dismissal itself.
    LaunchedEffect(Unit) { if (!dismissRecorder.isDismissed("LENDING_INTRO_DISMISS_KEY6")) navigation.goToIntro() }

    // Reloads on each return to the dashboard, after a borrow, repay or collateral change.
    LifecycleResumeEffect(viewModel) {
        // Also fires on the first resume after entering composition, so this call is the initial
        // load as well as the refresh.
        viewModel.onIntent(LendingDashboardIntent.LoadData)
        // The resume-effect API requires a pause/dispose block; it is empty because loading leaves
        // nothing to undo.
        onPauseOrDispose {}
    }
    // The collection suspends for as long as the effect lives and restarts only if a different
    // view model instance is supplied; each event is handled once, as it arrives.
    LaunchedEffect(viewModel) {
        viewModel.navigationEventFlow.collect { event ->
            when (event) {
                is LendingDashboardNavigation.LoanDetail -> navigation.goToLoanDetail(event.loan)
                LendingDashboardNavigation.Loans -> navigation.goToLoans()
                LendingDashboardNavigation.PromoteCollateral -> navigation.goToPromoteCollateral()
                LendingDashboardNavigation.SelectCollateral -> navigation.goToCollateralConfig()
                // Eligibility goes through the KYC feature's navigation, not the lending host, so
                // the prompt belongs to that feature.
                LendingDashboardNavigation.ShowEligibilityPrompt -> featureNavigation.kyc.goToVerificationPrompt()
                // The loan assets and repay have no step in LendingNavigation: they open here.
                LendingDashboardNavigation.LoanAssets -> navController.toSelectLoanAsset()
                is LendingDashboardNavigation.RepayEnterAmount -> navController.startRepayFlow(event.loan)
                // The collateral balances have no step in LendingNavigation: they open here.
                LendingDashboardNavigation.Collaterals -> navController.toCollateralBalances()
            }
        }
    }
    // Read through a delegate, so each new view state recomposes this function and passes the
    // fresh dashboard resource down.
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    // Only the dashboard resource and the intent callback cross into the screen, which lets the
    // preview drive it without a view model.
    LendingDashboardScreen(
        dashboard = state.dashboardUi,
        onIntent = viewModel::onIntent,
        onBack = onBack
    )
}

/**
 * ModalBottomSheet is an experimental Material 3 API, hence the opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LendingDashboardScreen(
    dashboard: DataResource<LendingDashboardUi>,
    onIntent: (LendingDashboardIntent) -> Unit,
    onBack: () -> Unit
) {
    // Plain remember, not rememberSaveable, so an open sheet does not survive a configuration
    // change. The LTV gauge and the borrowing-power info set it, and both dismiss paths below
    // reset it to null.
    var sheet: DashboardSheet? by remember { mutableStateOf(null) }
    // The activity list and detail open straight from this controller, without an intent to the
    // view model.
    val navController = LocalNavControllerProvider.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
    ) {
        NavigationBar(title = stringResource(R.string.loans), onBackButtonClick = onBack)
        // Padding comes after verticalScroll, so the spacing sits inside the scrolling content and
        // scrolls with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            // The whole dashboard has three states. Loading shows one shimmer card, and Error
            // shows a generic card with no retry action.
            when (dashboard) {
                DataResource.Loading -> ShimmerLoadingCard()
                is DataResource.Error -> CardAlertError(
                    title = stringResource(R.string.loans),
                    description = stringResource(R.string.common_error)
                )
                is DataResource.Data -> when (val ui = dashboard.data) {
                    is LendingDashboardUi.Empty -> {
                        // With no collateral and no loan, the actions row gets a fixed value built
                        // here instead of one from the view model. It is wired to the same three
                        // intents as in the data case.
                        GetStartedSteps()
                        LoanDashboardActions(
                            resource = DataResource.Data(LoanDashboardActionsUi(true, false, false)),
                            onAddCollateralClick = { onIntent(LendingDashboardIntent.AddCollateral) },
                            onRepayClick = { onIntent(LendingDashboardIntent.Repay) },
                            onBorrowClick = { onIntent(LendingDashboardIntent.Borrow) }
                        )
                    }
                    is LendingDashboardUi.WithData -> {
                        // Takes no data from the UI model.
                        DashboardLtvHealth()
                        // Both boxes carry weight 1f, so they split the row's width equally after
                        // the spacing.
                        Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)) {
                            DashboardCollateral(
                                modifier = Modifier.weight(1f),
                                resource = ui.collateralValue,
                                onClick = { onIntent(LendingDashboardIntent.CollateralSelected) }
                            )
                            LendingDashboardBox(
                                contentDesc = "LOAN_VALUE",
                                modifier = Modifier.weight(1f),
                                onClick = { onIntent(LendingDashboardIntent.LoanSelected) }
                            ) {
                                LendingDashboardBoxTitle(title = stringResource(R.string.loans))
                                // Maps the loan amount's resource to a text resource and keeps
                                // Loading and Error as they are; for example, Data(amount) becomes
                                // Data(amount.toStringWithSymbol()).
                                LendingDashboardBoxValue(
                                    value = ui.loanValue.let { value ->
                                        when (value) {
                                            DataResource.Loading -> DataResource.Loading
                                            is DataResource.Error -> DataResource.Error(value.error)
                                            is DataResource.Data -> DataResource.Data(value.data.toStringWithSymbol())
                                        }
                                    },
                                    style = AppTheme.typography.lead4
                                )
                            }
                        }
                        // A tap on the gauge only opens the LTV explainer sheet locally; nothing
                        // goes to the view model.
                        DashboardLtv(resource = ui.ltv, onClick = { sheet = DashboardSheet.Ltv })
                        DashboardBorrowingPower(
                            resource = ui.borrowingPower,
                            onInfoClicked = { sheet = DashboardSheet.BorrowingPower }
                        )
                        // Unlike the empty case, this uses the view model's actions resource,
                        // which can itself be loading or failed.
                        LoanDashboardActions(
                            resource = ui.actions,
                            onAddCollateralClick = { onIntent(LendingDashboardIntent.AddCollateral) },
                            onRepayClick = { onIntent(LendingDashboardIntent.Repay) },
                            onBorrowClick = { onIntent(LendingDashboardIntent.Borrow) }
                        )
                        // The section is shown only when activity is Data; while it loads or after
                        // an error it is left out entirely. At most LAST_ACTIVITIES entries are
                        // shown: with 12 entries the first 5 appear, and with 3 all 3 appear.
                        ui.activity.dataOrNull()?.let { activity ->
                            LendingHistorySection(
                                title = stringResource(R.string.common_activity),
                                items = activity.take(LAST_ACTIVITIES),
                                emptyText = stringResource(R.string.common_activity),
                                onSeeAllClick = { navController.toActivityList() },
                                onItemClick = { navController.toActivityDetail(it.id) }
                            )
                        }
                        // Key info likewise appears only once it has data. The support provider is
                        // read inside this branch, so it is needed only when key info is shown.
                        ui.keyInfo.dataOrNull()?.let { keyInfo ->
                            val support = LocalSupportNavigationProvider.current
                            LendingKeyInfo(data = keyInfo, onLearnMoreClick = support::launchSupportCenter)
                        }
                        // The disclaimer appears only in the data layout, not in the empty or
                        // error states.
                        LendingDisclaimer(modifier = Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }
    // Drawn after the main column, so the sheet overlays the screen. A swipe or an outside tap
    // (onDismissRequest) and the explainer's own dismiss both clear the state, which closes it.
    sheet?.let { shown ->
        ModalBottomSheet(onDismissRequest = { sheet = null }, containerColor = AppTheme.colors.background, dragHandle = null) {
            when (shown) {
                DashboardSheet.Ltv -> DashboardLtvExplainer(onDismiss = { sheet = null })
                DashboardSheet.BorrowingPower -> BorrowingPowerExplainer(onDismiss = { sheet = null })
            }
        }
    }
}

/**
 * Upper bound on activity rows in the dashboard section; the full list opens through "see all".
 */
private const val LAST_ACTIVITIES = 5

/**
 * Previews only the Loading state, so neither the empty nor the data layout is rendered here.
 */
@Preview
@Composable
private fun PreviewLendingDashboardScreen() {
    LendingDashboardScreen(
        dashboard = DataResource.Loading,
        onIntent = {},
        onBack = {}
    )
}
