/*
 * Serializable holder for an optional "screens" JSON list; a missing key decodes to null.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable

public data class IntroScreens (

    @SerialName(value = "screens")
    val screens: kotlin.collections.List<IntroScreensScreensInner>? = null

)
