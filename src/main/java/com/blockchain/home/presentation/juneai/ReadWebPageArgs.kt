/*
 * Serializable data class carrying one url string as its only argument.
 */
package com.blockchain.home.presentation.juneai

import kotlinx.serialization.Serializable

@Serializable
internal data class ReadWebPageArgs(
    val url: String
)
