/*
 * Serializable pairing of a type string with one ApiFunction definition.
 */
package com.blockchain.api.ai

import kotlinx.serialization.Serializable

@Serializable
data class ApiTool(
    val type: String,
    val function: ApiFunction
)
