/*
 * Renders the sign-in entry screen as one scrollable, centred column whose conditional parts come
 * from the view model's state. User actions travel two ways: email edits, Google results and the
 * back reset go to the view model as intents, while leaving the screen goes through the caller's
 * callbacks or the nav controller. The one navigation event the view model emits is turned into
 * goToPinScreen. The demo-account path and the manual pairing button both hand state.guid to
 * onManualPairing.
 */
package com.blockchain.flowlogin.auth.composable

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.flowlogin.auth.AuthIntent
import com.blockchain.flowlogin.auth.AuthNavigation
import com.blockchain.flowlogin.auth.AuthViewModel
import com.blockchain.flowlogin.navigation.toEmailVerification
import com.blockchain.googleauth.GoogleAuthenticationService
import com.blockchain.koin.payloadScope
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import timber.log.Timber

/**
 * Where sign-in starts: an email to be mailed a sign-in link, Google sign-in, restoring a wallet
 * from its recovery phrase, and (in debug builds, or for the demo account) pairing by wallet id.
 */
@Composable
fun Auth(
    onImportSeedPhrase: () -> Unit,
    onManualPairing: (String) -> Unit,
    goToPinScreen: () -> Unit,
) {
    // Resolved from the payload Koin scope rather than the root scope, so it comes from that
    // scope's definitions.
    val viewModel: AuthViewModel = koinViewModel(scope = payloadScope)
    val googleAuthService: GoogleAuthenticationService = koinInject()
    val navController = LocalNavControllerProvider.current
    val context = LocalContext.current
    // Tied to this composition, so a Google sign-in still running is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    // The returned state is read on each recomposition and drives every conditional and field
    // value below.
    val state = MviScreen(viewModel) { event ->
        when (event) {
            AuthNavigation.NavigateToPinScreen -> goToPinScreen()
        }
    }

    // Leaving sign-in drops the session and any recovery phrase typed, so a new start has neither.
    BackHandler {
        // The reset intent is sent before finishing; if the context is not an Activity, the cast
        // yields null and only the reset happens.
        viewModel.onIntent(AuthIntent.ResetAuthFlowState)
        (context as? Activity)?.finish()
    }

    // Scroll is applied before padding so the padding scrolls with the content, and Center only
    // has visible effect when the content is shorter than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary)
            .verticalScroll(rememberScrollState())
            .padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Center,
    ) {
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.welcome_screen_title),
            style = ComposeTypographies.Title1,
            color = ComposeColors.Title,
            gravity = ComposeGravities.Center,
        )
        // The warning appears only while the state flag is set, pushing the email field down.
        if (state.showApiOutageMessage) {
            SmallSpacer()
            SimpleText(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.auth_api_outage),
                style = ComposeTypographies.Body2,
                color = ComposeColors.Warning,
                gravity = ComposeGravities.Center,
            )
        }
        StandardSpacer()
        // Each keystroke is sent as an UpdateEmail intent and the field shows state.email, so
        // typed text appears only after the view model updates state.
        PrimaryOutlinedTextInput(
            modifier = Modifier.fillMaxWidth(),
            label = stringResource(R.string.common_email),
            placeholder = stringResource(R.string.create_wallet_email_hint),
            value = state.email,
            onValueChange = { viewModel.onIntent(AuthIntent.UpdateEmail(it)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
            singleLine = true,
            tag = "EMAIL",
        )
        SmallSpacer()
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.common_continue),
            state = if (state.email.isBlank()) ButtonState.Disabled else ButtonState.Enabled,
            onClick = {
                if (state.isDemoAccount) {
                    // Demo accounts skip email verification entirely and go straight to pairing
                    // with the wallet id from state.
                    onManualPairing(state.guid)
                } else {
                    navController.toEmailVerification(state.email.trim())
                }
            },
        )
        SmallSpacer()
        MinimalPrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.auth_continue_with_google),
            onClick = {
                scope.launch {
                    // On success the result goes to the view model as a GoogleSignInResult intent;
                    // on failure it is only logged, so the screen shows nothing new.
                    googleAuthService.authenticate(context)
                        .doOnSuccess { viewModel.onIntent(AuthIntent.GoogleSignInResult(it)) }
                        .doOnFailure { Timber.e(it, "Google sign-in authentication failed") }
                }
            },
        )
        SmallSpacer()
        MinimalSecondaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.auth_restore_wallet),
            onClick = onImportSeedPhrase,
        )
        // Shown only when the state flag allows it; it calls the same pairing callback with
        // state.guid as the demo-account path.
        if (state.showManualPairing) {
            SmallSpacer()
            MinimalSecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.auth_manual_pairing),
                onClick = { onManualPairing(state.guid) },
            )
        }
    }
}
