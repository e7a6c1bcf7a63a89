package com.blockchain.domain.experiments

import com.blockchain.outcome.Outcome
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/**
 * Stand-in for the remote configuration service (a hosted key-value store the app fetches at start):
 * it answers with the app's in-app defaults, the values the app ships with before any fetch.
 */
class StandInRemoteConfigService(
    private val defaults: Map<String, String> = DEFAULTS,
) : RemoteConfigService {

    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun <T> getParsedJsonValue(key: String, deserializer: DeserializationStrategy<T>): Outcome<Exception, T> {
        val value = defaults[key] ?: return Outcome.Failure(NoSuchElementException("No remote config value for $key"))
        return try {
            Outcome.Success(json.decodeFromString(deserializer, value))
        } catch (e: Exception) {
            Outcome.Failure(e)
        }
    }

    companion object {
        val DEFAULTS = mapOf(
            // The KYC steps this app can show, sent to the backend so that it asks for no others.
            "blockchain_app_configuration_kyc_flow_slugs" to
                """["EMAIL_VERIFICATION","COLLECT_ADDRESS","PROVE_INSTANT_LINK_COLLECT_DATA",""" +
                """"PROVE_INSTANT_LINK_SMS_LOADING","SUMSUB_KYC","DISPLAY_MESSAGE","PENDING_KYC","ONBOARDING_LOADING"]""",
        )
    }
}
