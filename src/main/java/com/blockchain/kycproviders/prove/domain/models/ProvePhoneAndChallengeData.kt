package com.blockchain.kycproviders.prove.domain.models

/** The phone number to text, with the answer to the challenge when the step asks for one. */
data class ProvePhoneAndChallengeData(
    val phoneNumber: String,
    val challengeData: ProveChallengeData?
)

/** One of the date of birth or the last four digits of the social security number. */
data class ProveChallengeData(
    val dob: String? = null,
    val ssn: String? = null
)
