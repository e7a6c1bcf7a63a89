package com.blockchain.webauth.loginrequest.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.basic.ComposeColors
import com.blockchain.componentlib.basic.ComposeGravities
import com.blockchain.componentlib.basic.ComposeTypographies
import com.blockchain.componentlib.basic.SimpleText
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.button.SecondaryButton
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.outcome.Outcome
import com.blockchain.stringResources.R
import com.blockchain.webauth.AuthLoginRequestParam
import com.blockchain.webauth.data.WebAuthService
import com.blockchain.webauth.loginrequeststatus.composable.WebAuthLoginRequestStatus
import com.blockchain.webauth.navigation.toAuthLoginRequestStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * A browser asks to log in to this wallet: the sheet shows which browser and from where, and the
 * user approves or denies it; the answer goes to the browser's channel and the status sheet follows.
 */
@Composable
fun WebAuthLoginRequest(
    payload: Map<AuthLoginRequestParam, String>,
    close: () -> Unit,
) {
    val service: WebAuthService = koinInject()
    val navController = localNavControllerProvider.current
    val scope = rememberCoroutineScope()
    var answering by remember { mutableStateOf(false) }

    fun answer(approved: Boolean) {
        answering = true
        scope.launch(Dispatchers.Main) {
            val result = service.answer(
                channelId = payload.getValue(AuthLoginRequestParam.CHANNEL_ID),
                pubkey = payload.getValue(AuthLoginRequestParam.PUBKEY),
                approved = approved
            )
            navController.toAuthLoginRequestStatus(
                when {
                    result is Outcome.Failure -> WebAuthLoginRequestStatus.Error
                    approved -> WebAuthLoginRequestStatus.Approved
                    else -> WebAuthLoginRequestStatus.Denied
                }
            )
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.background),
    ) {
        SheetHeader(title = stringResource(R.string.auth_new_login_request_title), onClosePress = close)
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(horizontal = 16.dp)
        ) {
            SimpleText(
                text = stringResource(R.string.auth_new_login_request_description),
                style = ComposeTypographies.Body1,
                color = ComposeColors.Body,
                gravity = ComposeGravities.Center
            )
            SimpleText(
                text = stringResource(
                    R.string.auth_new_login_request_origin,
                    payload.getValue(AuthLoginRequestParam.BROWSER),
                    payload.getValue(AuthLoginRequestParam.IP)
                ),
                style = ComposeTypographies.Paragraph2,
                color = ComposeColors.Title,
                gravity = ComposeGravities.Center
            )
        }
        val state = if (answering) ButtonState.Disabled else ButtonState.Enabled
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(16.dp)
        ) {
            PrimaryButton(
                text = stringResource(R.string.common_approve),
                onClick = { answer(approved = true) },
                state = state,
                modifier = Modifier.fillMaxWidth()
            )
            SecondaryButton(
                text = stringResource(R.string.common_deny),
                onClick = { answer(approved = false) },
                state = state,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
