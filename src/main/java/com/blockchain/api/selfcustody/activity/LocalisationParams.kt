package com.blockchain.api.selfcustody.activity

import kotlinx.serialization.Serializable

/** How the service words an activity's texts: the user's time zone and display currency. */
@Serializable
data class LocalisationParams(
    val timeZone: String,
    val fiatCurrency: String
)
