package com.blockchain.domain.paymentmethods

import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.PhoneNumberMethodInfo
import com.blockchain.domain.paymentmethods.model.PhoneNumberNetwork
import com.blockchain.outcome.Outcome
import info.blockchain.balance.FiatCurrency

/** Linking a phone number (mobile money) as a payment method of a currency. */
interface PhoneNumberService {
    /** The country code and the mobile networks a phone number of [currency] can be linked on. */
    suspend fun loadMethodInfo(currency: FiatCurrency): DataResource<PhoneNumberMethodInfo>

    /** Links [phoneNumber] (E.164) on [network]; the id of the new payment method. */
    suspend fun linkPhone(
        currency: FiatCurrency,
        network: PhoneNumberNetwork?,
        phoneNumber: String,
    ): Outcome<Exception, String>
}
