/*
 * A serializable class with no fields, whose instances encode as an empty JSON object.
 */
package com.pelleza.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.pelleza.internal.networking.model.EmbeddedOpenLinkActionDefault")
internal class EmbeddedOpenLinkActionDefaultData
