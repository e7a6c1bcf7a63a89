/*
 * Shows the outcome of a web login request as a full-width status screen under a sheet header. The
 * public entry point reads support navigation from the composition local and wraps `close`, so the
 * support action first dismisses the screen and then launches the support center. The private
 * screen passes the status to `StatusScreen`, whose state, title, description and buttons are each
 * chosen by an exhaustive `when` over the three status cases. Any new case therefore has to be
 * added to every mapping. Three previews render one case each.
 */
package com.blockchain.webauth.loginrequeststatus.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.chrome.navigation.LocalSupportNavigationProvider
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Laptop
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.sheets.SheetHeader
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.stringResources.R

@Composable
fun WebAuthLoginRequestStatus(
    status: WebAuthLoginRequestStatus,
    close: () -> Unit,
) {
    // Read once per composition, and the `onSupport` lambda below captures this instance.
    val navigation = LocalSupportNavigationProvider.current

    WebAuthLoginRequestStatusScreen(
        status = status,
        onSupport = {
            close()
            navigation.launchSupportCenter()
        },
        onClose = close,
    )
}

@Composable
private fun WebAuthLoginRequestStatusScreen(
    status: WebAuthLoginRequestStatus,
    onSupport: () -> Unit,
    onClose: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.background),
    ) {
        // The header gets an empty title and the same `onClose` as the OK button, so both ways of
        // leaving behave identically.
        SheetHeader(title = "", onClosePress = onClose)

        StatusScreen(
            state = status.state,
            icon = Icons.Laptop.withTint(AppColors.title),
            title = status.title(),
            description = status.description(),
            buttons = status.buttons(onSupport, onClose),
        )
    }
}

/**
 * Sets the visual tone: Approved is a success, Denied is an error, and a failed request is shown
 * only as a warning.
 */
private val WebAuthLoginRequestStatus.state: StatusScreenState
    get() = when (this) {
        WebAuthLoginRequestStatus.Approved -> StatusScreenState.Success
        WebAuthLoginRequestStatus.Denied -> StatusScreenState.Error
        WebAuthLoginRequestStatus.Error -> StatusScreenState.Warning
    }

/**
 * Approved and Denied use login-specific strings, while Error falls back to the generic error
 * title.
 */
@Composable
private fun WebAuthLoginRequestStatus.title(): String = stringResource(
    id = when (this) {
        WebAuthLoginRequestStatus.Approved -> R.string.auth_new_login_approved_title
        WebAuthLoginRequestStatus.Denied -> R.string.auth_new_login_denied_title
        WebAuthLoginRequestStatus.Error -> R.string.generic_error_title
    },
)

/**
 * Error pairs the generic title with a common error description, so it carries no login-specific
 * detail.
 */
@Composable
private fun WebAuthLoginRequestStatus.description(): String = stringResource(
    id = when (this) {
        WebAuthLoginRequestStatus.Approved -> R.string.auth_new_login_approved_description
        WebAuthLoginRequestStatus.Denied -> R.string.auth_new_login_denied_description
        WebAuthLoginRequestStatus.Error -> R.string.common_error
    },
)

/**
 * Only Denied offers support, placed before OK. For example, Denied yields [support, OK], while
 * Approved and Error each yield just [OK].
 */
@Composable
private fun WebAuthLoginRequestStatus.buttons(
    onSupport: () -> Unit,
    onClose: () -> Unit,
): List<StatusScreenButton> = when (this) {
    WebAuthLoginRequestStatus.Approved -> {
        listOf(okButton(onClose))
    }
    WebAuthLoginRequestStatus.Denied -> {
        listOf(supportButton(onSupport), okButton(onClose))
    }
    WebAuthLoginRequestStatus.Error -> {
        listOf(okButton(onClose))
    }
}

/**
 * Primary style. Its `onClick` is the caller's close, so OK only dismisses the screen.
 */
@Composable
private fun okButton(onClose: () -> Unit) = StatusScreenButton(
    style = StatusScreenButtonStyle.Primary,
    text = stringResource(R.string.common_ok),
    onClick = onClose,
)

/**
 * Minimal secondary style. Its `onClick` is the wrapped action, which closes the screen and then
 * launches support.
 */
@Composable
private fun supportButton(onSupport: () -> Unit) = StatusScreenButton(
    style = StatusScreenButtonStyle.MinimalSecondary,
    text = stringResource(R.string.contact_support),
    onClick = onSupport,
)

/**
 * The previews pass no-op callbacks, so the buttons do nothing here.
 */
@PreviewLightDark
@Composable
private fun PreviewWebAuthLoginRequestStatusScreen() {
    WebAuthLoginRequestStatusScreen(
        status = WebAuthLoginRequestStatus.Approved,
        onSupport = {},
        onClose = {},
    )
}

@PreviewLightDark
@Composable
private fun PreviewWebAuthLoginRequestStatusScreen2() {
    WebAuthLoginRequestStatusScreen(
        status = WebAuthLoginRequestStatus.Denied,
        onSupport = {},
        onClose = {},
    )
}

@PreviewLightDark
@Composable
private fun PreviewWebAuthLoginRequestStatusScreen3() {
    WebAuthLoginRequestStatusScreen(
        status = WebAuthLoginRequestStatus.Error,
        onSupport = {},
        onClose = {},
    )
}
