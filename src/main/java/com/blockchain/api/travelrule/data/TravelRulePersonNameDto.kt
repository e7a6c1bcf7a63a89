package com.blockchain.api.travelrule.data

import kotlinx.serialization.Serializable

@Serializable
data class TravelRulePersonNameDto(
    val firstName: String,
    val lastName: String
)
