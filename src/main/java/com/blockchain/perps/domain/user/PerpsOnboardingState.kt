/*
 * Maps onboarding state strings to enum values, falling back to UNKNOWN.
 */
package com.blockchain.perps.domain.user

enum class PerpsOnboardingState(val value: String) {
    NOT_STARTED("NOT_STARTED"),
    IN_PROGRESS("IN_PROGRESS"),
    COMPLETED("COMPLETED"),
    EXPIRED("EXPIRED"),
    UNKNOWN("UNKNOWN");

    companion object {
        /**
         * The match is exact and case-sensitive, so "completed" or any unlisted text gives
         * UNKNOWN.
         */
        fun from(value: String): PerpsOnboardingState = entries.find { it.value == value } ?: UNKNOWN
    }
}
