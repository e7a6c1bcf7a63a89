package com.blockchain.api.services

import com.blockchain.api.zendesk.ZendeskAuthApi
import com.blockchain.api.zendesk.ZendeskAuthDto
import com.blockchain.outcome.Outcome

class ZendeskAuthService(private val api: ZendeskAuthApi) {
    /** A token that signs the user in to the support chat. */
    suspend fun authenticateZendesk(): Outcome<Exception, ZendeskAuthDto> = api.authenticate()
}
