package com.blockchain.core.payments

import com.blockchain.api.payments.PhoneNumberApi
import com.blockchain.api.payments.data.PhoneNumberBody
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.PhoneNumberService
import com.blockchain.domain.paymentmethods.model.PhoneNumberMethodInfo
import com.blockchain.domain.paymentmethods.model.PhoneNumberNetwork
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import info.blockchain.balance.FiatCurrency

class PhoneNumberRepository(private val api: PhoneNumberApi) : PhoneNumberService {
    override suspend fun loadMethodInfo(currency: FiatCurrency): DataResource<PhoneNumberMethodInfo> =
        api.methodInfo("MOBILE_MONEY", currency.networkTicker).map {
            PhoneNumberMethodInfo(
                phoneCountryCode = it.configuration.phonePrefix.orEmpty(),
                networks = it.configuration.mobileNetworks.orEmpty().map(::PhoneNumberNetwork),
            )
        }.toDataResource()

    override suspend fun linkPhone(
        currency: FiatCurrency,
        network: PhoneNumberNetwork?,
        phoneNumber: String,
    ): Outcome<Exception, String> =
        api.linkPhoneNumber(
            PhoneNumberBody(currency.networkTicker, PhoneNumberBody.Attributes(phoneNumber, network?.name)),
        ).map { it.id }
}
