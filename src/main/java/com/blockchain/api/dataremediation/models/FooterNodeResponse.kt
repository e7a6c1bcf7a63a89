/*
 * Serializable footer node with type and text; action defaults to null.
 */
package com.blockchain.api.dataremediation.models

import kotlinx.serialization.Serializable

@Serializable
data class FooterNodeResponse(
    val type: String,
    val text: String,
    val action: FooterNodeActionResponse? = null
)
