@file:JvmName("Eip712DomainKt")

package com.blockchain.markets.data.eip712

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Adds the standard EIP712Domain type definition to typed-data JSON whose "types" object lacks it,
 * as signers expect it there. Input that is not an object or has no "types" object is returned
 * unchanged, and an existing EIP712Domain definition is never replaced.
 */
fun appendEip712DomainIfNeeded(typedData: JsonElement): JsonElement {
    val obj = typedData as? JsonObject ?: return typedData
    val types = obj["types"] as? JsonObject ?: return typedData
    if (types.containsKey("EIP712Domain")) return typedData
    return buildJsonObject {
        // Top-level entries keep their order; only "types" is rebuilt, with EIP712Domain last.
        obj.forEach { (key, value) ->
            if (key == "types") {
                put(
                    "types",
                    buildJsonObject {
                        types.forEach { (name, type) -> put(name, type) }
                        put(
                            "EIP712Domain",
                            buildJsonArray {
                                listOf(
                                    "name" to "string",
                                    "version" to "string",
                                    "chainId" to "uint256",
                                    "verifyingContract" to "address",
                                ).forEach { (name, type) ->
                                    add(
                                        buildJsonObject {
                                            put("name", name)
                                            put("type", type)
                                        }
                                    )
                                }
                            }
                        )
                    }
                )
            } else {
                put(key, value)
            }
        }
    }
}
