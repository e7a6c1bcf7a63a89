package com.blockchain.home.wealth

import kotlinx.serialization.Serializable

/** An experience's button: a blank externalUrl opens the experience's terms instead of a link. */
@Serializable
data class WealthPrimaryCTA(
    val title: String,
    val externalUrl: String = "",
)
