/*
 * Pairs an eligibility flag with a message that may be null.
 */
package com.blockchain.perps.domain.user

data class PerpsEligibility(val isEligible: Boolean, val message: String?)
