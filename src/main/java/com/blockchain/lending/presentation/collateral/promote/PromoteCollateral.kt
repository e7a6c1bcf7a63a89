/*
 * Shows a bottom info sheet that asks the user to add collateral. Its title and text depend on
 * which PromoteCollateralUi case the view model reports. PromoteCollateral gets the view model
 * from the payload Koin scope and collects its view state. It draws the sheet only for Data, calls
 * onDismiss on Error, and draws nothing while Loading. The add action first closes the sheet and
 * then navigates to collateral account selection. Navigation events are collected only while the
 * lifecycle is at least STARTED, and each event is ignored.
 */
package com.blockchain.lending.presentation.collateral.promote

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.sheets.custom.MinimalInfoSheet
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.lending.presentation.R as LendingR
import com.blockchain.lending.presentation.collateral.navigation.toSelectCollateralAccount
import com.blockchain.presentation.preview.previewUSD as PreviewUSD
import com.blockchain.stringResources.R

import info.blockchain.balance.Money

import java.math.BigDecimal

import kotlinx.coroutines.flow.collectLatest

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun PromoteCollateral(onDismiss: () -> Unit) {
    val navController = LocalNavControllerProvider.current
    val viewModel: PromoteCollateralViewModel = koinViewModel(scope = payloadScope)
    val nav = LocalLifecycleOwner.current
    // The gated flow is remembered per source flow and lifecycle owner, so recomposition reuses
    // the same wrapper instead of rebuilding it.
    val lifecycleAwareNavFlow = remember(viewModel.navigationEventFlow, nav) {
        return@remember viewModel.navigationEventFlow.flowWithLifecycle(
            nav.lifecycle,
            Lifecycle.State.STARTED
        )
    }
    // Keyed on the view model, so collection restarts only when a different view model instance is
    // supplied.
    LaunchedEffect(viewModel) {
        lifecycleAwareNavFlow.collectLatest {
            // this screen handles no navigation events
        }
    }

    val state: PromoteCollateralViewState = viewModel.viewState.collectAsStateLifecycleAware().value

    when (val content = state.content) {
        is DataResource.Data -> {
            val data = content.data
            // Remembered so the same lambda is reused while navController and onDismiss stay the
            // same; the sheet is dismissed before the navigation call.
            val onAddCollateral = remember(navController, onDismiss) {
                {
                    onDismiss()
                    navController.toSelectCollateralAccount()
                }
            }
            PromoteCollateralScreen(
                ui = data,
                onAddCollateral = onAddCollateral,
                onDismiss = onDismiss
            )
        }

        // Nothing is drawn while the content is loading.
        DataResource.Loading -> {
        }

        is DataResource.Error -> {
            // An error closes the sheet rather than showing a message.
            onDismiss()
        }
    }
}

@Composable
private fun PromoteCollateralScreen(
    ui: PromoteCollateralUi,
    onAddCollateral: () -> Unit,
    onDismiss: () -> Unit
) {
    // BelowMinimum is the only case with a formatted argument, its absolute amount with currency
    // symbol; the preview's 12000 in the preview USD currency fills that placeholder.
    val (title, description) = when (ui) {
        is PromoteCollateralUi.BelowMinimum -> {
            stringResource(R.string.need_more_collateral_title) to
                stringResource(R.string.need_more_collateral_description, ui.absolute.toStringWithSymbol())
        }

        PromoteCollateralUi.AddCollateral -> {
            stringResource(R.string.promote_collateral_title) to
                stringResource(R.string.promote_collateral_description)
        }

        PromoteCollateralUi.NoBorrowingPower -> {
            stringResource(R.string.no_borrowing_power_title) to
                stringResource(R.string.no_borrowing_power_description)
        }
    }
    // Every case uses the same icon, action label and "ADD_COLLATERAL" test tag; only the title
    // and description vary.
    MinimalInfoSheet(
        icon = ImageResource.Local(LendingR.drawable.promote_collateral, shape = RectangleShape),
        title = title,
        description = description,
        actionText = stringResource(R.string.add_collateral),
        actionTestTag = "ADD_COLLATERAL",
        onAction = onAddCollateral,
        onClose = onDismiss
    )
}

@Preview
@Composable
private fun PreviewPromoteCollateralBelowMinimum() {
    val minimum = PromoteCollateralUi.BelowMinimum(Money.fromMajor(PreviewUSD, BigDecimal("12000")))
    PromoteCollateralScreen(
        ui = minimum,
        onAddCollateral = { },
        onDismiss = { }
    )
}

@Preview
@Composable
private fun PreviewPromoteCollateralFallback() {
    // The AddCollateral case uses fixed strings with no amount argument.
    PromoteCollateralScreen(
        ui = PromoteCollateralUi.AddCollateral,
        onAddCollateral = { },
        onDismiss = { }
    )
}
