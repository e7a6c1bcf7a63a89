package com.blockchain.kycproviders.common.presentation.displaymessage

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.blockchain.componentlib.icons.Error
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.flowsapi.domain.UxDisplayMessage
import com.blockchain.stringResources.R

/**
 * A message the backend sends in place of a step (or in place of an error): its title and text,
 * a button per action it names (each opens the action's link), and one that leaves the flow.
 */
@Composable
fun DisplayMessageScreen(
    message: UxDisplayMessage?,
    onClose: () -> Unit,
) {
    val context = LocalContext.current
    StatusScreen(
        modifier = Modifier.fillMaxSize().background(AppColors.background),
        state = StatusScreenState.Warning,
        icon = Icons.Filled.Error,
        title = message?.title ?: stringResource(R.string.generic_error_title),
        description = message?.message ?: stringResource(R.string.generic_error_description),
        buttons = message?.actions.orEmpty().filter { !it.url.isNullOrEmpty() }.map { action ->
            StatusScreenButton(
                style = StatusScreenButtonStyle.Primary,
                text = action.title,
                onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url))) },
            )
        } + StatusScreenButton(
            style = StatusScreenButtonStyle.Secondary,
            text = stringResource(R.string.kyc_close),
            onClick = onClose,
        ),
    )
}
