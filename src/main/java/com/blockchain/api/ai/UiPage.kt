/*
 * Serializable value pairing a page url with its title, for kotlinx.serialization encoding.
 */
package com.blockchain.api.ai

import kotlinx.serialization.Serializable

@Serializable
data class UiPage(
    val url: String,
    val title: String
)
