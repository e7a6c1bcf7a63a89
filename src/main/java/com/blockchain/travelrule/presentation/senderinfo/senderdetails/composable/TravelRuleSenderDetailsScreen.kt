/*
 * Shows a Compose form that collects the sender's birth details or address, and sends each user
 * action to TravelRuleSenderDetailsViewModel as a TravelRuleSenderDetailsIntent.
 * TravelRuleSenderDetailsScreen reads its inputs from the previous back stack entry's saved state
 * and obtains the view model. It collects navigation events and listens for results that other
 * destinations write into the current entry's saved state. TravelRuleSenderInfo holds no state and
 * draws everything from TravelRuleSenderDetailsViewState, picking a layout from currentStep. Local
 * UI state such as the date picker's visibility, focus and scrolling stays in the composables.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable

import androidx.activity.compose.BackHandler
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.addressverification.presentation.AddressDetails
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.Radio
import com.blockchain.componentlib.control.RadioButtonState
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.controls.TextInputTrailing
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.calendar
import com.blockchain.componentlib.icons.close
import com.blockchain.componentlib.icons.search
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.navigation.ModeBackgroundColor
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.pickers.DateOfBirthPicker
import com.blockchain.componentlib.pickers.rememberDateOfBirthPickerState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.theme.topOnly
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.presentation.countries.CountryPickerItem
import com.blockchain.stringResources.R
import com.blockchain.travelrule.presentation.components.ArrowMultiSelect
import com.blockchain.travelrule.presentation.navigation.TravelRuleDestination
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.CountryInputState
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.StepInfo
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetailsIntent
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetailsViewModel
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetailsViewState
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfo
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry composable that connects the navigation back stack and the view model to the stateless
 * TravelRuleSenderInfo layout. onBack is handed on unchanged, so both the toolbar back button and
 * the system back gesture call it.
 */
@Composable
fun TravelRuleSenderDetailsScreen(onBack: () -> Unit) {
    val navController = localNavControllerProvider.current
    // Remembered per navController so the same entry is used for reading picker results and for
    // writing the address search input, even if the back stack changes later.
    val currentNavBackStackEntry = remember(navController) { navController.currentBackStackEntry }
    // The previous entry's savedStateHandle carries this step's inputs. If there is no previous
    // entry, stackEntry is null and both lookups below fall back.
    val stackEntry = remember(navController) { navController.previousBackStackEntry?.savedStateHandle }
    // A missing transactionId becomes an empty string; it is only passed on to the navigation
    // handler.
    val transactionId = stackEntry?.get<String>("transactionId") ?: ""
    // requireNotNull throws IllegalArgumentException when the previous entry did not store a
    // TravelRuleSenderSubjectInfo under "stepOneResult", so this screen must be reached after that
    // value is set.
    val stepOneResult = requireNotNull(stackEntry?.get<TravelRuleSenderSubjectInfo>("stepOneResult"))
    // Resolved in the Koin payloadScope, with stepOneResult given as the constructor parameter.
    val viewModel: TravelRuleSenderDetailsViewModel = koinViewModel(scope = payloadScope) {
        parametersOf(stepOneResult)
    }
    // Delegated state read by the result predicates below, which compare incoming picks against
    // the current selection.
    val viewState by viewModel.viewState.collectAsStateLifecycleAware()

    var showDatePicker by remember { mutableStateOf(false) }
    val pickerState = rememberDateOfBirthPickerState()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered by flow and lifecycle owner so the lifecycle-gated wrapper is built once. Events
    // are collected only while the lifecycle is at least STARTED and pause when it drops below
    // that.
    val navigationFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on viewModel, so collection starts once and restarts only if a different view model
    // instance is supplied.
    LaunchedEffect(viewModel) {
        // collectLatest cancels an unfinished handler when a newer navigation event arrives, so
        // only the latest event finishes processing.
        navigationFlow.collectLatest { navEvent ->
            handleSenderDetailsNavigation(navEvent, currentNavBackStackEntry, navController, transactionId, stepOneResult)
        }
    }
    // Plain state value passed to the layout; it recomposes this function whenever the view state
    // changes.
    val state = viewModel.viewState.collectAsStateLifecycleAware().value
    // Runs once on first composition. It checks the state captured at that moment, so countries
    // are requested only if they were not already loaded, for example after returning to a
    // retained view model.
    LaunchedEffect(Unit) {
        if (state.countryInputState !is CountryInputState.Loaded) {
            viewModel.onIntent(TravelRuleSenderDetailsIntent.LoadCountries)
        }
    }

    // Every callback either sends an intent, changes local picker visibility, or navigates; the
    // layout itself never changes state.
    TravelRuleSenderInfo(
        state = state,
        onCityChanged = { city ->
            viewModel.onIntent(TravelRuleSenderDetailsIntent.CityInputChanged(city))
        },
        onDateOfBirthClicked = {
            showDatePicker = true
        },
        onBirthCountryClicked = {
            viewModel.onIntent(TravelRuleSenderDetailsIntent.SelectBirthCountryClicked)
        },
        onAddressCountryClicked = {
            viewModel.onIntent(TravelRuleSenderDetailsIntent.SelectAddressCountryClicked)
        },
        onInputAddressClicked = {
            state.countryForSearch?.let {
                // The chosen country is written to this screen's own entry before navigating, the
                // same way this screen receives its inputs from the entry below it. If
                // countryForSearch is null, the tap does nothing.
                currentNavBackStackEntry?.savedStateHandle?.set("addressState", it)
                // Navigation happens only after the country is stored, so the value is already in
                // saved state when InputAddress opens.
                navController.navigateTo(TravelRuleDestination.InputAddress)
            }
        },
        onAddressMainChanged = {
            viewModel.onIntent(TravelRuleSenderDetailsIntent.AddressMainInputChanged(it))
        },
        onAddressAptChanged = {
            viewModel.onIntent(TravelRuleSenderDetailsIntent.AddressAptInputChanged(it))
        },
        onAddressCityChanged = {
            viewModel.onIntent(TravelRuleSenderDetailsIntent.AddressCityInputChanged(it))
        },
        onAddressStateChanged = {
            viewModel.onIntent(TravelRuleSenderDetailsIntent.AddressStateInputChanged(it))
        },
        onAddressPostcodeChanged = {
            viewModel.onIntent(TravelRuleSenderDetailsIntent.AddressPostcodeInputChanged(it))
        },
        onOptionSelected = { stepInfo ->
            viewModel.onIntent(TravelRuleSenderDetailsIntent.SelectedOption(stepInfo))
        },
        onSubmitClicked = {
            viewModel.onIntent(
                TravelRuleSenderDetailsIntent.SubmitClicked
            )
        },
        onBack = onBack,
        onClose = {
            navController.popBackStack(TravelRuleDestination.SenderSubjectInfo.route, true)
        }
    )

    // The picker is drawn on top of the form only while the local flag is true. It is not part of
    // the view state, so it is reset if this composable leaves composition.
    if (showDatePicker) {
        // Selecting a date hides the picker and sends DateOfBirthInputChanged only when a date in
        // millis is present. Cancel and a validation error both just hide it, with no intent sent.
        DateOfBirthPicker(
            state = pickerState,
            onDateSelected = {
                showDatePicker = false
                pickerState.selectedDateMillis?.let { dob ->
                    viewModel.onIntent(
                        TravelRuleSenderDetailsIntent.DateOfBirthInputChanged(
                            dob
                        )
                    )
                }
            },
            onDateCancel = {
                showDatePicker = false
            },
            validationErrorMessage = {
                showDatePicker = false
            }
        )
    }

    // Results written by the country picker under "countryOfBirthSelected" are passed on unless
    // the code is empty or matches countrySelected. Example: if "FR" is already selected and "FR"
    // comes back again, no intent is sent.
    currentNavBackStackEntry?.CollectStateUpdates<CountryPickerItem>(
        key = "countryOfBirthSelected",
        predicate = { it.code.isNotEmpty() && viewState.countrySelected?.code != it.code }
    ) {
        // A country that passes the filter replaces the birth country through the view model.
        viewModel.onIntent(
            TravelRuleSenderDetailsIntent.CountryOfBirthSelected(it)
        )
    }
    // Same filtering for the residence country, compared against countryForSearch, the country
    // that later scopes the address search.
    currentNavBackStackEntry?.CollectStateUpdates<CountryPickerItem>(
        key = "residenceCountrySelected",
        predicate = { it.code.isNotEmpty() && viewState.countryForSearch?.code != it.code }
    ) {
        // A new residence country goes to the view model, which owns any resetting of dependent
        // address fields.
        viewModel.onIntent(
            TravelRuleSenderDetailsIntent.AddressCountrySelected(it)
        )
    }
    // Address results from the search screen are ignored when their firstLine is empty.
    currentNavBackStackEntry?.CollectStateUpdates<AddressDetails>(
        key = "address",
        predicate = { it.firstLine.isNotEmpty() }
    ) {
        // A non-empty address is handed to the view model and later shows up as
        // state.addressSelected, which turns on the address detail fields.
        viewModel.onIntent(
            TravelRuleSenderDetailsIntent.AddressSelected(it)
        )
    }
}

/**
 * Country field that looks like a dropdown. While countries are loading, the arrow is hidden and a
 * spinner takes its place at the trailing edge.
 */
@Composable
private fun CountrySelector(
    state: CountryInputState,
    @StringRes labelRes: Int,
    country: CountryPickerItem?,
    onClicked: () -> Unit
) {
    // Remembered so the same FocusRequester instance is kept across recompositions of this
    // selector.
    val focusRequester = remember { FocusRequester() }

    // Box lets the loading indicator sit on top of the selector instead of below it.
    Box {
        // Only the Loading state changes the look; any other CountryInputState shows the normal
        // arrow and no spinner.
        val isLoading = state is CountryInputState.Loading
        // Shows the selected country's label, or no value when country is null. Taps go straight
        // to onClicked whatever the loading state.
        ArrowMultiSelect(
            id = "SELECT_COUNTRY",
            titleRes = labelRes,
            value = country?.label,
            hideArrow = isLoading,
            requester = focusRequester,
            clicked = onClicked
        )

        // Aligned to the end and padded in by smallSpacing so it sits where the hidden arrow would
        // be.
        if (isLoading) {
            LoadingIndicator(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = AppTheme.dimensions.smallSpacing),
                color = appColors.primary
            )
        }
    }
}

/**
 * Two-choice radio group: residential address or date and place of birth. Tapping anywhere on a
 * row, or on its radio, reports that row's StepInfo.
 */
@Composable
private fun OptionPickerStepInfo(
    selected: StepInfo,
    onStepSelected: (StepInfo) -> Unit
) {
    // Instruction text shown above the two options.
    SimpleText(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.travel_rule_sender_instructions),
        style = ComposeTypographies.Paragraph3,
        color = ComposeColors.Title,
        gravity = ComposeGravities.Start
    )

    // Small gap between the instructions and the option box.
    TinySpacer()

    // Rounded secondary-colour panel that groups both option rows.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = appColors.backgroundSecondary,
                shape = RoundedCornerShape(AppTheme.dimensions.smallSpacing)
            )
    ) {
        // Stacks the two option rows vertically inside the panel.
        Column {
        // The whole row is clickable with indication = null, so a tap selects the option without a
        // ripple. The radio's own onCheckedChange sends the same value.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onStepSelected(StepInfo.OptionPickerAndAddress) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Aligned to the top so the radio stays level with the first line if the label wraps.
            Radio(
                modifier = Modifier
                    .align(Alignment.Top)
                    .padding(AppTheme.dimensions.smallestSpacing),
                state = if (selected == StepInfo.OptionPickerAndAddress) {
                    // Marked selected only when currentStep is exactly OptionPickerAndAddress.
                    // With plain OptionPicker, both radios are unselected.
                    RadioButtonState.Selected
                } else {
                    // Shown unselected for every other step.
                    RadioButtonState.Unselected
                },
                onCheckedChange = { onStepSelected(StepInfo.OptionPickerAndAddress) }
            )
            // Label for the address option.
            SimpleText(
                text = stringResource(R.string.travel_rule_sender_residential_address),
                style = ComposeTypographies.Paragraph3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start
            )
        }
        // Second row, same pattern, selecting the birth information option.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onStepSelected(StepInfo.OptionPickerAndBirthInfo) },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Radio for the birth option, top-aligned like the first one.
            Radio(
                modifier = Modifier
                    .align(Alignment.Top)
                    .padding(AppTheme.dimensions.smallestSpacing),
                state = if (selected == StepInfo.OptionPickerAndBirthInfo) {
                    // Selected only for OptionPickerAndBirthInfo.
                    RadioButtonState.Selected
                } else {
                    // Shown unselected for every other step.
                    RadioButtonState.Unselected
                },
                onCheckedChange = { onStepSelected(StepInfo.OptionPickerAndBirthInfo) }
            )
            // Label for the date and place of birth option.
            SimpleText(
                text = stringResource(R.string.travel_rule_sender_dob_place),
                style = ComposeTypographies.Paragraph3,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Start
            )
        }
        }
    }
}

/**
 * Address section: a country selector, then, once a country with a non-empty code is chosen, a
 * labelled single-line address field that either opens the search or shows the chosen first line.
 */
@Composable
private fun OptionStepAddress(
    state: TravelRuleSenderDetailsViewState,
    onCountryClicked: () -> Unit,
    onAddressChanged: (String) -> Unit,
    onAddressClicked: () -> Unit
) {
    // Country list comes from the shared countryInputState, so it shows the same loading spinner
    // as the birth-country selector.
    CountrySelector(
        state = state.countryInputState,
        country = state.countryForSearch,
        labelRes = R.string.travel_rule_sender_country,
        onClicked = onCountryClicked
    )

    // Hides the address label and field while countryForSearch is null or has an empty code,
    // because a search needs a country first.
    if (!state.countryForSearch?.code.isNullOrEmpty()) {
        // Standard gap between the country selector and the address label.
        StandardSpacer()

        // Heading for the address field; its text depends on the current step.
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(
                id = when (state.currentStep) {
                    // Only RegisteredAddress gets the registered-address heading. The when covers
                    // all five steps, so a new StepInfo value will not compile until it is placed
                    // here.
                    StepInfo.OptionPicker,
                    StepInfo.OptionPickerAndBirthInfo,
                    StepInfo.OptionPickerAndAddress,
                    StepInfo.ResidenceAddress -> R.string.travel_rule_sender_residential_address
                    // Registered-address heading for the RegisteredAddress step.
                    StepInfo.RegisteredAddress -> R.string.travel_rule_sender_registered_address
                }
            ),
            color = ComposeColors.Title,
            style = ComposeTypographies.Paragraph3,
            gravity = ComposeGravities.Start
        )

        // Small gap between the heading and the field.
        TinySpacer()

        // Box so a transparent click overlay can cover the field while it is empty.
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The field shows only the selected address's first line; with no address it is an
            // empty string.
            val addressInput = state.addressSelected?.firstLine.orEmpty()
            // The field is read-only while empty and editable once an address exists, so changes
            // go to onAddressChanged and then to AddressMainInputChanged.
            OutlinedTextInput(
                modifier = Modifier
                    .fillMaxWidth(),
                shape = AppTheme.shapes.large,
                value = addressInput,
                onValueChange = onAddressChanged,
                readOnly = addressInput.isBlank(),
                placeholder = stringResource(id = R.string.travel_rule_sender_address_placeholder),
                trailing =
                if (addressInput.isNotBlank()) {
                    // Close icon while text is present, tinted body when focused.
                    TextInputTrailing.Image(
                        Icons.close
                            .withTint(appColors.body)
                    )
                } else {
                    // Search icon while empty, tinted body when focused.
                    TextInputTrailing.Image(
                        Icons.search
                            .withTint(appColors.body)
                    )
                },
                unfocusedTrailing =
                if (addressInput.isNotBlank()) {
                    // Same close icon in the muted tint when the field is unfocused.
                    TextInputTrailing.Image(
                        Icons.close
                            .withTint(appColors.muted)
                    )
                } else {
                    // Same search icon in the muted tint when the field is unfocused.
                    TextInputTrailing.Image(
                        Icons.search
                            .withTint(appColors.muted)
                    )
                },
                singleLine = true,
                onTrailingClick = {
                    if (addressInput.isNotBlank()) {
                        // Clearing sends an empty string through the normal change path rather
                        // than a separate clear intent. The field becomes blank, read-only and
                        // covered by the overlay again.
                        onAddressChanged("")
                    } else {
                        // With no text, the trailing icon opens the address search, the same as
                        // tapping the field.
                        onAddressClicked()
                    }
                }
            )
            // Overlay exists only while the field is blank.
            if (addressInput.isBlank()) {
                // Covers the read-only field so a tap anywhere opens the address search
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(RoundedCornerShape(AppTheme.dimensions.smallSpacing))
                        .clickable(
                            onClick = onAddressClicked
                        )
                )
            }
        }
    }
}

/**
 * Birth information section: a read-only date field that opens the date picker, a birth-country
 * selector, and a free-text city field. The column scrolls on its own so the city field can be
 * brought into view.
 */
@Composable
private fun OptionStepBirthInfo(
    state: TravelRuleSenderDetailsViewState,
    onCityChanged: (String) -> Unit,
    onDateOfBirthClicked: () -> Unit,
    onBirthCountryClicked: () -> Unit
) {
    // Used with the keyboard controller so the Next action can dismiss input completely.
    val focusManager = LocalFocusManager.current
    // May be null where no software keyboard controller is available, hence the safe call below.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Shared between the Column and the city field's focus handler, which scrolls this same state.
    val scrollState = rememberScrollState()

    // Scrollable column holding all birth fields.
    Column(
        modifier = Modifier
            .background(appColors.background)
            .wrapContentHeight(Alignment.CenterVertically)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Gap between the option panel above and the date heading.
        StandardSpacer()

        // Heading for the date of birth field.
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.travel_rule_sender_dob),
            style = ComposeTypographies.Paragraph3,
            color = ComposeColors.Title,
            gravity = ComposeGravities.Start
        )

        // Small gap between the heading and the date field.
        TinySpacer()

        // Box so a transparent overlay can take taps over the read-only date field.
        Box(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // Remembered so the formatter is created once. Locale.US keeps the digits and layout
            // fixed whatever the device locale.
            val formatter = remember { SimpleDateFormat("dd/MM/yyyy", Locale.US) }
            // A stored date of 5 March 1990 displays as "05/03/1990"; a null date gives an empty
            // string, so the placeholder shows.
            val dateOfBirthString = state.dateOfBirthInput?.let { date ->
                formatter.format(date.time)
            }.orEmpty()
            // Read-only with an empty change handler; the date can only be set through the picker.
            OutlinedTextInput(
                modifier = Modifier
                    .fillMaxWidth(),
                shape = AppTheme.shapes.large,
                value = dateOfBirthString,
                onValueChange = {},
                readOnly = true,
                placeholder = stringResource(id = R.string.kyc_profile_dob_placeholder),
                unfocusedTrailing = TextInputTrailing.Image(
                    Icons.calendar
                        .withTint(appColors.muted)
                ),
                singleLine = true
            )
            // Covers the read-only field so a tap anywhere opens the date picker
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(AppTheme.dimensions.smallSpacing))
                    .clickable(
                        onClick = onDateOfBirthClicked
                    )
            )
        }

        // Gap before the birth-country selector.
        StandardSpacer()

        // Shows countrySelected, the birth country, which is separate from the residence country
        // used for address search.
        CountrySelector(
            state = state.countryInputState,
            country = state.countrySelected,
            labelRes = R.string.travel_rule_sender_country_dob,
            onClicked = onBirthCountryClicked
        )

        // Gap before the city heading.
        StandardSpacer()

        // Scope tied to this composable, used to run the scroll animation from the focus callback.
        val coroutineScope = rememberCoroutineScope()
        // Heading for the city of birth field.
        SimpleText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.travel_rule_sender_city),
            style = ComposeTypographies.Paragraph3,
            color = ComposeColors.Title,
            gravity = ComposeGravities.Start
        )

        // Small gap between the heading and the city field.
        TinySpacer()

        // Each edit goes straight to onCityChanged; the displayed value is always state.cityInput
        // from the view model.
        OutlinedTextInput(
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Reacts only when focus is gained, not when it is lost.
                    if (it.isFocused) {
                        // Launched in a coroutine because animateScrollTo suspends.
                        coroutineScope.launch {
                            // Scrolls to maxValue, the bottom of the column, which is where the
                            // city field sits.
                            scrollState.animateScrollTo(scrollState.maxValue)
                        }
                    }
                },
            shape = AppTheme.shapes.large,
            value = state.cityInput,
            onValueChange = onCityChanged,
            placeholder = stringResource(R.string.travel_rule_sender_city_placeholder),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(onNext = {
                keyboardController?.hide()
                focusManager.clearFocus(force = true)
            }),
            singleLine = true
        )

        // Trailing gap below the city field.
        StandardSpacer()
    }
}

/**
 * Stateless layout for the whole step: a navigation bar, a body chosen by state.currentStep, and a
 * submit button pinned at the bottom. All changes leave through the callbacks.
 */
@Composable
fun TravelRuleSenderInfo(
    state: TravelRuleSenderDetailsViewState,
    onCityChanged: (String) -> Unit,
    onDateOfBirthClicked: () -> Unit,
    onBirthCountryClicked: () -> Unit,
    onAddressCountryClicked: () -> Unit,
    onInputAddressClicked: () -> Unit,
    onAddressMainChanged: (String) -> Unit,
    onAddressAptChanged: (String) -> Unit,
    onAddressCityChanged: (String) -> Unit,
    onAddressStateChanged: (String) -> Unit,
    onAddressPostcodeChanged: (String) -> Unit,
    onOptionSelected: (StepInfo) -> Unit,
    onSubmitClicked: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit
) {
    // Sends the system back gesture to the same onBack as the toolbar back button.
    BackHandler(onBack = onBack)

    // Full-screen column holding the toolbar, the body and the submit button.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Toolbar back calls onBack; close calls onClose, which TravelRuleSenderDetailsScreen uses
        // to leave the whole flow.
        NavigationBar(
            mutedBackground = true,
            title = stringResource(R.string.travel_rule_sender_info_title_step_two),
            onBackButtonClick = onBack,
            onCloseButtonClick = onClose,
            modeColor = ModeBackgroundColor.Current
        )

        // weight(1f) makes the body take all height left after the toolbar and button, which keeps
        // ActionButton at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Layout per step: OptionPicker shows only the choice; the two OptionPickerAnd steps
            // add the chosen section under the picker; ResidenceAddress and RegisteredAddress show
            // the address form without the picker.
            when (state.currentStep) {
                // Initial choice: only the two radio options are shown.
                StepInfo.OptionPicker -> {
                    // Small gap between the toolbar and the option picker.
                    SmallSpacer()

                    // currentStep is passed as the selection, so neither radio is marked yet.
                    OptionPickerStepInfo(state.currentStep, onOptionSelected)
                }

                // Birth option chosen: picker plus birth fields, which bring their own scroll
                // container.
                StepInfo.OptionPickerAndBirthInfo -> {
                    // Small gap before the option picker.
                    SmallSpacer()

                    // Keeps the picker visible so the user can switch options.
                    OptionPickerStepInfo(state.currentStep, onOptionSelected)
                    // Birth fields placed directly below the picker.
                    OptionStepBirthInfo(
                        state = state,
                        onCityChanged = onCityChanged,
                        onDateOfBirthClicked = onDateOfBirthClicked,
                        onBirthCountryClicked = onBirthCountryClicked
                    )
                }

                // Address option chosen: picker plus address fields in a scrolling column.
                StepInfo.OptionPickerAndAddress -> {
                    // Small gap before the option picker.
                    SmallSpacer()

                    // Picker stays visible above the address fields.
                    OptionPickerStepInfo(state.currentStep, onOptionSelected)
                    // Address fields get their own scroll state, remembered within this branch.
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Gap between the picker and the address section.
                        StandardSpacer()

                        // The main address line changes are sent as AddressMainInputChanged
                        // through onAddressMainChanged.
                        OptionStepAddress(
                            state = state,
                            onCountryClicked = onAddressCountryClicked,
                            onAddressChanged = onAddressMainChanged,
                            onAddressClicked = onInputAddressClicked
                        )
                        // Extra address fields appear only after an address has come back from the
                        // search; before that, only the first-line field is shown.
                        state.addressSelected?.let {
                            // A missing second line is shown as an empty apartment field. Each
                            // field reports its own intent through its own callback.
                            TravelRuleAddressDetails(
                                apt = it.secondLine.orEmpty(),
                                city = it.city,
                                state = it.stateIso,
                                postcode = it.postCode,
                                aptChanged = onAddressAptChanged,
                                cityChanged = onAddressCityChanged,
                                stateChanged = onAddressStateChanged,
                                postcodeChanged = onAddressPostcodeChanged
                            )
                        }

                        // Trailing gap below the address fields.
                        StandardSpacer()
                    }
                }

                // The two address-only steps share one layout; OptionStepAddress changes only the
                // heading between them.
                StepInfo.ResidenceAddress,
                StepInfo.RegisteredAddress -> {
                    // Scrolling column for the address-only steps.
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Small gap between the toolbar and the address section.
                        SmallSpacer()

                        // Same address section as the picker branch, without the picker above it.
                        OptionStepAddress(
                            state = state,
                            onCountryClicked = onAddressCountryClicked,
                            onAddressChanged = onAddressMainChanged,
                            onAddressClicked = onInputAddressClicked
                        )
                        // Detail fields again shown only once an address has been selected.
                        state.addressSelected?.let {
                            // Same mapping as the picker branch: the second line falls back to an
                            // empty string.
                            TravelRuleAddressDetails(
                                apt = it.secondLine.orEmpty(),
                                city = it.city,
                                state = it.stateIso,
                                postcode = it.postCode,
                                aptChanged = onAddressAptChanged,
                                cityChanged = onAddressCityChanged,
                                stateChanged = onAddressStateChanged,
                                postcodeChanged = onAddressPostcodeChanged
                            )
                        }

                        // Small gap below the address fields.
                        SmallSpacer()
                    }
                }
            }

            // Bottom gap inside the weighted body, above the button.
            StandardSpacer()
        }

        // nextEnabled from the view model controls whether submit can be pressed; the layout
        // itself never checks the fields.
        ActionButton(
            isEnabled = state.nextEnabled,
            clicked = onSubmitClicked
        )
    }
}

/**
 * Bottom bar with rounded top corners holding the submit button.
 */
@Composable
private fun ActionButton(
    isEnabled: Boolean,
    clicked: () -> Unit
) {
    // Top-only rounded shape so the bar blends into the screen edge at the bottom.
    Surface(
        modifier = Modifier
            .fillMaxWidth(),
        shape = AppTheme.shapes.large.topOnly(),
        color = appColors.backgroundSecondary
    ) {
        // A minimum height of 56dp keeps the tap target steady. When disabled,
        // ButtonState.Disabled is used instead of hiding the button.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing)
                .requiredHeightIn(min = 56.dp),
            text = stringResource(id = R.string.kyc_profile_submit),
            state = if (isEnabled) ButtonState.Enabled else ButtonState.Disabled,
            onClick = clicked
        )

        // Extra gap below the button inside the bar.
        SmallSpacer()
    }
}
