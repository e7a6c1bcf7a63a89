/*
 * Renders a full-screen status page with a card icon, a title, an optional subtitle and a single
 * caller-supplied button, topped by a navigation bar. The caller's two callbacks drive only the
 * bar's back and close buttons, while the status content's look follows the given state.
 */
package com.blockchain.bcpay.presentation.error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.card
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.appColors

@Composable
internal fun BcPayStatusScreen(
    title: String,
    subtitle: String,
    state: StatusScreenState,
    button: StatusScreenButton,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Back runs onPrimaryAction and close runs onSecondaryAction; these are the only uses of
        // the two callbacks here.
        NavigationBar(
            title = "",
            onBackButtonClick = onPrimaryAction,
            onCloseButtonClick = onSecondaryAction,
        )

        // Fills the space left under the bar; the single button is wrapped in a one-item list.
        StatusScreen(
            modifier = Modifier
                .fillMaxSize()
                .fillMaxWidth(),
            icon = Icons.card,
            title = title,
            // A blank subtitle is not shown
            description = subtitle.takeIf { it.isNotBlank() },
            buttons = listOf(button),
            state = state,
        )
    }
}
