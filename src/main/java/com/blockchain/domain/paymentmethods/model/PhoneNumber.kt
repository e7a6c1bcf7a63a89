package com.blockchain.domain.paymentmethods.model

import kotlinx.serialization.Serializable

/** A mobile network a phone number can be linked on (mobile money). */
@Serializable
data class PhoneNumberNetwork(
    val name: String,
) : java.io.Serializable

/** What linking a phone number needs: the country's dialling code and its networks. */
data class PhoneNumberMethodInfo(
    val phoneCountryCode: String,
    val networks: List<PhoneNumberNetwork>,
)
