/*
 * Serializable wrapper around a single URL, used as the optional status of an Icon.
 */
package com.blockchain.flowsapi.domain

import kotlinx.serialization.Serializable

@Serializable
data class Status(
    val url: String
)
