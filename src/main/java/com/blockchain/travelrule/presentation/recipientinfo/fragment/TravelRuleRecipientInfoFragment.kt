/*
 * Hosts the travel rule recipient info Compose screen and connects it to two child bottom sheets,
 * one for the subject type and one for the wallet destination. The screen calls the selector
 * lambdas with its current value and a callback; each lambda creates a sheet, shows it in this
 * fragment's child fragment manager, then registers a result listener that sends the choice back
 * to the callback. When the screen produces a BeneficiaryTravelRuleInfo, the fragment posts it as
 * a fragment result, and a caller receives it through setResultListener.
 */
package com.blockchain.travelrule.presentation.recipientinfo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.blockchain.commonarch.presentation.base.ThemedBottomSheetFragment
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.travelrule.domain.models.BeneficiaryTravelRuleInfo
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.TravelRuleWalletDestination
import com.blockchain.travelrule.presentation.destination.fragment.TravelRuleWalletDestinationFragment
import com.blockchain.travelrule.presentation.recipientinfo.composable.TravelRuleRecipientInfo

class TravelRuleRecipientInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed rather than when the fragment is.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                ComposableTracker("TRAVEL_RULE_RECIPIENT_INFO") {
                    // Each callback is wrapped in remember, so the same lambda instance is passed
                    // on every recomposition.
                    TravelRuleRecipientInfo(
                        showSubjectTypeSelector = remember {
                            { subjectType: TravelRuleSubjectType?, onResult: (TravelRuleSubjectType) -> Unit ->
                                // The sheet must be shown before its result listener can be registered
                                TravelRuleSelectSubjectTypeFragment.newInstance(
                                    subjectType
                                ).apply {
                                    showBottomSheet(this)
                                    setResultListener(onResult)
                                }
                            }
                        },
                        showDestinationSelector = remember {
                            { destination: TravelRuleWalletDestination?,
                                onDestinationSelected: (TravelRuleWalletDestination) -> Unit ->
                                TravelRuleWalletDestinationFragment.newInstance(
                                    (destination as? TravelRuleWalletDestination.Provider)?.value?.id,
                                    destination is TravelRuleWalletDestination.Other
                                ).apply {
                                    // The sheet gets the provider's id only for a Provider and a
                                    // flag that is true only for Other, so a null destination
                                    // gives (null, false); each listener callback wraps the
                                    // sheet's choice as a TravelRuleWalletDestination before
                                    // forwarding it.
                                    showBottomSheet(this)
                                    setResultListener(
                                        vaspSelected = {
                                            onDestinationSelected(
                                                TravelRuleWalletDestination.Provider(
                                                    it
                                                )
                                            )
                                        },
                                        otherSelected = { onDestinationSelected(TravelRuleWalletDestination.Other) }
                                    )
                                }
                            }
                        },
                        onResult = remember {
                            { info: BeneficiaryTravelRuleInfo ->
                                setFragmentResult(
                                    RESULT_KEY,
                                    bundleOf(INFO_KEY to info)
                                )
                            }
                        }
                    )
                }
            }
        }

    /**
     * Results whose bundle holds no BeneficiaryTravelRuleInfo under INFO_KEY are ignored. The
     * listener uses the same fragment manager and key that onResult posts to, so this fragment
     * must already be added to a manager when this is called.
     */
    fun setResultListener(onResult: (BeneficiaryTravelRuleInfo) -> Unit) {
        setFragmentResultListener(RESULT_KEY) { _, bundle ->
            (bundle.getSerializable(INFO_KEY) as? BeneficiaryTravelRuleInfo)?.let {
                onResult(it)
            }
        }
    }

    /**
     * A null sheet is ignored, and every sheet is added under the same tag.
     */
    private fun showBottomSheet(bottomSheet: ThemedBottomSheetFragment?) {
        bottomSheet?.show(childFragmentManager, "BOTTOM_SHEET")
    }

    companion object {
        /**
         * Shared by setFragmentResult and setResultListener, so changing either key on one side
         * breaks delivery.
         */
        private const val RESULT_KEY = "result"
        private const val INFO_KEY = "info"

        fun newInstance() =
            TravelRuleRecipientInfoFragment()
    }
}
