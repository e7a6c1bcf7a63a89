/*
 * Renders one asset's lending collateral as a sheet: a header, the total balance in crypto and
 * fiat, and buttons to add or remove collateral. The entry composable gets a view model keyed by
 * asset code, collects its navigation events only while the screen is at least STARTED, and turns
 * each event into the matching collateral flow on the nav controller. The view state's collateral
 * resource goes to a stateless screen, which shows shimmer, error text or amounts by resource
 * state. The screen never navigates on its own; button taps become intents, and navigation happens
 * only through the collected events.
 */
package com.blockchain.lending.presentation.collateral.balance.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronRight
import com.blockchain.componentlib.icons.receive
import com.blockchain.componentlib.icons.send
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.system.ShimmerBoxWithTextStyle
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.conditional
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.amount.CryptoAmountWithFiatLending
import com.blockchain.koin.payloadScope
import com.blockchain.lending.Collateral
import com.blockchain.lending.isEligible
import com.blockchain.lending.presentation.collateral.navigation.startAddCollateralFlow
import com.blockchain.lending.presentation.collateral.navigation.startRemoveCollateralFlow
import com.blockchain.lending.presentation.common.LendingActionWrapper
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun CollateralBalanceDetail(
    assetCode: String,
    onClose: () -> Unit
) {
    val navController = LocalNavControllerProvider.current
    // Keying by assetCode gives each asset its own view model instance, so opening the sheet for
    // another asset does not reuse a previous asset's state; parametersOf hands assetCode to the
    // view model's construction.
    val viewModel: CollateralBalanceDetailViewModel = koinViewModel(
        key = assetCode,
        scope = payloadScope,
        parameters = { parametersOf(assetCode) }
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered against the flow and lifecycle owner so the wrapped flow is not rebuilt on every
    // recomposition; flowWithLifecycle stops collecting below STARTED and resubscribes on return,
    // so events are not acted on while the screen is in the background.
    val navigation = remember(
        viewModel.navigationEventFlow,
        lifecycleOwner
    ) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(
                lifecycleOwner.lifecycle,
                Lifecycle.State.STARTED
            )
    }
    // Keyed on the view model, so the collector restarts only when a different instance is
    // supplied; collectLatest cancels unfinished handling of an earlier event when a newer one
    // arrives.
    LaunchedEffect(viewModel) {
        navigation.collectLatest {
            when (val navigationAction = (it as CollateralBalanceDetailNavigation)) {
                is CollateralBalanceDetailNavigation.AddCollateral ->
                    navController.startAddCollateralFlow(navigationAction.account)

                is CollateralBalanceDetailNavigation.RemoveCollateral ->
                    navController.startRemoveCollateralFlow(navigationAction.collateral)
            }
        }
    }
    // The lifecycle-aware collection is cast to this screen's view state; only its collateral
    // resource is read here.
    val state = viewModel.viewState.collectAsStateLifecycleAware().value as CollateralBalanceDetailViewState
    CollateralBalanceDetailScreen(
        state.collateral,
        { viewModel.onIntent(CollateralBalanceDetailIntent.AddCollateral) },
        { viewModel.onIntent(CollateralBalanceDetailIntent.RemoveCollateral) },
        onClose
    )
}

/**
 * A tappable action row with icon, label and trailing chevron; when disabled, it has no click
 * handler, is drawn at 60% opacity and hides the chevron, so the row still shows but does nothing.
 */
@Composable
private fun Button(
    analyticsKey: String,
    label: String,
    icon: ImageResource.Local,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The clickable modifier is attached only when enabled, so a disabled row ignores taps and
    // carries no click label; analyticsKey is passed as the click id.
    Box(
        modifier = Modifier.conditional(enabled) {
            this.clickable(
                id = analyticsKey,
                onClickLabel = label,
                onClick = onClick
            )
        }
    ) {
        Row(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing)
                // dim the row when the action is unavailable
                .graphicsLayer {
                    alpha = if (enabled) {
                        1f
                    } else {
                        0.6f
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is tinted with the title colour and placed on a background-coloured
            // backdrop of standardSpacing by standardSpacing.
            Image(
                imageResource = icon.withTint(appColors.title)
                    .withBackground(
                        appColors.background,
                        DpSize(
                            width = AppTheme.dimensions.standardSpacing,
                            height = AppTheme.dimensions.standardSpacing
                        ),
                        AppTheme.dimensions.largeSpacing
                    )
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            // Weight 1 lets the label take the remaining width, which pushes the chevron to the
            // far end of the row.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.title,
                style = AppTheme.typography.paragraph3
            )
            if (enabled) {
                Image(imageResource = Icons.chevronRight.withTint(appColors.body))
            }
        }
    }
}

/**
 * Shows the "total" caption, then one of three bodies chosen by the resource state: two shimmer
 * bars while loading, warning text on error, or the crypto amount over its fiat value once data
 * arrives.
 */
@Composable
private fun Balance(collateral: DataResource<Collateral>) {
    Column {
        Text(
            text = stringResource(id = R.string.common_total),
            color = AppTheme.colors.body,
            style = AppTheme.typography.paragraph3
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
        when (collateral) {
            DataResource.Loading -> {
                // Placeholder widths of 100dp and 70dp stand in for the crypto line and the
                // shorter fiat line, each sized to the text style it replaces.
                ShimmerBoxWithTextStyle(100.dp, AppTheme.typography.lead3)
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallestSpacing))
                ShimmerBoxWithTextStyle(70.dp, AppTheme.typography.paragraph3)
            }

            is DataResource.Error ->
                Text(
                    text = stringResource(id = R.string.balance_error),
                    color = AppTheme.colors.warning,
                    style = AppTheme.typography.paragraph3
                )

            is DataResource.Data ->
                CryptoAmountWithFiatLending(
                    collateral.data.balance
                ) { amount, fiat, _ ->
                    Column {
                        Text(text = amount.toStringWithSymbol(), color = AppTheme.colors.title, style = AppTheme.typography.lead3)
                        // The fiat value shimmers until its price has loaded.
                        fiat.dataOrNull()?.let {
                            Text(text = it.toStringWithSymbol(), color = AppTheme.colors.body, style = AppTheme.typography.paragraph3)
                        } ?: ShimmerBoxWithTextStyle(70.dp, AppTheme.typography.paragraph3)
                    }
                }
        }
    }
}

/**
 * Stateless so previews can drive it directly with any resource state; every action is a callback
 * passed in.
 */
@Composable
private fun CollateralBalanceDetailScreen(
    collateral: DataResource<Collateral>,
    onAddCollateral: () -> Unit,
    onRemoveCollateral: () -> Unit,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.background)
    ) {
        // The title is built from the collateral currency's name only once data is loaded; while
        // loading or on error it falls back to an empty string.
        SheetHeader(
            title = collateral.dataOrNull()?.currency?.name?.let {
                stringResource(R.string.asset_collateral, it)
            }.orEmpty(), onClosePress = onClose
        )
        Column(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing)
        ) {
            Balance(collateral)
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
            // The action card appears only when the collateral is loaded, because it needs the
            // balance currency; in the loading and error states no buttons are shown.
            collateral.dataOrNull()?.balance?.currency?.let { crypto ->
                LendingActionWrapper(crypto) { health, eligibility ->
                    val isActionEnabled = health != null && !health.isLiquidation()
                    // Both actions need a known health that is not in liquidation, and each also
                    // needs its own eligibility. For example, with healthy status, add eligible
                    // and remove not eligible, the add row is tappable and the remove row is
                    // dimmed without a chevron.
                    Surface(
                        shape = AppTheme.shapes.large,
                        color = appColors.backgroundSecondary
                    ) {
                        Column {
                            // The string constant is the analytics and click id for this row,
                            // separate from the translated label.
                            Button(
                                "ADD_COLLATERAL",
                                stringResource(R.string.add_collateral),
                                Icons.receive,
                                enabled = isActionEnabled && eligibility.addCollateral.isEligible,
                                onClick = onAddCollateral
                            )
                            Button(
                                "REMOVE_COLLATERAL",
                                stringResource(R.string.remove_collateral),
                                Icons.send,
                                enabled = isActionEnabled && eligibility.removeCollateral.isEligible,
                                onClick = onRemoveCollateral
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Loaded state, using the preview BTC amount as the balance.
 */
@Preview
@Composable
private fun PreviewCollateralBalanceDetailScreen() =
    CollateralBalanceDetailScreen(
        DataResource.Data(Collateral("", previewBTCAmount)),
        {},
        {},
        {}
    )

/**
 * Error state, which shows the warning text and no action card.
 */
@Preview
@Composable
private fun PreviewCollateralBalanceDetailScreen2() =
    CollateralBalanceDetailScreen(
        DataResource.Error(Exception()),
        {},
        {},
        {}
    )

/**
 * Loading state, which shows the shimmer placeholders with an empty header title.
 */
@Preview
@Composable
private fun PreviewCollateralBalanceDetailScreen3() =
    CollateralBalanceDetailScreen(
        DataResource.Loading,
        {},
        {},
        {}
    )
