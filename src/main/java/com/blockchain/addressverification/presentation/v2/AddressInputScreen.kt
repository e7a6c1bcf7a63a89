package com.blockchain.addressverification.presentation.v2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.blockchain.addressverification.presentation.AddressDetails
import com.blockchain.api.NabuApiException
import com.blockchain.api.kyc.model.KycAddressDto
import com.blockchain.api.services.KycApiService
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.kycproviders.common.presentation.KycFormField
import com.blockchain.kycproviders.common.presentation.KycFormStep
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.stringResources.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The residential address: first and second line, city, post code and country (an ISO code). In
 * the KYC flow ([isKycFlow]) the address is saved to the user's profile before [onAddressDone];
 * elsewhere the caller takes it as it is.
 */
@Composable
fun AddressInputScreen(
    onAddressDone: (AddressDetails) -> Unit,
    addressDetailsPrefilled: AddressDetails?,
    isKycFlow: Boolean,
    onBackPressed: () -> Unit,
) {
    val kycApiService: KycApiService = koinInject()
    val scope = rememberCoroutineScope()
    var firstLine by remember { mutableStateOf(addressDetailsPrefilled?.firstLine.orEmpty()) }
    var secondLine by remember { mutableStateOf(addressDetailsPrefilled?.secondLine.orEmpty()) }
    var city by remember { mutableStateOf(addressDetailsPrefilled?.city.orEmpty()) }
    var postCode by remember { mutableStateOf(addressDetailsPrefilled?.postCode.orEmpty()) }
    var country by remember { mutableStateOf(addressDetailsPrefilled?.countryIso.orEmpty()) }
    var saving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    val complete = firstLine.isNotBlank() && city.isNotBlank() && postCode.isNotBlank() && country.trim().length == 2
    fun edit(set: (String) -> Unit): (String) -> Unit = { set(it); error = null }

    KycFormStep(
        title = stringResource(R.string.kyc_address_title),
        description = stringResource(R.string.kyc_address_description),
        fields = listOf(
            KycFormField(stringResource(R.string.kyc_address_first_line), firstLine, edit { firstLine = it }),
            KycFormField(stringResource(R.string.kyc_address_second_line), secondLine, edit { secondLine = it }),
            KycFormField(stringResource(R.string.kyc_address_city), city, edit { city = it }),
            KycFormField(stringResource(R.string.kyc_address_post_code), postCode, edit { postCode = it }),
            KycFormField(stringResource(R.string.kyc_address_country), country, edit { country = it.uppercase() }),
        ),
        error = error,
        buttonText = stringResource(R.string.kyc_next),
        buttonState = when {
            saving -> ButtonState.Loading
            complete -> ButtonState.Enabled
            else -> ButtonState.Disabled
        },
        onSubmit = {
            val address = AddressDetails(
                firstLine = firstLine.trim(),
                secondLine = secondLine.trim().ifEmpty { null },
                city = city.trim(),
                postCode = postCode.trim(),
                countryIso = country.trim(),
                stateIso = addressDetailsPrefilled?.stateIso,
            )
            if (!isKycFlow) {
                onAddressDone(address)
            } else {
                saving = true
                scope.launch(Dispatchers.Main) {
                    kycApiService.saveAddress(
                        KycAddressDto(
                            line1 = address.firstLine,
                            line2 = address.secondLine,
                            city = address.city,
                            postCode = address.postCode,
                            state = address.stateIso,
                            country = address.countryIso,
                        )
                    ).doOnSuccess {
                        saving = false
                        onAddressDone(address)
                    }.doOnFailure {
                        saving = false
                        error = ((it as? NabuApiException)?.serverSideErrorInfo?.description ?: it.message).orEmpty()
                    }
                }
            }
        },
        onBack = onBackPressed,
        onClose = onBackPressed,
    )
}
