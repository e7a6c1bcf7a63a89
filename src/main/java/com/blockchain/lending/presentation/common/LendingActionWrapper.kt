/*
 * Gives lending screens the current LTV health and the eligibility of each lending action, either
 * account-wide or for one currency. Both public overloads call one internal composable, and the
 * account-wide one passes a null currency. Outside previews, that composable gets the lending and
 * eligibility services from the payload scope. It collects LTV health as state and fetches
 * eligibility once for each currency key. The caller's content recomposes whenever either value
 * changes.
 */
package com.blockchain.lending.presentation.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalInspectionMode
import com.blockchain.koin.payloadScope
import com.blockchain.lending.LendingActionEligibility
import com.blockchain.lending.LendingEligibility
import com.blockchain.lending.LendingEligibilityService
import com.blockchain.lending.LendingService
import com.blockchain.lending.LtvHealth
import com.blockchain.outcome.getOrDefault
import info.blockchain.balance.Currency

@Composable
fun LendingActionWrapper(content: @Composable (LtvHealth?, LendingEligibility) -> Unit) {
    // A null currency makes the eligibility request below use the account-wide call instead of the
    // per-asset one.
    LendingActionWrapperInternal(currency = null, content = content)
}

@Composable
fun LendingActionWrapper(
    currency: Currency,
    content: @Composable (LtvHealth?, LendingEligibility) -> Unit
) {
    LendingActionWrapperInternal(currency = currency, content = content)
}

@Composable
private fun LendingActionWrapperInternal(
    currency: Currency?,
    content: @Composable (LtvHealth?, LendingEligibility) -> Unit
) {
    val previewEligibility = LendingEligibility(
        eligibleAction,
        eligibleAction,
        eligibleAction,
        eligibleAction
    )
    // Previews get fixed values instead of resolving the services
    if (LocalInspectionMode.current) {
        content(LtvHealth.GOOD_STANDING, previewEligibility)
    } else {
        val payloadScope = payloadScope
        // Keyed on the scope, so the service lookup runs once per scope and not on every
        // recomposition.
        val lendingService = remember(payloadScope) {
            payloadScope.get<LendingService>()
        }
        val eligibilityService = remember(payloadScope) {
            payloadScope.get<LendingEligibilityService>()
        }
        // This is null until the flow first emits, so content must handle a missing health value.
        val ltvHealth by lendingService.ltvHealth.collectAsState(initial = null)
        // Every action stays ineligible until the eligibility request succeeds
        val defaultEligibility = LendingEligibility(
            ineligibleAction,
            ineligibleAction,
            ineligibleAction,
            ineligibleAction
        )
        // Keyed on currency, so a new currency cancels the running request and starts another,
        // while the last result stays in place until the new one arrives.
        val eligibility by produceState(initialValue = defaultEligibility, currency) {
            value = if (currency == null) {
                eligibilityService.eligibility()
            } else {
                eligibilityService.assetEligibility(currency)
            }.getOrDefault(defaultEligibility)
        }
        content(ltvHealth, eligibility)
    }
}

/**
 * These are top-level values shared across compositions, so no new instances are built on each
 * recomposition.
 */
private val ineligibleAction = LendingActionEligibility.Ineligible()
private val eligibleAction = LendingActionEligibility.Eligible
