/*
 * Holds the carousel screens plus WELCOME_SCREEN. decode ignores case and returns null for null or
 * unknown input.
 */
package com.blockchain.api.welcome.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OnboardingWelcomeScreen(val value: String) {
    @SerialName("WELCOME_SCREEN") WELCOME_SCREEN("WELCOME_SCREEN"),
    @SerialName("CUSTODIAL") CUSTODIAL("CUSTODIAL"),
    @SerialName("PERPS") PERPS("PERPS"),
    @SerialName("WALLET") WALLET("WALLET"),
    @SerialName("PREDICTIONS") PREDICTIONS("PREDICTIONS");

    override fun toString(): String = value

    companion object {
        fun decode(data: Any?) = data?.let { input ->
            val normalized = input.toString().lowercase()
            values().firstOrNull {
                input === it ||
                    normalized == it.toString().lowercase()
            }
        }

        /**
         * Only instances of this enum pass the cast, so encode("PERPS") on a plain String gives
         * null.
         */
        fun encode(data: Any?): String? = data.let {
            it as? OnboardingWelcomeScreen
        }?.toString()
    }
}
