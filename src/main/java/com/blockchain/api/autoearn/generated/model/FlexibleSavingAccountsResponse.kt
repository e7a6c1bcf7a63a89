/*
 * Decodes, via kotlinx.serialization, a reply holding a required accounts list and an optional
 * interest-paid display total that stays null when the key is absent.
 */
package com.blockchain.api.autoearn.generated.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class FlexibleSavingAccountsResponse(
    @SerialName("accounts")
    val accounts: List<FlexibleSavingAccount>,
    @SerialName("interestPaidDisplayTotal")
    val interestPaidDisplayTotal: Money? = null
)
