/*
 * Decides which product upsell cards the dashboard shows. A LoadData intent reads two eligibility
 * sources one after the other, writes both results into the model state, and reduce copies the
 * flags unchanged into the view state. No navigation events are sent here.
 */
package com.blockchain.home.presentation.dashboard.productupsell

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.firstOutcome
import com.blockchain.domain.eligibility.OndoEligibilityService
import com.blockchain.nabu.Feature
import com.blockchain.nabu.api.getuser.domain.UserFeaturePermissionService
import com.blockchain.outcome.getOrDefault

class ProductUpsellsViewModel(
    private val userFeaturePermissionService: UserFeaturePermissionService,
    private val ondoEligibilityService: OndoEligibilityService,
) : MviViewModel<
    ProductUpsellsIntent,
    ProductUpsellsViewState,
    ProductUpsellsModelState,
    Any,
    ModelConfigArgs.NoArgs,
    >(
    initialState = ProductUpsellsModelState()
) {
    override suspend fun handleIntent(
        modelState: ProductUpsellsModelState,
        intent: ProductUpsellsIntent
    ) {
        when (intent) {
            is ProductUpsellsIntent.LoadData -> {
                // Only the first outcome of the permission stream is used; a failed outcome falls
                // back to false, which makes the Memezone card show.
                val isEligible = userFeaturePermissionService
                    .isEligibleFor(Feature.ExternalCustodialAccounts)
                    .firstOutcome()
                    .getOrDefault(false)

                // Called only after the permission check has finished, because the two calls run
                // in sequence.
                val isOndoEligible = ondoEligibilityService.isEligible()

                // Memezone is the inverse of custodial eligibility, so isEligible false gives
                // showMemezone true, while Ondo follows its own eligibility directly.
                updateState { old ->
                    old.copy(
                        showOndo = isOndoEligible,
                        showMemezone = !isEligible,
                    )
                }
            }
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    override fun reduce(modelState: ProductUpsellsModelState): ProductUpsellsViewState =
        ProductUpsellsViewState(
            showMemezone = modelState.showMemezone,
            showOndo = modelState.showOndo,
        )
}
