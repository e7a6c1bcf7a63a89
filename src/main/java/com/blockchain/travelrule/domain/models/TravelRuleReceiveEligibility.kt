/*
 * Serializable wrapper around a single flag saying whether action is needed.
 */
package com.blockchain.travelrule.domain.models

import java.io.Serializable

data class TravelRuleReceiveEligibility(
    val isActionNeeded: Boolean
) : Serializable
