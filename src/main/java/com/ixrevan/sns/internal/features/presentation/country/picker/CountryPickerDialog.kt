/*
 * Shows a list of countries in a bottom sheet. One person picks a single country, or ticks several
 * and then submits them. The companion factories put the items, the preselected items, the mode
 * and a sort flag into the arguments, and store the listener in a field. onCreate picks a
 * controller from the mode. onViewCreated builds the adapter and hands it to that controller, then
 * wires the search field, the list and the submit button to it. Each controller turns the
 * adapter's selected-items flow into a StateFlow, reports results to the listener and then
 * dismisses. When the dialog shows, the sheet is stretched to the screen height, expanded and
 * recoloured from the current theme.
 */
package com.ixrevan.sns.internal.features.presentation.country.picker

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import com.ixrevan.sns.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.presentation.base.SNSBaseActivity
import com.ixrevan.sns.core.presentation.base.adapter.decorator.SeparatorDecoration
import com.ixrevan.sns.core.presentation.helper.ImageDrawableHelper
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.core.theme.SNSTypographyElement
import com.ixrevan.sns.core.widget.SNSTextInputLayout
import com.ixrevan.sns.core.widget.SNSToolbarView
import com.ixrevan.sns.databinding.CountryPickerBinding
import com.ixrevan.sns.internal.core.analytics.AnalyticsEvent
import com.ixrevan.sns.internal.core.analytics.AnalyticsTracker
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.SNSCore
import com.ixrevan.sns.internal.core.common.ScreenTypeResolver
import com.ixrevan.sns.internal.core.common.collectIn
import com.ixrevan.sns.internal.core.common.observe2
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.presentation.country.CountryItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

internal class CountryPickerDialog : BottomSheetDialogFragment() {

    /**
     * Inflated in onCreateView. It is read in onViewCreated and, through the root background, in
     * styleSheet.
     */
    private lateinit var binding: CountryPickerBinding

    /**
     * Only the factories assign these listeners, and each factory sets just one of them. Every use
     * goes through a safe call, so a null listener means that callback is skipped.
     */
    private var multiCallback: CountryPicker.CountryPickerListener? = null
    private var singleCallback: CountryPicker.SingleListener? = null

    /**
     * Must be assigned in onCreate, because onViewCreated reads its config and calls bindAdapter.
     */
    private lateinit var controller: SelectionController

    /**
     * Elements that are not CountryItem are dropped, and a missing key gives an empty list.
     */
    fun items(): List<CountryItem> =
        requireArguments().getParcelableArray(EXTRA_ITEMS)?.filterIsInstance<CountryItem>() ?: emptyList()

    fun preselectedItems(): List<CountryItem> =
        requireArguments().getParcelableArray(EXTRA_PRESELECTED_ITEMS)?.filterIsInstance<CountryItem>() ?: emptyList()

    /**
     * The arguments must hold a mode, or the non-null cast throws. Both factories always put one.
     */
    fun selectionMode(): SelectionMode =
        requireArguments().getParcelable<SelectionMode>(EXTRA_SELECTION_MODE) as SelectionMode

    /**
     * Defaults to true when the key is absent. Both factories write true.
     */
    fun shouldSort() = requireArguments().getBoolean(EXTRA_SORT, true)

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each controller gets the listener that matches its mode. The other listener field stays
        // null.
        controller = when (selectionMode()) {
            SelectionMode.SINGLE -> SingleSelectController(singleCallback)
            SelectionMode.MULTI -> MultiSelectController(multiCallback)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The Material sheet container only exists once the dialog is showing, so sizing and
            // styling wait for the show callback.
            setOnShowListener { dialog ->
                val bottomSheetDialog = dialog as BottomSheetDialog
                expandSheet(bottomSheetDialog)
                styleSheet(bottomSheetDialog)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CountryPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs for the close button, for back or outside cancels, and after each controller's own
     * dismiss(). A submit therefore reaches the listener as onItemsSelected first and onDismiss
     * second.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        multiCallback?.onDismiss()
        singleCallback?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.apply {
                setCloseIcon(toolbar)
                setOnCloseButtonClickListener {
                    dismiss()
                }
            }

            searchLayout.apply {
                setSearchIcon(this)
                // Keeps only preselected entries that also appear in items, using CountryItem
                // equality. For example, preselected {A, Z} with items [A, B] gives {A}.
                val countriesToSelect = preselectedItems().intersect(items().toSet())

                // showCheckboxes comes from the controller: false for single mode, true for multi
                // mode.
                val countryPickerAdapter = CountryPickerAdapter(
                    items = items(),
                    preselectedItems = countriesToSelect,
                    sort = shouldSort(),
                    showCheckboxes = controller.config.showCheckboxes
                )

                // The adapter reaches the controller through a launched emit, so the controller's
                // selection flow starts tracking it asynchronously.
                controller.bindAdapter(countryPickerAdapter)
                editText?.addTextChangedListener(SearchTextWatcher(countryPickerAdapter, this))

                countriesList.apply {
                    layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                    addSeparator(this)
                    adapter = countryPickerAdapter
                }

                submitButton.apply {
                    setOnClickListener {
                        controller.submit()
                    }

                    // A null text hides the button. Single mode only ever emits null, so the
                    // button stays hidden there.
                    controller.selectionText().observe2(this@CountryPickerDialog) { text ->
                        visibility = if (text != null) View.VISIBLE else View.GONE
                        this.text = text
                    }
                }
            }
        }
        trackScreen()
    }

    private fun trackScreen() {
        // Falls back to "TYPE_UNKNOWN" when the resolver gives no screen type.
        val screenType = ScreenTypeResolver.screenType(this) ?: "TYPE_UNKNOWN"
        AnalyticsTracker.track(
            AnalyticsEvent.Builder()
                .screen(Screen.CountriesScreen, screenType)
                .build()
                .withDefaults()
                .toEvent()
        )
    }

    private fun setCloseIcon(toolBar: SNSToolbarView) {
        val ctx = requireContext()
        // The icon handler may return null, and then the bundled close drawable is used.
        val icon = SNSCore.instance.iconHandler.onResolveIcon(ctx, SNSIconHandler.SNSCommonIcons.CLOSE.imageName)
        toolBar.setCloseButtonDrawable(icon ?: ResourcesCompat.getDrawable(ctx.resources, R.drawable.sns_ic_close, ctx.theme))
    }

    private fun setSearchIcon(layout: SNSTextInputLayout) {
        val ctx = requireContext()
        val icon = SNSCore.instance.iconHandler.onResolveIcon(ctx, SNSIconHandler.SNSCommonIcons.SEARCH.imageName)
        layout.setStartIconDrawable(icon ?: ResourcesCompat.getDrawable(ctx.resources, R.drawable.sns_ic_search, ctx.theme))
        // The hint colour changes only when a theme exists and resolveColor returns a colour.
        val theme = ImageDrawableHelper.currentTheme()
        theme?.let {
            ImageDrawableHelper.resolveColor(
                it,
                SNSColorElement.FIELD_PLACEHOLDER,
                ImageDrawableHelper.defaultColor(layout)
            )
        }?.let { layout.editText?.setHintTextColor(it) }
        layout.editText?.let {
            ImageDrawableHelper.applyTypography(it, SNSTypographyElement.SUBTITLE2, SNSColorElement.FIELD_CONTENT)
        }
        // The placeholder text is loaded after the view is set up. When no dynamic data is
        // available, the hint is set to null.
        lifecycleScope.launch {
            val data = fetchDynamicData()
            layout.editText?.hint = data?.getString("sns_countries_search_placeholder")
        }
    }

    /**
     * Each of the four values comes from the theme, with a resource fallback. The fallback is used
     * both when there is no theme and when the resolver returns null.
     */
    private fun addSeparator(recycler: RecyclerView) {
        val ctx = recycler.context
        val theme = ImageDrawableHelper.currentTheme()
        val color = theme?.let {
            ImageDrawableHelper.resolveColor(it, SNSColorElement.LIST_SEPARATOR, ImageDrawableHelper.defaultColor(recycler))
        } ?: androidx.core.content.ContextCompat.getColor(ctx, R.color.sns_listSeparator)
        val height = theme?.let {
            ImageDrawableHelper.resolveMetric(it, SNSMetricElement.LIST_SEPARATOR_HEIGHT)
        } ?: recycler.resources.getDimensionPixelSize(R.dimen.sns_list_separator_height_default).toFloat()
        val marginStart = theme?.let {
            ImageDrawableHelper.resolveMetric(it, SNSMetricElement.LIST_SEPARATOR_MARGIN_LEFT)
        } ?: recycler.resources.getDimensionPixelSize(R.dimen.sns_margin_medium).toFloat()
        val marginEnd = theme?.let {
            ImageDrawableHelper.resolveMetric(it, SNSMetricElement.LIST_SEPARATOR_MARGIN_RIGHT)
        } ?: recycler.resources.getDimensionPixelSize(R.dimen.sns_margin_medium).toFloat()
        recycler.addItemDecoration(SeparatorDecoration(marginStart, marginEnd, height, color))
    }

    /**
     * Returns null when no theme is active. styleSheet then leaves the sheet untouched.
     */
    private fun sheetBackgroundColor(view: View): Int? {
        val theme = ImageDrawableHelper.currentTheme() ?: return null
        return ImageDrawableHelper.resolveColor(
            theme,
            SNSColorElement.BOTTOM_SHEET_BACKGROUND,
            ImageDrawableHelper.defaultColor(view)
        )
    }

    private fun expandSheet(bottomSheetDialog: BottomSheetDialog) {
        // design_bottom_sheet is the Material container that wraps the content view. The !!
        // assumes the dialog has created it.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // Sets the container to the full display height in pixels, then forces STATE_EXPANDED so
        // the sheet opens fully instead of at its peek height.
        bottomSheet.layoutParams = bottomSheet.layoutParams?.apply {
            height = screenHeight()
        }
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun styleSheet(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        // Without a themed background colour, the default Material styling is kept.
        val fillColor = sheetBackgroundColor(bottomSheet) ?: return
        val drawable = bottomSheet.background as? MaterialShapeDrawable
        // When the background is a MaterialShapeDrawable, it is recoloured, and its corners are
        // reshaped if the theme defines a radius. The root's own background is cleared so the new
        // fill shows through. Any other background is replaced by transparent.
        if (drawable != null) {
            val theme = ImageDrawableHelper.currentTheme()
            if (theme != null) {
                ImageDrawableHelper.resolveMetric(theme, SNSMetricElement.BOTTOM_SHEET_CORNER_RADIUS)?.let {
                    drawable.setCornerSize(it)
                }
            }
            drawable.fillColor = ColorStateList.valueOf(fillColor)
            binding.root.background = null
        } else {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Returns null when the host is not an SNSBaseActivity, has no domain or repository, or the
     * repository has no data.
     */
    private suspend fun fetchDynamicData(): DynamicRepository.Data? {
        val activity = requireActivity() as? SNSBaseActivity ?: return null
        val repo = activity.getDomain()?.dynamicRepository ?: return null
        return repo.dynamicData()?.data()
    }

    /**
     * Fills a DisplayMetrics from the activity's default display and returns its height in pixels.
     */
    private fun screenHeight(): Int = DisplayMetrics().also {
        requireActivity().windowManager.defaultDisplay.getMetrics(it)
    }.heightPixels

    companion object {
        private const val EXTRA_ITEMS = "extra_items"
        private const val EXTRA_PRESELECTED_ITEMS = "extra_preselected_items"
        private const val EXTRA_SELECTION_MODE = "extra_selection_mode"
        private const val EXTRA_SORT = "extra_sort"

        /**
         * Multi-select factory. The preselected set is required here, and the listener receives a
         * list on submit.
         */
        fun newInstance(
            items: List<CountryItem>,
            preselectedItems: Set<CountryItem>,
            callback: CountryPicker.CountryPickerListener,
        ) = CountryPickerDialog().apply {
            this.multiCallback = callback
            arguments = Bundle().apply {
                putParcelable(EXTRA_SELECTION_MODE, SelectionMode.MULTI)
                putParcelableArray(EXTRA_ITEMS, items.toTypedArray())
                putParcelableArray(EXTRA_PRESELECTED_ITEMS, preselectedItems.toTypedArray())
                putBoolean(EXTRA_SORT, true)
            }
        }

        /**
         * Single-select factory. The preselected set defaults to empty, and Kotlin picks this
         * overload by the listener's type.
         */
        fun newInstance(
            items: List<CountryItem>,
            preselectedItems: Set<CountryItem> = emptySet(),
            callback: CountryPicker.SingleListener,
        ) = CountryPickerDialog().apply {
            this.singleCallback = callback
            arguments = Bundle().apply {
                putParcelable(EXTRA_SELECTION_MODE, SelectionMode.SINGLE)
                putParcelableArray(EXTRA_ITEMS, items.toTypedArray())
                putParcelableArray(EXTRA_PRESELECTED_ITEMS, preselectedItems.toTypedArray())
                putBoolean(EXTRA_SORT, true)
            }
        }
    }

    /**
     * Parcelled by constant name and restored with valueOf. Renaming a constant would break
     * restoring arguments saved under the old name.
     */
    enum class SelectionMode : Parcelable {
        SINGLE, MULTI;

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SelectionMode> {
                override fun createFromParcel(source: Parcel): SelectionMode {
                    return SelectionMode.valueOf(source.readString()!!)
                }

                override fun newArray(size: Int): Array<SelectionMode?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Each mode implements this contract. config is read before the adapter is built. bindAdapter
     * is called once with that adapter. selectionText drives the submit button, and submit runs on
     * a button tap.
     */
    interface SelectionController {
        data class Config(val showCheckboxes: Boolean)

        val config: Config
        fun bindAdapter(adapter: CountryPickerAdapter)
        fun selectionText(): Flow<CharSequence?>
        fun submit()
    }

    /**
     * Single mode has no checkboxes and no submit button. The first selection is reported at once
     * and closes the sheet.
     */
    inner class SingleSelectController(private val callback: CountryPicker.SingleListener?) : SelectionController {
        override val config = SelectionController.Config(showCheckboxes = false)

        private val adapterState = MutableStateFlow<CountryPickerAdapter?>(null)
        /**
         * adapterState starts as null, and filterNotNull holds back until bindAdapter emits.
         * flatMapLatest then follows that adapter's selection. Because of Eagerly, collection
         * begins in lifecycleScope as soon as the controller is built in onCreate, starting from
         * an empty set.
         */
        private val selectedItems = adapterState.filterNotNull().flatMapLatest { it.selectedItemsFlow() }
            .stateIn(lifecycleScope, SharingStarted.Eagerly, emptySet<CountryItem>())

        override fun selectionText(): Flow<CharSequence?> {
            // A single null makes the submit button gone for this mode.
            return flowOf(null)
        }

        override fun bindAdapter(adapter: CountryPickerAdapter) {
            lifecycleScope.launch {
                adapterState.emit(adapter)
                // The first picked item is reported right away and closes the dialog.
                selectedItems.filter { it.isNotEmpty() }.map { it.firstOrNull() }.filterNotNull().take(1).collectIn(
                    lifecycleScope
                ) {
                    callback?.onItemSelected(it)
                    dismiss()
                }
            }
        }

        /**
         * Nothing to submit, since a selection already closes the dialog in bindAdapter.
         */
        override fun submit() = Unit
    }

    /**
     * Multi mode shows checkboxes. Selections build up until the submit button sends them all.
     */
    inner class MultiSelectController(private val callback: CountryPicker.CountryPickerListener?) : SelectionController {
        override val config = SelectionController.Config(showCheckboxes = true)

        private val adapterState = MutableStateFlow<CountryPickerAdapter?>(null)
        private val selectedItems = adapterState.filterNotNull().flatMapLatest { it.selectedItemsFlow() }
            .stateIn(lifecycleScope, SharingStarted.Eagerly, emptySet<CountryItem>())

        override fun selectionText(): Flow<CharSequence?> {
            // Maps the current count to button text, loading dynamic data again for every
            // emission. For example, 0 uses the selectNothing string, and 3 uses selectMultiple
            // with "{count}" replaced by "3". If there is no data, the text is null and the button
            // is hidden.
            return selectedItems.map { it.size }.map {
                val data = fetchDynamicData()
                if (it <= 0) {
                    data?.getString("sns_countries_action_selectNothing")
                } else {
                    data?.getString("sns_countries_action_selectMultiple")?.replace("{count}", "$it")
                }
            }
        }

        override fun bindAdapter(adapter: CountryPickerAdapter) {
            // Only publishes the adapter; the stateIn chain above picks up its selection.
            lifecycleScope.launch { adapterState.emit(adapter) }
        }

        override fun submit() {
            // Sends a snapshot of the current selection as a list, ordered by the set's iteration
            // order. The dismiss that follows triggers onDismiss.
            callback?.onItemsSelected(selectedItems.value.toList())
            dismiss()
        }
    }
}
