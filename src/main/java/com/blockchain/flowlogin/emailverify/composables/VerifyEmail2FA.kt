package com.blockchain.flowlogin.emailverify.composables

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.flowlogin.emailverify.EmailVerificationLinkState
import com.blockchain.flowlogin.emailverify.VerifyEmail2FAIntent
import com.blockchain.flowlogin.emailverify.VerifyEmail2FANavigationEvent
import com.blockchain.flowlogin.emailverify.VerifyEmail2FAViewModel
import com.blockchain.flowlogin.externalapproval.ExternalApprovalActivity
import com.blockchain.flowlogin.navigation.toLogin
import com.blockchain.flowlogin.navigation.toSignup
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.filterNotNull
import org.koin.compose.viewmodel.koinViewModel

/**
 * "Check your inbox": mails [email] a sign-in link, then waits for it to be approved (by polling,
 * or by the link opened on this device) and goes on to log in or sign up.
 */
@Composable
fun VerifyEmail2FA(email: String, onBack: () -> Unit) {
    val viewModel: VerifyEmail2FAViewModel = koinViewModel(scope = payloadScope)
    val navController = LocalNavControllerProvider.current
    val context = LocalContext.current
    var message: Int? by rememberSaveable { mutableStateOf(null) }

    val state = MviScreen(viewModel) { event ->
        when (event) {
            is VerifyEmail2FANavigationEvent.NavigateToLogin -> navController.toLogin(event.info)
            is VerifyEmail2FANavigationEvent.NavigateToSignup ->
                navController.toSignup(email = email, hasNabuId = event.hasNabuId, importWalletFlow = event.isImportWalletFlow)
            is VerifyEmail2FANavigationEvent.NavigateToExternalApproval -> context.startActivity(
                ExternalApprovalActivity.newIntent(context, event.uri.toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            VerifyEmail2FANavigationEvent.ShowEmailError -> message = R.string.email_verification_send_failed
            VerifyEmail2FANavigationEvent.ShowEmailSent -> message = R.string.email_verification_sent_again
            VerifyEmail2FANavigationEvent.ShowExistingEmailError -> message = R.string.email_verification_existing_email
        }
    }

    var sent by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(viewModel) {
        if (!sent) {
            viewModel.onIntent(VerifyEmail2FAIntent.SendEmailAndStartPolling(email))
            sent = true
        }
    }

    // A link opened on this device while the screen shows is handed over at once.
    LaunchedEffect(viewModel) {
        EmailVerificationLinkState.pendingUri.links.filterNotNull().collect {
            EmailVerificationLinkState.pendingUri.take()?.let { uri ->
                viewModel.onIntent(VerifyEmail2FAIntent.DeeplinkReceived(uri))
            }
        }
    }

    // Polls only while the screen shows.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, viewModel) {
        EmailVerificationLinkState.isSameSession.set(true)
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> viewModel.onIntent(VerifyEmail2FAIntent.StartPolling)
                Lifecycle.Event.ON_PAUSE -> viewModel.onIntent(VerifyEmail2FAIntent.StopPolling)
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            EmailVerificationLinkState.isSameSession.set(false)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary),
    ) {
        NavigationBar(title = "", onBackButtonClick = onBack)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.standardSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            SimpleText(
                text = stringResource(R.string.email_verification_title),
                style = ComposeTypographies.Title2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Center,
            )
            SmallSpacer()
            SimpleText(
                text = stringResource(R.string.email_verification_message, email),
                style = ComposeTypographies.Body1,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Center,
            )
            StandardSpacer()
            if (state.hasError) {
                SimpleText(
                    text = stringResource(R.string.email_verification_error),
                    style = ComposeTypographies.Body2,
                    color = ComposeColors.Error,
                    gravity = ComposeGravities.Center,
                )
                SmallSpacer()
            }
            message?.let {
                SimpleText(
                    text = stringResource(it),
                    style = ComposeTypographies.Body2,
                    color = ComposeColors.Body,
                    gravity = ComposeGravities.Center,
                )
                SmallSpacer()
            }
            MinimalPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.email_verification_resend),
                state = if (state.canResend) ButtonState.Enabled else ButtonState.Disabled,
                onClick = {
                    message = null
                    viewModel.onIntent(VerifyEmail2FAIntent.ResendEmail)
                },
            )
        }
    }
}
