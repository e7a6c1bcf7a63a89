/*
 * Compose UI for choosing a DeFi wallet and unlocking it, in four steps: a wallet list, password
 * entry, SMS two-factor code entry and a plain loading view. DefiWalletSelectionScreen binds
 * DefiWalletSelectionViewModel to that UI. It sends LoadWallets on start, turns UI callbacks into
 * intents and hands the model's navigation events to handleDefiWalletSelectionNavigation. It also
 * feeds results from a PIN activity and from the back stack entry back into the model.
 * DefiWalletSelection is stateless and picks one private composable per view-state case; only
 * password visibility and the typed SMS code live as local UI state.
 */
package com.blockchain.home.presentation.onboarding.defi.select

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.alert.AlertType
import com.blockchain.componentlib.alert.CardAlert
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.ClearPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.card.CardButton
import com.blockchain.componentlib.controls.SecondaryCodeInputField
import com.blockchain.componentlib.controls.SecondaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.controls.TextInputTrailing
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Visible
import com.blockchain.componentlib.icons.VisibleOff
import com.blockchain.componentlib.icons.Wallet
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItems
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingTableRow
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.FillerSpacer
import com.blockchain.componentlib.theme.LargeSpacer
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.data.DataResource
import com.blockchain.flowlogin.domain.models.DefiWalletSummary
import com.blockchain.flowlogin.domain.models.TwoFAMethod
import com.blockchain.home.presentation.navigation.PinNavigator
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionError
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionIntent
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionNavigationEvent
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionViewModel
import com.blockchain.home.presentation.onboarding.defi.select.viewmodel.DefiWalletSelectionViewState
import com.blockchain.koin.payloadScope
import com.blockchain.logging.RemoteLogger
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate
import com.blockchain.walletmode.WalletModeService
import org.koin.compose.viewmodel.koinViewModel

/**
 * Key under which a two-factor code arrives on this screen's navigation back stack entry. The
 * CollectStateUpdates call in DefiWalletSelectionScreen reads it, so anything returning a code
 * here must use this same key.
 */
const val TWO_FACTOR_CODE_ARG = "two_factor_code"

/**
 * Entry composable. RemoteLogger, PinNavigator and WalletModeService are resolved from
 * payloadScope and remembered. PIN and 2FA results come back as intents, and the model's
 * navigation events go to handleDefiWalletSelectionNavigation along with the caller's callbacks.
 * onBackPressed is never called directly here: it only reaches the navigation handler, while back
 * input from the UI goes to the model as BackPressed.
 */
@Composable
fun DefiWalletSelectionScreen(
    model: DefiWalletSelectionViewModel = koinViewModel(scope = payloadScope),
    onWalletUnlocked: () -> Unit,
    onNavigateToCreateWallet: () -> Unit,
    on2FACodeRequested: (TwoFAMethod) -> Unit,
    onLaunchAccountRecovery: () -> Unit,
    onBackPressed: () -> Unit
) {
    val navController = LocalNavControllerProvider.current
    // Captured once per navController, so this is the entry that was current when the screen first
    // composed. It is read again only if a different controller is provided.
    val navBackStackEntry = remember(navController) { navController.currentBackStackEntry }
    val context = LocalContext.current
    // Keying remember on payloadScope resolves the logger once instead of on every recomposition.
    val logger: RemoteLogger = remember(payloadScope) { payloadScope.get() }
    // LaunchedEffect(Unit) runs once each time the screen enters composition, so "created" is
    // logged once per entry.
    LaunchedEffect(Unit) {
        logger.logEvent("DefiWalletSelectionScreen created")
    }
    // This call sits in the composable body, not in an effect, so it logs on every recomposition.
    logger.logEvent("DefiWalletSelectionScreen recomposed")

    // Registered during composition so the launcher survives recomposition; it is passed to the
    // navigation handler as pinLauncher. Only a RESULT_OK result carrying a non-null
    // "KEY_VALIDATED_PIN" string extra yields PinValidated. A cancelled result or a missing extra
    // is dropped without any intent.
    val pinActivityResult = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.getStringExtra("KEY_VALIDATED_PIN")?.let { pin ->
                model.onIntent(DefiWalletSelectionIntent.PinValidated(pin))
            }
        }
    }
    // Both are resolved once per payloadScope and only passed on to the navigation handler;
    // nothing else in this file uses them.
    val defiNavigator: PinNavigator = remember(payloadScope) { payloadScope.get() }
    val walletModeService: WalletModeService = remember(payloadScope) { payloadScope.get() }
    // Scope tied to this composable's lifetime and handed to the navigation handler, so coroutines
    // launched in it are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Keyed on the model, so wallets load once per view model instance: recomposition does not
    // reload, but a new model instance would. Explicit retries use RefreshWallets instead.
    LaunchedEffect(model) {
        model.onIntent(DefiWalletSelectionIntent.LoadWallets)
    }

    // If no back stack entry was current, the safe call skips collection and no 2FA results reach
    // the model. An empty string counts as no code, so only a non-empty value becomes
    // TwoFactorCodeReceived.
    navBackStackEntry?.CollectStateUpdates<String>(
        key = TWO_FACTOR_CODE_ARG
    ) { response ->
        if (response.isNotEmpty()) {
            model.onIntent(DefiWalletSelectionIntent.TwoFactorCodeReceived(response))
        }
    }

    // Most UI callbacks become model intents. onCreateWalletClick and onLaunchAccountRecovery are
    // the exceptions: they go straight to the caller's callbacks and the model never sees them.
    MviScreen(
        viewModel = model,
        onEventReceived = { navigationEvent ->
            handleDefiWalletSelectionNavigation(
                event = navigationEvent,
                onWalletUnlocked = onWalletUnlocked,
                onNavigateToCreateWallet = onNavigateToCreateWallet,
                pinLauncher = pinActivityResult,
                pinNavigator = defiNavigator,
                context = context,
                on2FACodeRequested = on2FACodeRequested,
                coroutineScope = scope,
                walletModeService = walletModeService,
                onBackPressed = onBackPressed
            )
        }
    ) { viewState ->
        DefiWalletSelection(
            viewState = viewState,
            onWalletSelected = { wallet ->
                model.onIntent(DefiWalletSelectionIntent.WalletSelected(wallet))
            },
            onRetryLoadWallets = {
                model.onIntent(DefiWalletSelectionIntent.RefreshWallets)
            },
            onPasswordChanged = { password ->
                model.onIntent(DefiWalletSelectionIntent.PasswordChanged(password))
            },
            onUnlockWallet = {
                model.onIntent(DefiWalletSelectionIntent.UnlockWallet)
            },
            onCreateWalletClick = onNavigateToCreateWallet,
            onBack = {
                model.onIntent(DefiWalletSelectionIntent.BackPressed)
            },
            onResendCode = { model.onIntent(DefiWalletSelectionIntent.ResendSms2FACode) },
            onValidateCode = { code -> model.onIntent(DefiWalletSelectionIntent.ValidateSms2FACode(code)) },
            onLaunchAccountRecovery = {
                onLaunchAccountRecovery()
            }
        )
    }
}

/**
 * Stateless renderer that only reads the given view state and calls the given callbacks, which
 * lets the previews below drive it with fixed states. The system back gesture and the navigation
 * bar's back button both call the same onBack.
 */
@Composable
internal fun DefiWalletSelection(
    viewState: DefiWalletSelectionViewState,
    onWalletSelected: (DefiWalletSummary) -> Unit,
    onRetryLoadWallets: () -> Unit,
    onPasswordChanged: (String) -> Unit,
    onUnlockWallet: () -> Unit,
    onCreateWalletClick: () -> Unit,
    onBack: () -> Unit,
    onResendCode: () -> Unit,
    onValidateCode: (String) -> Unit,
    onLaunchAccountRecovery: () -> Unit
) {
    // While this is composed, BackHandler routes system back to onBack, which the screen maps to
    // the model's BackPressed intent.
    BackHandler(onBack = onBack)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .imePadding(),
    ) {
        LargeSpacer()
        NavigationBar(
            mutedBackground = true,
            title = "",
            onBackButtonClick = onBack
        )
        SmallSpacer()
        // Each view-state case picks its own body beneath the shared navigation bar. For
        // Sms2FAInput only the phone digits, the resend flag and the countdown are passed on.
        when (viewState) {
            is DefiWalletSelectionViewState.WalletSelectionList ->
                DefiWalletSelectionList(
                    walletsState = viewState.wallets,
                    isLoading = viewState.isLoading,
                    hasError = viewState.hasError,
                    onWalletSelected = onWalletSelected,
                    onRetryLoad = onRetryLoadWallets,
                    onCreateWalletClick = onCreateWalletClick
                )
            is DefiWalletSelectionViewState.PasswordInput ->
                DefiWalletPasswordInput(
                    selectedWallet = viewState.selectedWallet,
                    password = viewState.password,
                    isUnlocking = viewState.isUnlocking,
                    error = viewState.error,
                    onPasswordChanged = onPasswordChanged,
                    onUnlock = onUnlockWallet,
                    onLaunchAccountRecovery = onLaunchAccountRecovery
                )
            is DefiWalletSelectionViewState.Sms2FAInput ->
                DefiWalletSms2FAInput(
                    phoneNumber = viewState.last4PhoneNumber,
                    isResendEnabled = viewState.canResend,
                    secondsLeftToResend = viewState.secondsLeftToResend,
                    onValidateCode = onValidateCode,
                    onResendCode = onResendCode
                )
            is DefiWalletSelectionViewState.Loading ->
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Spinner and common_loading text, centred in a full-size column, shown for
                    // the bare Loading view state.
                    LoadingIndicator(color = AppColors.primary)
                    TinySpacer()
                    Text(
                        text = stringResource(id = R.string.common_loading),
                        modifier = Modifier.fillMaxWidth(),
                        style = AppTheme.typography.paragraph3,
                        color = AppTheme.colors.title,
                        textAlign = TextAlign.Center
                    )
                }
        }
    }
}

/**
 * Wallet list body. The DataResource case picks the branch, and the isLoading and hasError flags
 * then gate the loading and error branches. For example, wallets = Loading with isLoading = false
 * shows only the title and nothing below it.
 */
@Composable
private fun DefiWalletSelectionList(
    walletsState: DataResource<List<DefiWalletSummary>>,
    isLoading: Boolean,
    hasError: Boolean,
    onWalletSelected: (DefiWalletSummary) -> Unit,
    onRetryLoad: () -> Unit,
    onCreateWalletClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing
                ),
            style = AppTheme.typography.title2,
            text = stringResource(id = R.string.defi_wallet_selection_select_wallet_title),
            color = AppTheme.colors.title,
        )
        StandardSpacer()

        when (walletsState) {
            is DataResource.Loading -> {
                if (isLoading) {
                    // Five shimmer rows stand in for wallets while loading; the count is fixed and
                    // unrelated to how many wallets arrive.
                    repeat(5) {
                        ShimmerLoadingTableRow()
                    }
                }
            }
            is DataResource.Error -> {
                // The error card cannot be dismissed. The try-again button calls onRetryLoad,
                // which the screen maps to RefreshWallets rather than LoadWallets.
                if (hasError) {
                    CardAlert(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = AppTheme.dimensions.smallSpacing,
                            ),
                        title = stringResource(id = R.string.common_error),
                        subtitle = stringResource(id = R.string.defi_wallet_selection_load_error_subtitle),
                        alertType = AlertType.Error,
                        isDismissable = false,
                    )
                    CardButton(
                        text = stringResource(id = R.string.common_try_again),
                        onClick = onRetryLoad
                    )
                }
            }
            is DataResource.Data -> {
                val wallets = walletsState.data
                // An empty list is treated as data, not as an error. It shows a no-wallets alert
                // and a button calling onCreateWalletClick, which bypasses the model.
                if (wallets.isEmpty()) {
                    CardAlert(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = AppTheme.dimensions.smallSpacing
                            ),
                        title = stringResource(id = R.string.defi_wallet_selection_no_wallets_title),
                        subtitle = stringResource(id = R.string.defi_wallet_selection_no_wallets_subtitle),
                        alertType = AlertType.Error,
                    )
                    CardButton(
                        text = stringResource(id = R.string.defi_wallet_selection_create_wallet_button),
                        onClick = onCreateWalletClick
                    )
                } else {
                    // One tappable row per wallet, labelled "ID " plus guid.abbreviate(4, 4), with
                    // createdDate as secondary text. A tap passes the whole DefiWalletSummary to
                    // onWalletSelected.
                    LazyColumn(modifier = Modifier.fillMaxWidth()) {
                        paddedRoundedCornersItems(
                            items = wallets,
                            paddingValues = {
                                PaddingValues(AppTheme.dimensions.smallSpacing, AppTheme.dimensions.noSpacing)
                            }
                        ) { wallet ->
                            DefaultTableRow(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                primaryText = "ID ${wallet.guid.abbreviate(4, 4)}",
                                onClick = { onWalletSelected(wallet) },
                                secondaryText = wallet.createdDate,
                                startImageResource = Icons.Wallet.withTint(AppColors.title)
                            )
                        }
                    }
                    StandardSpacer()
                }
            }
        }
    }
}

@Preview
@Composable
private fun DefiWalletSelectionLoadingPreview() {
    AppTheme {
        // Loading data with isLoading = true, so the five shimmer rows appear under the title.
        DefiWalletSelection(
            viewState = DefiWalletSelectionViewState.WalletSelectionList(
                wallets = DataResource.Loading,
                isLoading = true,
                hasError = false
            ),
            onWalletSelected = {},
            onRetryLoadWallets = {},
            onCreateWalletClick = {},
            onUnlockWallet = {},
            onPasswordChanged = {},
            onBack = {},
            onResendCode = {},
            onValidateCode = {},
            onLaunchAccountRecovery = {}
        )
    }
}

@Preview
@Composable
private fun DefiWalletPasswordInputPreview() {
    AppTheme {
        // Empty password and no error, so the login button renders Disabled and the field is in
        // its default state.
        DefiWalletSelection(
            viewState = DefiWalletSelectionViewState.PasswordInput(
                selectedWallet = DefiWalletSummary("id6cfr4wgvyfheyep4sg"),
                password = "",
                isUnlocking = false,
                error = null
            ),
            onCreateWalletClick = {},
            onUnlockWallet = {},
            onPasswordChanged = {},
            onBack = {},
            onResendCode = {},
            onValidateCode = {},
            onLaunchAccountRecovery = {},
            onWalletSelected = {},
            onRetryLoadWallets = {}
        )
    }
}

@Preview
@Composable
private fun DefiWalletSelectionErrorPreview() {
    AppTheme {
        // Error data with hasError = true shows the error card and retry button. The same data
        // with hasError = false would show nothing under the title.
        DefiWalletSelection(
            viewState = DefiWalletSelectionViewState.WalletSelectionList(
                wallets = DataResource.Error(
                    DefiWalletSelectionError.ListLoading
                ),
                isLoading = false,
                hasError = true
            ),
            onWalletSelected = {},
            onRetryLoadWallets = {},
            onCreateWalletClick = {},
            onUnlockWallet = {},
            onPasswordChanged = {},
            onBack = {},
            onResendCode = {},
            onValidateCode = {},
            onLaunchAccountRecovery = {}
        )
    }
}

@Preview
@Composable
private fun DefiWalletSms2FAPreview() {
    AppTheme {
        // canResend = true, so the resend button is enabled and secondsLeftToResend does not
        // appear in its label.
        DefiWalletSelection(
            viewState = DefiWalletSelectionViewState.Sms2FAInput(
                selectedWallet = DefiWalletSummary("id6cfr4wgvyfheyep4sg"),
                isVerifying = false,
                last4PhoneNumber = "1234",
                canResend = true,
                secondsLeftToResend = 20
            ),
            onWalletSelected = {},
            onRetryLoadWallets = {},
            onCreateWalletClick = {},
            onUnlockWallet = {},
            onPasswordChanged = {},
            onBack = {},
            onResendCode = {},
            onValidateCode = {},
            onLaunchAccountRecovery = {}
        )
    }
}

@Preview
@Composable
private fun DefiWalletLoadingPreview() {
    AppTheme {
        // The bare Loading view state, rendering the centred spinner and loading text.
        DefiWalletSelection(
            viewState = DefiWalletSelectionViewState.Loading,
            onWalletSelected = {},
            onRetryLoadWallets = {},
            onCreateWalletClick = {},
            onUnlockWallet = {},
            onPasswordChanged = {},
            onBack = {},
            onResendCode = {},
            onValidateCode = {},
            onLaunchAccountRecovery = {}
        )
    }
}

@Preview
@Composable
private fun DefiWalletUnlockingPreview() {
    AppTheme {
        // Non-empty password with isUnlocking = true, so the login button takes
        // ButtonState.Loading.
        DefiWalletSelection(
            viewState = DefiWalletSelectionViewState.PasswordInput(
                selectedWallet = DefiWalletSummary("id6cfr4wgvyfheyep4sg"),
                password = "£304Mdfwvc_",
                isUnlocking = true,
                error = null
            ),
            onCreateWalletClick = {},
            onUnlockWallet = {},
            onPasswordChanged = {},
            onBack = {},
            onResendCode = {},
            onValidateCode = {},
            onLaunchAccountRecovery = {},
            onWalletSelected = {},
            onRetryLoadWallets = {}
        )
    }
}

@Preview
@Composable
private fun DefiWalletSelectionScreenPreview() {
    AppTheme {
        // Two wallets with the same guid render as two separate rows; the list does no
        // de-duplication.
        DefiWalletSelection(
            viewState = DefiWalletSelectionViewState.WalletSelectionList(
                wallets = DataResource.Data(
                    listOf(
                        DefiWalletSummary("id6cfr4wgvyfheyep4sg"),
                        DefiWalletSummary("id6cfr4wgvyfheyep4sg")
                    )
                ),
                isLoading = false,
                hasError = false
            ),
            onWalletSelected = {},
            onRetryLoadWallets = {},
            onCreateWalletClick = {},
            onUnlockWallet = {},
            onPasswordChanged = {},
            onBack = {},
            onResendCode = {},
            onValidateCode = {},
            onLaunchAccountRecovery = {}
        )
    }
}

/**
 * Password step. The password text belongs to the caller, and every keystroke goes out through
 * onPasswordChanged, so the field always shows what the view state holds. Only the visibility
 * toggle and the focus requester are local.
 */
@Composable
private fun DefiWalletPasswordInput(
    selectedWallet: DefiWalletSummary,
    password: String,
    isUnlocking: Boolean,
    error: DefiWalletSelectionError.Password?,
    onPasswordChanged: (String) -> Unit,
    onUnlock: () -> Unit,
    onLaunchAccountRecovery: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Handle focus on password field when there is wrong password error
    LaunchedEffect(error) {
        // The effect is keyed on error, so focus and the keyboard return when the error becomes
        // WrongPassword. If a later attempt fails with an error equal to the current one, the key
        // does not change and this does not run again.
        if (error is DefiWalletSelectionError.Password.WrongPassword) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing
                    ),
                style = AppTheme.typography.title2,
                text = stringResource(id = R.string.defi_wallet_selection_enter_password_title),
                color = AppTheme.colors.title,
            )
            StandardSpacer()

            // Field label on the left and the shortened wallet id on the right, showing which
            // wallet is being unlocked.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    modifier = Modifier
                        .padding(
                            horizontal = AppTheme.dimensions.smallSpacing,
                        ),
                    style = AppTheme.typography.paragraph3,
                    text = "Password",
                    color = AppTheme.colors.title
                )
                Text(
                    modifier = Modifier
                        .padding(
                            horizontal = AppTheme.dimensions.smallSpacing
                        ),
                    style = AppTheme.typography.paragraph2,
                    text = "ID ${selectedWallet.guid.abbreviate(4, 4)}",
                    color = AppTheme.colors.body,
                )
            }

            SmallSpacer()

            // Visibility is local state, not in the view model, so it starts hidden and resets
            // whenever this composable leaves composition. The icon shows VisibleOff while the
            // text is visible and Visible while it is masked.
            var shouldShowPassword by remember { mutableStateOf(false) }
            val visibilityIcon =
                if (shouldShowPassword) {
                    Icons.Filled.VisibleOff
                } else {
                    Icons.Filled.Visible
                }
                    .withTint(AppColors.muted)

            SecondaryOutlinedTextInput(
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .padding(horizontal = AppTheme.dimensions.smallSpacing),
                shape = AppTheme.shapes.large,
                value = password,
                onValueChange = onPasswordChanged,
                state = when (error) {
                    // Only WrongPassword maps to an error state with its message; null maps to the
                    // default state.
                    DefiWalletSelectionError.Password.WrongPassword ->
                        TextInputState.Error(stringResource(R.string.defi_wallet_unlock_wrong_password))
                    null ->
                        TextInputState.Default()
                },
                placeholder = stringResource(R.string.defi_wallet_selection_password_placeholder),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (password.isNotEmpty()) {
                            // Done on the keyboard unlocks only with a non-empty password,
                            // matching the button's Disabled state below. Unlike the button, it
                            // does not hide the keyboard first.
                            onUnlock()
                        }
                    }
                ),
                visualTransformation = if (shouldShowPassword) {
                    VisualTransformation.None
                } else {
                    PasswordVisualTransformation()
                },
                trailing = TextInputTrailing.Image(visibilityIcon),
                singleLine = true,
                onTrailingClick = {
                    shouldShowPassword = !shouldShowPassword
                }
            )
        }

        SmallSpacer()
        FillerSpacer()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
        ) {
            // Clicking hides the software keyboard before sending the unlock.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.common_login),
                onClick = {
                    keyboardController?.hide()
                    onUnlock()
                },
                state = when {
                    // Order matters: isUnlocking is checked first, so an unlock in progress shows
                    // Loading even with an empty password. Otherwise an empty password disables
                    // the button; for example, isUnlocking = false with password = "" gives
                    // Disabled.
                    isUnlocking -> ButtonState.Loading
                    password.isEmpty() -> ButtonState.Disabled
                    else -> ButtonState.Enabled
                }
            )
            SmallSpacer()
            // Account recovery goes straight to the caller's callback and never reaches the view
            // model.
            ClearPrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.recover_my_account),
                onClick = {
                    onLaunchAccountRecovery()
                }
            )
        }
        SmallSpacer()
    }
}

/**
 * SMS two-factor step. The typed code and its error flag are local state, so both start empty when
 * this step first composes. The model sees the code only once it is complete, through
 * onValidateCode.
 */
@Composable
private fun DefiWalletSms2FAInput(
    phoneNumber: String,
    isResendEnabled: Boolean,
    secondsLeftToResend: Int,
    onValidateCode: (String) -> Unit,
    onResendCode: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    var code by remember { mutableStateOf("") }
    var codeError by remember { mutableStateOf(false) }

    // Requests focus on the code field once when the step appears, so input can start without a
    // tap.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Auto-submit once the code reaches five characters, with no confirm button. For example,
    // "1234" plus "5" gives "12345"; the key changes and onValidateCode("12345") runs. Deleting a
    // digit and retyping it changes the key twice, so the same code is sent again.
    LaunchedEffect(code) {
        if (code.length == 5) {
            onValidateCode(code)
            codeError = false
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // title
        Text(
            text = if (phoneNumber.isNotEmpty()) {
                // Title with the phone digits when phoneNumber is non-empty; an empty value takes
                // the no-number string in the else branch.
                stringResource(R.string.defi_sms_2fa_title, phoneNumber)
            } else {
                stringResource(R.string.defi_sms_2fa_title_no_number, phoneNumber)
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing
                ),
            style = AppTheme.typography.subheading4,
            color = AppTheme.colors.title,
        )

        SmallSpacer()

        Text(
            text = stringResource(R.string.defi_2fa_subtitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing
                ),
            style = AppTheme.typography.body2,
            color = AppTheme.colors.body,
        )

        LargeSpacer()

        // length = 5 must stay in step with the 5 checked in onValueChange and in the auto-submit
        // effect. Changing only one of them would stop auto-submit or let extra digits in.
        SecondaryCodeInputField(
            value = code,
            onValueChange = { newCode ->
                if (newCode.length <= 5) {
                    // Input longer than five characters is rejected whole, not cut down: pasting
                    // "123456" over "12" keeps "12". Any accepted edit clears codeError.
                    code = newCode
                    codeError = false
                }
            },
            error = codeError,
            length = 5,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing
                ),
            focusRequester = focusRequester
        )

        FillerSpacer()

        // resend button
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing
                ),
            text = if (isResendEnabled) {
                stringResource(id = R.string.code_verification_resend)
            } else {
                // While resend is not allowed, the label carries the countdown and the button
                // state is Disabled. For example, secondsLeftToResend = 20 formats 20 into the
                // disabled label.
                stringResource(
                    id = R.string.code_verification_resend_disabled,
                    formatArgs = arrayOf(secondsLeftToResend)
                )
            },
            state = if (isResendEnabled) ButtonState.Enabled else ButtonState.Disabled,
            onClick = onResendCode
        )

        StandardSpacer()
    }
}

/** A wallet for the previews, known by its id alone. */
private fun DefiWalletSummary(guid: String) = DefiWalletSummary(
    guidHmac = guid,
    guid = guid,
    emailVerified = true,
    twoFaType = TwoFAMethod.Off,
    last4PhoneNumber = null,
    createdDate = "",
    updatedDate = "",
    lastAccessDate = ""
)
