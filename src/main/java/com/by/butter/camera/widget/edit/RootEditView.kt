/*
 * Manages the editor's bottom control area, which has two phases: an edit bar that switches among
 * four tool panels (template, layout, filter, element) and a publish bar with description, privacy
 * lock, save and publish controls. initViews must run first, once the view has a parent. It
 * inflates both bars, binds them to EditGroup and PublishGroup, places the four panels in the edit
 * container, builds the panel-to-button map and forwards panel events to RootEditCallback. The
 * back and next buttons call advancePhase, which slides one bar out and the other in with a single
 * shared animator. selectedView holds the current panel and is shared by the panel buttons,
 * showPanel and the segue.
 */
package com.by.butter.camera.widget.edit

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import app.storage.realm.RealmCache
import app.common.PasteurLog
import app.shared.common.core.util.anim.SimpleAnimatorListener
import app.lottie.AnimationUtils
import app.shared.common.core.util.measure.MeasureUtils
import app.shared.common.core.util.text.TextViewHelper
import app.view.getFrameTo
import edit.filter.tip.TipDismissListener
import io.realm.RealmResults
import butterknife.BindInt
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.by.butter.camera.R
import com.by.butter.camera.activity.DescriptionActivity
import com.by.butter.camera.entity.DefaultEditorTemplates
import com.by.butter.camera.entity.Ratio
import com.by.butter.camera.entity.edit.ButterFilterSchema
import com.by.butter.camera.entity.edit.Template
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.widget.RippleImageView
import com.by.butter.camera.widget.TipLayout
import com.by.butter.camera.widget.control.EditFilterPanel
import com.by.butter.camera.widget.control.ElementPanel
import com.by.butter.camera.widget.control.LayoutPanel
import com.by.butter.camera.widget.control.TemplatePanel
import kotlin.jvm.JvmField

/**
 * Editor root view
 */
class RootEditView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    //region | Root |

    companion object {
        /**
         * Phase ids in the order stored in PHASES; segue moves to the neighbouring entry, so going
         * back from EDIT yields PHASE_NONE.
         */
        const val PHASE_NONE = 0
        const val PHASE_EDIT = 1
        const val PHASE_PUBLISH = 2

        /**
         * Panel ids used as the second element of each editPanelToButton pair, reported through
         * onPanelSelected and accepted by showPanel.
         */
        const val PANEL_TEMPLATE = 0
        const val PANEL_LAYOUT = 1
        const val PANEL_FILTER = 2
        const val PANEL_ELEMENT = 3

        private const val TAG = "ButtonView"
        /**
         * The array order decides which phase is "next" and which is "back" for segue.
         */
        private val PHASES = intArrayOf(PHASE_NONE, PHASE_EDIT, PHASE_PUBLISH)
    }

    /**
     * Delegates to the filter panel, a lateinit property, so reading this before initViews throws.
     */
    val chosenFilter: Filter? get() = filterPanel.chosenFilter

    val chosenTemplateIndex: Int get() = templatePanel.chosenTemplateIndex

    /**
     * Reads and writes the publish bar's description field, which is bound only in initViews.
     */
    var description: String?
        get() = publishGroup.descriptionView.text.toString()
        set(value) {
            TextViewHelper.setText(publishGroup.descriptionView, value)
        }

    /**
     * A null or unmapped selectedView falls back to PANEL_TEMPLATE, so this never returns null.
     */
    val selectedPanelIndex: Int
        get() = editPanelToButton[selectedView]?.second ?: PANEL_TEMPLATE

    /**
     * Clears the listener on the previous button before storing the new one, so a replaced button
     * stops triggering segues; the new one moves back a phase.
     */
    var backButton: RippleImageView? = null
        set(value) {
            backButton?.setOnClickListener(null)
            field = value
            value?.setOnClickListener {
                advancePhase(false)
            }
        }

    /**
     * Same as backButton, but the click moves forward a phase.
     */
    var nextButton: RippleImageView? = null
        set(value) {
            nextButton?.setOnClickListener(null)
            field = value
            value?.setOnClickListener {
                advancePhase(true)
            }
        }

    fun setCropModeLevel(level: Int) {
        layoutPanel.setCropModeLevel(level)
    }

    /**
     * A null argument is ignored and the previously set seek view is kept.
     */
    fun setFilterStrengthSeekView(value: SeekView?) {
        if (value != null) {
            filterPanel.filterStrengthSeekView = value
        }
    }

    /**
     * True when the lock checkbox on the publish bar is checked.
     */
    val isPrivate: Boolean
        get() = publishGroup.lockCheckBox.isChecked

    fun setDingTemplate(template: Template?) {
        templatePanel.setDingTemplate(template)
    }

    fun setRatio(ratio: Ratio) {
        layoutPanel.setRatio(ratio)
    }

    /**
     * Both groups are created with the view, but their ButterKnife fields are filled only by the
     * bind calls in initViews.
     */
    private val editGroup = EditGroup(this)
    private val publishGroup = PublishGroup(this)
    /**
     * Only one of the two bars is a child outside a segue; segue adds the target bar and removes
     * the source bar when it ends.
     */
    lateinit var editView: View
    lateinit var publishView: View

    private lateinit var templatePanel: TemplatePanel
    private lateinit var layoutPanel: LayoutPanel
    private lateinit var filterPanel: EditFilterPanel
    private lateinit var elementPanel: ElementPanel
    /**
     * Maps each panel view to its bar button and PANEL_* id; used to switch panel visibility and
     * button selection together and to turn views into ids.
     */
    lateinit var editPanelToButton: Map<View, Pair<View, Int>>

    /**
     * Lazy so the lateinit panels are read on first use, which must come after initViews has
     * inflated them.
     */
    private val panels: List<TipDismissListener> by lazy {
        listOf(templatePanel, layoutPanel, filterPanel, elementPanel)
    }

    var callback: RootEditCallback? = null

    /**
     * Starts as PHASE_EDIT to match initViews adding editView; only segue changes it.
     */
    var phase = PHASE_EDIT
        private set

    /**
     * One animator serves every segue; its isStarted state blocks overlapping transitions.
     */
    private val segueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        interpolator = DecelerateInterpolator()
        duration = resources.getInteger(R.integer.default_anim_duration).toLong()
    }

    /**
     * Null until initViews calls showPanel.
     */
    private var selectedView: View? = null

    /**
     * Holds the handle returned by RealmCache.subscribe in initViews; its listener is removed
     * when the view is detached.
     */
    private lateinit var subscription: Any

    //endregion

    override fun onDetachedFromWindow() {
        // The guard covers a view detached before initViews ran; the listener is removed only when
        // the handle is a RealmResults.
        if (::subscription.isInitialized) {
            (subscription as? RealmResults<*>)?.removeAllChangeListeners()
        }
        super.onDetachedFromWindow()
    }

    fun refreshTemplatePanel() {
        templatePanel.commitPendingSelection()
    }

    fun resetTemplatePanel() {
        templatePanel.resetIntelligentEntrance()
    }

    fun resetFilterPanel() {
        filterPanel.scrollToFirst()
    }

    /**
     * The hint is hidden again on the next setSelectedView call.
     */
    fun showResetFilterHint() {
        editGroup.toggleResetHint(true)
    }

    fun setTemplateBitmap(bitmap: Bitmap?) {
        templatePanel.setTemplateBitmap(bitmap)
    }

    fun setPreviewBitmap(bitmap: Bitmap?) {
        templatePanel.setCoverBitmap(bitmap)
    }

    fun setTemplate(template: Template?) {
        templatePanel.selectTemplate(template)
    }

    fun setFilterVisible(visible: Boolean) {
        // INVISIBLE hides the list but keeps its space in the layout.
        filterPanel.filterRecyclerView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A null schema passes a null filter id to selectFilter.
     */
    fun setFilterSchema(schema: ButterFilterSchema?, adjustmentId: Int? = null) {
        filterPanel.selectFilter(schema?.filterId, adjustmentId)
    }

    /**
     * Notifies onSegueStarted only when segue returns non-null, that is when no animation was
     * already running; this includes PHASE_NONE when going back from the edit phase.
     */
    fun advancePhase(next: Boolean) {
        segue(next)?.let {
            callback?.onSegueStarted(next, it)
        }
    }

    /**
     * Returns null while a segue animates, otherwise the target phase. Example: from PHASE_EDIT,
     * next gives index 1 + 1 = 2, which is PHASE_PUBLISH; back gives index 0, which is PHASE_NONE.
     */
    private fun segue(next: Boolean): Int? {
        // Ignore segue command if animator has been started.
        if (segueAnimator.isStarted) {
            return null
        }
        val targetIndex = PHASES.indexOf(phase) + if (next) 1 else -1
        val targetPhase = PHASES[targetIndex]
        // PHASE_NONE has no bar, so nothing animates and phase stays unchanged; the caller still
        // receives PHASE_NONE.
        if (targetPhase != PHASE_NONE) {
            val fromView = when (phase) {
                PHASE_EDIT -> editView
                PHASE_PUBLISH -> publishView
                else -> throw RuntimeException("invalid source phase:$phase")
            }
            val toView = when (targetPhase) {
                PHASE_EDIT -> editView
                PHASE_PUBLISH -> publishView
                else -> throw RuntimeException("invalid target phase:$phase")
            }
            // Notifies every panel before the slide; only the selected panel gets true, and only
            // when the target is the edit phase.
            panels.forEach {
                it.onDismiss2(targetPhase == PHASE_EDIT && selectedView == it)
            }
            PasteurLog.info(TAG, "segue from $fromView to $toView")
            // Phase changes at the start, so code running during the animation already sees the
            // target phase.
            phase = targetPhase
            // Both buttons stay disabled until onAnimationEnd re-enables them.
            nextButton?.isEnabled = false
            backButton?.isEnabled = false
            // The slide distance is the screen width, not this view's width.
            val width = context.resources.displayMetrics.widthPixels
            segueAnimator.apply {
                // Clears the previous segue's listeners from the shared animator; otherwise they
                // would keep moving the old bars.
                removeAllUpdateListeners()
                removeAllListeners()
                addUpdateListener(
                    SegueUpdateListener(
                        next,
                        fromView,
                        width,
                        toView
                    )
                )
                addListener(object : SimpleAnimatorListener() {
                    override fun onAnimationStart(animation: Animator) {
                        // Places the incoming bar off screen before adding it, on the right for
                        // next and on the left for back, so it does not appear at position 0 on
                        // the first frame.
                        toView.translationX = width.toFloat().let {
                            if (next) it else -it
                        }
                        this@RootEditView.addView(toView)
                        // Entering the publish phase fades the next button out over 100 ms, and
                        // HideButtonListener then sets it to GONE.
                        if (targetPhase == PHASE_PUBLISH) {
                            nextButton?.apply {
                                animate().setDuration(100).alpha(0f).setListener(
                                    HideButtonListener(this)
                                )
                            }
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The outgoing bar is removed only now, so both bars stay visible during
                        // the slide.
                        this@RootEditView.removeView(fromView)
                        callback?.onSegueFinished(next, phase)
                        nextButton?.isEnabled = true
                        backButton?.isEnabled = true
                        // Returning to the edit phase reapplies the current selection, which
                        // resets panel visibility and fires onPanelSelected with the same id
                        // before and after. The next button then fades in from alpha 0.
                        if (targetPhase == PHASE_EDIT) {
                            setSelectedView(selectedView)
                            nextButton?.apply {
                                visibility = View.VISIBLE
                                alpha = 0f
                                animate().setDuration(100).alpha(1f).setListener(
                                    ShowButtonListener(this)
                                )
                            }
                        }
                    }
                })
                start()
            }
            return targetPhase
        }
        return targetPhase
    }

    /**
     * A null view does nothing. lastIndex is read before selectedView is overwritten, so the
     * callback receives the previous id; it is null on the first selection. getValue throws if the
     * view is not a key of the map.
     */
    private fun setSelectedView(view: View?) {
        view?.let {
            editGroup.toggleResetHint(false)
            val lastIndex: Int? = editPanelToButton[selectedView]?.second
            selectedView = view
            editPanelToButton.forEach { (panel, button) ->
                panel.visibility = if (panel == selectedView) View.VISIBLE else View.GONE
                button.first.isSelected = panel == selectedView
            }
            callback?.onPanelSelected(lastIndex, editPanelToButton.getValue(it).second)
            // Each panel learns whether it is now the selected one.
            panels.forEach {
                it.onDismiss2(view == it)
            }
        }
    }

    /**
     * Null and unknown ids fall back to the filter panel, although selectedPanelIndex defaults to
     * the template panel.
     */
    fun showPanel(panel: Int?) {
        val view: View = when (panel) {
            PANEL_TEMPLATE -> {
                templatePanel
            }
            PANEL_LAYOUT -> {
                layoutPanel
            }
            PANEL_FILTER -> {
                filterPanel
            }
            PANEL_ELEMENT -> {
                elementPanel
            }
            else -> {
                filterPanel
            }
        }
        setSelectedView(view)
    }

    /**
     * Must run once before the panel-backed members are used. It reads parent at the end, so the
     * view must already be attached to a ViewGroup, or the cast throws.
     */
    fun initViews(showPanel: Int?) {
        LayoutInflater.from(context).also { inflater ->
            editView = inflater.inflate(R.layout.button_bar_edit, this, false)
            publishView = inflater.inflate(R.layout.button_bar_save, this, false)
            // Binding must come before controlPanelContainer is used as the parent for the panel
            // inflation below.
            ButterKnife.bind(editGroup, editView)
            ButterKnife.bind(publishGroup, publishView)
            templatePanel = inflater.inflate(
                R.layout.control_panel_template,
                editGroup.controlPanelContainer,
                false
            ) as TemplatePanel
            layoutPanel = inflater.inflate(
                R.layout.button_bar_layout,
                editGroup.controlPanelContainer,
                false
            ) as LayoutPanel
            filterPanel = inflater.inflate(
                R.layout.control_panel_filter,
                editGroup.controlPanelContainer,
                false
            ) as EditFilterPanel
            elementPanel = inflater.inflate(
                R.layout.control_panel_element,
                editGroup.controlPanelContainer,
                false
            ) as ElementPanel
            // Returns the callback's value, or 0 when no callback is set.
            layoutPanel.onToggleCropMode = {
                callback?.onToggleCropMode() ?: 0
            }
            layoutPanel.onChangeScaleType = {
                callback?.onChangeScaleType()
            }
            layoutPanel.onInvokeBackgroundColorPanel = {
                callback?.onInvokeBackgroundColorPanel()
            }
            layoutPanel.onToggleRotate = {
                callback?.onToggleRotate()
            }
            layoutPanel.onToggleFlip = {
                callback?.onToggleFlip()
            }
            // The four panels share one container; setSelectedView shows one and sets the others
            // to GONE.
            editGroup.controlPanelContainer.addView(templatePanel)
            editGroup.controlPanelContainer.addView(layoutPanel)
            editGroup.controlPanelContainer.addView(filterPanel)
            editGroup.controlPanelContainer.addView(elementPanel)
            addView(editView)
            // Built after panels and buttons exist, because both are looked up through it.
            editPanelToButton = mapOf(
                templatePanel to (editGroup.templateButton to PANEL_TEMPLATE),
                layoutPanel to (editGroup.layoutButton to PANEL_LAYOUT),
                filterPanel to (editGroup.filterButton to PANEL_FILTER),
                elementPanel to (editGroup.elementButton to PANEL_ELEMENT)
            )
            // Lets the description text scroll inside its bounds.
            publishGroup.descriptionView.movementMethod = ScrollingMovementMethod()
        }
        templatePanel.setCallback(object : TemplatePanel.TemplatePanelCallback {
            override fun onTemplateSelected(template: Template?) {
                callback?.onTemplateChosen(template)
            }

            override fun onIntelligentEntranceClick() {
                callback?.onNewTemplateClicked()
            }

            override fun onIntelligentEntranceReady() {
                callback?.onTemplateOutdated()
            }

            override fun onMoreClick() {
                callback?.onAddClicked()
            }
        })
        filterPanel.onFilterChosenListener = object : EditFilterPanel.FilterChosenListener {

            override fun onFilterSelected(filter: Filter?, syncFilters: Boolean) {
                callback?.onFilterChosen(filter, syncFilters)
            }

            override fun onMigratedFilterChosen(filter: Filter) {
                callback?.onFilterClicked(filter)
            }
        }
        // Keeps the query handle so onDetachedFromWindow can drop its listeners; each result
        // delivery replaces the template panel's list.
        subscription =
            RealmCache.queryAsyncOptions(DefaultEditorTemplates::class.java, false, false) {
                templatePanel.setTemplates(it.templates)
            }
        filterPanel.onAdjustmentChosenListener = object :
            EditFilterPanel.AdjustmentChosenListener {
            override fun onAdjustmentChosen() {
                callback?.onAdjustmentChosen()
            }
        }
        filterPanel.onStrengthChangedListener = object :
            EditFilterPanel.StrengthChangedListener {
            override fun onStrengthChanged(filter: Filter?, strength: Int) {
                callback?.onFilterStrengthChanged(strength)
            }

            override fun onStrengthSelectionEnded() {
                callback?.onStrengthTracking(true)
            }

            override fun onStrengthDismissed() {
                callback?.onStrengthTracking(false)
            }
        }
        // Hands the filter panel this view's parent, which must be a ViewGroup.
        filterPanel.editorRootView = parent as ViewGroup
        // Positions the hint; the actual placement waits for the filter button's layout.
        editGroup.layoutResetFilterHint()
        // Runs last, so that the panels, the map and the callbacks all exist when onPanelSelected
        // fires.
        showPanel(showPanel)
    }

    /**
     * Inner so its click handlers can reach the enclosing view's callback.
     */
    inner class PublishGroup(val view: RootEditView) {
        @BindView(R.id.save_picture_save_lock_cb)
        lateinit var lockCheckBox: CheckBox

        @BindView(R.id.description)
        lateinit var descriptionView: TextView

        @OnClick(R.id.description)
        fun onClickDescription() {
            // Opens DescriptionActivity with the current description under the "text" extra.
            view.context.startActivity(
                Intent(view.context, DescriptionActivity::class.java).apply {
                    putExtra("text", view.description)
                })
        }

        // region | Bottom Bar |
        @OnClick(R.id.edit_save)
        fun onClickSave() {
            // false asks the callback to save only.
            callback?.onSave(false)
        }

        @OnClick(R.id.edit_publish)
        fun onClickPublish() {
            // true asks the callback to publish.
            callback?.onSave(true)
        }
    }

    //endregion
    //region | EditGroup |
    class EditGroup(val view: RootEditView) {
        @BindView(R.id.control_panel_container)
        lateinit var controlPanelContainer: ViewGroup

        @BindView(R.id.button_filter)
        lateinit var filterButton: View

        @BindView(R.id.button_template)
        lateinit var templateButton: View

        @BindView(R.id.button_layout)
        lateinit var layoutButton: View

        /**
         * Bound from the same resource as the segue animator's duration; used for the hint
         * fade-out.
         */
        @BindInt(R.integer.default_anim_duration)
        @JvmField
        var duration: Int = 0

        @BindView(R.id.button_element)
        lateinit var elementButton: View

        @BindView(R.id.reset_filter_hint)
        lateinit var resetFilterHint: TipLayout

        /**
         * Each bar button selects its panel through setSelectedView, which reports the switch to
         * the callback.
         */
        @OnClick(R.id.button_template)
        fun onClickTemplateButtonContainer() {
            view.setSelectedView(view.templatePanel)
        }

        @OnClick(R.id.button_layout)
        fun onClickLayoutButtonContainer() {
            view.setSelectedView(view.layoutPanel)
        }

        @OnClick(R.id.button_filter)
        fun onClickFilterButtonContainer() {
            view.setSelectedView(view.filterPanel)
        }

        @OnClick(R.id.button_element)
        fun onClickElementButtonContainer() {
            view.setSelectedView(view.elementPanel)
        }

        /**
         * Places the reset filter hint centered above the filter button.
         */
        fun layoutResetFilterHint() {
            // Measures with unspecified specs to get the hint's natural size before positioning
            // it.
            resetFilterHint.measure(MeasureUtils.UNSPECIFIED_SPEC, MeasureUtils.UNSPECIFIED_SPEC)
            // Posted so the button has been laid out and its frame is valid; a null frame leaves
            // the margins unchanged.
            filterButton.post {
                val frame = filterButton.getFrameTo(view)
                frame?.let {
                    // Example: a button frame with left 300 and width 120 has its centre at 360; a
                    // hint 200 wide gets left 260. top puts the hint's bottom edge on the button's
                    // top.
                    val left = it.left + it.width() / 2 - resetFilterHint.measuredWidth / 2
                    val top = it.top - resetFilterHint.measuredHeight
                    val margin = resetFilterHint.layoutParams as ViewGroup.MarginLayoutParams
                    margin.leftMargin = left
                    margin.topMargin = top
                    resetFilterHint.layoutParams = margin
                }
            }
        }

        /**
         * Showing resets visibility and alpha before show(), undoing an earlier fade. Hiding calls
         * hide(), fades alpha to 0 over duration, and then sets the hint to GONE.
         */
        fun toggleResetHint(show: Boolean) {
            if (show) {
                resetFilterHint.visibility = View.VISIBLE
                resetFilterHint.alpha = 1f
                resetFilterHint.show()
            } else {
                resetFilterHint.hide()
                resetFilterHint.animate().alpha(0f).setDuration(duration.toLong()).setListener(
                    object : AnimationUtils.AnimationEndListener() {
                        override fun onAnimationEnd(animator: Animator?) {
                            resetFilterHint.visibility = View.GONE
                        }
                    }).start()
            }
        }
    }

    //endregion
    //region | Callback |

    /**
     * Receives events of the editor panels and of the phase transitions.
     */
    interface RootEditCallback {
        fun onAddClicked()

        fun onFilterChosen(filter: Filter?, syncFilters: Boolean)

        fun onTemplateChosen(template: Template?)

        fun onFilterClicked(filter: Filter)

        /**
         * @param next Whether the segue went to the next phase.
         * @param phase Resulting phase.
         */
        fun onSegueFinished(next: Boolean, phase: Int)

        /**
         * @param next Whether the segue goes to the next phase.
         * @param phase Target phase.
         */
        fun onSegueStarted(next: Boolean, phase: Int)

        fun onStrengthTracking(tracking: Boolean)

        fun onNewTemplateClicked()

        /**
         * panelBefore is null on the first selection.
         */
        fun onPanelSelected(panelBefore: Int?, currentPanel: Int)

        fun onAdjustmentChosen()

        fun onFilterStrengthChanged(strength: Int)

        fun onChangeScaleType()

        fun onInvokeBackgroundColorPanel()

        fun onToggleRotate()

        fun onToggleFlip()

        /**
         * The returned value goes back to the layout panel's onToggleCropMode.
         */
        fun onToggleCropMode(): Int

        /**
         * Fired when the template panel reports its intelligent entrance ready.
         */
        fun onTemplateOutdated()

        /**
         * @param publish `true` when publishing, `false` when saving.
         */
        fun onSave(publish: Boolean)
    }


    //endregion
    //region | UI Controls |

    private class SegueUpdateListener(
        private val next: Boolean,
        private val from: View,
        private val width: Int,
        private val to: View
    ) :
        ValueAnimator.AnimatorUpdateListener {
        /**
         * The fraction runs from 0 to 1 with deceleration. Going next, the source moves from 0 to
         * -width and the target from width to 0; going back, both move the mirrored way. Example:
         * width 1080 at fraction 0.5 going next gives source -540 and target 540.
         */
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val fraction = animation.animatedFraction
            if (next) {
                from.translationX = width * fraction * -1f
                to.translationX = width * (1 - fraction)
            } else {
                from.translationX = width * fraction
                to.translationX = width * (1 - fraction) * -1f
            }
        }
    }

    /**
     * Completes the fade-in by setting the button to VISIBLE.
     */
    private class ShowButtonListener(private val nextButton: RippleImageView) :
        AnimationUtils.AnimationEndListener() {
        override fun onAnimationEnd(animation: Animator?) {
            nextButton.visibility = View.VISIBLE
        }
    }

    /**
     * Completes the fade-out by removing the button from layout with GONE.
     */
    private class HideButtonListener(private val nextButton: RippleImageView) :
        AnimationUtils.AnimationEndListener() {
        override fun onAnimationEnd(animation: Animator?) {
            nextButton.visibility = View.GONE
        }
    }

    //endregion

}
