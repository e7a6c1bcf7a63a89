package com.blockchain.travelrule.domain

import com.blockchain.outcome.Outcome
import com.blockchain.travelrule.domain.models.OriginatorTravelRuleInfo
import com.blockchain.travelrule.domain.models.Vasp

interface TravelRuleService {
    /** Sends the sender's (originator's) details the travel rule asks for on [transactionId]. */
    suspend fun submitOriginatorInfo(transactionId: String, info: OriginatorTravelRuleInfo): Outcome<Exception, Unit>

    /** The providers a recipient's wallet can be held with. */
    suspend fun getVasps(): Outcome<Exception, List<Vasp>>
}
