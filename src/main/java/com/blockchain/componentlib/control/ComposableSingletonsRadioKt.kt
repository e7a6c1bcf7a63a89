/*
 * Stores ten composable lambdas that each draw one Radio with a fixed RadioButtonState and an
 * empty onCheckedChange, so each look can be shown without wiring up input. Each of Unselected,
 * Error and Selected appears enabled both on its own and inside AppSurface. Selected and
 * Unselected also appear disabled, in both forms.
 */
package com.blockchain.componentlib.control

import androidx.compose.runtime.Composable
import com.blockchain.componentlib.theme.AppSurface

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsRadioKt {

    @JvmField
    var lambdaMinus1925930042: @Composable () -> Unit = @Composable {
        AppSurface {
            // The state is a fixed argument and the callback does nothing, so tapping never
            // changes what this lambda draws.
            Radio(state = RadioButtonState.Unselected, onCheckedChange = {})
        }
    }

    @JvmField
    var lambda968649504: @Composable () -> Unit = @Composable {
        Radio(state = RadioButtonState.Unselected, onCheckedChange = {})
    }

    /**
     * Error appears only in enabled form; none of the disabled lambdas below use it.
     */
    @JvmField
    var lambdaMinus70155318: @Composable () -> Unit = @Composable {
        Radio(state = RadioButtonState.Error, onCheckedChange = {})
    }

    @JvmField
    var lambda844495716: @Composable () -> Unit = @Composable {
        AppSurface {
            Radio(state = RadioButtonState.Error, onCheckedChange = {})
        }
    }

    @JvmField
    var lambdaMinus814922273: @Composable () -> Unit = @Composable {
        Radio(state = RadioButtonState.Selected, onCheckedChange = {})
    }

    @JvmField
    var lambdaMinus1185390471: @Composable () -> Unit = @Composable {
        AppSurface {
            Radio(state = RadioButtonState.Selected, onCheckedChange = {})
        }
    }

    /**
     * Only the last four lambdas pass enabled = false. Their bare and AppSurface pairs are not
     * next to each other: this one pairs with the last lambda, and the next one pairs with the
     * bare Unselected one after it.
     */
    @JvmField
    var lambda589716732: @Composable () -> Unit = @Composable {
        Radio(state = RadioButtonState.Selected, onCheckedChange = {}, enabled = false)
    }

    @JvmField
    var lambda1298077877: @Composable () -> Unit = @Composable {
        AppSurface {
            Radio(state = RadioButtonState.Unselected, onCheckedChange = {}, enabled = false)
        }
    }

    @JvmField
    var lambda578360603: @Composable () -> Unit = @Composable {
        Radio(state = RadioButtonState.Unselected, onCheckedChange = {}, enabled = false)
    }

    @JvmField
    var lambda335838754: @Composable () -> Unit = @Composable {
        AppSurface {
            Radio(state = RadioButtonState.Selected, onCheckedChange = {}, enabled = false)
        }
    }
}
