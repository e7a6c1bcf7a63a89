/*
 * Picks which AuthInfo subtype decodes a JSON object by checking its keys in a fixed priority
 * order, and throws for anything unmatched.
 */
package com.blockchain.flowlogin.sso

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object AuthInfoSerializer : JsonContentPolymorphicSerializer<AuthInfo>(AuthInfo::class) {
    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<AuthInfo> {
        val jsonObject = element.jsonObject
        val responseType = jsonObject["response_type"]?.jsonPrimitive?.contentOrNull

        return when {
            // A request_denied key wins over every other key, even when its value is JSON null,
            // because a JsonNull element is not a Kotlin null.
            jsonObject["request_denied"] != null -> AuthInfo.PollingDeniedAccountInfo.serializer()
            responseType == "CONTINUE_POLLING" -> AuthInfo.ContinuePollingForInfo.serializer()
            jsonObject.containsKey("wallet") -> {
                val wallet = jsonObject["wallet"]
                // A wallet key whose value is JSON null means signup; any other value, such as an
                // object, means login.
                if (wallet == null || wallet is JsonNull) {
                    AuthInfo.SignupAuthInfo.serializer()
                } else {
                    AuthInfo.LoginAuthInfo.serializer()
                }
            }
            // This is reached only when there is no request_denied key, no CONTINUE_POLLING
            // response_type and no wallet key.
            jsonObject.containsKey("email") || jsonObject.containsKey("email_code") -> {
                AuthInfo.SignupAuthInfo.serializer()
            }
            else -> throw SerializationException("Unknown AuthInfo shape: $jsonObject")
        }
    }
}
