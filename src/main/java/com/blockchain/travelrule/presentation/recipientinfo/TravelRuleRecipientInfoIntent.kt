/*
 * Defines the closed set of actions sent for the recipient-info screen, each typed against that
 * screen's model state.
 */
package com.blockchain.travelrule.presentation.recipientinfo

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.TravelRuleWalletDestination

/**
 * Sealed, so a when over these intents can be exhaustive without an else branch.
 */
sealed interface TravelRuleRecipientInfoIntent : Intent<TravelRuleRecipientInfoModelState> {
    /**
     * Payload-free events are data objects: one instance each, printed by name.
     */
    data object NextClicked : TravelRuleRecipientInfoIntent
    data object SelectSubjectTypeClicked : TravelRuleRecipientInfoIntent
    data object SelectVaspClicked : TravelRuleRecipientInfoIntent
    /**
     * Value-carrying intents hold the whole replacement value in new, not a partial edit.
     */
    data class FirstNameChanged(val new: String) : TravelRuleRecipientInfoIntent
    data class LastNameChanged(val new: String) : TravelRuleRecipientInfoIntent
    data class CompanyNameChanged(val new: String) : TravelRuleRecipientInfoIntent
    data class SubjectTypeUpdated(val new: TravelRuleSubjectType) : TravelRuleRecipientInfoIntent
    data class WalletDestinationSelected(val new: TravelRuleWalletDestination) : TravelRuleRecipientInfoIntent
}
