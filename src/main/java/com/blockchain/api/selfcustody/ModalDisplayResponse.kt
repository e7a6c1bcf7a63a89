/*
 * Decodes JSON whose required shouldDisplay key matches the property name.
 */
package com.blockchain.api.selfcustody

import kotlinx.serialization.Serializable

@Serializable
data class ModalDisplayResponse(
    val shouldDisplay: Boolean
)
