/*
 * Serializable section with a type string, optional url and optional UiPage list.
 */
package com.blockchain.api.ai

import kotlinx.serialization.Serializable

@Serializable
data class UiSection(
    val type: String,
    val url: String?,
    val pages: List<UiPage>?
)
