/*
 * Reports whether the user may use predictions, with an optional message.
 */
package com.blockchain.predictions.domain.user

data class PredictionsEligibility(val isEligible: Boolean, val message: String?)
