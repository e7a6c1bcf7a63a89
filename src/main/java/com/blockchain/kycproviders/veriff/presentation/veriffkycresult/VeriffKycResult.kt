package com.blockchain.kycproviders.veriff.presentation.veriffkycresult

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.icons.Check
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Pending
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.nabu.models.responses.nabu.KycState
import com.blockchain.stringResources.R

/**
 * How the vendor's verification ended: verified ([onVerified]), in review ([onPending]) or
 * anything else ([onRejected]).
 */
@Composable
fun VeriffKycResult(
    kycState: KycState,
    onVerified: () -> Unit,
    onPending: () -> Unit,
    onRejected: () -> Unit,
    onBackPressed: () -> Unit,
) {
    BackHandler(onBack = onBackPressed)
    val (state, title, action) = when (kycState) {
        KycState.Verified -> Triple(StatusScreenState.Success, R.string.kyc_complete_title, onVerified)
        KycState.Pending, KycState.UnderReview -> Triple(StatusScreenState.Pending, R.string.kyc_pending_title, onPending)
        else -> Triple(StatusScreenState.Error, R.string.kyc_document_rejected, onRejected)
    }
    StatusScreen(
        modifier = Modifier.fillMaxSize().background(AppColors.background),
        state = state,
        icon = when (state) {
            StatusScreenState.Success -> Icons.Check
            StatusScreenState.Pending -> Icons.Pending
            else -> Icons.Error
        },
        title = stringResource(title),
        buttons = listOf(
            StatusScreenButton(style = StatusScreenButtonStyle.Primary, text = stringResource(R.string.kyc_done), onClick = action)
        ),
    )
}
