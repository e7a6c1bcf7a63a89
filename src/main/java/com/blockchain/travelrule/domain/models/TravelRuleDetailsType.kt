/*
 * Names which extra details are required; one case accepts either of two kinds.
 */
package com.blockchain.travelrule.domain.models

enum class TravelRuleDetailsType {
    ResidenceAddress,
    ResidenceAddressOrBirthInfo,
    RegisteredAddress
}
