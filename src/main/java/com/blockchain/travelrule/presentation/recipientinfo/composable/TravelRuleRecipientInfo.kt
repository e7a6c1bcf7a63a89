package com.blockchain.travelrule.presentation.recipientinfo.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.travelrule.domain.models.BeneficiaryTravelRuleInfo
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.TravelRuleWalletDestination
import com.blockchain.travelrule.presentation.components.ArrowMultiSelect
import com.blockchain.travelrule.presentation.recipientinfo.TravelRuleRecipientInfoIntent
import com.blockchain.travelrule.presentation.recipientinfo.TravelRuleRecipientInfoNavigation
import com.blockchain.travelrule.presentation.recipientinfo.TravelRuleRecipientInfoViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The recipient of a transfer: who it is (the type sheet opens through [showSubjectTypeSelector]),
 * the name it needs, and where the wallet is held (through [showDestinationSelector]). Next hands
 * the recipient to [onResult].
 */
@Composable
fun TravelRuleRecipientInfo(
    showSubjectTypeSelector: (TravelRuleSubjectType?, (TravelRuleSubjectType) -> Unit) -> Unit,
    showDestinationSelector: (TravelRuleWalletDestination?, (TravelRuleWalletDestination) -> Unit) -> Unit,
    onResult: (BeneficiaryTravelRuleInfo) -> Unit,
) {
    val viewModel: TravelRuleRecipientInfoViewModel = koinViewModel(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    LaunchedEffect(viewModel) {
        viewModel.navigationEventFlow.collect { event ->
            when (event) {
                is TravelRuleRecipientInfoNavigation.SelectSubjectType -> showSubjectTypeSelector(event.selected) {
                    viewModel.onIntent(TravelRuleRecipientInfoIntent.SubjectTypeUpdated(it))
                }
                is TravelRuleRecipientInfoNavigation.SelectDestination -> showDestinationSelector(event.selected) {
                    viewModel.onIntent(TravelRuleRecipientInfoIntent.WalletDestinationSelected(it))
                }
                is TravelRuleRecipientInfoNavigation.Result -> onResult(event.info)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background)
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(AppTheme.dimensions.smallSpacing)
        ) {
            ArrowMultiSelect(
                id = "SELECT_SUBJECT_TYPE",
                titleRes = R.string.travel_rule_recipient_origin,
                value = state.selectedSubjectType?.let { stringResource(it.textResource()) },
                clicked = { viewModel.onIntent(TravelRuleRecipientInfoIntent.SelectSubjectTypeClicked) }
            )
            SmallSpacer()
            when (state.selectedSubjectType) {
                TravelRuleSubjectType.SOMEONE_ELSE -> {
                    OutlinedTextInput(
                        value = state.inputFirstName,
                        onValueChange = { viewModel.onIntent(TravelRuleRecipientInfoIntent.FirstNameChanged(it)) },
                        label = stringResource(R.string.travel_rule_sender_first_name),
                        placeholder = stringResource(R.string.travel_rule_sender_first_name),
                        singleLine = true
                    )
                    SmallSpacer()
                    OutlinedTextInput(
                        value = state.inputLastName,
                        onValueChange = { viewModel.onIntent(TravelRuleRecipientInfoIntent.LastNameChanged(it)) },
                        label = stringResource(R.string.travel_rule_sender_last_name),
                        placeholder = stringResource(R.string.travel_rule_sender_last_name),
                        singleLine = true
                    )
                    SmallSpacer()
                }
                TravelRuleSubjectType.COMPANY -> {
                    OutlinedTextInput(
                        value = state.inputCompanyName,
                        onValueChange = { viewModel.onIntent(TravelRuleRecipientInfoIntent.CompanyNameChanged(it)) },
                        label = stringResource(R.string.travel_rule_sender_company_name),
                        placeholder = stringResource(R.string.travel_rule_sender_company_name),
                        singleLine = true
                    )
                    SmallSpacer()
                }
                TravelRuleSubjectType.MYSELF, null -> {}
            }
            ArrowMultiSelect(
                id = "SELECT_DESTINATION",
                titleRes = R.string.travel_rule_select_destination_title,
                value = when (val destination = state.selectedDestination) {
                    is TravelRuleWalletDestination.Provider -> destination.value.name
                    TravelRuleWalletDestination.Other -> stringResource(R.string.travel_rule_destination_other)
                    null -> null
                },
                clicked = { viewModel.onIntent(TravelRuleRecipientInfoIntent.SelectVaspClicked) }
            )
        }
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.common_next),
            state = if (state.nextEnabled) ButtonState.Enabled else ButtonState.Disabled,
            onClick = { viewModel.onIntent(TravelRuleRecipientInfoIntent.NextClicked) }
        )
    }
}
