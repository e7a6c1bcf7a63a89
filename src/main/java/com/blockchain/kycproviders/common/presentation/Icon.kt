/*
 * Serializable holder pairing an icon URL with an optional Status.
 */
package com.blockchain.kycproviders.common.presentation

import kotlinx.serialization.Serializable

@Serializable
class Icon(
    val url: String,
    val status: Status?
)
