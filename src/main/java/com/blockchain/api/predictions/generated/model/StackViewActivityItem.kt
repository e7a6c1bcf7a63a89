/*
 * Models an activity row decoded with kotlinx.serialization: leading and trailing sub-item lists
 * plus optional light and dark leading images.
 */
package com.blockchain.api.predictions.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if leading or trailing is missing, while absent images become null.
 */
@Serializable
data class StackViewActivityItem(
    @SerialName("leading")
    val leading: List<ActivitySubItem>,
    @SerialName("trailing")
    val trailing: List<ActivitySubItem>,
    @SerialName("leadingImage")
    val leadingImage: Image? = null,
    @SerialName("leadingImageDark")
    val leadingImageDark: Image? = null,
)
