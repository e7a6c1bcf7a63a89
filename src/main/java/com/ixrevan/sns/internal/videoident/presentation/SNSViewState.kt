package com.ixrevan.sns.internal.videoident.presentation

import android.graphics.Bitmap
import androidx.annotation.Keep
import com.ixrevan.sns.core.presentation.base.BaseViewModelKt
import com.ixrevan.sns.internal.core.common.describe
import com.ixrevan.sns.internal.core.data.source.applicant.remote.Language

/**
 * Kept so that shrinking does not rename or remove these state types and their members.
 */
@Keep
sealed class SNSViewState : BaseViewModelKt.ViewState {

    /**
     * True for PREVIEW, WAITING and VIDEO_CALL only. RECONNECTING and ERROR are left out, as is
     * every state that is not Content.
     */
    val hasVideo: Boolean get() = isPreview || isVideoCall || isWaiting

    /**
     * Only Content can be in a VideoStepState, so every state other than Content reports false for
     * this check and the other step checks below.
     */
    val isError: Boolean get() = this is Content && state == VideoStepState.ERROR

    /**
     * Idle always counts as loading. Any other non-Content state returns false through the elvis
     * early return instead of reading progress, so Permissions and LanguageSelection never show a
     * loading indicator.
     */
    val isLoading: Boolean get() = this == Idle || (this as? Content ?: return false).progress

    val isPreview: Boolean get() = this is Content && state == VideoStepState.PREVIEW

    val isReconnecting: Boolean get() = this is Content && state == VideoStepState.RECONNECTING

    val isVideoCall: Boolean get() = this is Content && state == VideoStepState.VIDEO_CALL

    val isWaiting: Boolean get() = this is Content && state == VideoStepState.WAITING

    /**
     * Kept so that constant names survive shrinking, because the names may be compared or logged
     * as text.
     */
    @Keep
    enum class VideoStepState {
        /**
         * The order of these entries follows the usual flow of the call. Declaration order affects
         * ordinal() and compareTo().
         */
        PREVIEW,
        WAITING,
        VIDEO_CALL,
        /**
         * Entered only through createReconnecting, which keeps the interrupted state in
         * Content.previousState.
         */
        RECONNECTING,
        /**
         * Entered through createError, the only factory that fills Content.error.
         */
        ERROR
    }

    /**
     * Each flag, when set, shows an explanation for camera or microphone access. explanationDialog
     * is null when no dialog is open.
     */
    data class Permissions(
        val showCameraExplanation: Boolean = false,
        val showMicrophoneExplanation: Boolean = false,
        val explanationDialog: ExplanationDialog? = null
    ) : SNSViewState()

    /**
     * selectedLanguage may be null when no entry from languages is chosen yet.
     */
    data class LanguageSelection(
        val selectedLanguage: String?,
        val languages: List<Language>
    ) : SNSViewState()

    /**
     * This is not a SNSViewState subclass. It is only a value held in Content.exitDialog, so it
     * cannot be emitted as a screen state by itself.
     */
    data class ConfirmExitDialog(
        val message: CharSequence?,
        val buttonPositive: CharSequence?,
        val buttonNegative: CharSequence?
    )

    /**
     * Main content state that holds the UI configuration of the video identification screen
     * for the current [VideoStepState].
     */
    data class Content(
        val state: VideoStepState,
        var progress: Boolean = false,
        val controlsVisible: Boolean,
        val actionsVisible: Boolean,
        val hintVisible: Boolean,
        val closeVisible: Boolean,
        var title: CharSequence?,
        var subtitle: CharSequence?,
        val description: CharSequence?,
        val buttonAction: ButtonAction?,
        var buttonText: CharSequence?,
        var buttonSecondaryText: CharSequence? = null,
        val error: ErrorInfo?,
        val interactive: Boolean,
        val callActive: Boolean,
        var session: VideoCallSession?,
        var hint: CharSequence?,
        var docs: List<SNSStepViewItem> = emptyList(),
        var preview: Bitmap? = null,
        val previousState: Content? = null,
        var callState: AnalyticsCallState? = null,
        var exitDialog: ConfirmExitDialog? = null,
        var languageState: Factory.LanguageState? = null,
    ) : SNSViewState() {

        /**
         * Only whether a preview bitmap exists is printed, so log output never carries image data;
         * subtitle, hint, session and the dialogs are left out of the text as well.
         */
        override fun toString(): String = "${describe()} ($state, progress=$progress, " +
                "title=$title, docs=$docs, preview=${preview != null})"

        /**
         * Factory for creating [Content] states
         */
        companion object Factory {

            /**
             * Creates preview state with the start call button.
             *
             * @param description Instructions for the user
             * @param title Main title text
             * @param subtitle Subtitle text
             * @return Content configured for preview display
             */
            fun createPreview(
                description: CharSequence?, title: CharSequence?, subtitle: CharSequence?, languageState: LanguageState? = null, hintVisible: Boolean
            ): Content = Content(
                state = VideoStepState.PREVIEW,
                interactive = true,
                closeVisible = true,
                description = description,
                title = title,
                subtitle = subtitle,
                controlsVisible = true,
                actionsVisible = true,
                buttonAction = ButtonAction.START_CALL,
                buttonText = null,
                error = null,
                callActive = false,
                session = null,
                hintVisible = hintVisible,
                hint = null,
                callState = AnalyticsCallState.PREPARING,
                exitDialog = null,
                languageState = languageState
            )

            /**
             * Text for the language picker in the preview. Any field may be null.
             */
            data class LanguageState(val title: String?, val language: String?, val change: String?)

            /**
             * Creates waiting state shown while waiting for the operator.
             *
             * @param hint Status message to inform user
             * @param subtitle Subtitle text
             * @param docs List of documents to show
             * @param exitDialog Exit confirmation dialog configuration
             * @return Content configured for waiting state
             */
            fun createWaiting(
                hint: CharSequence?,
                subtitle: CharSequence?,
                docs: List<SNSStepViewItem>,
                exitDialog: ConfirmExitDialog,
            ): Content = Content(
                state = VideoStepState.WAITING,
                interactive = true,
                closeVisible = true,
                description = null,
                title = null,
                subtitle = subtitle,
                controlsVisible = true,
                actionsVisible = false,
                buttonAction = null,
                buttonText = null,
                error = null,
                callActive = false,
                session = null,
                hintVisible = false,
                hint = hint,
                docs = docs,
                callState = AnalyticsCallState.WAITING_FOR_OPERATOR,
                exitDialog = exitDialog
            )

            /**
             * Creates active video call state.
             *
             * @param subtitle Subtitle text
             * @param session Active video call session data
             * @param docs List of documents to show
             * @param exitDialog Exit confirmation dialog configuration
             * @return Content configured for active video call
             */
            fun createVideoCall(
                subtitle: CharSequence?,
                session: VideoCallSession?,
                docs: List<SNSStepViewItem>,
                exitDialog: ConfirmExitDialog,
            ): Content = Content(
                state = VideoStepState.VIDEO_CALL,
                interactive = true,
                closeVisible = true,
                description = null,
                title = null,
                subtitle = subtitle,
                controlsVisible = true,
                actionsVisible = false,
                buttonAction = null,
                buttonText = null,
                error = null,
                callActive = true,
                session = session,
                hintVisible = false,
                hint = null,
                docs = docs,
                callState = AnalyticsCallState.IN_PROGRESS,
                exitDialog = exitDialog
            )

            /**
             * Creates video call state without documents.
             *
             * @param title Title text
             * @param subtitle Subtitle text
             * @param exitDialog Exit confirmation dialog configuration
             * @return Content configured for basic video call
             */
            fun createCallWithoutDocs(title: CharSequence?, subtitle: CharSequence?, exitDialog: ConfirmExitDialog): Content = Content(
                state = VideoStepState.VIDEO_CALL,
                interactive = true, closeVisible = true,
                description = null,
                title = title,
                subtitle = subtitle,
                controlsVisible = true,
                actionsVisible = false,
                buttonAction = null,
                buttonText = null,
                error = null,
                callActive = true,
                session = null,
                hintVisible = false,
                hint = null,
                callState = AnalyticsCallState.IN_PROGRESS,
                exitDialog = exitDialog
            )

            /**
             * Creates reconnection state shown when video call loses connection.
             *
             * @param sessionId Value passed to the reconnecting [VideoCallSession]
             * @param previous Previous content state to preserve context
             * @param exitDialog Exit confirmation dialog configuration
             * @return Content configured for reconnection state
             */
            fun createReconnecting(sessionId: CharSequence?, previous: Content, exitDialog: ConfirmExitDialog): Content {
                // Subtitle and docs are carried over from the previous state, and the whole
                // previous Content is kept in previousState. Because previous may itself be a
                // reconnecting state, repeated reconnects build a chain of previousState
                // references, one per call.
                return Content(
                    state = VideoStepState.RECONNECTING,
                    interactive = true,
                    callActive = false,
                    description = null,
                    title = null,
                    subtitle = previous.subtitle,
                    controlsVisible = true,
                    actionsVisible = false,
                    buttonAction = null,
                    buttonText = null,
                    error = null,
                    session = VideoCallSession(
                        reconnecting = true,
                        sessionId = sessionId,
                        videoActive = true
                    ),
                    closeVisible = true,
                    hintVisible = false,
                    hint = null,
                    docs = previous.docs,
                    previousState = previous,
                    callState = AnalyticsCallState.RECONNECTING,
                    exitDialog = exitDialog,
                )
            }

            /**
             * Creates error state with customizable error message and recovery action.
             *
             * @param errorTitle Title of the error message
             * @param errorMessage Description of the error
             * @param description Additional context or instructions
             * @param buttonAction Action button for user recovery
             * @param exitDialog Exit confirmation dialog configuration
             * @return Content configured for error display
             */
            fun createError(
                errorTitle: CharSequence?,
                errorMessage: CharSequence?,
                description: CharSequence?,
                buttonAction: ButtonAction,
                exitDialog: ConfirmExitDialog,
            ): Content = Content(
                state = VideoStepState.ERROR,
                interactive = true,
                closeVisible = true,
                description = description,
                title = null,
                subtitle = null,
                controlsVisible = true,
                actionsVisible = true,
                buttonAction = buttonAction,
                buttonText = null,
                error = ErrorInfo(title = errorTitle, message = errorMessage),
                callActive = false,
                session = null,
                hintVisible = true,
                hint = null,
                exitDialog = exitDialog
            )

            /**
             * Creates video call state with a preview image and an action button.
             *
             * @param description Instructions or context
             * @param buttonAction Action of the button
             * @param buttonText Text for the action button
             * @param preview Preview image bitmap to display
             * @return Content configured for video call with preview
             */
            fun createVideoCallWithPreview(
                description: CharSequence?,
                buttonAction: ButtonAction,
                buttonText: CharSequence?,
                preview: Bitmap?,
                exitDialog: ConfirmExitDialog,
            ): Content = Content(
                state = VideoStepState.VIDEO_CALL,
                interactive = true,
                closeVisible = true,
                description = description,
                title = null,
                subtitle = null,
                controlsVisible = true,
                actionsVisible = true,
                buttonAction = buttonAction,
                buttonText = buttonText,
                error = null,
                callActive = true,
                session = null,
                hintVisible = true,
                hint = null,
                preview = preview,
                callState = AnalyticsCallState.IN_PROGRESS,
                exitDialog = exitDialog
            )
        }
    }

    /**
     * Represents the initial idle state.
     */
    object Idle : SNSViewState()
}
