/*
 * Serializable icon: an image URL plus a nullable Status; with no default value, default Json
 * decoding still expects the status key.
 */
package com.blockchain.flowsapi.domain

import kotlinx.serialization.Serializable

@Serializable
data class Icon(
    val url: String,
    val status: Status?
)
