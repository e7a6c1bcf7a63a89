/*
 * Serializable type with no properties, so it encodes as an empty object.
 */
package com.pelleza.internal.networking.model

import kotlinx.serialization.Serializable

@Serializable
internal class EmbeddedOpenLinkActionLinkWithAccountNumbers
