/*
 * Wraps the intro screen list read from the JSON "screens" key, which decoding requires.
 */
package com.blockchain.api.tradingoptions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IntroScreensResponse(
    @SerialName("screens")
    val `screens`: List<Screen>,
)
