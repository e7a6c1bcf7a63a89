package piuk.blockchain.android.ui.start

import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import com.blockchain.commonarch.presentation.base.BlockchainActivity
import com.blockchain.commonarch.presentation.base.setContent
import com.blockchain.commonarch.presentation.mviv2.compose.MviScreen
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.R
import piuk.blockchain.android.ui.settings.security.pin.PinActivity

/**
 * Pairs a wallet by its id and password (debug builds, and the demo account), then goes on to set
 * a PIN.
 */
class ManualPairingActivity : BlockchainActivity() {

    override val alwaysDisableScreenshots: Boolean = true

    private val viewModel: ManualPairingViewModel by viewModel {
        parametersOf(intent.getStringExtra(PREFILLED_GUID).orEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                val state = MviScreen(viewModel) { event ->
                    when (event) {
                        ManualPairingNavigation.GoToPinCreation -> startActivity(
                            PinActivity.newIntent(this, isValidating = false)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        )
                    }
                }
                ManualPairingScreen(
                    state = state,
                    onGuidChanged = { viewModel.onIntent(ManualPairingIntent.GuidChanged(it)) },
                    onPasswordChanged = { viewModel.onIntent(ManualPairingIntent.PasswordChanged(it)) },
                    onContinue = { viewModel.onIntent(ManualPairingIntent.Continue) },
                    onBack = { finish() },
                )
            }
        }
    }

    companion object {
        const val PREFILLED_GUID = "PREFILLED_GUID"
    }
}

@Composable
private fun ManualPairingScreen(
    state: ManualPairingViewState,
    onGuidChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgroundSecondary)
            .imePadding()
    ) {
        NavigationBar(title = "", onBackButtonClick = onBack, mutedBackground = false)
        Column(Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            SimpleText(
                text = stringResource(R.string.manual_pairing_title),
                style = ComposeTypographies.Title2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start,
            )
            StandardSpacer()
            PrimaryOutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.manual_pairing_wallet_id),
                value = state.guid,
                onValueChange = onGuidChanged,
                singleLine = true,
            )
            SmallSpacer()
            PrimaryOutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.manual_pairing_password),
                value = state.password,
                onValueChange = onPasswordChanged,
                state = when (val error = state.error) {
                    ManualPairingError.InvalidPassword -> TextInputState.Error(stringResource(R.string.manual_pairing_invalid_password))
                    is ManualPairingError.Refused -> TextInputState.Error(error.reason)
                    ManualPairingError.Failed -> TextInputState.Error(stringResource(R.string.manual_pairing_failed))
                    null -> TextInputState.Default()
                },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
            )
            StandardSpacer()
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.manual_pairing_continue),
                state = when {
                    state.isLoading -> ButtonState.Loading
                    state.guid.isBlank() || state.password.isEmpty() -> ButtonState.Disabled
                    else -> ButtonState.Enabled
                },
                onClick = onContinue,
            )
        }
    }
}
