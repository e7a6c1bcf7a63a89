/*
 * Wraps the instrument list read from the JSON "instruments" key, which decoding requires.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstrumentsResponse(
    @SerialName("instruments")
    val `instruments`: List<ApiOptionInstrument>,
)
