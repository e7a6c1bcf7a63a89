/*
 * Shows a wealth offering's legal terms as markdown, with a button that records the user's opt-in.
 * WealthTermsScreen gets a view model, reads its opt-in state and passes that state, with
 * callbacks, to WealthTerms, which draws the screen. A tap on the button sends an opt-in intent
 * and then leaves the screen. Once the state shows the user has opted in, the button changes to an
 * enrolled label and is disabled.
 */
package com.blockchain.home.presentation.wealth.terms

import org.koin.compose.viewmodel.koinViewModel
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.MarkdownText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.home.wealth.WealthLegal
import com.blockchain.koin.payloadScope
import com.blockchain.componentlib.uiTestTag
import com.blockchain.stringResources.R

import kotlinx.coroutines.flow.collectLatest


@Composable
fun WealthTermsScreen(
    legal: WealthLegal,
    onBack: () -> Unit
) {
    // One WealthTermsViewModel per view model store, with dependencies resolved from payloadScope.
    val viewModel: WealthTermsViewModel = koinViewModel(scope = payloadScope)
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the flow and the lifecycle owner, so the wrapped flow is built again only when one
    // of them changes; flowWithLifecycle passes events on only while the lifecycle is at least
    // STARTED.
    val navEvents = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the view model, so collection starts again only when a different view model
    // instance is used; collectLatest with an empty body takes each event and drops it.
    LaunchedEffect(viewModel) {
        // this screen does not react to navigation events
        navEvents.collectLatest { }
    }

    // Read through a delegate, so each new view state recomposes this screen with the current
    // hasOptedIn.
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    WealthTerms(
        legal = legal,
        hasOptedIn = state.hasOptedIn,
        onOptIn = {
            viewModel.onIntent(WealthTermsIntent.SetOptInStatus(hasOptedIn = true))
            onBack()
        },
        onBack = onBack
    )
}

/**
 * Takes all its data and callbacks as parameters and keeps no state of its own.
 */
@Composable
fun WealthTerms(
    legal: WealthLegal,
    hasOptedIn: Boolean,
    onOptIn: () -> Unit,
    onBack: () -> Unit
) {
    // The navigation bar sits inside the scrolling column, so it scrolls away with the terms.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState())
    ) {
        NavigationBar(
            title = "",
            onBackButtonClick = onBack
        )
        Column(
            modifier = Modifier
                .background(AppTheme.colors.background)
                .fillMaxSize()
                .padding(AppTheme.dimensions.smallSpacing)
        ) {
            MarkdownText(
                text = legal.markdown,
                modifier = Modifier.uiTestTag("WEALTH_TERMS"),
                typographies = ComposeTypographies.Paragraph3,
                textColor = AppTheme.colors.body,
                textGravity = ComposeGravities.Start,
                false
            )
            Spacer(modifier = Modifier.weight(1f))
            // If hasOptedIn is true, the button shows the enrolled string and is disabled, so it
            // cannot send a second opt-in; if false, it shows legal.cta and is enabled.
            PrimaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(AppTheme.dimensions.smallSpacing)
                    .uiTestTag("WEALTH_TERMS_CTA"),
                text = if (hasOptedIn) stringResource(id = R.string.wealth_enrolled) else legal.cta,
                state = if (hasOptedIn) ButtonState.Disabled else ButtonState.Enabled,
                testTag = "VIP_EXPERIENCE_EMAIL_REGISTERED",
                onClick = onOptIn
            )
        }
    }
}
