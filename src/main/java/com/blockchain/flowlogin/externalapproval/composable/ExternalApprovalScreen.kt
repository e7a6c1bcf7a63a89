/*
 * Shows a full-screen prompt where the user approves or denies an external login request carried
 * by a deep-link URI. ExternalApprovalScreen gets the view model from the payload Koin scope and
 * hands it the URI. It forwards button taps as intents and closes the screen when the view model
 * emits navigation events. ExternalApprovalContent holds no state and only renders the title, the
 * message and two buttons from the loading and canSubmit flags.
 */
package com.blockchain.flowlogin.externalapproval.composable

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.flowlogin.externalapproval.ExternalApprovalIntent
import com.blockchain.flowlogin.externalapproval.ExternalApprovalNavigationEvent
import com.blockchain.flowlogin.externalapproval.ExternalApprovalViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ExternalApprovalScreen(
    uri: Uri,
    onClose: () -> Unit
) {
    val viewModel: ExternalApprovalViewModel = koinViewModel(scope = payloadScope)
    // This scope is tied to this composition, so anything launched in it is cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    val owner = LocalLifecycleOwner.current
    // Keyed on the flow and the owner, so the lifecycle-bound flow is built again only when one of
    // them changes. Navigation events are delivered only while the lifecycle is at least STARTED.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, owner) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(viewModel) {
        // collectLatest cancels an unfinished handler when a newer event arrives. Close is handled
        // at once, so only the delayed close below could be cut short.
        navEventsFlowLifecycleAware.collectLatest { event ->
            when (event) {
                ExternalApprovalNavigationEvent.Close -> onClose()
                is ExternalApprovalNavigationEvent.CloseWithResult -> {
                    // The delay is launched in the composition scope rather than run inside the
                    // handler. That way a later event cannot cancel it. The event's payload is not
                    // read here: the screen stays up for 1000 ms and then closes.
                    scope.launch {
                        delay(1000L)
                        onClose()
                    }
                }
            }
        }
    }

    val state by viewModel.viewState.collectAsStateLifecycleAware()

    // Keyed on uri, so the deep link is sent to the view model on first composition and again only
    // when a different uri is passed in. Recompositions with the same uri do not reload it.
    LaunchedEffect(uri) {
        viewModel.onIntent(ExternalApprovalIntent.LoadPendingDeepLink(uri))
    }

    ExternalApprovalContent(
        loading = state.isLoading,
        canSubmit = state.canSubmit,
        onApprove = remember(viewModel) { { viewModel.onIntent(ExternalApprovalIntent.ApproveClicked) } },
        onDeny = remember(viewModel) { { viewModel.onIntent(ExternalApprovalIntent.DenyClicked) } },
        onClose = onClose
    )
}

@Composable
private fun ExternalApprovalContent(
    loading: Boolean,
    canSubmit: Boolean,
    onApprove: () -> Unit,
    onDeny: () -> Unit,
    onClose: () -> Unit
) {
    // Both buttons share this one state. For example, canSubmit true with loading true gives
    // Disabled, so neither button can be tapped while loading.
    val buttonState = if (canSubmit && !loading) ButtonState.Enabled else ButtonState.Disabled

    Column(
        modifier = Modifier
            .background(AppTheme.colors.backgroundSecondary)
            .fillMaxSize()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is empty, and the close button calls onClose directly without going through
        // the view model.
        NavigationBar(
            title = "",
            onCloseButtonClick = onClose,
            mutedBackground = false
        )
        // The inner column fills the space under the bar and centres the text and buttons
        // vertically.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SimpleText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.login_approval_dialog_title),
                style = ComposeTypographies.Title1,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Center
            )
            SmallSpacer()
            SimpleText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.login_approval_dialog_message),
                style = ComposeTypographies.Body2,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Center
            )

            // Two spacers in a row give a double gap between the message and the buttons.
            SmallSpacer()
            SmallSpacer()

            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.common_approve),
                state = buttonState,
                onClick = onApprove
            )

            SmallSpacer()
            MinimalSecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.common_deny),
                state = buttonState,
                onClick = onDeny
            )
        }
    }
}
