/*
 * Renders the earn overview screen for one asset. The public composable gets a view model keyed on
 * the asset code and filter and collects its navigation events while the screen is at least
 * STARTED, sending each one to the deposit flow, the no-balance upsell or the KYC prompt. It then
 * picks a loading, error or content layout from the state's asset resource. The content composable
 * keeps no screen state of its own: the view model supplies the flags, lists and button state, and
 * every click or sheet dismissal goes back to it as an intent. Whether each bottom sheet is shown
 * is decided only by the view model's flags.
 */
package com.blockchain.earn.savings.overview.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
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
import androidx.navigation.NavHostController
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.LocalBlockchainFeatureNavigation
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.ScreenActionsContainer
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.calendar
import com.blockchain.componentlib.icons.flashOn
import com.blockchain.componentlib.icons.interest
import com.blockchain.componentlib.icons.sync
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.getAppColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.earn.savings.common.EarnExploreAssetUi
import com.blockchain.earn.savings.common.EarnExploreFilter
import com.blockchain.earn.savings.common.EarnFundingSourceUi
import com.blockchain.earn.savings.common.EarnProductKind
import com.blockchain.earn.savings.common.EarnTermOption
import com.blockchain.earn.savings.common.composable.EarnProductSelectionSheet
import com.blockchain.earn.savings.common.composable.EarnTransferFromSheet
import com.blockchain.earn.savings.navigation.startEarnDepositFlow
import com.blockchain.earn.savings.overview.EarnOverviewIntent
import com.blockchain.earn.savings.overview.EarnOverviewNavigationEvent
import com.blockchain.earn.savings.overview.EarnOverviewViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.savings.FixedTermSavingsFundingSource
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point for the screen. onNavigationAction defaults to onBackClick, so the close button acts
 * as back unless the caller passes its own action.
 */
@Composable
fun EarnOverview(
    assetCode: String,
    filter: EarnExploreFilter? = EarnExploreFilter.ALL,
    onBackClick: () -> Unit,
    onNavigationAction: () -> Unit = onBackClick,
) {
    // The key joins the asset code and the filter, so "BTC-ALL" and "BTC-null" get separate view
    // model instances in payloadScope, while recomposing with the same pair reuses the existing
    // one. The same two values are passed to the view model as constructor parameters.
    val model = koinViewModel<EarnOverviewViewModel>(
        key = "$assetCode-$filter",
        scope = payloadScope,
        parameters = { parametersOf(assetCode, filter) },
    )
    // The cast throws ClassCastException if the provided controller is not a NavHostController,
    // because startEarnDepositFlow is called on a NavHostController.
    val navHost = LocalNavControllerProvider.current as NavHostController
    val feature = LocalBlockchainFeatureNavigation.current

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered on the flow and the owner, so the wrapper is built again only when one of them
    // changes. flowWithLifecycle collects upstream only while the lifecycle is at least STARTED
    // and starts again when the screen returns, so no navigation runs while the screen is in the
    // background.
    val navEventsFlowLifecycleAware = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    // Keyed on the model only, so recomposition does not restart collection. collectLatest cancels
    // work for an earlier event if a new event arrives before that work finishes.
    LaunchedEffect(model) {
        navEventsFlowLifecycleAware.collectLatest { event ->
            when (event) {
                is EarnOverviewNavigationEvent.OpenDeposit -> {
                    // Passes the event's currency, terms, chosen term and funding sources straight
                    // into the deposit navigation graph.
                    navHost.startEarnDepositFlow(
                        currency = event.currency,
                        termOptions = event.availableTerms,
                        selectedTerm = event.selectedTerm,
                        fundingSource = event.fundingSource,
                        availableFundingSources = event.availableFundingSources,
                    )
                }

                is EarnOverviewNavigationEvent.OpenBuyOrReceiveSheet ->
                    feature.startNoBalanceUpsell(event.assetAction, event.account)

                // This event is an object, so the branch matches it by equality rather than with
                // an is check.
                EarnOverviewNavigationEvent.OpenKycUpgradeNowSheet ->
                    feature.kyc.goToVerificationPrompt()
            }
        }
    }

    // Reads view state in a lifecycle-aware way. The screen recomposes on each new state and picks
    // its layout only from assetUi.
    val state by model.viewState.collectAsStateLifecycleAware()
    // Binding assetUi here smart-casts it, so the Data branch can read assetUi.data. The other
    // state fields are read only in that branch.
    when (val assetUi = state.assetUi) {
        DataResource.Loading -> ChromeSingleScreen {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Title is empty. Back and close are both wired here and in the error branch, so
                // the user can leave before the data loads.
                NavigationBar(
                    title = "",
                    onBackButtonClick = onBackClick,
                    onCloseButtonClick = onNavigationAction,
                )
                // Placeholder card with three shimmer rows and no end blocks while the asset
                // loads.
                ShimmerLoadingCard(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    rowCount = 3,
                    showEndBlocks = false,
                    reversed = false,
                )
            }
        }

        is DataResource.Error -> ChromeSingleScreen {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppTheme.colors.background),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                NavigationBar(
                    title = "",
                    onBackButtonClick = onBackClick,
                    onCloseButtonClick = onNavigationAction,
                )
                // Shows only a generic error title. This layout gives no retry action, so leaving
                // is the only way out.
                CardAlertError(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    title = stringResource(R.string.common_error),
                )
            }
        }

        is DataResource.Data -> EarnOverviewContent(
            ui = assetUi.data,
            maxApyPercentDisplay = state.maxApyPercentDisplay,
            termOptions = state.termOptions,
            fixedRequiresKycUpgrade = state.fixedRequiresKycUpgrade,
            flexibleRequiresKycUpgrade = state.flexibleRequiresKycUpgrade,
            showTermSheet = state.showTermSheet,
            showFundingSourceSheet = state.showFundingSourceSheet,
            fundingSourceOptions = state.fundingSourceOptions,
            startEarningState = state.startEarningState,
            onStartEarningClick = { model.onIntent(EarnOverviewIntent.StartEarning) },
            onDismissTermSheet = { model.onIntent(EarnOverviewIntent.DismissTermSheet) },
            onTermSelected = { term -> model.onIntent(EarnOverviewIntent.TermSelected(term)) },
            onDismissFundingSourceSheet = { model.onIntent(EarnOverviewIntent.DismissFundingSourceSheet) },
            onFundingSourceSelected = { source ->
                model.onIntent(EarnOverviewIntent.FundingSourceSelected(source))
            },
            onBackClick = onBackClick,
        )
    }
}

/**
 * Draws the loaded screen from the values passed in. Sheet visibility flags come from the view
 * model, and both dismissals and selections are reported back through callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun EarnOverviewContent(
    ui: EarnExploreAssetUi,
    maxApyPercentDisplay: String,
    termOptions: List<EarnTermOption>,
    fixedRequiresKycUpgrade: Boolean,
    flexibleRequiresKycUpgrade: Boolean,
    showTermSheet: Boolean,
    showFundingSourceSheet: Boolean,
    fundingSourceOptions: List<EarnFundingSourceUi>,
    startEarningState: ButtonState,
    onStartEarningClick: () -> Unit,
    onDismissTermSheet: () -> Unit,
    onTermSelected: (EarnTermOption) -> Unit,
    onDismissFundingSourceSheet: () -> Unit,
    onFundingSourceSelected: (FixedTermSavingsFundingSource) -> Unit,
    onBackClick: () -> Unit,
) {
    val asset = ui.asset
    // Each sheet has its own state, so the two animate on their own. skipPartiallyExpanded makes
    // show() open the sheet fully instead of half way.
    val termSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val fundingSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // True when at least one term option is FLEXIBLE. It decides whether the flexible-terms
    // benefit row is shown.
    val hasFlexibleTerm = termOptions.any { it.kind == EarnProductKind.FLEXIBLE }
    // True only if some option has a boost above zero. With boosts of 0.0 and 0.0 the boosted-rate
    // row is hidden, and one boost of 1.5 shows it.
    val hasBoostedRate = termOptions.any { it.boostRatePercent > 0.0 }

    // When the flag turns true, the effect animates the sheet open. When it turns false, the sheet
    // below simply leaves composition, because hide() is not called here.
    LaunchedEffect(showTermSheet) {
        if (showTermSheet) termSheetState.show()
    }
    // Same pattern for the funding source sheet, driven by its own flag.
    LaunchedEffect(showFundingSourceSheet) {
        if (showFundingSourceSheet) fundingSheetState.show()
    }

    ChromeSingleScreen {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the back action is passed here. onNavigationAction is not forwarded to this
            // composable.
            NavigationBar(
                title = "",
                onBackButtonClick = onBackClick,
            )

            // Header row with the remote asset logo next to the "earn on" title, which is
            // formatted with the asset name.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.smallSpacing, vertical = AppTheme.dimensions.tinySpacing),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    ImageResource.Remote(
                        url = asset.logoUrl,
                        size = AppTheme.dimensions.standardSpacing,
                    ),
                )
                Text(
                    text = stringResource(R.string.savings_earn_on_asset, asset.assetName),
                    color = getAppColors().title,
                    style = AppTheme.typography.title1,
                )
            }

            // weight(1f) makes the list take the height left over, which keeps the action
            // container pinned to the bottom of the column.
            LazyColumn(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(AppTheme.dimensions.smallSpacing),
            ) {
                // One list item holds the grouped benefit rows. The APY and daily rewards rows are
                // always shown, and the boosted and flexible rows are added from the flags above,
                // giving two to four rows.
                item {
                    GroupedItemsContainer {
                        // maxApyPercentDisplay is already formatted by the view model and is only
                        // inserted into the string resource here.
                        BenefitInfoRow(
                            title = stringResource(R.string.savings_earn_up_to_apy, maxApyPercentDisplay),
                            description = stringResource(R.string.savings_earn_up_to_apy_description),
                            icon = Icons.interest,
                        )
                        BenefitInfoRow(
                            title = stringResource(R.string.savings_rewards_accrued_daily),
                            description = stringResource(R.string.savings_rewards_accrued_daily_description),
                            icon = Icons.calendar,
                        )
                        if (hasBoostedRate) {
                            BenefitInfoRow(
                                title = stringResource(R.string.savings_boosted_rate),
                                description = stringResource(R.string.savings_boosted_rate_description),
                                icon = Icons.flashOn,
                            )
                        }
                        if (hasFlexibleTerm) {
                            BenefitInfoRow(
                                title = stringResource(R.string.savings_flexible_terms_title),
                                description = stringResource(R.string.savings_flexible_terms_description),
                                icon = Icons.sync,
                            )
                        }
                    }
                }
            }

            // Button state comes from the view model, so it controls whether the button is enabled
            // or loading. A click sends only the StartEarning intent, and the view model decides
            // which sheet or navigation follows.
            ScreenActionsContainer {
                SecondaryButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.savings_start_earning),
                    state = startEarningState,
                    onClick = onStartEarningClick,
                )
            }
        }
    }

    // Product sheet, composed only while showTermSheet is true. Dismissal by drag, scrim or the
    // close action calls onDismissTermSheet, so the view model can clear the flag.
    if (showTermSheet) {
        ModalBottomSheet(
            onDismissRequest = onDismissTermSheet,
            sheetState = termSheetState,
            containerColor = getAppColors().background,
            dragHandle = null,
        ) {
            EarnProductSelectionSheet(
                title = stringResource(R.string.earn_select_a_product),
                iconUrl = asset.logoUrl,
                options = termOptions,
                onOptionSelected = onTermSelected,
                onClose = onDismissTermSheet,
                // Products that still need a KYC upgrade are shown dimmed
                optionFraction = { option ->
                    val requiresKyc = when (option.kind) {
                        // A FIXED option with fixedRequiresKycUpgrade true gets a fraction of
                        // 0.5f, and with false it gets 1f. FLEXIBLE works the same with its own
                        // flag. STAKING and ACTIVE always get 1f.
                        EarnProductKind.FIXED -> fixedRequiresKycUpgrade
                        EarnProductKind.FLEXIBLE -> flexibleRequiresKycUpgrade
                        EarnProductKind.STAKING, EarnProductKind.ACTIVE -> false
                    }
                    if (requiresKyc) 0.5f else 1f
                },
            )
        }
    }
    // Funding source sheet, shown only while its flag is true. The chosen
    // FixedTermSavingsFundingSource goes back through onFundingSourceSelected as an intent.
    if (showFundingSourceSheet) {
        ModalBottomSheet(
            onDismissRequest = onDismissFundingSourceSheet,
            sheetState = fundingSheetState,
            containerColor = getAppColors().background,
            dragHandle = null,
        ) {
            EarnTransferFromSheet(
                assetLogoUrl = asset.logoUrl,
                sources = fundingSourceOptions,
                onSourceSelected = onFundingSourceSelected,
                onDismiss = onDismissFundingSourceSheet,
            )
        }
    }
}

/**
 * One benefit line: a local icon at standard size tinted with the title colour, beside a title and
 * a description stacked on top of each other.
 */
@Composable
private fun BenefitInfoRow(
    title: String,
    description: String,
    icon: ImageResource.Local,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            icon.withSize(AppTheme.dimensions.standardSpacing).withTint(getAppColors().title),
        )
        // weight(1f) gives the text column all the width left after the icon, so long descriptions
        // wrap instead of pushing the row wider.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = getAppColors().title,
                style = AppTheme.typography.body3,
            )
            // Smallest spacing between title and description, so the two read as one block.
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
            Text(
                text = description,
                color = getAppColors().body,
                style = AppTheme.typography.paragraph1,
            )
        }
    }
}
