package com.blockchain.kycproviders.common.presentation

import kotlinx.serialization.Serializable

/** The name and date of birth the backend already knows, to fill the user-data step with. */
@Serializable
data class BasicInfoPrefilledView(
    val firstName: String,
    val lastName: String,
    val dateOfBirth: String
)
