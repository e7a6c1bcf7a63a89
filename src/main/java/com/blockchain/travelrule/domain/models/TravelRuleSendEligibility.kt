/*
 * Serializable wrapper around a single eligibility flag, with no other state.
 */
package com.blockchain.travelrule.domain.models

import java.io.Serializable

data class TravelRuleSendEligibility(val isEligible: Boolean) : Serializable
