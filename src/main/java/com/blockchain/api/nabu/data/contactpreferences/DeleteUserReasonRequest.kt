/*
 * Wraps a nullable reason string in a kotlinx-serializable request body.
 */
package com.blockchain.api.nabu.data.contactpreferences

import kotlinx.serialization.Serializable

@Serializable
data class DeleteUserReasonRequest(
    val reason: String?
)
