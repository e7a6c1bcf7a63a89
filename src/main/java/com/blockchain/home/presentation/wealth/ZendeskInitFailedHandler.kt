/*
 * Callback that takes an error message when Zendesk startup fails. It shows the message in an
 * error pill and tells the view model through ZendeskInitFailed.
 */
package com.blockchain.home.presentation.wealth

import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Error
import com.blockchain.chrome.ChromePill
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.utils.TextValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ZendeskInitFailedHandler(
    private val scope: CoroutineScope,
    private val viewModel: WealthHomeViewModel,
    private val chromePill: ChromePill
) : (String) -> Unit {
    override fun invoke(error: String) {
        // The pill is shown from a coroutine launched in the supplied scope, so this
        // non-suspending callback returns without waiting for it.
        scope.launch {
            chromePill.show(
                PillAlert(
                    text = TextValue.StringValue(error),
                    icon = Icons.Filled.Error,
                    type = PillAlertType.Error
                )
            )
        }
        // The intent is sent right after the launch, so the view model may get it before the pill
        // appears.
        viewModel.onIntent(WealthHomeIntent.ZendeskInitFailed)
    }
}
