/*
 * Wraps a single ProvePrefillData in its prefill property, adding nothing else.
 */
package com.blockchain.kycproviders.prove.domain.models

data class ProvePrefillDataTop(
    val prefill: ProvePrefillData
)
