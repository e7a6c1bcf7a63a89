package com.blockchain.bcpay.data.googlepay

import com.blockchain.api.bcpay.generated.api.MobilePaymentsApi
import com.blockchain.api.bcpay.generated.model.GetGooglePayInfo200Response
import com.blockchain.api.bcpay.generated.model.GetGooglePayInfo200ResponseBillingAddressParameters
import com.blockchain.bcpay.domain.googlepay.BcPayGooglePayBillingAddressParameters
import com.blockchain.bcpay.domain.googlepay.BcPayGooglePayInfo
import com.blockchain.bcpay.domain.googlepay.BcPayGooglePayService
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import info.blockchain.balance.FiatCurrency
import kotlinx.serialization.json.Json

class BcPayGooglePayRepository(
    private val mobilePaymentsApi: MobilePaymentsApi,
) : BcPayGooglePayService {

    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * The result keeps the API call's Outcome type, with the Exception side left for the caller to
     * handle.
     */
    override suspend fun googlePayInfo(currency: FiatCurrency): Outcome<Exception, BcPayGooglePayInfo> {
        return mobilePaymentsApi.getGooglePayInfo(currency.toQuery()).map {
            it.toDomain()
        }
    }

    private fun GetGooglePayInfo200Response.toDomain(): BcPayGooglePayInfo {
        return BcPayGooglePayInfo(
            beneficiaryId = this.beneficiaryID,
            merchantBankCountryCode = this.merchantBankCountryCode,
            // Malformed parameters fall back to an empty map
            googlePayParameters = try {
                // The field holds a JSON object as text and must decode to string keys and string
                // values; a nested object value throws.
                json.decodeFromString<Map<String, String>>(this.googlePayParameters)
            } catch (t: Throwable) {
                emptyMap()
            },
            publishableApiKey = this.publishableApiKey,
            allowPrepaidCards = this.allowPrepaidCards,
            allowCreditCards = this.allowCreditCards,
            allowedCardNetworks = this.allowedCardNetworks.map { it.value },
            billingAddressRequired = this.billingAddressRequired,
            billingAddressParameters = this.billingAddressParameters.toDomain(),
            allowedAuthMethods = this.allowedAuthMethods.map { it.value }
        )
    }

    private fun GetGooglePayInfo200ResponseBillingAddressParameters.toDomain(): BcPayGooglePayBillingAddressParameters {
        return BcPayGooglePayBillingAddressParameters(
            format = this.format?.value,
            phoneNumberRequired = this.phoneNumberRequired
        )
    }
}
