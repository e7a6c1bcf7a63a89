package com.blockchain.travelrule.presentation.senderinfo.submissionstatus.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.travelrule.presentation.navigation.ARG_SENDER_INFO_RESULT
import com.blockchain.travelrule.presentation.navigation.ARG_STEP_ONE_RESULT
import com.blockchain.travelrule.presentation.navigation.ARG_TRANSACTION_ID
import com.blockchain.travelrule.presentation.navigation.TravelRuleDestination
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetails
import com.blockchain.travelrule.presentation.senderinfo.subjectinfo.TravelRuleSenderSubjectInfo
import com.blockchain.travelrule.presentation.senderinfo.submissionstatus.TravelRuleSenderSubmissionStatusIntent
import com.blockchain.travelrule.presentation.senderinfo.submissionstatus.TravelRuleSenderSubmissionStatusViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Sends what the previous steps left on their entry (the transaction, the subject and, but for
 * the user, the details). Done closes the travel rule's steps and hands the transaction id to the
 * screen that opened them ("travelRuleSubmittedTxId"); an error can be retried.
 */
@Composable
fun TravelRuleSenderSubmissionScreen() {
    val navController = localNavControllerProvider.current
    val previous = remember(navController) { navController.previousBackStackEntry?.savedStateHandle }
    val transactionId = requireNotNull(previous?.get<String>(ARG_TRANSACTION_ID))
    val subjectInfo = requireNotNull(previous?.get<TravelRuleSenderSubjectInfo>(ARG_STEP_ONE_RESULT))
    val details = previous?.get<TravelRuleSenderDetails>(ARG_SENDER_INFO_RESULT)
    val viewModel: TravelRuleSenderSubmissionStatusViewModel = koinViewModel(scope = payloadScope) {
        parametersOf(transactionId, subjectInfo, details)
    }
    val state by viewModel.viewState.collectAsStateLifecycleAware()

    LaunchedEffect(viewModel) {
        viewModel.onIntent(TravelRuleSenderSubmissionStatusIntent.Submit)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background)
            .padding(AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (val submission = state.submission) {
            DataResource.Loading -> LoadingIndicator(color = appColors.primary)
            is DataResource.Data -> {
                Text(
                    text = stringResource(R.string.travel_rule_sender_submitted),
                    style = AppTheme.typography.title3,
                    color = AppTheme.colors.title
                )
                PrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppTheme.dimensions.standardSpacing),
                    text = stringResource(R.string.common_done),
                    onClick = {
                        navController.popBackStack(TravelRuleDestination.SenderSubjectInfo.route, true)
                        navController.currentBackStackEntry?.savedStateHandle?.set("travelRuleSubmittedTxId", transactionId)
                    }
                )
            }
            is DataResource.Error -> {
                Text(
                    text = submission.error.message.orEmpty(),
                    style = AppTheme.typography.paragraph2,
                    color = AppTheme.colors.error
                )
                PrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AppTheme.dimensions.standardSpacing),
                    text = stringResource(R.string.common_try_again),
                    onClick = { viewModel.onIntent(TravelRuleSenderSubmissionStatusIntent.Submit) }
                )
            }
        }
    }
}
