/*
 * Compose screen that asks for the last four digits of a social security number and submits them
 * for verification. SofiSsnScreen gets a view model from the Koin payloadScope, logs a shown
 * event, and reacts to its navigation events only while the lifecycle is at least STARTED. It then
 * passes the view state and intent callbacks to the stateless SofiSsn layout. SofiSsn handles
 * focus and the keyboard, and it turns errors into input states through toTextInputState. The
 * previews draw that layout with fixed data in light and dark mode.
 */
package com.blockchain.sofimigration.ssn.composable

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.analytics.Analytics
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.navigation.ChromeDestination
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.SecondaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.icon.ScreenIcon
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.identification
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.sofimigration.analytics.SofiMigrationAnalytics
import com.blockchain.sofimigration.navigation.SofiDestination
import com.blockchain.sofimigration.ssn.SofiSsnError
import com.blockchain.sofimigration.ssn.SofiSsnIntent
import com.blockchain.sofimigration.ssn.SofiSsnNavigationEvent
import com.blockchain.sofimigration.ssn.SofiSsnViewModel
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SofiSsnScreen(exit: () -> Unit) {
    val analytics: Analytics = koinInject()
    val controller = localNavControllerProvider.current

    // Keyed on Unit, so the shown event is logged once each time the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        analytics.logEvent(SofiMigrationAnalytics.SsnShown)
    }
    // Resolved inside payloadScope, so the screen gets the view model instance tied to that Koin
    // scope.
    val model: SofiSsnViewModel = koinViewModel(scope = payloadScope)
    val owner = LocalLifecycleOwner.current
    // Remembered against the source flow and lifecycle owner so recomposition does not build a new
    // lifecycle-wrapped flow, which would restart collection.
    val flow = remember(model.navigationEventFlow, owner) {
        model.navigationEventFlow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
    }
    // collectLatest cancels the handling of an earlier event if a newer one arrives before it
    // finishes.
    LaunchedEffect(model) {
        flow.collectLatest {
            when (it) {
                SofiSsnNavigationEvent.LaunchApp -> exit()
                // popUpTo without inclusive clears the back stack down to the Main route but keeps
                // Main, so going back from Pending returns there.
                SofiSsnNavigationEvent.Pending -> controller.navigateTo(SofiDestination.Pending) {
                    popUpTo(ChromeDestination.Main.route)
                }
            }
        }
    }

    val modelState by model.viewState.collectAsStateLifecycleAware()
    SofiSsn(
        state = modelState.verifyState,
        ssn4digitInput = modelState.ssn4digitInput,
        error = modelState.error,
        onInputChanged = remember(model) {
            { input ->
                model.onIntent(SofiSsnIntent.InputChanged(input))
            }
        },
        onVerify = remember(model, analytics) {
            {
                // The Verify intent is sent before the click is logged, so a failure while logging
                // cannot stop the verification.
                model.onIntent(SofiSsnIntent.Verify)
                analytics.logEvent(SofiMigrationAnalytics.SsnClicked)
            }
        },
        onExit = exit
    )
}

@Composable
private fun SofiSsn(
    state: ButtonState,
    ssn4digitInput: String,
    error: SofiSsnError?,
    onInputChanged: (String) -> Unit,
    onVerify: () -> Unit,
    onExit: () -> Unit
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val inputFocusRequester = remember { FocusRequester() }
    // Keyed on error, so it also runs on first composition with a null error, which focuses the
    // field and opens the keyboard at once. It runs again each time a new error arrives. When the
    // user is rate limited, the field is not refocused and the keyboard is not reopened.
    LaunchedEffect(error) {
        if (error !is SofiSsnError.RateLimited) {
            inputFocusRequester.requestFocus()
            keyboard?.show()
        }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is empty, so the bar only offers the close action, which leads to onExit.
        NavigationBar(
            title = "",
            onCloseButtonClick = onExit
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ScreenIcon(
                imageVector = Icons.Filled.identification.withTint(color = AppColors.title)
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

            Text(
                text = stringResource(id = R.string.sofi_ssn_title),
                color = AppColors.title,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.subheading3
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

            Text(
                text = stringResource(id = R.string.sofi_ssn_description),
                color = AppColors.body,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body2
            )

            Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))

            Text(
                text = stringResource(id = R.string.sofi_ssn_input_title),
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.title,
                style = AppTheme.typography.paragraph3
            )

            // The NumberPassword keyboard masks the digits, and maxLength 4 limits the field to
            // the four digits the view model expects.
            SecondaryOutlinedTextInput(
                modifier = Modifier
                    .focusRequester(inputFocusRequester)
                    .fillMaxWidth()
                    .padding(top = AppTheme.dimensions.tinySpacing),
                shape = AppTheme.shapes.large,
                value = ssn4digitInput,
                onValueChange = remember(keyboard, onInputChanged) {
                    { input ->
                        if (input.length == 4) {
                            // Typing the fourth digit, for example going from "123" to "1234",
                            // hides the keyboard. The value is still forwarded below so the view
                            // model sees the full input.
                            keyboard?.hide()
                        }
                        onInputChanged(input)
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.NumberPassword,
                    imeAction = ImeAction.Next
                ),
                singleLine = true,
                maxLength = 4,
                placeholder = stringResource(id = R.string.sofi_ssn_input_hint),

                state = if (error == null) {
                    // With no error the field shows its default state and no helper message.
                    TextInputState.Default(null)
                } else {
                    error.toTextInputState()
                }
            )

            // A weighted spacer fills the remaining height, which pins the Verify button to the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.verify),
                state = state,
                onClick = onVerify
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        }
    }
}

@Composable
private fun SofiSsnError.toTextInputState(): TextInputState =
    when (this) {
        is SofiSsnError.VerificationFailed -> TextInputState.Error(msg)
        is SofiSsnError.Other -> TextInputState.Error(msg)
        is SofiSsnError.RateLimited -> TextInputState.Warning(msg)
        SofiSsnError.Unknown -> TextInputState.Error(
            stringResource(id = R.string.sofi_ssn_input_error_unknown)
        )
    }

@Preview(showBackground = true)
@Composable
private fun PreviewSofiSsn() {
    // Shows the normal state: three digits typed, the button enabled and no error.
    SofiSsn(ButtonState.Enabled, "123", null, {}, {}, {})
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewSofiSsnDark() = PreviewSofiSsn()

@Preview(showBackground = true)
@Composable
private fun PreviewSofiSsnWarning() {
    // Shows the rate-limited warning with a disabled button. Here the focus effect skips
    // requesting focus.
    SofiSsn(
        ButtonState.Disabled,
        "123",
        error = SofiSsnError.RateLimited("preview rate error"),
        onInputChanged = {},
        onVerify = {},
        onExit = {}
    )
}

@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewSofiSsnWarningDark() = PreviewSofiSsnWarning()
