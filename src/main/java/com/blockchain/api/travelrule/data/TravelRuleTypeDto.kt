package com.blockchain.api.travelrule.data

import kotlinx.serialization.Serializable

/** Whether a travel-rule party is a natural person or a company. */
@Serializable
enum class TravelRuleTypeDto {
    PERSON,
    COMPANY
}
