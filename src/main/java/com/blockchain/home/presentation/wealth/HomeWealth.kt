package com.blockchain.home.presentation.wealth

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import com.blockchain.data.firstOutcome
import com.blockchain.koin.payloadScope
import com.blockchain.nabu.api.getuser.domain.UserService
import com.blockchain.outcome.getOrNull
import com.blockchain.presentation.wealth.WealthSection
import org.koin.compose.koinInject

/** The wealth banner of the Trading home: members and others alike open the wealth home. */
fun LazyListScope.homeWealth(openWealth: () -> Unit) {
    item(key = "wealth") {
        val userService: UserService = koinInject(scope = payloadScope)
        val isMember by produceState(false, userService) {
            value = userService.getUserResourceFlow().firstOutcome().getOrNull()?.hasWealthTag == true
        }
        WealthSection(isMember = isMember, isPreMember = false, onMemberClick = openWealth, onNonMemberClick = openWealth)
    }
}
