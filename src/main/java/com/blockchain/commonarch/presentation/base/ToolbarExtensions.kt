package com.blockchain.commonarch.presentation.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.Fragment
import com.blockchain.componentlib.navigation.ModeBackgroundColor

/**
 * Sets the title of the fragment's activity (shown in its action bar, when it has one).
 */
fun Fragment.updateTitleToolbar(title: String) {
    activity?.title = title
}

/**
 * Shows or hides the action bar of the fragment's activity. With [ModeBackgroundColor.None] the bar
 * has no background of its own, so the fragment's background shows through it.
 */
fun Fragment.updateToolbarBackground(backgroundMode: ModeBackgroundColor, toolbarVisibility: Boolean) {
    val toolbar = activity?.actionBar ?: return
    if (backgroundMode == ModeBackgroundColor.None) {
        toolbar.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    if (toolbarVisibility) toolbar.show() else toolbar.hide()
}
