/*
 * Kotlinx-serializable wrapper around one beneficiary record, where wallet type, type and isSelf
 * are required fields.
 */
package com.blockchain.api.travelrule.data

import kotlinx.serialization.Serializable

@Serializable
data class TravelRuleBeneficiaryInfoDto(
    val beneficiary: Info
) {
    @Serializable
    data class Info(
        val personName: TravelRulePersonNameDto? = null,
        val companyName: String? = null,
        val walletType: TravelRuleWalletTypeDto,
        val vaspId: String? = null,
        val type: TravelRuleTypeDto,
        val isSelf: Boolean
    )
}
