package com.blockchain.nabu.models.responses.fiatwithdraw

import kotlinx.serialization.Serializable

/** An amount of a fiat withdrawal's settlement: the currency and the value in minor units. */
@Serializable
internal data class FiatWithdrawAmount(
    val currency: String,
    val value: String
)
