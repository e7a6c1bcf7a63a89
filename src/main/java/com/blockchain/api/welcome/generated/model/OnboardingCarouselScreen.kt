/*
 * Carousel screens whose JSON names, values and toString all match; decode and encode convert
 * loosely typed values to and from the enum.
 */
package com.blockchain.api.welcome.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OnboardingCarouselScreen(val value: String) {
    @SerialName("CUSTODIAL") CUSTODIAL("CUSTODIAL"),
    @SerialName("PERPS") PERPS("PERPS"),
    @SerialName("WALLET") WALLET("WALLET"),
    @SerialName("PREDICTIONS") PREDICTIONS("PREDICTIONS");

    override fun toString(): String = value

    companion object {
        fun decode(data: Any?) = data?.let { input ->
            val normalized = input.toString().lowercase()
            // Matches by identity or case-insensitive name, so "perps" gives PERPS; unknown input
            // gives null.
            values().firstOrNull {
                input === it ||
                    normalized == it.toString().lowercase()
            }
        }

        fun encode(data: Any?): String? = data.let {
            it as? OnboardingCarouselScreen
        }?.toString()
    }
}
