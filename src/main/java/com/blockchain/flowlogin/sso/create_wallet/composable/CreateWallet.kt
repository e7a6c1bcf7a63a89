/*
 * Renders the wallet sign-up screen and passes what the user does to CreateWalletViewModel.
 * CreateWallet gets the view model, fraud service, recaptcha helper and chrome pill provider. It
 * collects the view model's navigation events while the lifecycle is at least STARTED and turns
 * them into recaptcha token intents, PIN-screen navigation or a green welcome pill. It also
 * renders CreateWalletScreen from the collected view state and turns each field change and button
 * press back into a CreateWalletIntent. CreateWalletScreen chooses between the email-and-password
 * form and the failure screen by viewState.screen. The form itself keeps only local UI state:
 * password visibility, field focus and a measured scroll offset.
 */
package com.blockchain.flowlogin.sso.create_wallet.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.LocalChromePillProvider
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.ClearFocusOnKeyboardDismiss
import com.blockchain.componentlib.controls.PrimaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.controls.TextInputTrailing
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.visible
import com.blockchain.componentlib.icons.visibleOff
import com.blockchain.componentlib.icons.user
import com.blockchain.componentlib.icons.withBackground
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.enviroment.EnvironmentConfig
import com.blockchain.flowlogin.sso.create_wallet.CreateWalletIntent
import com.blockchain.flowlogin.sso.create_wallet.CreateWalletNavigation
import com.blockchain.flowlogin.sso.create_wallet.CreateWalletScreenType
import com.blockchain.flowlogin.sso.create_wallet.CreateWalletViewModel
import com.blockchain.flowlogin.sso.create_wallet.CreateWalletViewState
import com.blockchain.flowlogin.sso.utils.rememberRecaptcha
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.passwords.PasswordInstructions
import com.blockchain.stringResources.R
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.compose.getKoin
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import piuk.blockchain.android.fraud.domain.service.FraudFlow
import piuk.blockchain.android.fraud.domain.service.FraudService

/**
 * Runs the sign-up flow for the given email and seed phrase. goToPinScreen is called for the three
 * PIN-screen events that carry no recaptcha step. The GoToPinScreen event does not navigate here;
 * it only fetches a recaptcha token for the view model.
 */
@Composable
fun CreateWallet(
    email: String?,
    seedPhrase: String?,
    isSetPassword: Boolean,
    goToPinScreen: () -> Unit,
    onBackPressed: () -> Unit
) {
    // The view model is resolved in payloadScope with email and seedPhrase as its parameters, so
    // both nullable values reach it exactly as passed.
    val viewModel: CreateWalletViewModel = koinViewModel(
        scope = payloadScope,
        parameters = {
            parametersOf(email, seedPhrase)
        }
    )

    val fraudService: FraudService = koinInject()

    val koin = getKoin()
    // Read once and kept by remember. A missing "site-key" property becomes an empty string
    // through orEmpty, so the key is blank and readiness below then depends only on debug mode.
    val recaptchaKey = remember {
        koin.getProperty<String>("site-key").orEmpty()
    }

    val context = LocalContext.current

    val environmentConfig: EnvironmentConfig = koinInject()

    // Readiness is true when a non-blank key exists or the build runs in debug mode. Without a
    // key, only debug builds are treated as ready.
    val recaptcha = rememberRecaptcha(
        recaptchaKey = recaptchaKey,
        isRecaptchaReady = recaptchaKey.isNotBlank() || environmentConfig.isRunningInDebugMode()
    )

    val chromePillProvider = LocalChromePillProvider.current
    val coroutineScope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    val navigationEventFlow = viewModel.navigationEventFlow
    // Keyed on the flow and the lifecycle owner, so recompositions reuse one wrapped flow instead
    // of creating a new one each time. Upstream collection is active only while the lifecycle is
    // at least STARTED.
    val navigationEventFlowWithLifecycle = remember(navigationEventFlow, lifecycleOwner) {
        navigationEventFlow
            .flowWithLifecycle(
                lifecycle = lifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            )
    }

    // Keyed on viewModel, so collection restarts only if a different view model instance is
    // supplied, not on every recomposition.
    LaunchedEffect(viewModel) {
        // With collectLatest, the block for an earlier event is cancelled when a newer event
        // arrives. An unfinished recaptcha attempt for GoToPinScreen can therefore be dropped in
        // favour of the next event.
        navigationEventFlowWithLifecycle.collectLatest { event ->
            when (event) {
                is CreateWalletNavigation.GoToPinScreen -> {
                    // When tryToExecute returns null, no intent is sent and the view model gets no
                    // token for this attempt. A non-null token is handed back as TokenReceived,
                    // which is the only way this branch reaches the view model.
                    recaptcha.tryToExecute()?.let { recaptchaToken ->
                        viewModel.onIntent(
                            CreateWalletIntent.TokenReceived(
                                recaptchaToken = recaptchaToken
                            )
                        )
                    }
                }

                // Both plain PIN-screen events navigate the same way. Only the warning variant
                // below adds a welcome message.
                CreateWalletNavigation.GoToPinScreenWithoutWalletCreated -> goToPinScreen()
                CreateWalletNavigation.GoToPinScreenWithWalletCreated -> goToPinScreen()
                is CreateWalletNavigation.GoToPinScreenWithWalletCreatedWithWarning -> {
                    goToPinScreen()
                    // hasBetaWallet selects the beta welcome text; otherwise the standard
                    // embedded-wallet welcome text is shown.
                    val message = if (event.hasBetaWallet) {
                        R.string.on_boarding_embedded_wallet_beta_welcome_message
                    } else {
                        R.string.on_boarding_embedded_wallet_welcome_message
                    }

                    // The pill is launched in the composition's coroutine scope, not inside the
                    // collector block. A newer event cancelling the collectLatest block therefore
                    // does not cancel the pill.
                    coroutineScope.launch {
                        chromePillProvider.showGreenPill(
                            text = context.getString(message)
                        )
                    }
                }

                is CreateWalletNavigation.UpdateRecaptchaToken -> {
                    // This event already carries a token, so recaptcha is skipped and the token is
                    // passed straight back as a normal TokenReceived.
                    viewModel.onIntent(
                        CreateWalletIntent.TokenReceived(
                            recaptchaToken = event.token
                        )
                    )
                }

                is CreateWalletNavigation.ForceValidateToken -> {
                    // Same as above, but with isForced = true, so the view model can tell a forced
                    // validation apart from an ordinary token.
                    viewModel.onIntent(
                        CreateWalletIntent.TokenReceived(
                            recaptchaToken = event.token,
                            isForced = true
                        )
                    )
                }
            }
        }
    }

    // Each new state from the view model recomposes the screen below. Collection follows the
    // lifecycle rather than running while the screen is stopped.
    val viewState by viewModel.viewState.collectAsStateLifecycleAware()
    // Keyed on Unit, so SIGNUP tracking starts once when CreateWallet enters composition and not
    // on recomposition. In this composable it is ended only from the back callback.
    LaunchedEffect(Unit) {
        fraudService.trackFlow(FraudFlow.SIGNUP)
    }
    // Each callback maps to exactly one intent, except back. Back calls onBackPressed first and
    // then ends the SIGNUP fraud flow.
    CreateWalletScreen(
        viewState = viewState,
        isSetPassword = isSetPassword,
        onBackClicked = {
            onBackPressed()
            fraudService.endFlow(FraudFlow.SIGNUP)
        },
        onEmailChanged = {
            viewModel.onIntent(
                CreateWalletIntent.EmailInputChanged(email = it)
            )
        },
        onPasswordChanged = {
            viewModel.onIntent(
                CreateWalletIntent.PasswordInputChanged(password = it)
            )
        },
        onConfirmPasswordChanged = {
            viewModel.onIntent(
                CreateWalletIntent.ConfirmPasswordInputChanged(password = it)
            )
        },
        onContinueClicked = {
            viewModel.onIntent(CreateWalletIntent.ContinueClicked)
        },
        onRetryClicked = {
            viewModel.onIntent(CreateWalletIntent.RetryClicked)
        }
    )
}

/**
 * A stateless screen driven only by viewState and callbacks, with no view model access, which lets
 * the previews at the end render it with a hand-built state.
 */
@Composable
private fun CreateWalletScreen(
    viewState: CreateWalletViewState,
    isSetPassword: Boolean,
    onBackClicked: () -> Unit,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onConfirmPasswordChanged: (String) -> Unit,
    onContinueClicked: () -> Unit,
    onRetryClicked: () -> Unit,
) {
    Column(
        modifier = Modifier
            .background(AppColors.backgroundSecondary)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bar shows no title. Its back action runs onBackClicked on both the form and the
        // failure screen.
        NavigationBar(
            mutedBackground = false,
            title = "",
            onBackButtonClick = { onBackClicked() }
        )

        // Exactly one of the two screen types is shown. Each branch is wrapped in
        // ComposableTracker with its own tag, so switching screens also switches the tag in use.
        when (viewState.screen) {
            CreateWalletScreenType.EMAIL_AND_PASSWORD ->
                ComposableTracker("SSO_SIGNUP") {
                    EmailAndPasswordStep(
                        isSetPassword = isSetPassword,
                        viewState = viewState,
                        onEmailChanged = onEmailChanged,
                        onPasswordChanged = onPasswordChanged,
                        onConfirmPasswordChanged = onConfirmPasswordChanged,
                        onContinueClicked = onContinueClicked
                    )
                }

            // Retrying from the failure screen goes through onRetryClicked, which CreateWallet
            // turns into RetryClicked. Leaving this screen is up to the view model changing
            // viewState.screen.
            CreateWalletScreenType.CREATION_FAILED ->
                ComposableTracker("UNABLE_TO_PROCESS") {
                    CreateWalletFailed(
                        onTryAgain = onRetryClicked
                    )
                }
        }
    }
}

/**
 * Draws the email, password and confirm-password fields plus the confirm button. The text values,
 * errors and button state all come from viewState; only visibility toggles, focus and the scroll
 * offset live here.
 */
@Composable
private fun EmailAndPasswordStep(
    isSetPassword: Boolean,
    viewState: CreateWalletViewState,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onConfirmPasswordChanged: (String) -> Unit,
    onContinueClicked: () -> Unit,
) {
    ClearFocusOnKeyboardDismiss()
    val scrollState = rememberScrollState()

    // imePadding on the outer column shrinks the form when the keyboard opens. That keeps the
    // confirm button below the scroll area visible above the keyboard.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the scrolling area all the height left after the button, so only the
        // fields scroll and the button stays pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing
                    )
            ) {
                // focusRequesterEmail is attached to the password field and focusRequesterPassword
                // to the confirm field. So Next on the email field moves to the password field,
                // and Next on the password field moves to the confirm field.
                val focusRequesterEmail = remember { FocusRequester() }
                val focusRequesterPassword = remember { FocusRequester() }
                val keyboardController = LocalSoftwareKeyboardController.current
                val coroutineScope = rememberCoroutineScope()

                TinySpacer()

                // isSetPassword only changes the header text; the fields and their behaviour stay
                // the same.
                SimpleText(
                    text = if (isSetPassword) {
                        stringResource(R.string.create_account_set_password)
                    } else {
                        stringResource(R.string.create_wallet_step_2_header)
                    },
                    style = ComposeTypographies.Subheading3,
                    color = ComposeColors.Title,
                    gravity = ComposeGravities.Start
                )
                StandardSpacer()

                // Holds the measured height of the email block, used as the scroll target when the
                // password field gains focus. It is 0 until the block has been measured.
                val emailFieldHeight = remember { mutableIntStateOf(0) }
                Column(
                    modifier = Modifier.onSizeChanged { size ->
                        if (emailFieldHeight.intValue == 0) {
                            emailFieldHeight.intValue = size.height
                        }
                    }
                ) {
                    // An editable email comes from the view model; the field then reports each
                    // change through onEmailChanged.
                    if (viewState.isEmailEditable) {
                        PrimaryOutlinedTextInput(
                            modifier = Modifier.fillMaxWidth(),
                            label = stringResource(R.string.common_email),
                            text = viewState.emailInput,
                            onValueChange = onEmailChanged,
                            readOnly = false,
                            input = viewState.isShowingInvalidEmailError.let { isError ->
                                if (isError) {
                                    // The error text appears only while the view model reports
                                    // isShowingInvalidEmailError; the field does not validate the
                                    // email itself.
                                    TextInputState.Error(error = stringResource(R.string.invalid_email))
                                } else {
                                    TextInputState.Default()
                                }
                            },
                            placeholder = stringResource(R.string.create_wallet_email_hint),
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next
                            ),
                            keyboardActions = KeyboardActions(
                                onNext = { focusRequesterEmail.requestFocus() }
                            ),
                            singleLine = true,
                            analyticsTag = "EMAIL"
                        )
                    } else {
                        // The read-only branch ignores input, uses the Disabled state and sets no
                        // keyboard actions, so there is no Next action from this field.
                        PrimaryOutlinedTextInput(
                            modifier = Modifier.fillMaxWidth(),
                            label = stringResource(R.string.common_email),
                            shape = AppTheme.shapes.large,
                            text = viewState.emailInput,
                            onValueChange = {},
                            readOnly = true,
                            input = TextInputState.Disabled(),
                            singleLine = true
                        )
                    }
                }
                StandardSpacer()

                Column {
                    // Starts hidden. Because this is remember, not rememberSaveable, the choice
                    // resets whenever this block leaves composition.
                    var isPasswordVisible by remember { mutableStateOf(false) }
                    val passwordVisibilityIcon = if (isPasswordVisible) {
                        Icons.Filled.visibleOff
                    } else {
                        Icons.Filled.visible
                    }
                    // withTint may give null; the ?.let calls below then leave the field without a
                    // trailing icon.
                    val tintedVisibilityIcon =
                        passwordVisibilityIcon.withTint(AppColors.muted)

                    // Errors take priority over content. For example, a non-empty password with
                    // one rule failing shows "Insecure", a non-empty password with no errors shows
                    // "Secure", and an empty password shows the default state.
                    val passwordInputState = when {
                        viewState.passwordInputErrors.isNotEmpty() -> TextInputState.Error(
                            error = "Insecure"
                        )
                        viewState.passwordInput.isNotEmpty() -> TextInputState.Success(
                            success = "Secure"
                        )
                        else -> TextInputState.Default()
                    }

                    // Tracks whether the password field has focus; the password instructions below
                    // are shown only while this is true.
                    val isPasswordFieldFocused = remember { mutableStateOf(false) }
                    val passwordFieldFocusModifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequesterEmail)
                        .onFocusChanged { focusState ->
                            isPasswordFieldFocused.value = focusState.isFocused
                            // Scrolling to the stored email height moves the email block out of
                            // view, so the password field and its instructions sit near the top of
                            // the scroll area.
                            if (focusState.isFocused) {
                                coroutineScope.launch {
                                    scrollState.animateScrollTo(emailFieldHeight.intValue)
                                }
                            }
                        }
                    // onClick flips isPasswordVisible, which switches both the icon and the visual
                    // transformation together. Input is capped at 64 characters, the same limit as
                    // the confirm field.
                    PrimaryOutlinedTextInput(
                        modifier = passwordFieldFocusModifier,
                        label = stringResource(R.string.common_create_password),
                        text = viewState.passwordInput,
                        onValueChange = onPasswordChanged,
                        input = passwordInputState,
                        placeholder = stringResource(R.string.create_wallet_password_hint),
                        trailingIcon = tintedVisibilityIcon?.let {
                            TextInputTrailing.Image(it)
                        },
                        trailingIconAccessible = tintedVisibilityIcon?.let {
                            TextInputTrailing.Image(it)
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(
                            onNext = { focusRequesterPassword.requestFocus() }
                        ),
                        visualTransformation = if (isPasswordVisible) {
                            VisualTransformation.None
                        } else {
                            PasswordVisualTransformation()
                        },
                        onClick = {
                            isPasswordVisible = !isPasswordVisible
                        },
                        singleLine = true,
                        maxLength = 64,
                        analyticsTag = "CREATE_PASSWORD"
                    )
                    // The instructions slide and fade in on focus and out on blur, so they take up
                    // space only while the user is editing the password.
                    AnimatedVisibility(
                        visible = isPasswordFieldFocused.value,
                        enter = slideInVertically().plus(fadeIn()),
                        exit = slideOutVertically().plus(fadeOut())
                    ) {
                        Column {
                            TinySpacer()
                            // Receives the view model's current error list as an immutable copy,
                            // so the instructions always reflect the latest validation.
                            PasswordInstructions(
                                passwordErrors = viewState.passwordInputErrors.toImmutableList()
                            )
                        }
                    }
                }
                StandardSpacer()

                Column {
                    var isConfirmPasswordVisible by remember { mutableStateOf(false) }

                    val passwordVisibilityIcon = if (isConfirmPasswordVisible) {
                        Icons.Filled.visibleOff
                    } else {
                        Icons.Filled.visible
                    }
                    val tintedVisibilityIcon =
                        passwordVisibilityIcon.withTint(AppColors.muted)
                    // Keyed on both inputs, so a new derived state is built whenever either input
                    // changes. The error shows only when the confirm text is non-empty and
                    // differs. For example, password "abc" with confirm "" shows no error, with
                    // "ab" shows the error, and with "abc" shows none.
                    val shouldShowPasswordMismatchError = remember(
                        viewState.passwordInput,
                        viewState.confirmPasswordInput
                    ) {
                        derivedStateOf {
                            viewState.run {
                                val isConfirmInputNotEmpty = confirmPasswordInput.isNotEmpty()
                                val passwordMismatch = confirmPasswordInput != passwordInput
                                isConfirmInputNotEmpty && passwordMismatch
                            }
                        }
                    }

                    // Focusing the confirm field scrolls to scrollState.maxValue, the bottom of
                    // the form, so the last field is fully visible above the keyboard.
                    val confirmFieldFocusModifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequesterPassword)
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                coroutineScope.launch {
                                    scrollState.animateScrollTo(scrollState.maxValue)
                                }
                            }
                        }

                    // The Done action only hides the keyboard; submitting still needs the confirm
                    // button. This field has its own visibility toggle, independent of the
                    // password field.
                    PrimaryOutlinedTextInput(
                        modifier = confirmFieldFocusModifier,
                        label = stringResource(R.string.confirm_password),
                        shape = AppTheme.shapes.large,
                        trailingIcon = tintedVisibilityIcon?.let {
                            TextInputTrailing.Image(it)
                        },
                        trailingIconAccessible = tintedVisibilityIcon?.let {
                            TextInputTrailing.Image(it)
                        },
                        text = viewState.confirmPasswordInput,
                        onValueChange = onConfirmPasswordChanged,
                        input = if (shouldShowPasswordMismatchError.value) {
                            TextInputState.Error(error = stringResource(R.string.passwords_do_not_match))
                        } else {
                            TextInputState.Default()
                        },
                        placeholder = stringResource(R.string.common_reenter_password),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Password,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = { keyboardController?.hide() }
                        ),
                        visualTransformation = if (isConfirmPasswordVisible) {
                            VisualTransformation.None
                        } else {
                            PasswordVisualTransformation()
                        },
                        onClick = {
                            isConfirmPasswordVisible = !isConfirmPasswordVisible
                        },
                        singleLine = true,
                        maxLength = 64,
                        analyticsTag = "CONFIRM_PASSWORD"
                    )
                }
            }
        }

        // Whether the button is enabled comes from viewState.nextButtonState; nothing in this
        // composable checks the inputs before calling onContinueClicked.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(id = R.string.common_confirm),
            state = viewState.nextButtonState,
            onClick = onContinueClicked,
            analyticsTag = "CONTINUE"
        )
    }
}

/**
 * A failure screen with an icon, a title and a description centred above one retry button.
 * onTryAgain is its only callback.
 */
@Composable
private fun CreateWalletFailed(
    onTryAgain: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing
            )
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Draws the user icon tinted white on a primary-coloured background: 40 dp of
            // background inside a 72 dp box.
            com.blockchain.componentlib.basic.Image(
                image = Icons.Filled.user
                    .withTint(Color.White)
                    .withBackground(
                        backgroundColor = AppTheme.colors.primary,
                        backgroundSize = DpSize(40.dp, 40.dp),
                        boxSize = 72.dp
                    )
            )
            Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.create_wallet_error_title),
                color = AppTheme.colors.title,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.subheading3
            )
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.create_wallet_error_description),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body2,
                color = AppTheme.colors.body
            )
        }

        // The try-again button sits below the centred message block and calls onTryAgain.
        MinimalPrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.standardSpacing
                ),
            text = stringResource(id = R.string.try_again),
            onClick = onTryAgain,
            analyticsTag = "TRY_AGAIN"
        )
    }
}

/**
 * A sample state where both passwords match and there are no password errors, so the password
 * field shows "Secure" and the confirm field shows no mismatch error.
 */
@PreviewLightDark
@Composable
private fun CreateWalletScreen_emailAndPassword_editable() {
    CreateWalletScreen(
        viewState = CreateWalletViewState(
            screen = CreateWalletScreenType.EMAIL_AND_PASSWORD,
            emailInput = "user@example.com",
            isEmailEditable = true,
            isShowingInvalidEmailError = false,
            passwordInput = "Aa123456!",
            passwordInputErrors = emptyList(),
            confirmPasswordInput = "Aa123456!",
            termsConditionsError = "",
            showFraudCheck = false,
            nextButtonState = ButtonState.Enabled,
            hashedRecaptchaToken = null,
            newBetaWallet = false,
            navigateToPinCreation = true
        ),
        isSetPassword = false,
        onBackClicked = {},
        onEmailChanged = {},
        onPasswordChanged = {},
        onConfirmPasswordChanged = {},
        onContinueClicked = {},
        onRetryClicked = {}
    )
}

/**
 * The same sample state, but with isEmailEditable false, so the email renders through the
 * read-only, disabled branch.
 */
@PreviewLightDark
@Composable
private fun CreateWalletScreen_emailAndPassword_no_editable() {
    CreateWalletScreen(
        viewState = CreateWalletViewState(
            screen = CreateWalletScreenType.EMAIL_AND_PASSWORD,
            emailInput = "user@example.com",
            isEmailEditable = false,
            isShowingInvalidEmailError = false,
            passwordInput = "Aa123456!",
            passwordInputErrors = emptyList(),
            confirmPasswordInput = "Aa123456!",
            termsConditionsError = "",
            showFraudCheck = false,
            nextButtonState = ButtonState.Enabled,
            hashedRecaptchaToken = null,
            newBetaWallet = false,
            navigateToPinCreation = true
        ),
        isSetPassword = false,
        onBackClicked = {},
        onEmailChanged = {},
        onPasswordChanged = {},
        onConfirmPasswordChanged = {},
        onContinueClicked = {},
        onRetryClicked = {}
    )
}

/**
 * Renders the failure screen alone, with a no-op retry.
 */
@PreviewLightDark
@Composable
private fun Preview_CreateWalletFailed() {
    CreateWalletFailed(onTryAgain = {})
}
