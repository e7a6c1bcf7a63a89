/*
 * Builds the screen for linking a phone-number payment method for one fiat currency, wiring a
 * Koin-resolved view model to a stateless layout. User actions (numeric key presses, network
 * picker taps, continue) go to the view model as intents, and the UI redraws from its collected
 * view state. One-off navigation events are collected separately while the screen is started: they
 * show an error pill, open the mobile network picker, or return the linked method's id to the
 * previous screen. A network chosen on the picker screen comes back through the current back stack
 * entry and is passed on as a NetworkSelected intent.
 */
package com.blockchain.paymentmethods.phonenumber.link.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.chrome.setResult
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.PhoneNumberInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.keyboard.KeyboardButton
import com.blockchain.componentlib.keyboard.NumericKeyboard
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.domain.paymentmethods.model.PhoneNumberMethodInfo
import com.blockchain.domain.paymentmethods.model.PhoneNumberNetwork
import com.blockchain.koin.payloadScope
import com.blockchain.paymentmethods.navigation.toSelectMobileNetwork
import com.blockchain.paymentmethods.phonenumber.link.LinkPhoneNumberIntent
import com.blockchain.paymentmethods.phonenumber.link.LinkPhoneNumberNavigation
import com.blockchain.paymentmethods.phonenumber.link.LinkPhoneNumberViewModel
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import com.google.i18n.phonenumbers.PhoneNumberUtil

import info.blockchain.balance.FiatCurrency

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@OptIn(KoinInternalApi::class)
@Composable
fun LinkPhoneNumber(
    currency: FiatCurrency,
    onBackPressed: () -> Unit
) {
    // Fails fast with an IllegalStateException carrying this message when the composition has no
    // ViewModelStoreOwner, because the view model below cannot be stored without one.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // the view model is keyed by the currency's network ticker within the payload scope
    val model = resolveViewModel(
        LinkPhoneNumberViewModel::class,
        viewModelStoreOwner.viewModelStore,
        currency.networkTicker,
        defaultExtras(viewModelStoreOwner),
        null,
        payloadScope,
        { parametersOf(currency) }
    )
    val navController = localNavControllerProvider.current
    val scope = rememberCoroutineScope()
    val chromePillState = localChromePillProvider.current
    // Read during composition so the coroutine that shows the error pill can use a plain colour
    // value.
    val warningTint = appColors.warning
    // Remembered so recompositions reuse the same PhoneNumberUtil instance for region lookups.
    val phoneNumberUtil = remember { PhoneNumberUtil.getInstance() }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered per flow and lifecycle owner so recomposition does not wrap the flow again.
    // flowWithLifecycle only collects while the lifecycle is at least STARTED, so events are not
    // handled while the screen is in the background.
    val navigationFlow = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the model, so collection restarts only if a different view model instance is
    // resolved. collectLatest cancels the handling of an earlier event when a newer one arrives.
    LaunchedEffect(model) {
        navigationFlow.collectLatest {
            when (it) {
                LinkPhoneNumberNavigation.Error -> {
                    // Launched in the remembered composition scope rather than inside the
                    // collector, so cancellation of the current collectLatest block by a newer
                    // event does not also cancel the pill.
                    scope.launch {
                        chromePillState.show(
                            PillAlert(
                                text = TextValue.IntResValue(R.string.common_error),
                                icon = Icons.Error.withTint(warningTint),
                                type = PillAlertType.Info
                            )
                        )
                    }
                }
                is LinkPhoneNumberNavigation.PhoneNumberLinked -> {
                    // The id is stored under PHONE_NUMBER_METHOD_ADDED_ID before onBackPressed
                    // leaves the screen, so the result is already set when the previous
                    // destination reads it.
                    navController.setResult(PHONE_NUMBER_METHOD_ADDED_ID, it.id)
                    onBackPressed()
                }
                is LinkPhoneNumberNavigation.SelectNetwork -> {
                    // The picker's choice returns through the MOBILE_NETWORK_SELECTED state
                    // handled at the end of LinkPhoneNumber.
                    navController.toSelectMobileNetwork(it.networks)
                }
            }
        }
    }

    // Collected with lifecycle awareness, so the view state drives recomposition only while the
    // screen is active.
    val viewState by model.viewState.collectAsStateLifecycleAware()
    // Recomputed only when the country calling code changes. The leading plus is stripped before
    // parsing, so "+233" is looked up as 233. The code must be digits once the plus is removed.
    // While info is not loaded this is null, and an empty region code is passed on instead.
    val regionCode = remember(viewState.info.dataOrNull()?.phoneCountryCode) {
        viewState.info.dataOrNull()?.phoneCountryCode?.let { phoneCountryCode ->
            phoneNumberUtil.getRegionCodeForCountryCode(phoneCountryCode.replace("+", "").toInt())
        }
    }

    // Only state and intent-sending callbacks are passed down, so the layout holds no state of its
    // own and can be previewed with fixed values.
    LinkPhoneNumberScreen(
        info = viewState.info,
        regionCode = regionCode ?: "",
        network = viewState.selectedNetwork,
        onNetworkClick = {
            model.onIntent(LinkPhoneNumberIntent.SelectNetwork)
        },
        phoneNumber = viewState.phoneNumber,
        showPhoneNumberError = viewState.showPhoneNumberError,
        onKeyboardClick = {
            model.onIntent(LinkPhoneNumberIntent.KeyboardClick(it))
        },
        buttonState = viewState.buttonState,
        onConfirm = { model.onIntent(LinkPhoneNumberIntent.Confirm) },
        onBackPressed = onBackPressed,
    )

    // Receives the network picked on the select-network screen under this key and forwards it as a
    // NetworkSelected intent, which updates viewState.selectedNetwork.
    navController.currentBackStackEntry?.CollectStateUpdates(
        "MOBILE_NETWORK_SELECTED",
        onStateCollected = { network: PhoneNumberNetwork ->
            model.onIntent(LinkPhoneNumberIntent.NetworkSelected(network))
        }
    )
}

/**
 * Stateless layout under a fixed navigation bar. An error shows an alert card, loading shows two
 * shimmer placeholders, and only loaded data shows the form. All form parameters are unused unless
 * info is Data.
 */
@Composable
private fun LinkPhoneNumberScreen(
    info: DataResource<PhoneNumberMethodInfo>,
    regionCode: String,
    network: PhoneNumberNetwork?,
    onNetworkClick: () -> Unit,
    phoneNumber: String,
    showPhoneNumberError: Boolean,
    onKeyboardClick: (KeyboardButton) -> Unit,
    buttonState: ButtonState,
    onConfirm: () -> Unit,
    onBackPressed: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
    ) {
        NavigationBar(
            title = stringResource(id = R.string.profile_toolbar_mobile),
            onBackButtonClick = onBackPressed,
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
        when (info) {
            is DataResource.Error -> {
                CardAlertError(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                    title = stringResource(id = R.string.profile_toolbar_mobile),
                    description = stringResource(id = R.string.common_error),
                )
            }

            DataResource.Loading -> {
                ShimmerLoadingCard(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                )
                ShimmerLoadingCard(
                    modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
                )
            }

            is DataResource.Data -> {
                // Only the unwrapped PhoneNumberMethodInfo is passed on, so DataScreen never
                // handles the loading or error cases.
                DataScreen(
                    info = info.data,
                    regionCode = regionCode,
                    network = network,
                    onNetworkClick = onNetworkClick,
                    phoneNumber = phoneNumber,
                    showPhoneNumberError = showPhoneNumberError,
                    onKeyboardClick = onKeyboardClick,
                    buttonState = buttonState,
                    onConfirm = onConfirm
                )
            }
        }
    }
}

/**
 * Lays out the network picker row and the phone number field in a column that takes all remaining
 * height. This keeps the continue button and numeric keyboard at the bottom of the screen. The
 * number text is owned by the view model and changes only through the keyboard's onKeyboardClick.
 */
@Composable
private fun DataScreen(
    info: PhoneNumberMethodInfo,
    regionCode: String,
    network: PhoneNumberNetwork?,
    onNetworkClick: () -> Unit,
    phoneNumber: String,
    showPhoneNumberError: Boolean,
    onKeyboardClick: (KeyboardButton) -> Unit,
    buttonState: ButtonState,
    onConfirm: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(AppTheme.dimensions.smallSpacing)
    ) {
        // weight(1f) gives this inner column the space left after the button and keyboard are
        // measured, which pushes those two to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            Text(
                text = stringResource(id = R.string.verify_number_to_deposit),
                color = appColors.body,
                style = AppTheme.typography.paragraph2
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            Text(
                text = stringResource(id = R.string.mobile_network),
                color = appColors.title,
                style = AppTheme.typography.paragraph3
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
            Surface(
                shape = AppTheme.shapes.large,
                color = appColors.backgroundSecondary,
            ) {
                // clickable is applied before padding, so the padded area is part of the touch
                // target that opens the network picker.
                Row(
                    modifier = Modifier
                        .clickable {
                            onNetworkClick()
                        }
                        .padding(AppTheme.dimensions.smallSpacing)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the selected network's name, or a placeholder prompt when none is
                    // selected. The title colour marks a real selection and the body colour marks
                    // the placeholder.
                    Text(
                        text = network?.name ?: stringResource(id = R.string.select_mobile_network),
                        modifier = Modifier.weight(1f),
                        color = if (network != null) {
                            appColors.title
                        } else {
                            appColors.body
                        },
                        style = AppTheme.typography.paragraph3
                    )
                    Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                    Image(
                        Icons.ChevronDown.withTint(appColors.body)
                    )
                }
            }
            Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
            Text(
                text = stringResource(id = R.string.profile_toolbar_mobile),
                color = appColors.title,
                style = AppTheme.typography.paragraph3
            )
            Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
            // Displays the country calling code and the number built from keyboard presses. The
            // region code comes from the PhoneNumberUtil lookup in LinkPhoneNumber and may be
            // empty.
            PhoneNumberInput(
                code = info.phoneCountryCode,
                regionCode = regionCode,
                phoneNumber = phoneNumber,
                onPhoneNumberUpdated = {
                },
                hasFocus = true,
                state = if (showPhoneNumberError) {
                    TextInputState.Error(
                        stringResource(id = R.string.invalid_format)
                    )
                } else {
                    TextInputState.Default(null)
                }
            )
        }
        // Whether the button is enabled is decided entirely by the view model through buttonState.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.common_continue),
            state = buttonState,
            onClick = onConfirm,
        )
        Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
        // Every key press goes straight to the view model as a KeyboardClick intent, which is how
        // phoneNumber changes.
        NumericKeyboard(
            onClick = onKeyboardClick
        )
    }
}

/**
 * Preview of loaded data with a network selected and the invalid-format error showing, so both the
 * title-coloured network name and the error state can be checked.
 */
@Composable
@Preview
private fun PreviewLinkPhoneNumberScreen() {
    LinkPhoneNumberScreen(
        info = DataResource.Data(
            data = PhoneNumberMethodInfo(
                phoneCountryCode = "+233",
                networks = listOf(
                    PhoneNumberNetwork(
                        name = "Network1"
                    ),
                    PhoneNumberNetwork(
                        name = "Network2"
                    ),
                )
            )
        ),
        regionCode = "GHA",
        network = PhoneNumberNetwork(name = "Network1"),
        onNetworkClick = {},
        phoneNumber = "1234",
        showPhoneNumberError = true,
        onKeyboardClick = {},
        buttonState = ButtonState.Enabled,
        onConfirm = {},
        onBackPressed = {}
    )
}

/**
 * Preview of loaded data with no network and an empty number, showing the placeholder prompt in
 * the body colour and the input without an error.
 */
@Composable
@Preview
private fun PreviewLinkPhoneNumberScreen2() {
    LinkPhoneNumberScreen(
        info = DataResource.Data(
            data = PhoneNumberMethodInfo(
                phoneCountryCode = "+233",
                networks = listOf(
                    PhoneNumberNetwork(
                        name = "Network1"
                    ),
                    PhoneNumberNetwork(
                        name = "Network2"
                    ),
                )
            )
        ),
        regionCode = "GHA",
        network = null,
        onNetworkClick = {},
        phoneNumber = "",
        showPhoneNumberError = false,
        onKeyboardClick = {},
        buttonState = ButtonState.Enabled,
        onConfirm = {},
        onBackPressed = {}
    )
}

/**
 * Preview of the loading state, where the form parameters are ignored and only the two shimmer
 * cards render.
 */
@Composable
@Preview
private fun PreviewLinkPhoneNumberScreen3() {
    LinkPhoneNumberScreen(
        info = DataResource.Loading,
        regionCode = "GHA",
        network = null,
        onNetworkClick = {},
        phoneNumber = "",
        showPhoneNumberError = false,
        onKeyboardClick = {},
        buttonState = ButtonState.Enabled,
        onConfirm = {},
        onBackPressed = {}
    )
}

/**
 * Result key used with setResult when a method is linked. A screen reading the result must use the
 * same key.
 */
internal const val PHONE_NUMBER_METHOD_ADDED_ID = "PHONE_NUMBER_METHOD_ADDED"
