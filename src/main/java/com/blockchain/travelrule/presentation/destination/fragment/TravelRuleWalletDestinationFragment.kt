/*
 * Shows a forced-expanded bottom sheet whose Compose UI lets the user pick a wallet destination: a
 * listed provider or "other". newInstance stores the current choice in the arguments, and
 * onCreateView reads them back to mark that option as selected. A pick is published as a fragment
 * result under a fixed key, and then the sheet dismisses itself. setResultListener registers on
 * those same keys, so callers get the picked Vasp or the "other" signal through the fragment
 * result mechanism.
 */
package com.blockchain.travelrule.presentation.destination.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.blockchain.commonarch.presentation.base.ThemedBottomSheetFragment
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.travelrule.domain.models.Vasp
import com.blockchain.travelrule.presentation.destination.TravelRuleSelectedWalletDestination
import com.blockchain.travelrule.presentation.destination.composable.TravelRuleWalletDestination

class TravelRuleWalletDestinationFragment : ThemedBottomSheetFragment() {

    override val forceExpanded: Boolean
        get() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the view's lifecycle owner is destroyed, which ties
            // the Compose tree to the fragment's view rather than to the fragment instance.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                ComposableTracker("TRAVEL_RULE_DESTINATION_WALLET") {
                    val fragment = this@TravelRuleWalletDestinationFragment
                    // Each selection callback sets its fragment result before calling dismiss.
                    // While the sheet is still started, a listener registered through
                    // setResultListener receives the result right away.
                    TravelRuleWalletDestination(
                        selectedDestination = fragment.arguments?.run {
                            // a selected provider takes precedence over the "other" choice
                            getString("selected_vasp_id")?.let {
                                TravelRuleSelectedWalletDestination.Provider(it)
                            } ?: run {
                                // getBoolean returns false when the key is absent. With arguments
                                // of id null and other true, this gives Other; with null and
                                // false, it gives null, so nothing is preselected.
                                if (getBoolean("selected_other")) {
                                    TravelRuleSelectedWalletDestination.Other
                                } else {
                                    null
                                }
                            }
                        },
                        onVaspSelected = {
                            fragment.setFragmentResult(
                                "select_vasp_result",
                                bundleOf(
                                    "vasp" to it
                                )
                            )

                            fragment.dismiss()
                        },
                        onOtherSelected = {
                            fragment.setFragmentResult(
                                "select_other",
                                bundleOf()
                            )

                            fragment.dismiss()
                        },
                        onBackPressed = {
                            fragment.dismiss()
                        }
                    )
                }
            }
        }

    fun setResultListener(
        vaspSelected: (Vasp) -> Unit,
        otherSelected: () -> Unit
    ) {
        // The listener is registered through the parent fragment manager, so this must be called
        // after the fragment is attached to one. The keys must match the ones set in onCreateView.
        setFragmentResultListener("select_vasp_result") { _, bundle ->
            bundle.getSerializable("vasp")
                .run { this as? Vasp }
                ?.let {
                    // This runs only when the stored value casts to Vasp. A missing value or any
                    // other type is dropped without calling back.
                    vaspSelected(it)
                }
        }
        setFragmentResultListener("select_other") { _, _ ->
            otherSelected()
        }
    }

    companion object {
        /**
         * A null selectedId is still written to the bundle, so getString returns null for it and
         * the "other" flag decides the preselection.
         */
        fun newInstance(selectedId: String?, isOtherSelected: Boolean): TravelRuleWalletDestinationFragment {
            return TravelRuleWalletDestinationFragment().apply {
                arguments = bundleOf(
                    "selected_vasp_id" to selectedId,
                    "selected_other" to isOtherSelected
                )
            }
        }
    }
}
