package com.ixrevan.sns.internal.presentation.screen.preview.photo

import android.graphics.Bitmap
import com.ixrevan.sns.internal.ml.badphotos.models.BadPhotoModel
import com.ixrevan.sns.internal.ml.core.ClassifierResult

/** Suspend block — runs bad photo classification on a single bitmap */
internal class ClassifyBitmapCoroutine(
    private val model: SNSPreviewPhotoDocumentViewModel,
    private val bitmap: Bitmap
) {
    /**
     * Delegates to the view model. A null result means classification gave no successful result
     * for this bitmap.
     */
    suspend fun run(): ClassifierResult.Success<BadPhotoModel>? =
        model.classifyBitmap(bitmap)
}
