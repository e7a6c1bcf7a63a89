/*
 * Shows a form for adding a NIP bank account and turns user actions into view-model intents. The
 * public screen gets the view model from the Koin payload scope. It collects the view state and
 * one-shot navigation events from it, and passes a plain state plus callbacks to a private
 * stateless layout. Actions go to the view model as AddNipBankAccountIntent values. The view state
 * comes back through a lifecycle-aware collector, and navigation events become the caller's
 * callbacks. A bank picked on another destination returns through this screen's back stack entry
 * under the key "selectedNipBank". The layout shows the form unless beneficiary creation has
 * failed, in which case it shows an error status screen.
 */
package com.blockchain.paymentmethods.bank.nip.form.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.SecondaryOutlinedTextInput
import com.blockchain.componentlib.controls.TextInputTrailing
import com.blockchain.componentlib.icons.Bank
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.navigation.ModeBackgroundColor
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.formatAnalyticsErrorId
import com.blockchain.domain.paymentmethods.model.NipBank
import com.blockchain.koin.getPayloadScope
import com.blockchain.paymentmethods.bank.nip.form.AddNipBankAccountIntent
import com.blockchain.paymentmethods.bank.nip.form.AddNipBankAccountNavigation
import com.blockchain.paymentmethods.bank.nip.form.AddNipBankAccountViewModel
import com.blockchain.paymentmethods.bank.nip.form.AddNipBankAccountViewState
import com.blockchain.paymentmethods.bank.nip.form.BeneficiaryCreationStatus
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.collectLatest
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Stateful entry point for the screen. accountAdded receives the accountId carried by a Finish
 * event. showBankSelector is called for a SelectBank event. backPressed and closeClicked are
 * passed straight to the navigation bar and the error screen.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun AddNipBankAccountScreen(
    accountAdded: (String) -> Unit,
    showBankSelector: () -> Unit,
    backPressed: () -> Unit,
    closeClicked: () -> Unit
) {
    // The view model is resolved in the payload scope, so its dependencies are looked up there
    // rather than in the root scope.
    val payloadScope = getPayloadScope()
    // Throws IllegalStateException with this message when composed without a ViewModelStoreOwner,
    // because resolveViewModel needs that owner's store and default extras.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // The instance is stored by class in the owner's ViewModelStore, so recompositions get the
    // same view model for as long as the owner lives. The null arguments leave the optional inputs
    // unset.
    val viewModel = resolveViewModel(
        AddNipBankAccountViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        payloadScope,
        null
    )

    val navController = localNavControllerProvider.current

    // Remembered per navController, so it keeps the entry that was current at first composition,
    // which is this screen's own entry. It does not switch to the bank selector when that
    // destination is pushed on top.
    val backStackEntry = remember(navController) { navController.currentBackStackEntry }

    // A NipBank saved under "selectedNipBank" by the selector is forwarded as a BankSelected
    // intent. If there is no current entry, nothing is collected. The remembered lambda stays the
    // same instance across recompositions.
    backStackEntry?.CollectStateUpdates<NipBank>(
        key = "selectedNipBank",
        onStateCollected = remember(viewModel) {
            { selectedNipBank ->
                viewModel.onIntent(AddNipBankAccountIntent.BankSelected(selectedNipBank))
            }
        }
    )

    val lifecycleOwner = LocalLifecycleOwner.current

    // flowWithLifecycle passes events on only while the lifecycle is at least STARTED. This keeps
    // navigation from firing while the screen is in the background.
    val navigationEventFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on viewModel, so collection starts once per view model rather than on every
    // recomposition.
    LaunchedEffect(viewModel) {
        navigationEventFlowLifecycleAware.collectLatest { navigationEvent ->
            when (navigationEvent) {
                is AddNipBankAccountNavigation.Finish -> accountAdded(navigationEvent.accountId)
                // Only asks the caller to open the selector; the chosen bank comes back through
                // the saved-state collection above.
                AddNipBankAccountNavigation.SelectBank -> showBankSelector()
            }
        }
    }

    // Reading state.value in the call below makes the layout recompose on every new view state.
    val state = viewModel.viewState.collectAsStateLifecycleAware()

    // Each intent callback is remembered per view model, so the stateless layout receives the same
    // lambda instances across recompositions.
    val onBankSelectClicked = remember(viewModel) {
        { viewModel.onIntent(AddNipBankAccountIntent.SelectBankClicked) }
    }

    val onAccountNumberChanged = remember(viewModel) {
        { it: String -> viewModel.onIntent(AddNipBankAccountIntent.AccountNumberChanged(it)) }
    }

    val onNextClicked = remember(viewModel) {
        { viewModel.onIntent(AddNipBankAccountIntent.NextClicked) }
    }

    val onAddAnotherAccountClicked = remember(viewModel) {
        { viewModel.onIntent(AddNipBankAccountIntent.AddAnotherBankClicked) }
    }

    AddNipBankAccount(
        state = state.value,
        onSelectBank = onBankSelectClicked,
        onAccountNumberChanged = onAccountNumberChanged,
        onNextClicked = onNextClicked,
        onAddAnotherBank = onAddAnotherAccountClicked,
        onBackPressed = backPressed,
        onClose = closeClicked
    )
}

/**
 * Stateless layout driven entirely by its arguments, which lets the previews at the end render it
 * with fixed states.
 */
@Composable
private fun AddNipBankAccount(
    state: AddNipBankAccountViewState,
    onSelectBank: () -> Unit,
    onAccountNumberChanged: (String) -> Unit,
    onNextClicked: () -> Unit,
    onAddAnotherBank: () -> Unit,
    onBackPressed: () -> Unit,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            ModeBackgroundColor.Current,
            true,
            title = stringResource(id = R.string.add_nip_bank_account_title),
            onBackButtonClick = onBackPressed,
            onCloseButtonClick = onClose
        )

        StandardSpacer()

        // Only a Failure replaces the form. NotStarted, InProgress and any other status keep the
        // form, and InProgress turns the Next button into a loading state.
        when (state.beneficiaryCreationStatus) {
            is BeneficiaryCreationStatus.Failure -> {
                // The smart cast from the when branch lets the failure be passed with its concrete
                // type.
                ErrorContent(
                    failure = state.beneficiaryCreationStatus,
                    onAddAnotherBank = onAddAnotherBank,
                    onClose = onClose,
                )
            }

            else -> {
                FormContent(
                    state = state,
                    onSelectBank = onSelectBank,
                    onAccountNumberChanged = onAccountNumberChanged,
                    onNextClicked = onNextClicked,
                )
            }
        }
    }
}

@Composable
private fun FormContent(
    state: AddNipBankAccountViewState,
    onSelectBank: () -> Unit,
    onAccountNumberChanged: (String) -> Unit,
    onNextClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bank field shows the selected bank's name. When no bank is selected, it shows the
        // "select" placeholder.
        ArrowMultiSelect(
            tag = "ADD_NIP_BANK_ACCOUNT",
            titleRes = R.string.add_nip_bank_account_bank_name,
            value = state.selectedBank?.name,
            onClick = onSelectBank
        )

        StandardSpacer()

        // A controlled field: each keystroke goes to the view model as AccountNumberChanged, and
        // the field shows only what comes back in state.accountNumberInput. The keyboard's Next
        // action calls onNextClicked only when state.nextEnabled is true. Its lambda is remembered
        // on state, so it reads the current flag.
        SecondaryOutlinedTextInput(
            label = stringResource(id = R.string.add_nip_bank_account_account_number),
            shape = AppTheme.shapes.large,
            value = state.accountNumberInput,
            onValueChange = onAccountNumberChanged,
            placeholder = stringResource(id = R.string.add_nip_bank_account_account_number_placeholder),
            singleLine = true,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = remember<KeyboardActionScope.() -> Unit>(state, onNextClicked) {
                    { if (state.nextEnabled) onNextClicked() }
                }
            )
        )

        // The weighted spacer takes up the leftover height, which pins the Next button to the
        // bottom of the column.
        Spacer(modifier = Modifier.weight(1f))

        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.common_next),
            state = when {
                // InProgress is checked before nextEnabled, so a request in flight shows Loading
                // even when nextEnabled is true. For example, PreviewInProgress has nextEnabled =
                // true and still renders Loading.
                state.beneficiaryCreationStatus == BeneficiaryCreationStatus.InProgress -> ButtonState.Loading
                // Otherwise the button is Enabled or Disabled purely from nextEnabled.
                state.nextEnabled -> ButtonState.Enabled
                else -> ButtonState.Disabled
            },
            testTag = "NEXT",
            onClick = onNextClicked,
        )

        SmallSpacer()
    }
}

/**
 * A read-only text field that acts as a button for opening a selector. hideIcon swaps the chevron
 * for ImageResource.None, and a non-null focusRequester is attached to the field. The only call in
 * this file uses the defaults for both.
 */
@Composable
private fun ArrowMultiSelect(
    tag: String,
    @StringRes titleRes: Int,
    value: String?,
    hideIcon: Boolean = false,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit
) {
    val trailing = TextInputTrailing.Image(
        if (hideIcon) {
            ImageResource.None
        } else {
            Icons.ChevronDown.withTint(AppColors.body)
        }
    )

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // readOnly with a no-op onValueChange means the text can never be edited here.
        // value.orEmpty() turns a null value into an empty string so the placeholder shows.
        SecondaryOutlinedTextInput(
            modifier = focusRequester
                ?.let { requester -> Modifier.focusRequester(requester) }
                ?: Modifier,
            label = stringResource(titleRes),
            shape = AppTheme.shapes.large,
            value = value.orEmpty(),
            placeholder = stringResource(R.string.common_select),
            readOnly = true,
            onValueChange = {},
            trailing = trailing,
            singleLine = true,
        )

        // transparent overlay so the whole field opens the selector
        val interactionSource = remember { MutableInteractionSource() }
        // Declared after the field, this box sits on top of it at the same size and catches every
        // tap. indication = null draws no ripple, and tag is passed as the clickable's id.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(
                    id = tag,
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                )
        )
    }
}

/**
 * The failure's own title and description are used when present; when either is null, it falls
 * back to a string resource. The test tag combines "ADD_NIP_BANK_ACCOUNT_ERROR" with the failure's
 * scalableId through formatAnalyticsErrorId.
 */
@Composable
private fun ErrorContent(
    failure: BeneficiaryCreationStatus.Failure,
    onAddAnotherBank: () -> Unit,
    onClose: () -> Unit
) {
    StatusScreen(
        modifier = Modifier.testTag(formatAnalyticsErrorId("ADD_NIP_BANK_ACCOUNT_ERROR", failure.scalableId)),
        state = StatusScreenState.Error,
        icon = Icons.Filled.Bank,
        title = failure.title ?: stringResource(id = R.string.add_nip_bank_account_error_title),
        description = failure.description ?: stringResource(id = R.string.add_nip_bank_account_error_description),
        buttons = listOf(
            StatusScreenButton(
                id = "ADD_ANOTHER_BANK",
                style = StatusScreenButtonStyle.Primary,
                text = stringResource(id = R.string.add_nip_bank_another_bank_button),
                onClick = onAddAnotherBank,
            ),
            StatusScreenButton(
                id = "CLOSE",
                style = StatusScreenButtonStyle.Secondary,
                text = stringResource(id = R.string.common_close),
                onClick = onClose,
            )
        )
    )
}

/**
 * Empty form with no bank selected and NotStarted status, so the Next button follows nextEnabled.
 */
@Preview
@Composable
private fun PreviewNotStarted() {
    AddNipBankAccount(
        state = AddNipBankAccountViewState(
            selectedBank = null,
            accountNumberInput = "",
            nextEnabled = true,
            beneficiaryCreationStatus = BeneficiaryCreationStatus.NotStarted
        ),
        onSelectBank = {},
        onAccountNumberChanged = {},
        onNextClicked = {},
        onAddAnotherBank = {},
        onBackPressed = {},
        onClose = {},
    )
}

/**
 * In-flight request, showing the Loading button over a filled account number.
 */
@Preview
@Composable
private fun PreviewInProgress() {
    AddNipBankAccount(
        state = AddNipBankAccountViewState(
            selectedBank = null,
            accountNumberInput = "1234567890",
            nextEnabled = true,
            beneficiaryCreationStatus = BeneficiaryCreationStatus.InProgress
        ),
        onSelectBank = {},
        onAccountNumberChanged = {},
        onNextClicked = {},
        onAddAnotherBank = {},
        onBackPressed = {},
        onClose = {},
    )
}

/**
 * A Failure with all three fields null, which renders the fallback title and description strings
 * in the error screen.
 */
@Preview
@Composable
private fun PreviewError() {
    AddNipBankAccount(
        state = AddNipBankAccountViewState(
            selectedBank = null,
            accountNumberInput = "1234567890",
            nextEnabled = true,
            beneficiaryCreationStatus = BeneficiaryCreationStatus.Failure(null, null, null)
        ),
        onSelectBank = {},
        onAccountNumberChanged = {},
        onNextClicked = {},
        onAddAnotherBank = {},
        onBackPressed = {},
        onClose = {},
    )
}
