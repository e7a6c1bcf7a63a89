/*
 * Serializable footer action: a type plus an optional url, null when omitted.
 */
package com.blockchain.api.dataremediation.models

import kotlinx.serialization.Serializable

@Serializable
data class FooterNodeActionResponse(
    val type: String,
    val url: String? = null
)
