package com.blockchain.domain.experiments

import com.blockchain.outcome.Outcome
import io.reactivex.rxjava3.core.Single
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

    override fun getRawJson(key: String): Single<String> =
        defaults[key]?.let { Single.just(it) } ?: Single.error(NoSuchElementException("No remote config value for $key"))

    companion object {
        val DEFAULTS = mapOf(
            // The KYC steps this app can show, sent to the backend so that it asks for no others.
            "blockchain_app_configuration_kyc_flow_slugs" to
                """["EMAIL_VERIFICATION","COLLECT_ADDRESS","PROVE_INSTANT_LINK_COLLECT_DATA",""" +
                """"PROVE_INSTANT_LINK_SMS_LOADING","TAXBIT_TAX_DOC","SUMSUB_KYC","DISPLAY_MESSAGE","PENDING_KYC","ONBOARDING_LOADING"]""",
            // The wealth programme: its threshold and mean DeFi balance in dollars, its call link,
            // chat channels and the members' exclusive experience with its terms.
            "blockchain_app_configuration_wealth_program_pre_eligible_threshold" to "100000",
            "blockchain_app_configuration_wealth_defi_mean_balance" to "25000",
            "blockchain_app_configuration_wealth_schedule_call_url" to "https://wealth.wallet-service.example/schedule",
            "blockchain_app_configuration_wealth_chat_configuration" to
                """{"imageUrl":"","manager":"Your relationship manager",""" +
                """"telegram":{"url":"https://wealth.wallet-service.example/telegram"},"zendesk":{"channelKey":"wealth"}}""",
            "blockchain_app_configuration_wealth_vip_intro" to
                """{"slides":[{"title":"Welcome to Wealth","description":"A dedicated team for your portfolio.","imageUrl":""},""" +
                """{"title":"Your concierge","description":"Reach your relationship managers by chat.","imageUrl":""},""" +
                """{"title":"Exclusive experiences","description":"Events and offers reserved for members.","imageUrl":""}]}""",
            "blockchain_app_configuration_wealth_exclusive_experiences" to
                """{"title":"Private dinner series","description":"Meet the team and fellow members.",""" +
                """"primaryAction":{"title":"Register interest","externalUrl":""},""" +
                """"highlight":{"eyebrow":"Members only","headline":"Private dinner series","imageUrl":""},""" +
                """"legal":{"cta":"Accept and register","markdown":"By registering you agree to share your name and email with the event host."}}""",
        )
    }
}
