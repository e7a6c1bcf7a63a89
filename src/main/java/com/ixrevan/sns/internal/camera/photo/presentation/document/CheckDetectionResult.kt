/*
 * Bundles three check outcomes for a detected document: whether it hit the frame, its size
 * category, and whether the aspect ratio passed.
 */
package com.ixrevan.sns.internal.camera.photo.presentation.document

internal data class CheckDetectionResult(
    val frameHit: Boolean,
    val sizeCheck: SizeCheckResult,
    val aspectRatio: Boolean
) {
    enum class SizeCheckResult { SMALL, OK, BIG }

    companion object {
        /**
         * Starting value with no frame hit, SMALL size and aspect ratio false.
         */
        fun createDefault(): CheckDetectionResult = CheckDetectionResult(
            frameHit = false,
            sizeCheck = SizeCheckResult.SMALL,
            aspectRatio = false
        )
    }
}
