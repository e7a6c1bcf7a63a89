/*
 * A serializable first name, last name and date of birth, all required strings.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class BasicInfoPrefilledDto(
    val firstName: String,
    val lastName: String,
    val dob: String
)
