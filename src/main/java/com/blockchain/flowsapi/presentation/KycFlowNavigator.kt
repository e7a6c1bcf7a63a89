/*
 * Asks a KYC flow service for the user's next step and moves a Compose NavHostController to the
 * matching screen. nextDestination fetches the step on the lifecycle's coroutine scope and passes
 * the result, or a server error turned into a display-message step, to
 * processFlowsNavigationEvent. That method maps the step to a destination with
 * toComposeDestination and builds its route arguments with getArgs. It then navigates only when
 * the route differs from the current one, removing the current screen from the back stack.
 */
package com.blockchain.flowsapi.presentation

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.navigation.NavHostController
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.data.FreshnessStrategy
import com.blockchain.flowsapi.domain.AddressDetailsPrefilled
import com.blockchain.flowsapi.domain.BasicInfoPrefilled
import com.blockchain.flowsapi.domain.FlowsException
import com.blockchain.flowsapi.domain.FlowsSlug
import com.blockchain.flowsapi.domain.KycFlowService
import com.blockchain.flowsapi.domain.TaxbitDoc
import com.blockchain.flowsapi.domain.UserConsent
import com.blockchain.flowsapi.domain.UxDisplayMessage
import com.blockchain.flowsapi.domain.toDomain
import com.blockchain.kycproviders.common.presentation.navigation.KycCommonDestination
import com.blockchain.kycproviders.prove.presentation.navigation.ProveDestination
import com.blockchain.kycproviders.sumsub.presentation.navigation.SumsubDestination
import com.blockchain.kycproviders.veriff.presentation.navigation.GarsavexDestination
import com.blockchain.logging.RemoteLogger
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.NavArgument
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.util.Base64
import timber.log.Timber

/**
 * This class is responsible for navigating Android Navigation Components
 * to the next destination as specified by the KycFlowService.
 */
class KycFlowNavigator(
    private val lifecycle: Lifecycle,
    val navController: NavHostController,
    private val kycFlowService: KycFlowService,
    private val remoteLogger: RemoteLogger
) {

    /**
     * Call this each time the current step finishes; every step is fetched again from the service
     * rather than known up front.
     */
    fun nextDestination() {
        lifecycle.coroutineScope.launch {
            // The outer coroutine is launched on lifecycle.coroutineScope, so a fetch still in
            // flight is cancelled once the lifecycle is destroyed.
            kycFlowService.getNextDestination(FreshnessStrategy.Fresh)
                .doOnSuccess {
                    // The success step runs in its own coroutine on the same lifecycle scope, so
                    // it is also tied to the lifecycle.
                    lifecycle.coroutineScope.launch {
                        processFlowsNavigationEvent(it)
                    }
                }.doOnFailure {
                    // Every failure is logged as a non-fatal before the when below decides whether
                    // the user sees anything.
                    remoteLogger.logNonFatal(throwable = it as Exception, message = "Flows failed to get next destination")
                    // API errors carry a server-supplied message, so they become a DisplayMessage
                    // step shown like any other flow screen; generic errors are only logged and
                    // the user stays on the current screen.
                    when (it) {
                        is FlowsException.FlowsApiException -> {
                            lifecycle.coroutineScope.launch {
                                processFlowsNavigationEvent(FlowsSlug.DisplayMessage(it.displayMessageDto))
                            }
                        }
                        is FlowsException.GenericException -> {}
                    }
                }
        }
    }

    /**
     * Navigation happens only when the step maps to a route different from the current one. The
     * current screen is popped, so Back does not return to an earlier flow step.
     */
    private fun processFlowsNavigationEvent(event: FlowsSlug) {
        // If the controller has no current destination yet, the event is dropped and nothing is
        // logged or navigated.
        navController.currentDestination?.let { currentDest ->
            remoteLogger.logEvent("Flows is requesting destination $event, current screen is ${currentDest.route}")
            val composeDest = event.toComposeDestination()
            // Routes are compared as whole strings. A repeated request for the screen already
            // shown is ignored instead of stacking a second copy.
            if (currentDest.route != composeDest.route) {
                navController.navigateTo(
                    destination = composeDest,
                    arguments = event.getArgs()
                ) {
                    // Example: on the phone-entry route, a VerifyDevice step navigates there and
                    // pops phone entry inclusively, leaving it out of the back stack.
                    currentDest.route?.let {
                        popUpTo(it) {
                            inclusive = true
                        }
                    }
                }
            } else {
                remoteLogger.logEvent("Flows is requesting the same destination as the current one, ignoring")
            }
        }
    }

    /**
     * Each branch turns the step's payload into named route arguments. Structured payloads become
     * JSON, and most are then Base64 URL-encoded, whose alphabet uses '-' and '_' instead of '+'
     * and '/', so the value cannot add path separators to the route.
     */
    private fun FlowsSlug.getArgs(): List<NavArgument> {
        return when (this) {
            is FlowsSlug.ProveMobileAuth -> {
                emptyList()
            }
            is FlowsSlug.ProvePhoneEntryScreen -> {
                // The string list is serialised as a JSON array and then percent-encoded, so its
                // brackets and quotes are escaped inside the route.
                val encodedData = Uri.encode(
                    Json.encodeToString(ListSerializer(String.serializer()), requiredData)
                )
                listOf(NavArgument("requiredData", encodedData))
            }
            is FlowsSlug.ProveVerifyDeviceScreen -> {
                listOf(
                    NavArgument("phoneNumber", phoneNumber),
                    NavArgument("smsCooldownPeriod", smsCooldownPeriod)
                )
            }
            is FlowsSlug.ProvePrefillScreen -> {
                emptyList()
            }
            is FlowsSlug.ProveChallengeScreen -> {
                // Only the first requiredData entry is passed. listOfNotNull leaves out the
                // uxDisplayMessage argument when uxMessage is null.
                listOfNotNull(
                    NavArgument("requiredData", requiredData[0]),
                    uxMessage?.let { NavArgument("uxDisplayMessage", it) }
                )
            }
            is FlowsSlug.CollectKycQuestions -> {
                listOf(NavArgument("kycQuestionContext", kycQuestionContext))
            }
            is FlowsSlug.PendingKyc -> {
                emptyList()
            }
            is FlowsSlug.DisplayMessage -> {
                // The argument is always present. When ux is null or maps to null, its value is an
                // empty string rather than encoded JSON.
                listOf(
                    NavArgument(
                        "uxDisplayMessage",
                        this.ux?.toDomain()?.let { message ->
                            // URL-safe Base64 of the JSON form
                            Base64.getUrlEncoder().encodeToString(
                                Json.encodeToString(UxDisplayMessage.serializer(), message)
                                    .toByteArray(Charsets.UTF_8)
                            )
                        } ?: ""
                    )
                )
            }
            is FlowsSlug.EmailVerification -> {
                emptyList()
            }
            is FlowsSlug.CollectUserData -> {
                // Unlike DisplayMessage, a missing prefill yields no argument at all, so the
                // destination sees the argument as absent.
                basicInfo?.toDomain()?.let { basicInfoPrefilled ->
                    listOf(
                        NavArgument(
                            "basicInfoPrefilled",
                            Base64.getUrlEncoder().encodeToString(
                                Json.encodeToString(BasicInfoPrefilled.serializer(), basicInfoPrefilled)
                                    .toByteArray(Charsets.UTF_8)
                            )
                        )
                    )
                } ?: emptyList()
            }
            is FlowsSlug.CollectAddress -> {
                // The lambda parameter shadows the slug's property of the same name and holds the
                // domain-converted value being encoded.
                addressDetailsPrefilled?.toDomain()?.let { addressDetailsPrefilled ->
                    listOf(
                        NavArgument(
                            "addressDetailsPrefilled",
                            Base64.getUrlEncoder().encodeToString(
                                Json.encodeToString(AddressDetailsPrefilled.serializer(), addressDetailsPrefilled)
                                    .toByteArray(Charsets.UTF_8)
                            )
                        )
                    )
                } ?: emptyList()
            }
            is FlowsSlug.SumsubKyc -> {
                // The provider type is passed unchanged, without JSON or Base64 encoding.
                listOf(
                    NavArgument("sumsubProviderType", providerVerificationType)
                )
            }
            is FlowsSlug.UserConsent -> {
                // The argument is always present. When consent is null or maps to null, its value
                // is an empty string.
                listOf(
                    NavArgument(
                        "userConsent",
                        consent?.toDomain()?.let { userConsent ->
                            Base64.getUrlEncoder().encodeToString(
                                Json.encodeToString(UserConsent.serializer(), userConsent)
                                    .toByteArray(Charsets.UTF_8)
                            )
                        } ?: ""
                    )
                )
            }
            is FlowsSlug.TaxbitTaxDoc -> {
                // The value here is plain JSON, neither Base64- nor percent-encoded. A null doc is
                // serialised through the nullable serializer as the JSON literal null.
                listOf(
                    NavArgument(
                        "taxbitDoc",
                        Json.encodeToString(TaxbitDoc.serializer().nullable, taxbitDoc?.toDomain())
                    )
                )
            }
            else -> {
                // Every step not listed above gets no arguments, and this is logged at info level
                // only.
                Timber.i("No args found for slug $this")
                emptyList()
            }
        }
    }

    /**
     * Being an expression when with no else branch, this must cover every FlowsSlug, so a new slug
     * fails to compile until it is mapped here. getArgs has an else branch, though, so the same
     * new slug would silently get no arguments there.
     */
    private fun FlowsSlug.toComposeDestination(): ComposeNavigationDestination =
        when (this) {
            is FlowsSlug.ProveMobileAuth -> ProveDestination.ProveMobileAuth
            is FlowsSlug.ProvePhoneEntryScreen -> ProveDestination.PhoneNumberEntry
            is FlowsSlug.ProveVerifyDeviceScreen -> ProveDestination.VerifyDevice
            is FlowsSlug.ProvePrefillScreen -> ProveDestination.ProvePrefillScreen
            is FlowsSlug.ProveChallengeScreen -> ProveDestination.ProveChallengeScreen
            is FlowsSlug.ApplicationSubmitted -> ProveDestination.ApplicationSubmitted
            is FlowsSlug.DisplayMessage -> KycCommonDestination.DisplayMessage
            is FlowsSlug.CollectKycQuestions -> KycCommonDestination.CollectKycQuestions
            is FlowsSlug.PendingKyc -> KycCommonDestination.PendingKyc
            is FlowsSlug.KycComplete -> KycCommonDestination.KycComplete
            is FlowsSlug.CollectUserDataInitial -> KycCommonDestination.CollectUserDataInitial
            is FlowsSlug.EmailVerification -> KycCommonDestination.EmailVerification
            is FlowsSlug.CollectUserData -> GarsavexDestination.CollectUserData
            is FlowsSlug.CollectAddress -> GarsavexDestination.InputAddress
            is FlowsSlug.CollectQuiz -> KycCommonDestination.FinPromsAssessment
            is FlowsSlug.CollectSSN -> GarsavexDestination.SSNInputScreen
            is FlowsSlug.GarsavexKyc -> GarsavexDestination.GarsavexIntro
            is FlowsSlug.OnboardingLoading -> KycCommonDestination.OnboardingLoading
            is FlowsSlug.SumsubKyc -> SumsubDestination.SumsubIntro
            is FlowsSlug.UserConsent -> KycCommonDestination.UserConsent
            is FlowsSlug.TaxbitTaxDoc -> KycCommonDestination.TaxbitDoc
        }
}
