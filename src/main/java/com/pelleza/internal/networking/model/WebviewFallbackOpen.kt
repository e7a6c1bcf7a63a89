/*
 * Serializable class with no properties, so it encodes as an empty JSON object.
 */
package com.pelleza.internal.networking.model

import kotlinx.serialization.Serializable

@Serializable
internal class WebviewFallbackOpen
