package com.blockchain.api.travelrule.data

import kotlinx.serialization.Serializable

@Serializable
data class TravelRuleVaspsDto(
    val vasps: List<Vasp>
) {
    @Serializable
    data class Vasp(
        val id: String,
        val name: String
    )
}
