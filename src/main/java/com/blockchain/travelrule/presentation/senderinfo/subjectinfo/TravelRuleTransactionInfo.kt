package com.blockchain.travelrule.presentation.senderinfo.subjectinfo

import info.blockchain.balance.Money
import java.util.Calendar

/** The transaction the travel rule asks about, as the subject-info header shows it. */
data class TravelRuleTransactionInfo(
    val date: Calendar,
    val amount: Money,
    val fiatAmount: Money?
)
