/*
 * Registers the Koin definitions for the common KYC screens' view models. Every definition sits
 * inside one scope, so it resolves only while that scope is open. Each is a factory, so each
 * lookup builds a fresh view model. Constructor dependencies are pulled from Koin by type, and
 * some values are passed in by the caller.
 */
package com.blockchain.kycproviders.common.presentation

import com.blockchain.domain.dataremediation.model.QuestionnaireContext
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.kycproviders.common.presentation.collectuserdata.CollectUserDataViewModel
import com.blockchain.kycproviders.common.presentation.collectuserdatainitial.CollectUserDataInitialViewModel
import com.blockchain.kycproviders.common.presentation.emailverification.EmailVerificationViewModel
import com.blockchain.kycproviders.common.presentation.finpromsassessment.FinPromsAssessmentViewModel
import com.blockchain.kycproviders.common.presentation.kyccomplete.viewmodel.KycCompleteViewModel
import com.blockchain.kycproviders.common.presentation.kycpending.PendingKycViewModel
import com.blockchain.kycproviders.common.presentation.kycquestionnaire.KycQuestionnaireViewModel
import com.blockchain.kycproviders.common.presentation.onboardingloading.OnboardingLoadingViewModel
import com.blockchain.kycproviders.common.presentation.ssn.SSNInputViewModel
import com.blockchain.kycproviders.common.presentation.taxbit.TaxbitViewModel
import com.blockchain.kycproviders.common.presentation.user_consent.UserConsentViewModel
import org.koin.dsl.module

val kycCommonPresentationModule = module {
    // Definitions here can be reached only from the scope tagged by payloadScopeQualifier, not
    // from the root scope.
    scope(payloadScopeQualifier) {
        // The caller must pass the Boolean as the first parameter at lookup; without it Koin
        // cannot build this view model.
        factory { (viewCurrentEmail: Boolean) ->
            EmailVerificationViewModel(
                viewCurrentEmail,
                get(),
                get()
            )
        }

        // The context comes from the caller, so one view model type can serve each questionnaire
        // context.
        factory { (context: QuestionnaireContext) ->
            KycQuestionnaireViewModel(context, get(), get())
        }

        // This view model has no dependencies, but a factory still gives each screen its own
        // instance.
        factory {
            PendingKycViewModel()
        }

        factory {
            OnboardingLoadingViewModel()
        }

        factory {
            KycCompleteViewModel(
                get(),
                get(),
                get()
            )
        }

        factory { FinPromsAssessmentViewModel(get()) }
        factory {
            CollectUserDataViewModel(
                get(),
                get(),
                get(),
                get(),
            )
        }
        factory {
            CollectUserDataInitialViewModel(
                get(),
                get(),
                get(),
            )
        }
        factory { SSNInputViewModel(get()) }

        // The input string is supplied by the caller and goes second, after the resolved
        // dependency.
        factory { (input: String) ->
            UserConsentViewModel(
                get(),
                input,
            )
        }

        // The named argument ties the resolved instance to the taxbitService parameter.
        factory { TaxbitViewModel(taxbitService = get()) }
    }
}
