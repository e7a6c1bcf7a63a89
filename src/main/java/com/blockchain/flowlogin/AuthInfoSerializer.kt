package com.blockchain.flowlogin

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Custom polymorphic serializer for AuthInfo that determines the correct subclass based on the "response_type" field and structural heuristics.
 */
internal object AuthInfoSerializer : JsonContentPolymorphicSerializer<AuthInfo>(AuthInfo::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<AuthInfo> {
        val jsonObject = element.jsonObject

        // First read the "response_type" field
        val responseType = jsonObject["response_type"]?.jsonPrimitive?.contentOrNull

        // Check for structural indicators
        val hasRequestDenied = jsonObject["request_denied"] != null
        // True even when "wallet" is JSON null; the branch below treats null as signup and any
        // other value as login.
        val hasWallet = jsonObject.containsKey("wallet")
        val hasEmail = jsonObject.containsKey("email") || jsonObject.containsKey("email_code")

        // Branch order sets priority: request_denied wins over everything, even when its value is
        // JSON null, and CONTINUE_POLLING wins over any wallet or email fields.
        return when {
            // Check for request_denied first
            hasRequestDenied -> AuthInfo.PollingDeniedAccountInfo.serializer()

            // Based on response_type value
            responseType == "CONTINUE_POLLING" -> AuthInfo.ContinuePollingForInfo.serializer()

            hasWallet -> {
                // If wallet is null, it's a signup
                val walletValue = jsonObject["wallet"]
                when {
                    walletValue == null || walletValue is JsonNull -> AuthInfo.SignupAuthInfo.serializer()
                    else -> AuthInfo.LoginAuthInfo.serializer()
                }
            }

            // Without a wallet key, either "email" or "email_code" marks a signup; objects with
            // neither throw.
            hasEmail -> AuthInfo.SignupAuthInfo.serializer()

            else -> throw SerializationException("Unknown AuthInfo shape: $jsonObject")
        }
    }
}
