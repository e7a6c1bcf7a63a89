package com.blockchain.travelrule.domain.models

import java.io.Serializable

/**
 * Who a transfer goes to, as the travel rule asks for it: a person (the user or someone else) or a
 * company, with the provider that holds the wallet ([vaspId], null for a wallet of no listed
 * provider).
 */
sealed interface BeneficiaryTravelRuleInfo : Serializable {
    val vaspId: String?

    data class Person(
        val name: TravelRulePersonName,
        val isSelf: Boolean,
        override val vaspId: String?
    ) : BeneficiaryTravelRuleInfo

    data class Company(
        val name: String,
        override val vaspId: String?
    ) : BeneficiaryTravelRuleInfo
}
