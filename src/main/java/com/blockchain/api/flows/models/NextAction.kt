/*
 * Serializable next step: a required slug plus optional Meta details.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class NextAction(
    val slug: String,
    val meta: Meta?
)
