package com.blockchain.home.wealth

import kotlinx.serialization.Serializable

/** The terms of an experience: their text (markdown) and the label of the button that accepts them. */
@Serializable
data class WealthLegal(
    val cta: String,
    val markdown: String,
)
