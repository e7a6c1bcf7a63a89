/*
 * Shows the intro screen for the migration: it logs an analytics event, marks the intro as seen,
 * loads the migration status through the view model and routes the view model's navigation events.
 * SofiIntroScreen sends LoadData once per view model instance. It collects navigation events only
 * while the lifecycle is at least STARTED. Once a status arrives, it reveals the content no sooner
 * than two seconds after the screen first composed. SofiIntro draws the image, title, status
 * description and continue button, and the button sends Continue to the view model.
 */
package com.blockchain.sofimigration.intro.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.blockchain.analytics.Analytics
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navigation.ChromeDestination
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.preferences.SofiPrefs
import com.blockchain.sofimigration.analytics.SofiMigrationAnalytics
import com.blockchain.sofimigration.intro.SofiIntroIntent
import com.blockchain.sofimigration.intro.SofiIntroNavigationEvent
import com.blockchain.sofimigration.intro.SofiIntroViewModel
import com.blockchain.sofimigration.model.SofiMigrationStatus
import com.blockchain.sofimigration.navigation.SofiDestination
import com.blockchain.stringResources.R
import com.blockchain.utils.CurrentTimeProvider

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SofiIntroScreen(exit: () -> Unit) {
    val analytics: Analytics = koinInject()
    val navController = localNavControllerProvider.current
    // LaunchedEffect keyed on Unit runs once each time the screen enters composition, so
    // recompositions do not log the event again.
    LaunchedEffect(Unit) { analytics.logEvent(SofiMigrationAnalytics.IntroShown) }
    val sofiPreferences: SofiPrefs = koinInject()
    // Both flags are set on first composition, before any data loads, so leaving the screen at
    // once still counts as having seen the intro.
    LaunchedEffect(Unit) {
        sofiPreferences.sofiHasSeenMigrationIntro = true
        sofiPreferences.sofiHasSeenMigrationIntroInCurrentSession = true
    }
    val viewModel = koinViewModel<SofiIntroViewModel>(scope = payloadScope)

    // Keyed on the view model, so LoadData is sent again only if a different instance is supplied.
    LaunchedEffect(viewModel) {
        viewModel.onIntent(SofiIntroIntent.LoadData)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // flowWithLifecycle stops collecting below STARTED and resumes when the screen is started
    // again. collectLatest cancels the handling of an earlier event when a newer one arrives.
    LaunchedEffect(viewModel) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(
                lifecycle = lifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            ).collectLatest { navigationEvent ->
                when (navigationEvent) {
                    // Each destination pops the back stack up to the Main route before navigating,
                    // so the migration screen sits directly above Main and this intro is removed.
                    SofiIntroNavigationEvent.SsnVerification ->
                        navController.navigateTo(SofiDestination.SsnVerification) {
                            popUpTo(ChromeDestination.Main.route)
                        }
                    SofiIntroNavigationEvent.Pending ->
                        navController.navigateTo(SofiDestination.Pending) {
                            popUpTo(ChromeDestination.Main.route)
                        }
                    SofiIntroNavigationEvent.Success ->
                        navController.navigateTo(SofiDestination.Success) {
                            popUpTo(ChromeDestination.Main.route)
                        }
                    // LaunchApp leaves through the caller's exit callback and does not navigate.
                    SofiIntroNavigationEvent.LaunchApp ->
                        exit()
                }
            }
    }

    val viewState = viewModel.viewState.collectAsStateLifecycleAware().value

    // Starts false and is only ever set to true, so once shown the content stays visible.
    var showContent by remember { mutableStateOf(false) }
    // remember keeps the timestamp of the first composition across recompositions, so the
    // two-second window is measured from that moment.
    val loadedTime = remember { CurrentTimeProvider.currentTimeMillis() }
    // The effect restarts whenever status changes. While status is null, showContent stays false
    // and the content stays hidden.
    LaunchedEffect(viewState.status) {
        if (viewState.status != null) {
            // keep the intro on screen for at least two seconds since composition before revealing content
            val delayTime = (2000L - (CurrentTimeProvider.currentTimeMillis() - loadedTime))
                .coerceAtLeast(0L)
            // If the status arrives 500 ms after composition, the delay is 2000 − 500 = 1500 ms.
            // If it arrives at 2600 ms, the result is −600, which is coerced to 0 and shows the
            // content at once.
            delay(delayTime)
            showContent = true
        }
    }
    // The trailing lambda becomes onContinue, so each tap sends a Continue intent.
    SofiIntro(
        status = viewState.status,
        showContent = showContent,
        continueEnabled = viewState.continueEnabled
    ) { viewModel.onIntent(SofiIntroIntent.Continue) }
}

@Composable
private fun SofiIntro(
    status: SofiMigrationStatus?,
    showContent: Boolean,
    continueEnabled: Boolean,
    onContinue: () -> Unit,
) {
    // animateContentSize smooths the column's size change when the hidden sections appear.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.largeSpacing
            )
            .animateContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Together with the 1.2 weight below, this splits the leftover height so the image and
        // text sit slightly above the vertical centre.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            imageResource = ImageResource.Local(com.blockchain.sofimigration.R.drawable.sofi_bc)
        )
        // The −50 dp offset draws the text closer to the image without changing the space it takes
        // in layout. The expansion runs over the first 300 ms, and the fade starts only after a
        // 300 ms delay, so the text fades in once its space has opened.
        AnimatedVisibility(
            visible = showContent,
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = (-50).dp),
            enter = fadeIn(
                animationSpec = tween(durationMillis = 300, delayMillis = 300)
            ) + expandVertically(
                animationSpec = tween(durationMillis = 300)
            )
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.sofi_intro_title),
                    color = appColors.title,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.subheading3
                )
                // The description line and its spacer appear only for a non-null status.
                if (status != null) {
                    Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
                    Text(
                        text = stringResource(id = status.description()),
                        color = appColors.body,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body2
                    )
                }
            }
        }
        Spacer(Modifier.weight(1.2f))
        // The button fades in over 300 ms, starting at the same moment as the text expansion
        // above.
        AnimatedVisibility(
            visible = showContent,
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn(
                animationSpec = tween(durationMillis = 300)
            )
        ) {
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.common_continue),
                state = if (continueEnabled) ButtonState.Enabled else ButtonState.Disabled,
                onClick = onContinue
            )
        }
    }
}

/**
 * Maps each status to a string resource id. Success is matched by type with is, and the other
 * three statuses are matched by equality. NotApplicable maps to R.string.empty.
 */
@Composable
private fun SofiMigrationStatus.description(): Int =
    when (this) {
        SofiMigrationStatus.AwaitingUser -> R.string.sofi_intro_awaiting_description
        SofiMigrationStatus.Pending -> R.string.sofi_intro_pending_description
        is SofiMigrationStatus.Success -> R.string.sofi_intro_success_description
        SofiMigrationStatus.NotApplicable -> R.string.empty
    }
