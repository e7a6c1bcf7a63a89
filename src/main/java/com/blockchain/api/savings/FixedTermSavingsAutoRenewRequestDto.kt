/*
 * Serializable payload with one required field, the autoRenew flag, which has no default value.
 */
package com.blockchain.api.savings

import kotlinx.serialization.Serializable

@Serializable
data class FixedTermSavingsAutoRenewRequestDto(val autoRenew: Boolean)
