/*
 * Immutable first-and-last-name value with data-class equality, storable via Java serialization.
 */
package com.blockchain.travelrule.domain.models

import java.io.Serializable

data class TravelRulePersonName(
    val firstName: String,
    val lastName: String
) : Serializable
