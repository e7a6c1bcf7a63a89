/*
 * Shows a bottom sheet where the user picks a TravelRuleSubjectType, with any current choice
 * highlighted. The current value travels in the arguments as the enum's string form and is read
 * lazily. A click posts the chosen type as a string fragment result and closes the sheet, and
 * setResultListener turns that string back into the enum before calling its callback.
 */
package com.blockchain.travelrule.presentation.recipientinfo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.blockchain.commonarch.presentation.base.ThemedBottomSheetFragment
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.stringResources.R
import com.blockchain.travelrule.domain.models.TravelRuleSubjectType
import com.blockchain.travelrule.presentation.recipientinfo.composable.TravelRuleSelectSubjectType

class TravelRuleSelectSubjectTypeFragment : ThemedBottomSheetFragment() {
    /**
     * Null when no selection was passed. valueOf throws if the stored string is not a constant
     * name.
     */
    private val selected: TravelRuleSubjectType? by lazy {
        arguments?.getString(SELECTED_SUBJECT_TYPE_ARG)?.let { TravelRuleSubjectType.valueOf(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                ComposableTracker("TRAVEL_RULE_SELECT_SUBJECT_TYPE") {
                    TravelRuleSelectSubjectType(
                        title = R.string.travel_rule_recipient_origin,
                        type = selected,
                        closeClicked = remember {
                            {
                                dismiss()
                            }
                        },
                        clicked = remember {
                            {
                                // The result is posted before dismiss, so the listener registered
                                // on this sheet's fragment manager receives it while the sheet is
                                // still attached.
                                setFragmentResult(RESULT_KEY, bundleOf(SUBJECT_TYPE_KEY to it.toString()))
                                dismiss()
                            }
                        },
                    )
                }
            }
        }

    /**
     * The value is parsed with valueOf, so it depends on toString in the click handler giving the
     * constant's name. A missing string means the callback is not called.
     */
    fun setResultListener(onResult: (TravelRuleSubjectType) -> Unit) {
        setFragmentResultListener(RESULT_KEY) { _, bundle ->
            (
                bundle.getString(SUBJECT_TYPE_KEY)?.let {
                    TravelRuleSubjectType.valueOf(it)
                }
                )?.let { onResult(it) }
        }
    }

    companion object {
        private const val RESULT_KEY = "travel_rule_destination_result"
        private const val SUBJECT_TYPE_KEY = "subject_type"
        private const val SELECTED_SUBJECT_TYPE_ARG = "selected_subject_type"

        /**
         * A null selection is stored as a null string, and selected then reads it back as null.
         */
        fun newInstance(selected: TravelRuleSubjectType?) =
            TravelRuleSelectSubjectTypeFragment().apply {
                arguments = bundleOf(
                    SELECTED_SUBJECT_TYPE_ARG to selected?.toString(),
                )
            }
    }
}
