/*
 * Registers Koin factories that build the travel rule screens' view models inside the payload
 * scope, resolving each service they need with get() from that scope. Some factories also take
 * runtime values that the caller supplies as parameters when requesting the view model.
 */
package com.blockchain.travelrule.presentation

import com.blockchain.domain.eligibility.EligibilityService
import com.blockchain.domain.custodialactivity.CustodialActivityService
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.nabu.UserIdentity
import com.blockchain.travelrule.domain.TravelRuleService
import com.blockchain.travelrule.presentation.destination.TravelRuleSelectedWalletDestination
import com.blockchain.travelrule.presentation.destination.TravelRuleWalletDestinationViewModel
import com.blockchain.travelrule.presentation.recipientinfo.TravelRuleRecipientInfoViewModel
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetails
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetailsViewModel
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfo
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfoViewModel
import com.blockchain.travelrule.presentation.senderinfo.submissionstatus.TravelRuleSenderSubmissionStatusViewModel
import org.koin.dsl.module

val travelRulePresentationModule = module {
    // These definitions are declared only in the payload scope, so they cannot be resolved from
    // the root scope or while no payload scope is open.
    scope(payloadScopeQualifier) {
        // A factory returns a new view model on every request, so screens never share an instance
        // or its state.
        factory {
            TravelRuleRecipientInfoViewModel(
                userIdentity = get()
            )
        }

        // The caller must pass the selected destination as a parameter, while the travel rule
        // service is resolved from the scope.
        factory { (destination: TravelRuleSelectedWalletDestination) ->
            TravelRuleWalletDestinationViewModel(
                selectedDestination = destination,
                travelRuleService = get()
            )
        }

        factory {
            TravelRuleSenderSubjectInfoViewModel(
                custodialActivityService = get()
            )
        }

        // The subject info chosen on the previous step is passed in by the caller rather than
        // resolved from Koin.
        factory { (senderSubjectInfo: TravelRuleSenderSubjectInfo) ->
            TravelRuleSenderDetailsViewModel(
                senderSubjectInfo = senderSubjectInfo,
                travelRuleService = get(),
                eligibilityService = get()
            )
        }

        // Parameters are positional: the caller must supply txId, then subject info, then details
        // in this order, and details may be null.
        factory {
                (txId: String,
                 senderSubjectInfo: TravelRuleSenderSubjectInfo,
                 travelRuleDetails: TravelRuleSenderDetails?) ->
            TravelRuleSenderSubmissionStatusViewModel(
                txId = txId,
                senderSubjectInfo = senderSubjectInfo,
                travelRuleDetails = travelRuleDetails,
                travelRuleService = get()
            )
        }
    }
}
