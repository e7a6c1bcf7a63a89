/*
 * Serializable holder for a single url string, encoded with kotlinx.serialization.
 */
package com.blockchain.kycproviders.common.presentation

import kotlinx.serialization.Serializable

@Serializable
class Status(
    val url: String
)
