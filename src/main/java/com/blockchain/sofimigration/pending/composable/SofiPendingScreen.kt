/*
 * Shows a pending status screen with an icon, a title, a description and a dashboard button,
 * backed by SofiPendingViewModel from the Koin payload scope. On entry the screen logs an
 * analytics event and sends LoadData to the view model. It then listens for navigation events only
 * while the lifecycle is at least STARTED, and moves to the success destination when told. The
 * stateless SofiPending composable draws the layout, and its back and dashboard actions both call
 * the caller's exit callback.
 */
package com.blockchain.sofimigration.pending.composable

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

import com.blockchain.analytics.Analytics
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.chrome.navigation.ChromeDestination
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icon.ScreenStatusIcon
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Pending
import com.blockchain.componentlib.icons.User
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.sofimigration.analytics.SofiMigrationAnalytics
import com.blockchain.sofimigration.navigation.SofiDestination
import com.blockchain.sofimigration.pending.SofiPendingIntent
import com.blockchain.sofimigration.pending.SofiPendingNavigationEvent
import com.blockchain.sofimigration.pending.SofiPendingViewModel
import com.blockchain.sofimigration.pending.SofiPendingViewState
import com.blockchain.stringResources.R

import kotlinx.coroutines.flow.collectLatest

@Composable
fun SofiPendingScreen(
    exit: () -> Unit,
) {
    // Analytics is resolved through Koin rather than passed in, so callers only supply the exit
    // action.
    val analytics = koinInject<Analytics>()
    val navController = LocalNavControllerProvider.current

    // Keyed on Unit, so the PendingShown event is logged once each time the screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        analytics.logEvent(SofiMigrationAnalytics.PendingShown)
    }

    // The view model lives in payloadScope, so its lifetime follows that Koin scope rather than
    // this composable.
    val viewModel: SofiPendingViewModel = koinViewModel(scope = payloadScope)

    // Keyed on the view model, so LoadData is sent once per view model instance and again only if
    // a different instance is returned.
    LaunchedEffect(viewModel) {
        viewModel.onIntent(SofiPendingIntent.LoadData)
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // remember keeps one lifecycle-aware wrapper for each pairing of flow and owner; without it,
    // each recomposition would build a new wrapper. flowWithLifecycle stops collecting below
    // STARTED, so events are not handled while the screen is in the background.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(
            lifecycle = lifecycleOwner.lifecycle,
            minActiveState = Lifecycle.State.STARTED,
        )
    }

    // collectLatest cancels handling of an earlier event if a newer one arrives before it
    // finishes.
    LaunchedEffect(viewModel) {
        navEventsFlowLifecycleAware.collectLatest { navEvent ->
            when (navEvent) {
                SofiPendingNavigationEvent.Success -> {
                    // popUpTo pops the back stack down to the Main route without removing Main, so
                    // back from the success screen returns to Main rather than to this screen.
                    navController.navigateTo(SofiDestination.Success) {
                        popUpTo(route = ChromeDestination.Main.route)
                    }
                }
            }
        }
    }

    val state: SofiPendingViewState = viewModel.viewState.collectAsStateLifecycleAware().value

    // The same exit callback serves both the back arrow and the dashboard button, so both actions
    // leave the screen the same way.
    SofiPending(
        onGoToDashboard = exit,
        onBack = exit,
    )
}

/**
 * Holds no state and reads no view model, so the previews below can render it with no-op
 * callbacks.
 */
@Composable
private fun SofiPending(
    onGoToDashboard: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = appColors.background,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty title leaves the bar with only its back button.
        NavigationBar(
            title = "",
            onBackButtonClick = onBack,
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ScreenStatusIcon(
                imageResource = Icons.Filled.User.withTint(appColors.title),
                brandMark = Icons.Filled.Pending.withTint(appColors.muted),
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            Text(
                textAlign = TextAlign.Center,
                text = stringResource(R.string.sofi_pending_title),
                style = AppTheme.typography.subheading3,
                color = appColors.title,
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
            Text(
                textAlign = TextAlign.Center,
                text = stringResource(R.string.sofi_pending_description),
                style = AppTheme.typography.body2,
                color = appColors.body,
            )
            // The weighted spacer fills the leftover height of the full-size column, which pushes
            // the button to the bottom edge above the final small gap.
            Spacer(modifier = Modifier.weight(1f))
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(
                    R.string.go_to_dashboard,
                ),
                onClick = onGoToDashboard,
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun PreviewSofiPending() {
    SofiPending(
        onGoToDashboard = {},
        onBack = {},
    )
}

/**
 * The two Preview annotations render the layout in both the default and the night UI mode.
 */
@Composable
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun PreviewSofiPendingDark() {
    PreviewSofiPending()
}
