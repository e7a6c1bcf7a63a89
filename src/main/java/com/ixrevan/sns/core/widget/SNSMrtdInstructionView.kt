/*
 * Builds the animators that slide a phone view and a document view toward a point offset from the
 * centre of their parent, slide them back, and fade an icon while swapping its drawable and step
 * state. Move-in animators start from the current translation and shorten their duration by
 * getDurationFactor. Move-out animators always run from the computed target back to zero. Phone
 * moves carry the icon along.
 */
package com.ixrevan.sns.core.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState
import kotlin.math.sqrt

/**
 * Cancels this animator, then each child of a set, descending through nested sets so every level
 * gets its own cancel call.
 */
private fun Animator.cancelRecursively() {
    cancel()
    if (this is AnimatorSet) {
        childAnimations.forEach { it.cancelRecursively() }
    }
}

/**
 * Slides the document after a 400 ms delay; the factors are fractions of the document's own width
 * and height added to the centred position.
 */
private fun Config.documentMoveIn(horizontalFactor: Float, verticalFactor: Float): Animator {
    val documentTargetX = this.documentTargetX(horizontalFactor)
    val documentTargetY = this.documentTargetY(verticalFactor)
    val documentFromX = document.translationX
    val documentFromY = document.translationY

    return AnimatorSet().apply {
        startDelay = 400
        // The closer the document already is to its target, the shorter the move.
        duration = (DURATION * getDurationFactor(documentTargetX, documentTargetY, documentFromX, documentFromY)).toLong()
        playTogether(
            ObjectAnimator.ofFloat(document, "translationX", documentFromX, documentTargetX),
            ObjectAnimator.ofFloat(document, "translationY", documentFromY, documentTargetY)
        )
    }
}

/**
 * Starts at the computed target even if the document is elsewhere, so it lines up with the end of
 * a move-in built with the same factors.
 */
private fun Config.documentMoveOut(horizontalFactor: Float, verticalFactor: Float): Animator {
    val documentFromX = this.documentTargetX(horizontalFactor)
    val documentFromY = this.documentTargetY(verticalFactor)

    return AnimatorSet().apply {
        startDelay = 400
        duration = DURATION
        playTogether(
            ObjectAnimator.ofFloat(document, "translationX", documentFromX, 0f),
            ObjectAnimator.ofFloat(document, "translationY", documentFromY, 0f)
        )
    }
}

/**
 * Fades out, then in, over 2 × ANIMATE_TIME = 600 ms without changing the drawable.
 */
private fun Config.iconBlink(): Animator = AnimatorSet().apply {
    playSequentially(
        iconFadeOut(),
        iconFadeIn()
    )
}

/**
 * The drawable and INIT state are applied when the fade starts, so the swap happens while alpha is
 * 0.
 */
private fun Config.iconDefaultAndFadeIn(): Animator {
    val iconDefaultAndFadeInAnimator = iconFadeIn()

    iconDefaultAndFadeInAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            icon.setImageDrawable(iconDrawable)
            icon.setSnsStepState(SNSStepState.INIT)
        }

        override fun onAnimationEnd(animator: Animator) {

        }

        override fun onAnimationRepeat(animator: Animator) {

        }

        override fun onAnimationCancel(animator: Animator) {

        }
    })

    return iconDefaultAndFadeInAnimator
}

/**
 * Explicit start and end values make each fade begin from its start alpha, not from the icon's
 * current alpha.
 */
private fun Config.iconFadeOut(): Animator = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f)
    .apply { duration = ANIMATE_TIME }

private fun Config.iconFadeIn(): Animator = ObjectAnimator.ofFloat(icon, "alpha", 0f, 1f)
    .apply { duration = ANIMATE_TIME }

private fun Config.iconProgressAndFadeIn(): Animator {
    val iconDefaultAndFadeInAnimator = iconFadeIn()

    iconDefaultAndFadeInAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            icon.setImageDrawable(iconDrawable)
            icon.setSnsStepState(SNSStepState.PROCESSING)
        }

        override fun onAnimationEnd(animator: Animator) {

        }

        override fun onAnimationRepeat(animator: Animator) {

        }

        override fun onAnimationCancel(animator: Animator) {

        }
    })

    return iconDefaultAndFadeInAnimator
}

/**
 * Shows the success drawable; the step state set is PROCESSING, as in the progress variant.
 */
private fun Config.iconSuccessAndFadeIn(): Animator {
    val iconDefaultAndFadeInAnimator = iconFadeIn()

    iconDefaultAndFadeInAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            icon.setImageDrawable(iconSuccessDrawable)
            icon.setSnsStepState(SNSStepState.PROCESSING)
        }

        override fun onAnimationEnd(animator: Animator) {

        }

        override fun onAnimationRepeat(animator: Animator) {

        }

        override fun onAnimationCancel(animator: Animator) {

        }
    })

    return iconDefaultAndFadeInAnimator
}

/**
 * The icon gets the phone's target translation but starts from its own current translation, so
 * both end with equal translations.
 */
private fun Config.phoneMoveIn(horizontalFactor: Float, verticalFactor: Float): Animator {
    val phoneTargetX = this.phoneTargetX(horizontalFactor)
    val phoneTargetY = this.phoneTargetY(verticalFactor)
    val phoneFromX = phone.translationX
    val phoneFromY = phone.translationY

    return AnimatorSet().apply {
        startDelay = 400
        // The closer the phone already is to its target, the shorter the move.
        duration = (DURATION * getDurationFactor(phoneTargetX, phoneTargetY, phoneFromX, phoneFromY)).toLong()
        playTogether(
            ObjectAnimator.ofFloat(phone, "translationX", phoneFromX, phoneTargetX),
            ObjectAnimator.ofFloat(phone, "translationY", phoneFromY, phoneTargetY),
            ObjectAnimator.ofFloat(icon, "translationX", icon.translationX, phoneTargetX),
            ObjectAnimator.ofFloat(icon, "translationY", icon.translationY, phoneTargetY)
        )
    }
}

/**
 * The icon also starts at the phone's target, not at its own translation.
 */
private fun Config.phoneMoveOut(horizontalFactor: Float, verticalFactor: Float): Animator {
    val phoneTargetX = this.phoneTargetX(horizontalFactor)
    val phoneTargetY = this.phoneTargetY(verticalFactor)

    return AnimatorSet().apply {
        startDelay = 400
        duration = DURATION
        playTogether(
            ObjectAnimator.ofFloat(phone, "translationX", phoneTargetX, 0f),
            ObjectAnimator.ofFloat(phone, "translationY", phoneTargetY, 0f),
            ObjectAnimator.ofFloat(icon, "translationX", phoneTargetX, 0f),
            ObjectAnimator.ofFloat(icon, "translationY", phoneTargetY, 0f)
        )
    }
}

private const val DURATION = 1500L
private const val ANIMATE_TIME = 300L

/**
 * This is the translation that centres the view in the parent and then shifts it by
 * horizontalFactor of its own width. Example: parentWidth 1000, width 200, left 100 and factor
 * 0.25 give 400 − 100 + 50 = 350.
 */
private fun Config.phoneTargetX(horizontalFactor: Float) = (parentWidth - phone.width) / 2f - phone.left + phone.width * horizontalFactor
private fun Config.phoneTargetY(verticalFactor: Float) = (parentHeight - phone.height) / 2f - phone.top + phone.height * verticalFactor
private fun Config.documentTargetX(horizontalFactor: Float) = (parentWidth - document.width) / 2f - document.left + document.width * horizontalFactor
private fun Config.documentTargetY(verticalFactor: Float) = (parentHeight - document.height) / 2f - document.top + document.height * verticalFactor

/**
 * Returns 1 minus the length of the current translation over the length of the target. For a
 * target of (300, 400), length 500, and a start of (150, 200), length 250, the factor is 0.5,
 * which gives 750 ms. From zero it is 1; a zero-length target gives 0, which avoids dividing by
 * zero.
 */
private fun getDurationFactor(targetX: Float, targetY: Float, fromX: Float, fromY: Float): Float {
    val fullDistance = sqrt(targetX * targetX + targetY * targetY)

    return if (fullDistance > 0) {
        val remainingDistance = sqrt(fromX * fromX + fromY * fromY)
        1 - remainingDistance / fullDistance
    } else {
        0f
    }
}
