package com.blockchain.settings.phonenumber.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.compose.bindViewModel
import com.blockchain.componentlib.button.MinimalSecondaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.controls.TextInputState
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.settings.dashboard.composable.showInfoPill
import com.blockchain.settings.navigation.toPhoneNumberVerification
import com.blockchain.settings.navigation.toSelectDialCode
import com.blockchain.settings.phonenumber.ChangePhoneNumberIntent
import com.blockchain.settings.phonenumber.ChangePhoneNumberNavigation
import com.blockchain.settings.phonenumber.ChangePhoneNumberViewModel
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/** Key the dial code sheet sets on this screen's entry with the dial code picked. */
const val DIAL_CODE_SELECTED = "DIAL_CODE_SELECTED"

/** The wallet's phone number: the stored one, a new one with its dial code, and the SMS that verifies it. */
@Composable
fun ChangePhoneNumber(onBackClicked: () -> Unit) {
    val viewModel: ChangePhoneNumberViewModel = koinViewModel(scope = payloadScope)
    val navController = localNavControllerProvider.current
    val pill = localChromePillProvider.current
    val scope = rememberCoroutineScope()
    bindViewModel(viewModel, ModelConfigArgs.NoArgs) { event ->
        when (event) {
            is ChangePhoneNumberNavigation.SmsVerificationSent -> navController.toPhoneNumberVerification(event.phoneNumber)
            is ChangePhoneNumberNavigation.SelectDialCodeCountry -> navController.toSelectDialCode()
            is ChangePhoneNumberNavigation.Error -> scope.launch {
                pill.showInfoPill(TextValue.IntResValue(R.string.settings_error_generic))
            }
        }
    }
    val savedState = navController.currentBackStackEntry?.savedStateHandle
    LaunchedEffect(savedState) {
        savedState?.getStateFlow<String?>(DIAL_CODE_SELECTED, null)?.collect { dialCode ->
            if (dialCode != null) {
                savedState[DIAL_CODE_SELECTED] = null
                viewModel.onIntent(ChangePhoneNumberIntent.PhoneNumberDialCodeChanged(dialCode))
            }
        }
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_phone_number), onBackButtonClick = onBackClicked)
        Column(
            modifier = Modifier.padding(AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            state.phone.dataOrNull()?.takeIf { it.phoneNumber.isNotEmpty() }?.let { phone ->
                Text(text = phone.phoneNumber, style = AppTheme.typography.body2, color = AppTheme.colors.title)
                Text(
                    text = stringResource(
                        if (phone.isVerified) R.string.settings_phone_verified else R.string.settings_phone_unverified
                    ),
                    style = AppTheme.typography.caption1,
                    color = AppTheme.colors.body
                )
            }
            DefaultTableRow(
                primaryText = stringResource(R.string.settings_phone_dial_code),
                secondaryText = state.countryInputState?.let { "${it.countryCode} ${it.dialCode}" }
                    ?: ChangePhoneNumberViewModel.DEFAULT_DIAL_CODE,
                onClick = { viewModel.onIntent(ChangePhoneNumberIntent.LoadCountries) }
            )
            OutlinedTextInput(
                modifier = Modifier.fillMaxWidth(),
                value = viewModel.modelState.userInputPhoneNumber.orEmpty(),
                onValueChange = { viewModel.onIntent(ChangePhoneNumberIntent.PhoneNumberValueChanged(it)) },
                placeholder = stringResource(R.string.settings_phone_new),
                state = if (state.showInputError) {
                    TextInputState.Error(stringResource(R.string.settings_phone_invalid))
                } else {
                    TextInputState.Default()
                }
            )
            PrimaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_save),
                state = state.saveButtonState,
                onClick = { viewModel.onIntent(ChangePhoneNumberIntent.UpdatePhoneNumber) }
            )
            MinimalSecondaryButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.settings_phone_resend),
                state = state.sendSmsVerificationButtonState,
                onClick = { viewModel.onIntent(ChangePhoneNumberIntent.ResendSmsVerification) }
            )
        }
    }
}

/** The dial codes to pick from; the pick goes back to the phone number screen. */
@Composable
fun SelectCountryDialCode(onDialCodeSelected: () -> Unit) {
    val navController = localNavControllerProvider.current
    val previous = navController.previousBackStackEntry?.savedStateHandle
    Column(modifier = Modifier.fillMaxWidth()) {
        SheetFlatHeader(title = stringResource(R.string.settings_phone_dial_code), onCloseClick = onDialCodeSelected)
        LazyColumn(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            roundedCornersItems(items = ChangePhoneNumberViewModel.DIAL_CODES) { country ->
                DefaultTableRow(
                    primaryText = country.countryCode,
                    secondaryText = country.dialCode,
                    onClick = {
                        previous?.set(DIAL_CODE_SELECTED, country.dialCode)
                        onDialCodeSelected()
                    }
                )
            }
        }
    }
}
