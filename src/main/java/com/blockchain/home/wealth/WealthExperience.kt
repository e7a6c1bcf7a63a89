/*
 * Serializable value combining title, description, primary action, highlight and legal content
 * into one object.
 */
package com.blockchain.home.wealth

import kotlinx.serialization.Serializable

@Serializable
data class WealthExperience(
    val title: String,
    val description: String,
    val primaryAction: WealthPrimaryCTA,
    val highlight: WealthHighlight,
    val legal: WealthLegal,
)
