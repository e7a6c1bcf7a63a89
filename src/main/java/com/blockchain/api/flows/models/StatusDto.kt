/*
 * Serializable model that holds a single non-null url string.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class StatusDto(val url: String)
