/*
 * Builds a camera panel with a horizontal strip of filters, plus an optional shop header and a
 * manage footer around the filter items. reloadFilters fills a shared list that starts with a null
 * "no filter" entry, and the adapter renders that list. Taps, id lookups and neighbour steps all
 * turn into adapter positions that pass through handleFilterClick. That method opens a link,
 * reports a reselection, or selects a filter and notifies callback. onFinishInflate must run
 * before any other call, because it binds the views and builds the scroller, header and footer.
 */
package com.by.butter.camera.gallery.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.event.CameraEvent
import app.lottie.AnimationUtils
import app.pick.FilterAdapter
import app.storage.realm.RealmCache
import app.util2.IntentFactory
import app.view.IntentLauncher
import butterknife.BindColor
import butterknife.BindDimen
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.config.app.EditorConfig
import com.by.butter.camera.entity.privilege.Filter
import com.by.butter.camera.util.feed.ItemClickListener
import app.widget.RecyclerViewFlipper
import com.by.butter.camera.pick.target.RecordAnimationTarget
import app.privilege.PrivilegesManager
import com.facebook.drawee.generic.GenericDraweeHierarchy
import android.widget.TextView
import com.by.butter.camera.widget.styled.ButterDraweeView

class CameraFiltersPanel(
  context: Context,
  attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet), RecordAnimationTarget {

  @BindDimen(R.dimen.camera_filters_panel_height)
  @JvmField
  var filtersPanelHeight = 0

  @BindDimen(R.dimen.camera_filter_item_padding)
  @JvmField
  var itemPadding = 0

  @BindColor(R.color.camera_panel_dark_background)
  @JvmField
  var darkBackgroundColor = 0

  @BindColor(R.color.gray)
  @JvmField
  var darkTextColor = 0

  @BindColor(R.color.bg_gray)
  @JvmField
  var grayColor = 0

  @BindColor(R.color.camera_panel_filter_original_background)
  @JvmField
  var originalBackgroundDark = 0

  @BindView(R.id.camera_filters_recycler_view)
  internal lateinit var filtersRecyclerView: RecyclerView

  private val filters = mutableListOf<Filter?>()
  private val filterAdapter = FilterAdapter()

  /**
   * The setter stores field before the other steps, so updateItemColors reads the new mode; it
   * then recolours the panel, the adapter items and both extra views.
   */
  override var darkMode = false
    set(value) {
      field = value
      setBackgroundColor(if (darkMode) darkBackgroundColor else Color.WHITE)
      filterAdapter.darkMode = value
      filterAdapter.refresh()
      updateItemColors(shopHeaderView)
      updateItemColors(manageFooterView)
    }

  private fun updateItemColors(view: View?) {
    // The shop header is null when no promotion exists, and the null view is skipped here.
    view?.apply {
      findViewById<TextView>(R.id.filter_name).setTextColor(if (darkMode) Color.WHITE else darkTextColor)
      // Only the footer has its preview background recoloured, since the header keeps a fixed
      // yellow image.
      if (view == manageFooterView) {
        (findViewById<ButterDraweeView>(R.id.filter_preview).hierarchy as GenericDraweeHierarchy)
          .setBackgroundImage(ColorDrawable(if (darkMode) originalBackgroundDark else grayColor))
      }
    }
  }

  private var filterScroller: RecyclerViewFlipper? = null
  private  var shopHeaderView: View? = null
  private  var manageFooterView: View? = null
  private  var promotionUri: String? = null

  @JvmOverloads
  fun reloadFilters(preserveSelection: Boolean = true) {
    // The list order is the null entry at 0, then all, migrated and plain filters, so every data
    // index is shifted by one from the manager lists.
    val privileged = filters.apply {
      clear()
      addAll(PrivilegesManager.getAllFilters())
      addAll(PrivilegesManager.getMigratedFilters())
      addAll(PrivilegesManager.getFilters())
      add(0, null)
    }
    filterAdapter.setFilters(privileged)
    // A selection is restored by id rather than by index, because a reload can move a filter; if
    // no entry matches, the adapter keeps whatever selection it had.
    if (preserveSelection && chosenFilter != null) {
      val position = privileged.indexOfFirst { it?.id == chosenFilter?.id }
      if (position >= 0) {
        selectFilterPosition(position)
      }
    }
  }

  private fun createManageFooter(): View {
    return LayoutInflater.from(context).inflate(R.layout.item_filter, filtersRecyclerView, false)
      .apply {
        (findViewById<ButterDraweeView>(R.id.filter_preview).hierarchy as GenericDraweeHierarchy).setBackgroundImage(ColorDrawable(grayColor))
        findViewById<ButterDraweeView>(R.id.filter_overlay).setImageUri("res:///${R.drawable.ic_filter_footer_setting}", false, true)
        findViewById<TextView>(R.id.filter_name).text = this@CameraFiltersPanel.context.getString(R.string.filter_managing)
      }
  }

  private fun createShopHeader(): View =
    LayoutInflater.from(context).inflate(R.layout.item_filter, filtersRecyclerView, false)
      .apply {
        (findViewById<ButterDraweeView>(R.id.filter_preview).hierarchy as GenericDraweeHierarchy)
          .setImage(
            ColorDrawable(ContextCompat.getColor(this@CameraFiltersPanel.context, R.color.yellow)),
            1f,
            true
          )
        findViewById<ButterDraweeView>(R.id.filter_overlay).setImageUri("res:///${R.drawable.ic_filter_footer_shop}", false, true)
        findViewById<TextView>(R.id.filter_name).text = this@CameraFiltersPanel.context.getString(R.string.title_shop)

      }

  /**
   * Forwards the view's per-frame scroll hook so the flipper's scroll animation keeps advancing.
   */
  override fun computeScroll() {
    super.computeScroll()
    filterScroller?.computeScroll()
  }

  var selectedFilterPosition: Int
    get() = filterAdapter.selectedIndex
    set(value) {
      selectFilterPosition(value)
    }

  /**
   * The index must be within filters. A null entry maps to 0, and adding the header count turns
   * the data index into an adapter position, so with one header index 3 becomes position 4.
   */
  fun selectFilterPosition(index: Int) {
    val filterPosition = if (filters[index] == null) 0 else index
    handleFilterClick(filterPosition + filterAdapter.headers.size)
  }

  fun scrollToSelectedFilter() {
    filterScroller?.flipToItem(filterAdapter.getItem(selectedFilterPosition))
  }

  fun selectFirstPromotion() {
    // This picks the first filter whose isPromotion is exactly false. The null entry is skipped
    // because null?.isPromotion() is null, not false.
    val firstPromotion = filters.firstOrNull { it?.isPromotion() == false }
    if (firstPromotion != null) {
      handleFilterClick(filters.indexOf(firstPromotion) + filterAdapter.headers.size)
    }
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    // Binding must come first, because the recycler view, dimensions and colours used below are
    // all empty until it runs.
    ButterKnife.bind(this)

    filterScroller = RecyclerViewFlipper(this, filtersRecyclerView)

    filtersRecyclerView.apply {

      addOnItemTouchListener(
        object : ItemClickListener(this@CameraFiltersPanel.context) {
          override fun onItemClick(position: Int) {
            handleFilterClick(position, true)
          }

          override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // This stops ancestors from taking over the gesture, so horizontal swipes stay in the
            // strip.
            this@CameraFiltersPanel.requestDisallowInterceptTouchEvent(true)
            return super.onInterceptTouchEvent(rv, e)
          }
        }
      )

      addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
          outRect: Rect,
          view: View,
          parent: RecyclerView,
          state: RecyclerView.State
        ) {
          super.getItemOffsets(outRect, view, parent, state)
          val position = parent.getChildAdapterPosition(view)
          when {
            // Extra space goes on the outer edge of the header and the footer only, padding the
            // strip's two ends.
            filterAdapter.isHeader(position) -> outRect.left += itemPadding
            filterAdapter.isFooter(position) -> outRect.right += itemPadding
          }
        }
      })

      layoutManager = LinearLayoutManager(this@CameraFiltersPanel.context, LinearLayoutManager.HORIZONTAL, false)

      adapter = filterAdapter
    }

    // The shop header exists only when the editor config has a promotion uri, and that uri is
    // stored for the header's tap.
    RealmCache.findFirst(EditorConfig::class.java)?.filterPromotion?.uri?.let { uri ->
      promotionUri = uri
      shopHeaderView = createShopHeader()
      filterAdapter.addHeader(shopHeaderView)
    }

    manageFooterView = createManageFooter()
    filterAdapter.addFooter(manageFooterView)

    // The list is loaded only after the header and footer are added, so the first selection
    // offsets use the final header count.
    reloadFilters()

    animate().setListener(object : AnimationUtils.AnimationEndListener() {
      override fun onAnimationEnd(animation: Animator?) {
        // A positive translationY means the panel slid down to hide, so it becomes GONE; sliding
        // up leaves it visible.
        if (translationY > 0) {
          visibility = View.GONE
        }
      }
    })
  }

  override fun animateVisibility(visible: Boolean) {
    // The panel is placed at the edge it starts from, one panel height below when showing and in
    // place when hiding, and then animated to the other edge.
    translationY = if (visible) filtersPanelHeight.toFloat() else 0f
    visibility = View.VISIBLE
    animate().translationY(if (visible) 0f else filtersPanelHeight.toFloat()).start()
    // The refresh is posted so that it runs after the visibility change is laid out.
    post { filterAdapter.refresh() }
  }

  private fun handleFilterClick(position: Int, userInitiated : Boolean = false) {
    when {
      filterAdapter.isHeader(position) -> {
        val intent = IntentFactory.create(Uri.parse(promotionUri))
        CameraEvent.INSTANCE.logClickFilterStore()
        IntentLauncher.launch(context, intent)
      }
      filterAdapter.isFooter(position) -> {
        val intent = IntentFactory.createShopIntent()
        IntentLauncher.launch(context, intent)
      }
      else -> {
        val dataPosition: Int = filterAdapter.toFilterIndex(position)
        val filter = getFilterAt(dataPosition)

        // A promotion filter only opens its link and is never selected.
        if (filter?.isPromotion() == true) {
          filter.uri?.let {
            val intent = IntentFactory.create(Uri.parse(it))
            IntentLauncher.launch(context, intent)
          }
          return
        }

        // Picking the filter that is already selected does nothing, except that a tap reports it
        // through onChosenFilterReselected.
        if (filterAdapter.selectedIndex == dataPosition ) {
          if (userInitiated) {
            callback?.onChosenFilterReselected(filter)
          }
          return
        }

        // A legacy-shader filter is handed to the callback without changing the selection, so the
        // callback decides what happens.
        if (filter?.migratedFromLegacyShader == true) {
          callback?.onLegacyShaderFilterSelected(filter)
        } else {
          filterAdapter.selectedIndex = dataPosition
          filterScroller?.flipToPosition(position)
          filterAdapter.refresh()
          callback?.onFilterSelected(filter)
        }
      }
    }
  }

  fun selectNeighborFilter(lookingForward: Boolean) {
    val selectedFilterPosition = selectedFilterPosition
    // The scan skips promotion entries, and the null entry at 0 counts as selectable. For example,
    // with 2 selected, 3 a promotion and 4 plain, the forward scan yields 4.
    val neighborPosition = if (lookingForward) {
      val start = selectedFilterPosition + 1
      (start until filters.size).firstOrNull { filters[it]?.isPromotion() != true }
    } else {
      val start = selectedFilterPosition - 1
      (start downTo 0).firstOrNull { filters[it]?.isPromotion() != true }
    }
    // If no neighbour is found the current position is kept, and it is then clamped into the
    // list's range.
    this.selectedFilterPosition = clampPosition(neighborPosition ?: selectedFilterPosition)
  }

  fun findFilterById(id: String): Filter? {
    return filters.find { it?.id == id }
  }

  fun selectFilterById(id: String?) {
    val filter = filters.find { it?.id == id }
    // A null id matches the null entry at 0, and an unknown id also falls back to 0.
    // The shop header, present only with a promotion, comes before it in the adapter.
    val index = if (filter == null) 0 else filters.indexOf(filter)
    handleFilterClick(index + filterAdapter.headers.size)
  }

  /**
   * An out-of-range index returns null, the same result as the no-filter entry.
   */
  fun getFilterAt(index: Int): Filter? {
    return if (index in filters.indices) filters[index] else null
  }

  private fun clampPosition(position: Int): Int {
    return when {
      position < 0 -> 0
      position >= filters.size -> filters.size - 1
      else -> position
    }
  }

  interface FilterCallback {
    fun onFilterSelected(filter: Filter?)
    fun onChosenFilterReselected(filter: Filter?)
    fun onLegacyShaderFilterSelected(filter: Filter)
  }

  var callback: FilterCallback? = null
  var chosenFilter: Filter? = null

}
