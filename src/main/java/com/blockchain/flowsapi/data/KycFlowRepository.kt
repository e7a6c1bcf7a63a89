/*
 * Works out which KYC step the backend wants the user to take next and turns the answer into
 * domain values. Every public query goes through getNextDestinationWithMeta. That method first
 * reads the list of supported slug names from remote config and builds a request from it. It then
 * takes the first outcome streamed by the store and maps the response DTO to a FlowsSlug. Remote
 * config is read on every call. Store failures come back as a FlowsException instead of being
 * thrown.
 */
package com.blockchain.flowsapi.data

import com.blockchain.api.NabuApiException
import com.blockchain.api.flows.models.ActionDto
import com.blockchain.api.flows.models.FlowRequestDto
import com.blockchain.api.flows.models.FlowResponseDto
import com.blockchain.api.flows.models.IconDto
import com.blockchain.api.flows.models.StatusDto
import com.blockchain.api.flows.models.UxDisplayMessageDto
import com.blockchain.data.firstOutcome
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.FreshnessStrategy.Companion.withKey
import com.blockchain.data.mapData
import com.blockchain.domain.experiments.RemoteConfigService
import com.blockchain.flowsapi.data.FlowResponse.FlowEmptyResponse
import com.blockchain.flowsapi.data.FlowResponse.FlowNextDestinationResponse
import com.blockchain.flowsapi.domain.FlowsException
import com.blockchain.flowsapi.domain.FlowsSlug
import com.blockchain.flowsapi.domain.FlowsSlug.KycComplete
import com.blockchain.flowsapi.domain.KycFlowService
import com.blockchain.flowsapi.domain.KycNextDestination
import com.blockchain.logging.RemoteLogger
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.fold
import com.blockchain.outcome.getOrDefault
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxSingle
import com.blockchain.outcome.map
import com.blockchain.outcome.mapError
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

internal class KycFlowRepository(
    private val flowNextDestinationStore: FlowNextDestinationStore,
    private val remoteConfigService: RemoteConfigService,
    private val remoteLogger: RemoteLogger
) : KycFlowService {

    /**
     * Returns true when the next step is KycComplete or the response marks the step as optional.
     * An empty response maps to KycComplete with a false flag, so it also yields true.
     */
    override suspend fun isKycCompleted(freshnessStrategy: FreshnessStrategy): Outcome<Exception, Boolean> =
        getNextDestinationWithMeta(
            freshnessStrategy
        ).map {
            it.destination is KycComplete || it.isOptional
        }.mapError { it }

    /**
     * The flow ends on a message, with no step left to take, when the backend has turned the user's
     * verification down.
     */
    override fun isRejected(): Single<Boolean> = rxSingle {
        // Always reads with the cached strategy. A failure is rethrown inside rxSingle, so the
        // returned Single errors instead of emitting false.
        getNextDestination(FreshnessStrategy.Cached()).fold(
            onFailure = { throw it },
            onSuccess = { it is FlowsSlug.DisplayMessage },
        )
    }

    /**
     * Same lookup as isKycCompleted, with the optional flag dropped.
     */
    override suspend fun getNextDestination(freshnessStrategy: FreshnessStrategy): Outcome<FlowsException, FlowsSlug> =
        getNextDestinationWithMeta(freshnessStrategy).map { it.destination }

    private suspend fun getNextDestinationWithMeta(
        freshnessStrategy: FreshnessStrategy
    ): Outcome<FlowsException, KycNextDestination> {
        // The remote value is parsed as a JSON list of strings. If reading or parsing fails, the
        // error is logged as non-fatal and the list falls back to empty. The request is then sent
        // with no slugs rather than failing the call.
        val supportedSlugsStrings: List<String> = remoteConfigService
            .getParsedJsonValue(
                "blockchain_app_configuration_kyc_flow_slugs",
                deserializer = ListSerializer(String.serializer())
            ).doOnFailure {
                remoteLogger.logNonFatal(
                    throwable = it,
                    message = "Error retrieving supported slugs from remote config"
                )
            }.getOrDefault(emptyList())

        // Any name not listed in toFlowSlug becomes KycComplete, so it is sent under KycComplete's
        // slug name rather than its own.
        val supportedSlugs = supportedSlugsStrings.map { it.toFlowSlug() }

        // The request DTO built from the supported slugs is attached as the key for the store
        // read. Only the first outcome of the stream is used. Its error side is converted by
        // mapToFlowsException.
        val result = flowNextDestinationStore.stream(
            freshnessStrategy.withKey(supportedSlugs.toDto())
        ).mapData {
            // Any response type other than the two handled here raises an IllegalStateException
            // naming the response.
            when (it) {
                is FlowNextDestinationResponse -> KycNextDestination(it.flowResponse.toDomain(), it.isOptional())
                is FlowEmptyResponse -> KycNextDestination(KycComplete, false)
                else -> error("Unknown response type: $it")
            }
        }.firstOutcome().mapError(::mapToFlowsException)

        return result
    }

    /**
     * Only slugName is read from each slug, so the arguments inside the slug objects never reach
     * the request.
     */
    private fun List<FlowsSlug>.toDto(): FlowRequestDto =
        FlowRequestDto(slugs = this.map { it.slugName })

    // Maps a slug name from remote config to a FlowsSlug with empty arguments
    private fun String.toFlowSlug(): FlowsSlug =
        when (this) {
            // Placeholder arguments such as emptyList(), "", null and 0 fill the constructors
            // here. Only the slug's type matters, because toDto reads just its name.
            PROVE_INSTANT_LINK_COLLECT_DATA -> FlowsSlug.ProvePhoneEntryScreen(emptyList())
            COLLECT_KYC_QUESTIONS -> FlowsSlug.CollectKycQuestions("")
            ONBOARDING_LOADING -> FlowsSlug.OnboardingLoading
            DISPLAY_MESSAGE -> FlowsSlug.DisplayMessage(null)
            PENDING_KYC -> FlowsSlug.PendingKyc
            PROVE_PREFILL_DATA -> FlowsSlug.ProvePrefillScreen
            GARSAVEX_KYC -> FlowsSlug.GarsavexKyc(emptyList())
            EMAIL_VERIFICATION -> FlowsSlug.EmailVerification
            COLLECT_QUIZ -> FlowsSlug.CollectQuiz
            COLLECT_SSN -> FlowsSlug.CollectSSN
            COLLECT_USER_DATA -> FlowsSlug.CollectUserData(null)
            USER_CONSENT -> FlowsSlug.UserConsent(null)
            PROVE_APPLICATION_SUBMITTED -> FlowsSlug.ApplicationSubmitted
            COLLECT_USERDATA_INITIAL -> FlowsSlug.CollectUserDataInitial
            TAXBIT_TAX_DOC -> FlowsSlug.TaxbitTaxDoc(null)
            PROVE_CHALLENGE -> FlowsSlug.ProveChallengeScreen(emptyList(), null)
            SUMSUB_KYC -> FlowsSlug.SumsubKyc("")
            PROVE_MOBILE_AUTH -> FlowsSlug.ProveMobileAuth
            PROVE_INSTANT_LINK_SMS_LOADING -> FlowsSlug.ProveVerifyDeviceScreen("", 0)
            COLLECT_ADDRESS -> FlowsSlug.CollectAddress(null)
            else -> KycComplete
        }

    /**
     * Chooses the step from nextAction.slug and fills its arguments from nextAction.meta. Optional
     * fields default to empty or null. DISPLAY_MESSAGE, USER_CONSENT and TAXBIT_TAX_DOC throw
     * IllegalArgumentException when their meta field is missing. A slug the app does not know maps
     * to KycComplete.
     */
    private fun FlowResponseDto.toDomain(): FlowsSlug =
        when (this.nextAction.slug) {
            PROVE_INSTANT_LINK_COLLECT_DATA -> FlowsSlug.ProvePhoneEntryScreen(
                requiredData = this.nextAction.meta?.requiredData.orEmpty()
            )
            COLLECT_KYC_QUESTIONS -> FlowsSlug.CollectKycQuestions(
                kycQuestionContext = this.nextAction.meta?.kycQuestionContext.orEmpty()
            )
            ONBOARDING_LOADING -> FlowsSlug.OnboardingLoading
            // A message step cannot be shown without its UX payload, so a missing meta or ux fails
            // instead of defaulting.
            DISPLAY_MESSAGE -> FlowsSlug.DisplayMessage(
                ux = this.nextAction.meta?.ux ?: throw IllegalArgumentException("Missing UX")
            )
            PENDING_KYC -> FlowsSlug.PendingKyc
            PROVE_PREFILL_DATA -> FlowsSlug.ProvePrefillScreen
            GARSAVEX_KYC -> FlowsSlug.GarsavexKyc(
                requiredDocuments = this.nextAction.meta?.requiredDocuments.orEmpty()
            )
            EMAIL_VERIFICATION -> FlowsSlug.EmailVerification
            COLLECT_QUIZ -> FlowsSlug.CollectQuiz
            COLLECT_SSN -> FlowsSlug.CollectSSN
            COLLECT_USER_DATA -> FlowsSlug.CollectUserData(
                basicInfo = this.nextAction.meta?.basicInfoPrefilled
            )
            USER_CONSENT -> FlowsSlug.UserConsent(
                consent = this.nextAction.meta?.consent ?: throw IllegalArgumentException("Missing User Consent")
            )
            PROVE_APPLICATION_SUBMITTED -> FlowsSlug.ApplicationSubmitted
            COLLECT_USERDATA_INITIAL -> FlowsSlug.CollectUserDataInitial
            TAXBIT_TAX_DOC -> FlowsSlug.TaxbitTaxDoc(
                taxbitDoc = this.nextAction.meta?.taxbit ?: throw IllegalArgumentException("Missing taxbitDoc")
            )
            // An empty message becomes null, so "" and a missing message are treated alike.
            PROVE_CHALLENGE -> FlowsSlug.ProveChallengeScreen(
                requiredData = this.nextAction.meta?.requiredData.orEmpty(),
                uxMessage = this.nextAction.meta?.ux?.message?.takeIf { it.isNotEmpty() },
            )
            SUMSUB_KYC -> FlowsSlug.SumsubKyc(
                providerVerificationType = this.nextAction.meta?.providerVerificationType.orEmpty()
            )
            PROVE_MOBILE_AUTH -> FlowsSlug.ProveMobileAuth
            // Falls back to 10 when meta or smsCooldownPeriod is null. For example, a response
            // carrying only a phone number gives ProveVerifyDeviceScreen(number, 10).
            PROVE_INSTANT_LINK_SMS_LOADING -> FlowsSlug.ProveVerifyDeviceScreen(
                phoneNumber = this.nextAction.meta?.phoneNumber.orEmpty(),
                smsCooldownPeriod = this.nextAction.meta?.smsCooldownPeriod ?: 10
            )
            COLLECT_ADDRESS -> FlowsSlug.CollectAddress(
                addressDetailsPrefilled = this.nextAction.meta?.addressDetailsPrefilled
            )
            else -> KycComplete
        }

    /**
     * A NabuApiException that carries server-side error info becomes a FlowsApiException holding a
     * display message built from that info. Each missing text field becomes "", and missing
     * actions become an empty list. Every other exception, including a NabuApiException without
     * that info, becomes a GenericException with its message, or "" when the message is null.
     */
    private fun mapToFlowsException(exception: Exception): FlowsException =
        if (exception is NabuApiException && exception.serverSideErrorInfo != null) {
            FlowsException.FlowsApiException(
                UxDisplayMessageDto(
                    id = exception.serverSideErrorInfo?.id.orEmpty(),
                    title = exception.serverSideErrorInfo?.title.orEmpty(),
                    message = exception.serverSideErrorInfo?.description.orEmpty(),
                    icon = IconDto(
                        exception.serverSideErrorInfo?.iconUrl.orEmpty(),
                        StatusDto(exception.serverSideErrorInfo?.statusUrl.orEmpty())
                    ),
                    actions = exception.serverSideErrorInfo?.actions?.map { action ->
                        ActionDto(action.title, action.deeplinkPath)
                    }.orEmpty()
                )
            )
        } else {
            FlowsException.GenericException(exception.message.orEmpty())
        }

    companion object {
        private const val PROVE_INSTANT_LINK_COLLECT_DATA = "PROVE_INSTANT_LINK_COLLECT_DATA"
        private const val PROVE_APPLICATION_SUBMITTED = "PROVE_APPLICATION_SUBMITTED"
        private const val COLLECT_USERDATA_INITIAL = "COLLECT_USERDATA_INITIAL"
        private const val SUMSUB_KYC = "SUMSUB_KYC"
        private const val PROVE_MOBILE_AUTH = "PROVE_MOBILE_AUTH"
        private const val TAXBIT_TAX_DOC = "TAXBIT_TAX_DOC"
        private const val PROVE_CHALLENGE = "PROVE_CHALLENGE"
        private const val PROVE_INSTANT_LINK_SMS_LOADING = "PROVE_INSTANT_LINK_SMS_LOADING"
        private const val ONBOARDING_LOADING = "ONBOARDING_LOADING"
        private const val DISPLAY_MESSAGE = "DISPLAY_MESSAGE"
        private const val PENDING_KYC = "PENDING_KYC"
        private const val PROVE_PREFILL_DATA = "PROVE_PREFILL_DATA"
        private const val EMAIL_VERIFICATION = "EMAIL_VERIFICATION"
        private const val COLLECT_KYC_QUESTIONS = "COLLECT_KYC_QUESTIONS"
        private const val COLLECT_ADDRESS = "COLLECT_ADDRESS"
        private const val COLLECT_USER_DATA = "COLLECT_USER_DATA"
        private const val GARSAVEX_KYC = "GARSAVEX_KYC"
        private const val USER_CONSENT = "USER_CONSENT"
        private const val COLLECT_QUIZ = "COLLECT_QUIZ"
        private const val COLLECT_SSN = "COLLECT_SSN"
    }
}
