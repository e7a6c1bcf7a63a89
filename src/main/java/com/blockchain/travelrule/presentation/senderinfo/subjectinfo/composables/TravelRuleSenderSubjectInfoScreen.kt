package com.blockchain.travelrule.presentation.senderinfo.subjectinfo.composables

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.controls.OutlinedTextInput
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.components.ArrowMultiSelect
import com.blockchain.travelrule.presentation.navigation.ARG_ACTIVITY_SELECTED_SUBJECT_TYPE
import com.blockchain.travelrule.presentation.navigation.ARG_SENDER_INFO_RESULT
import com.blockchain.travelrule.presentation.navigation.ARG_STEP_ONE_RESULT
import com.blockchain.travelrule.presentation.navigation.ARG_TRANSACTION_ID
import com.blockchain.travelrule.presentation.navigation.SELECTED_SUBJECT_TYPE
import com.blockchain.travelrule.presentation.navigation.TravelRuleDestination
import com.blockchain.travelrule.presentation.recipientinfo.composable.textResource
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfoIntent
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfoNavigation
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfoViewModel
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel

/**
 * The travel rule's first step for [transactionId]: who sent the funds (the user, someone else or
 * a company) with the name it needs. Someone else and a company go on to their details; the user
 * goes straight to the submission.
 */
@Composable
fun TravelRuleSenderSubjectInfoScreen(transactionId: String, onBack: () -> Unit) {
    val navController = localNavControllerProvider.current
    val entry = remember(navController) { navController.currentBackStackEntry }
    val viewModel: TravelRuleSenderSubjectInfoViewModel = koinViewModel(scope = payloadScope)
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    LaunchedEffect(transactionId) {
        viewModel.onIntent(TravelRuleSenderSubjectInfoIntent.LoadTransactionData(transactionId))
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    val navigationFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(viewModel) {
        navigationFlow.collectLatest { event ->
            val handle = entry?.savedStateHandle
            when (event) {
                is TravelRuleSenderSubjectInfoNavigation.SelectSubjectType -> {
                    // the sheet reads the current choice and leaves the new one under the same key
                    handle?.set(ARG_ACTIVITY_SELECTED_SUBJECT_TYPE, event.selected)
                    navController.navigateTo(TravelRuleDestination.SelectSubjectType)
                }
                is TravelRuleSenderSubjectInfoNavigation.GoToNextStep -> {
                    handle?.set(ARG_TRANSACTION_ID, transactionId)
                    handle?.set(ARG_STEP_ONE_RESULT, event.result)
                    navController.navigateTo(TravelRuleDestination.SenderSubjectDetails)
                }
                is TravelRuleSenderSubjectInfoNavigation.Submit -> {
                    handle?.set(ARG_TRANSACTION_ID, transactionId)
                    handle?.set(ARG_STEP_ONE_RESULT, event.result)
                    handle?.set(ARG_SENDER_INFO_RESULT, null)
                    navController.navigateTo(TravelRuleDestination.SenderSubmission)
                }
            }
        }
    }

    entry?.let {
        CollectStateUpdates<TravelRuleSubjectType>(
            backStackEntry = it,
            key = SELECTED_SUBJECT_TYPE,
            predicate = { selected -> selected != state.selectedSubjectType }
        ) { selected ->
            viewModel.onIntent(TravelRuleSenderSubjectInfoIntent.SelectSubjectType(selected))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background)
    ) {
        NavigationBar(
            title = stringResource(R.string.travel_rule_sender_info_title_step_one),
            onBackButtonClick = onBack
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(AppTheme.dimensions.smallSpacing)
        ) {
            TravelRuleSenderSubjectInfoHeader(transactionInfo = state.transactionInfo)
            SmallSpacer()
            ArrowMultiSelect(
                id = "SELECT_SUBJECT_TYPE",
                titleRes = R.string.travel_rule_sender_origin,
                value = state.selectedSubjectType?.let { stringResource(it.textResource()) },
                clicked = { viewModel.onIntent(TravelRuleSenderSubjectInfoIntent.SelectSubjectTypeClicked) }
            )
            SmallSpacer()
            when (state.selectedSubjectType) {
                TravelRuleSubjectType.SOMEONE_ELSE -> {
                    OutlinedTextInput(
                        value = state.inputFirstName,
                        onValueChange = { viewModel.onIntent(TravelRuleSenderSubjectInfoIntent.FirstNameInputChanged(it)) },
                        label = stringResource(R.string.travel_rule_sender_first_name),
                        placeholder = stringResource(R.string.travel_rule_sender_first_name),
                        singleLine = true
                    )
                    SmallSpacer()
                    OutlinedTextInput(
                        value = state.inputLastName,
                        onValueChange = { viewModel.onIntent(TravelRuleSenderSubjectInfoIntent.LastNameInputChanged(it)) },
                        label = stringResource(R.string.travel_rule_sender_last_name),
                        placeholder = stringResource(R.string.travel_rule_sender_last_name),
                        singleLine = true
                    )
                }
                TravelRuleSubjectType.COMPANY -> OutlinedTextInput(
                    value = state.inputCompanyName,
                    onValueChange = { viewModel.onIntent(TravelRuleSenderSubjectInfoIntent.CompanyNameChanged(it)) },
                    label = stringResource(R.string.travel_rule_sender_company_name),
                    placeholder = stringResource(R.string.travel_rule_sender_company_name),
                    singleLine = true
                )
                TravelRuleSubjectType.MYSELF, null -> {}
            }
        }
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            text = stringResource(R.string.common_next),
            state = if (state.nextEnabled) ButtonState.Enabled else ButtonState.Disabled,
            onClick = { viewModel.onIntent(TravelRuleSenderSubjectInfoIntent.NextClicked) }
        )
    }
}
