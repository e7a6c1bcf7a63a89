package com.blockchain.api.nabu.generated.model

import kotlinx.serialization.Serializable

/** The fiat currencies the user trades in and sees amounts in. */
@Serializable
data class UserCurrencies(
    val preferredFiatTradingCurrency: String? = null,
    val usableFiatCurrencies: List<String> = emptyList(),
    val defaultWalletCurrency: String? = null,
)
