/*
 * Serializable disclaimer config that pairs markdown texts with a default approver-and-date string
 * and a list of custom entries.
 */
package com.blockchain.finproms

import kotlinx.serialization.Serializable

@Serializable
internal data class RiskDisclaimerConfigDto(
    val markDown: MarkDownConfigDto,
    val defaultApproverAndDate: String,
    val customApproversAndDates: List<CustomApproverAndDateDto>
)
