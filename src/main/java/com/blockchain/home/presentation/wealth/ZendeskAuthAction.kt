/*
 * Callback that, when invoked, asks the view model to authenticate wealth Zendesk by sending
 * AuthZendeskWealth.
 */
package com.blockchain.home.presentation.wealth

internal class ZendeskAuthAction(private val viewModel: WealthHomeViewModel) : () -> Unit {

    override fun invoke() {
        authenticate()
    }

    private fun authenticate() {
        viewModel.onIntent(WealthHomeIntent.AuthZendeskWealth)
    }
}
