/*
 * Serializable wrapper that nests a SubmitWrapperDto under the property-derived JSON key "submit".
 */
package com.pelleza.internal.networking.model

import com.pelleza.internal.SubmitWrapperDto
import kotlinx.serialization.Serializable

@Serializable
internal class HeadlessOAuthWrapperDto(
    val submit: SubmitWrapperDto
)
