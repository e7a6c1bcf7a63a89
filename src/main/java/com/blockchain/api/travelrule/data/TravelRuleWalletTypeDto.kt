package com.blockchain.api.travelrule.data

import kotlinx.serialization.Serializable

/** Where a travel-rule party's wallet is held: with a service provider (VASP) or by the party itself. */
@Serializable
enum class TravelRuleWalletTypeDto {
    VASP,
    SELF_HOSTED
}
