/*
 * Groups wealth settings: a required threshold amount, plus an optional experience, call link,
 * mean DeFi wallet balance and chat configuration.
 */
package com.blockchain.home.wealth

import info.blockchain.balance.Money
import java.math.BigDecimal

data class WealthConfig(
    val threshold: BigDecimal,
    val experience: WealthExperience?,
    val scheduleCallLink: String?,
    val defiWalletMeanBalance: Money?,
    val chatConfiguration: WealthChatConfiguration?
)
