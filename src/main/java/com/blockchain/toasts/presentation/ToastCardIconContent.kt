/*
 * Draws a toast's icon as the content of an animated transition keyed on the Icon: the LOADING
 * preset gets ToastLoadingIcon, any other preset gets a static image resolved by staticImage, and
 * None draws nothing.
 */
package com.blockchain.toasts.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.blockchain.componentlib.basic.Image
import com.blockchain.toasts.domain.Icon
import com.blockchain.toasts.domain.PresetIcon

val toastCardIconContent: @Composable() (AnimatedContentScope.(targetState: Icon) -> Unit) = {
        icon ->
    when (icon) {
        is Icon.Preset -> {
            when (icon.preset) {
                PresetIcon.LOADING -> {
                    ToastLoadingIcon()
                }
                else -> {
                    Image(staticImage(icon))
                }
            }
        }
        Icon.None -> {
            // no icon is shown
        }
    }
}
