package com.blockchain.api.trading

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized field names, so renaming them changes the wire format.
 */
@Serializable
data class AdvTradingFeesDto(
    val fees: Map<String, AdvTradingFeeStructureDto>
) {
    companion object {
        const val DEFAULT_KEY = "all"
    }
}
