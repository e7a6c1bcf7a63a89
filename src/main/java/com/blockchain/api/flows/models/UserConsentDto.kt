/*
 * Carries a consent prompt as an id and four required display texts.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class UserConsentDto(
    val id: String,
    val title: String,
    val body: String,
    val checkboxText: String,
    val buttonText: String
)
