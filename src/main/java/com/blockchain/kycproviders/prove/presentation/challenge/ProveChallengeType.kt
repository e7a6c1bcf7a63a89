package com.blockchain.kycproviders.prove.presentation.challenge

/** What the phone step asks for besides the number: the date of birth or the last digits of the SSN. */
enum class ProveChallengeType {
    DOB,
    SSN;

    companion object {
        /** The challenge named in the step's required data, if any. */
        fun fromRequiredData(requiredData: List<String>): ProveChallengeType? =
            requiredData.firstNotNullOfOrNull { item -> entries.firstOrNull { it.name.equals(item, ignoreCase = true) } }
    }
}
