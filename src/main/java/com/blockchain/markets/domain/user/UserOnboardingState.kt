package com.blockchain.markets.domain.user

/**
 * Where the user stands in a markets provider's onboarding, as the provider reports it.
 */
enum class UserOnboardingState {
    NOT_STARTED,
    IN_PROGRESS,
    NO_INITIAL_DEPOSIT,
    COMPLETED,
    EXPIRED,
    FAILED,
    UNKNOWN;

    companion object {
        /** The state named [value] (any case); UNKNOWN for a name that is none of them. */
        fun from(value: String): UserOnboardingState =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
