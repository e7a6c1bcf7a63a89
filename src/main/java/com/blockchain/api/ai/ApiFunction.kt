/*
 * Serializable description of one callable function, with its parameters kept as untyped JSON.
 */
package com.blockchain.api.ai

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ApiFunction(
    val name: String,
    val description: String,
    val parameters: JsonObject,
)
