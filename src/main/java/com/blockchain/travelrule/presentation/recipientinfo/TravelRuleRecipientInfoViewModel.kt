package com.blockchain.travelrule.presentation.recipientinfo

import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.nabu.UserIdentity
import com.blockchain.outcome.toDataResource
import com.blockchain.travelrule.domain.models.BeneficiaryTravelRuleInfo
import com.blockchain.travelrule.domain.models.TravelRulePersonName
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.TravelRuleWalletDestination

/** Next is enabled once the recipient, the name it needs and the wallet's destination are given. */
data class TravelRuleRecipientInfoViewState(
    val selectedSubjectType: TravelRuleSubjectType?,
    val selectedDestination: TravelRuleWalletDestination?,
    val inputFirstName: String,
    val inputLastName: String,
    val inputCompanyName: String,
    val nextEnabled: Boolean
) : ViewState

/**
 * Who a transfer goes to (the user, someone else or a company) and where the wallet is held. The
 * user as recipient is named from the user's profile.
 */
class TravelRuleRecipientInfoViewModel(
    private val userIdentity: UserIdentity
) : MviViewModel<
    TravelRuleRecipientInfoIntent,
    TravelRuleRecipientInfoViewState,
    TravelRuleRecipientInfoModelState,
    TravelRuleRecipientInfoNavigation,
    ModelConfigArgs.NoArgs
    >(TravelRuleRecipientInfoModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun TravelRuleRecipientInfoModelState.reduce() = TravelRuleRecipientInfoViewState(
        selectedSubjectType = selectedSubjectType,
        selectedDestination = selectedDestination,
        inputFirstName = inputFirstName,
        inputLastName = inputLastName,
        inputCompanyName = inputCompanyName,
        nextEnabled = result() != null
    )

    override suspend fun handleIntent(modelState: TravelRuleRecipientInfoModelState, intent: TravelRuleRecipientInfoIntent) {
        when (intent) {
            TravelRuleRecipientInfoIntent.SelectSubjectTypeClicked ->
                navigate(TravelRuleRecipientInfoNavigation.SelectSubjectType(modelState.selectedSubjectType))
            TravelRuleRecipientInfoIntent.SelectVaspClicked ->
                navigate(TravelRuleRecipientInfoNavigation.SelectDestination(modelState.selectedDestination))
            is TravelRuleRecipientInfoIntent.SubjectTypeUpdated -> {
                updateState { it.copy(selectedSubjectType = intent.new) }
                if (intent.new == TravelRuleSubjectType.MYSELF && modelState.profileInfo !is DataResource.Data) {
                    val profile = userIdentity.getBasicProfileInformation().toDataResource()
                    updateState { it.copy(profileInfo = profile) }
                }
            }
            is TravelRuleRecipientInfoIntent.WalletDestinationSelected -> updateState { it.copy(selectedDestination = intent.new) }
            is TravelRuleRecipientInfoIntent.FirstNameChanged -> updateState { it.copy(inputFirstName = intent.new) }
            is TravelRuleRecipientInfoIntent.LastNameChanged -> updateState { it.copy(inputLastName = intent.new) }
            is TravelRuleRecipientInfoIntent.CompanyNameChanged -> updateState { it.copy(inputCompanyName = intent.new) }
            TravelRuleRecipientInfoIntent.NextClicked -> modelState.result()?.let {
                navigate(TravelRuleRecipientInfoNavigation.Result(it))
            }
        }
    }

    /** The recipient, or null while the subject, a name it needs or the destination is missing. */
    private fun TravelRuleRecipientInfoModelState.result(): BeneficiaryTravelRuleInfo? {
        val vaspId = when (val destination = selectedDestination) {
            is TravelRuleWalletDestination.Provider -> destination.value.id
            TravelRuleWalletDestination.Other -> null
            null -> return null
        }
        return when (selectedSubjectType) {
            TravelRuleSubjectType.MYSELF -> (profileInfo as? DataResource.Data)?.data?.let {
                BeneficiaryTravelRuleInfo.Person(TravelRulePersonName(it.firstName, it.lastName), isSelf = true, vaspId = vaspId)
            }
            TravelRuleSubjectType.SOMEONE_ELSE -> BeneficiaryTravelRuleInfo.Person(
                TravelRulePersonName(inputFirstName.trim(), inputLastName.trim()),
                isSelf = false,
                vaspId = vaspId
            ).takeIf { inputFirstName.isNotBlank() && inputLastName.isNotBlank() }
            TravelRuleSubjectType.COMPANY ->
                BeneficiaryTravelRuleInfo.Company(inputCompanyName.trim(), vaspId).takeIf { inputCompanyName.isNotBlank() }
            null -> null
        }
    }
}
