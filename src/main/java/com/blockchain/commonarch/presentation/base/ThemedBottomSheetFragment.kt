package com.blockchain.commonarch.presentation.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * A fragment shown as a sheet along the bottom of the screen, full width; with [forceExpanded] it
 * takes the full height, otherwise the height of its content.
 */
abstract class ThemedBottomSheetFragment : DialogFragment() {

    open val forceExpanded: Boolean = false

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                if (forceExpanded) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }
}
