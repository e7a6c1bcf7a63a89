/*
 * Wraps a list of deposits as one serializable, module-internal object.
 */
package com.blockchain.api.fixedterm.data

import kotlinx.serialization.Serializable

@Serializable
internal data class FixedTermDepositResponse(
    val deposits: List<FixedTermDeposit>
)
