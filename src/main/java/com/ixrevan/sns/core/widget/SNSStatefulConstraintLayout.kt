/*
 * ConstraintLayout that holds a step state and adds it to its drawable state, so state-list
 * drawables can react to it. Assigning sNSStepState stores the value, rebuilds the drawable state
 * and sets the step state on the background directly.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrevan.sns.R
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState
import com.ixrevan.sns.internal.core.presentation.widget.StepStateHolder

internal open class SNSStatefulConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.sns_BackgroundConstraintLayoutStyle,
) : ConstraintLayout(context, attrs, defStyleAttr),
    StepStateHolder {

    /**
     * Null until first assigned; the public getter reports INIT in that case.
     */
    private var stepState: SNSStepState? = null

    override var sNSStepState: SNSStepState
        get() = stepState ?: SNSStepState.INIT
        set(value) {
            // Assigning the current state again does nothing, so no redundant redraw happens.
            if (value == stepState) {
                return
            }

            stepState = value
            refreshDrawableState()
            background?.let {
                it.state = getSnsStepDrawableState(this)
            }
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the step state merged below; before any state is
        // assigned, sns_stateInit is merged instead.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        return mergeDrawableStates(drawableState, stepState?.let { getSnsStepDrawableState(this) } ?: intArrayOf(R.attr.sns_stateInit))
    }
}
