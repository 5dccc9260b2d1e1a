/*
 * Drives the font grid of an editor panel. It builds one ordered list (a default entry, then
 * promotion entries, then available fonts), shows it in a five-column RecyclerView, and turns
 * clicks into opening a link, starting a download or applying a font. DownloadTask callbacks are
 * matched to list positions by font id and sent to the holders as partial-update payloads instead
 * of full rebinds. Selection is kept both as an index and as a family name, so it can be found
 * again after the list is rebuilt. A family waiting on a download is remembered and selected once
 * its font is updated.
 */
package app.brush.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.event.FontTracker
import app.common.toast.ToastUtils
import app.download.task.DownloadTask
import app.privilege.PrivilegesManager
import app.storage.realm.RealmCache
import app.storage.realm.RealmPersistence
import app.util2.IntentFactory
import app.view.IntentLauncher
import app.view.RealmTransactions
import app.view.setDimensions
import com.by.butter.camera.entity.config.app.EditorConfig
import com.by.butter.camera.entity.privilege.Font
import com.by.butter.camera.widget.FontProgressView
import com.by.butter.camera.widget.edit.panel.FontPanel
import com.by.butter.camera.widget.styled.ButterDraweeView
import com.bybutter.camera.R

/**
 * 字体面板，列表项分为3类，如下
 * 1、默认字体
 * 2、宣传项，点击打开指定页面
 * 3、字体，未下载时点击开始下载
 */
internal class FontPanelPresenter(private val panel: FontPanel) : DownloadTask.Listener {

	private val resources: Resources
		get() = context.resources

	// 字体面板次序
	private val fonts = mutableListOf<Font>() // 用于接收所有字体

	/**
	 * Stays -1 until something is selected. updatePanelTitle treats any negative value as no
	 * selection.
	 */
	private var selectedIndex = -1 // 当前选中字体
	/**
	 * Holds only the size of the available part, without the default and promotion entries. It is
	 * sent with every tracking call.
	 */
	private var availableCount = 0 // 可用字体数：用于打点
	// 当前选中字体的家族名（字体组名）
	private var selectedFontFamily: String? = null
	// 点击下载的字体家族名，下载完成后选中
	private var pendingFontFamily: String? = null

	/** 列表项间距 */
	private val horizontalSpace = resources.getDimensionPixelSize(R.dimen.edit_font_item_space_horizontal)
	private val verticalSpace = resources.getDimensionPixelSize(R.dimen.edit_font_item_space_vertical)
	/**
	 * Six spaces are subtracted: the list's outer margins add up to one space, and each of the
	 * five columns gets half a space on each side from the decoration. For example, a 1080 px
	 * screen with a 12 px space gives (1080 - 72) / 5 = 201 px, used as both width and height of
	 * every cell.
	 */
	private var itemWidth = (resources.displayMetrics.widthPixels - horizontalSpace * 6) / SPAN_COUNT

	/**
	 * With no selection, the editor flag is switched off. Otherwise the title shows the selected
	 * font's name, with a "not downloaded" suffix when its path is blank.
	 */
	private fun updatePanelTitle() {
		if (selectedIndex < 0) {
			panel.setEditorFlag(false)
			return
		}

		with(fonts[selectedIndex]) {
			panel.setEditorText(
				if (path.isNullOrBlank()) name + context.getString(R.string.font_not_downloaded) else name
			)
		}
	}

	/**
	 * The default font always goes in at index 0, so DefaultFontViewHolder can hard-code position
	 * 0 in its click handler.
	 */
	private fun setFonts(promotions: List<Font>, available: List<Font>) {
		fonts.clear()
		//左上角默认字体
		fonts.add(DEFAULT_FONT)
		fonts.addAll(promotions)
		fonts.addAll(available)
		availableCount = available.size
	}

	/** 更新字体列表，并重新选中当前字体家族 */
	fun updateFonts(promotions: List<Font>, available: List<Font>) {
		setFonts(promotions, available)
		// Both steps are posted, so they run after the current view pass. The selection is then
		// looked up again by family name, because rebuilding the list can shift indexes. Until
		// then, selectedIndex may point at the wrong entry.
		fontListView.post {
			adapter.notifyDataSetChanged()
			selectFontFamily(selectedFontFamily)
		}
	}

	/** 按字体家族名选中可用字体 */
	fun selectFontFamily(fontFamily: String?) {
		fontFamily ?: return
		// Only accessible fonts can match. When no entry matches, indexOfFirst returns -1, which
		// selectPosition ignores. Passing false restores the highlight without calling applyFont
		// again.
		selectPosition(fonts.indexOfFirst { it.fontFamilyName == fontFamily && it.isAccessible() }, false)
	}

	/** 内部更新，如点击选择 */
	private fun selectPosition(index: Int, selected: Boolean = true) {
		if (index < 0) return

		val newFontFamily = fonts.getOrNull(index)?.fontFamilyName

		// The family is compared as well as the index, so an entry replaced at the same position
		// still counts as a change. A change also clears the pending download family, so a later
		// download will not override this choice.
		if (selectedIndex != index || selectedFontFamily != newFontFamily) {
			selectedFontFamily = newFontFamily
			selectedIndex = index
			pendingFontFamily = null

			if (selected) {
				panel.applyFont(fonts[selectedIndex])
			}
		}

		updatePanelTitle()

		fontListView.post {
			refreshItem(index)
		}
	}

	private fun refreshItem(position: Int) {
		// An item that is not laid out yet is jumped to directly. One already on screen is
		// scrolled to smoothly. Either way, every item is then rebound so the selection highlight
		// moves.
		if (layoutManager.findViewByPosition(position) == null) {
			fontListView.scrollToPosition(position)
		} else {
			fontListView.smoothScrollToPosition(position)
		}
		adapter.notifyDataSetChanged()
	}

	private fun setupRecyclerView(fontListView: RecyclerView) {
		(fontListView.layoutParams as LinearLayout.LayoutParams).setMargins(
			horizontalSpace / 2,
			0,
			horizontalSpace / 2,
			0
		)

		fontListView.apply {
			adapter = this@FontPanelPresenter.adapter
			addItemDecoration(FontGridSpacingDecoration())
			layoutManager = this@FontPanelPresenter.layoutManager
		}
	}

	//region downloader
	/** 字体下载完成后刷新字体数据 */
	override fun onFontUpdated(fontId: String?) {
		adapter.markUpdated(fontId)
	}

	/** 通知 FontItemHolder, 下载进行中，更新进度条*/
	override fun onDownloadProgress(fontId: String?, progress: Float) {
		adapter.updateProgress(fontId, progress)
	}

	/** 通知 FontItemHolder， 字体下载失败 */
	override fun onDownloadFailed(fontId: String?) {
		val font = adapter.findFont(fontId) ?: return
		ToastUtils.show(context.getString(R.string.font_download_status_failed, font.name))
	}

	/** 通知 FontItemHolder， 进度置满 */
	override fun onDownloadSuccess(fontId: String?) {
		adapter.markComplete(fontId)
	}
	//endregion

	//region font click
	private fun handleFontClick(position: Int, font: Font?) {
		if (null == font) return

		when {
			font.isPromotion() -> {
				// Promotion tracking
				val fontList = PrivilegesManager.getAllFonts()
				// This is the promotion's 1-based position in PrivilegesManager's full font list,
				// or 0 when it is not found there.
				val promotionIndex = fontList.indexOfFirst {
					it.id == font.id && it.isPromotion()
				}

				FontTracker.instance.trackFontPromotionClicked(
					font.id ?: "",
					font.name ?: "",
					promotionIndex + 1,
					availableCount
				)

				IntentLauncher.launch(context, IntentFactory.create(Uri.parse(font.uri)))
			}
			// A font with no local path starts downloading. Its family is kept so that markUpdated
			// selects it once the download has finished.
			font.path.isNullOrEmpty() -> {
				pendingFontFamily = font.fontFamilyName
				panel.downloadFont(font)
			}
			else -> {
				selectPosition(position)
			}
		}
	}

	/** 标记字体是否被用过 */
	private fun markFontUsed(font: Font, used: Boolean) {
		// Sets the used flag on the stored Font record with the same id, inside one transaction.
		// If no record matches, nothing is written.
		RealmTransactions.executeTransaction(RealmPersistence.openRealm()) { realm ->
			val user = realm.where(Font::class.java)
				.equalTo("id", font.id)
				.findFirst()
			user?.used = used
		}
	}
	//endregion

	//region font decoration
	private inner class FontGridSpacingDecoration : RecyclerView.ItemDecoration() {

		override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
			val position = parent.getChildAdapterPosition(view)
			if (position == RecyclerView.NO_POSITION) return

			outRect.left = horizontalSpace / 2
			outRect.right = horizontalSpace / 2
			outRect.top = verticalSpace

			val itemCount = parent.adapter!!.itemCount
			// This finds the first index of the last row. For example, with 12 items: 12 / 5 * 5 =
			// 10, so items 10 and 11 get bottom spacing. With 10 items, the result equals the
			// count, so it drops to 5, and items 5 to 9 get it.
			var lastLineFontIndex = itemCount / SPAN_COUNT * SPAN_COUNT
			if (lastLineFontIndex == itemCount) lastLineFontIndex -= SPAN_COUNT

			if (position >= lastLineFontIndex)
				outRect.bottom = verticalSpace
		}
	}
	//endregion

	private val context: Context
		get() = panel.context

	/**
	 * The view is looked up and configured lazily, on first use. By then, adapter and
	 * layoutManager, which are declared further down, have been initialised.
	 */
	private val fontListView: RecyclerView by lazy {
		panel.findViewById<RecyclerView>(R.id.fonts_view).also {
			setupRecyclerView(it)
		}
	}

	private val adapter: FontAdapter = FontAdapter()

	private val layoutManager: GridLayoutManager = GridLayoutManager(context, SPAN_COUNT)

	//region font view holder
	private abstract inner class FontViewHolder(itemView: View) :
		RecyclerView.ViewHolder(itemView) {

		val background by lazy {
			itemView.findViewById<ImageView>(R.id.font_bg)
		}

		val icon: ButterDraweeView by lazy {
			itemView.findViewById<ButterDraweeView>(R.id.font_icon)
		}

		val progress: FontProgressView by lazy {
			itemView.findViewById<FontProgressView>(R.id.font_grid_item_progress_view)
		}

		abstract fun bindFontPayload(font: Font, payload: Any)

		abstract fun bindFont(font: Font)

		abstract fun refreshProgress()

		abstract fun updateSelectionState()

		init {
			// Every holder type is forced into a square of the computed item width.
			itemView.setDimensions(itemWidth, itemWidth)
		}
	}

	private inner class FontItemViewHolder(itemView: View) : FontViewHolder(itemView) {

		private val download: View by lazy {
			itemView.findViewById<View>(R.id.font_download)
		}

		private val promotionDot: View by lazy {
			itemView.findViewById<View>(R.id.font_promotion_dot)
		}

		// 当前绑定的字体，ViewHolder 会被复用
		var font: Font? = null

		override fun bindFont(font: Font) {
			// A reused holder reloads its icon and click listener only when the font id changes.
			// The listener reads this.font when it is clicked, so it always acts on the font bound
			// at that moment.
			if (font.id != this.font?.id) {
				icon.setImageUri(font.iconUrl, false, false)
				itemView.setOnClickListener {
					handleFontClick(adapterPosition, this.font)
				}
			}
			this.font = font

			progress.invalidate()
			download.visibility = if (font.path.isNullOrBlank()) View.VISIBLE else View.GONE

			// The dot is shown until the font has been marked used.
			promotionDot.visibility = if (font.used) View.GONE else View.VISIBLE

			updateSelectionState()
		}

		override fun updateSelectionState() {
			// Locked, unselected and not-downloaded fonts all look the same: no highlight and a
			// dimmed icon. Only an accessible, downloaded font of the selected family gets full
			// alpha.
			font?.let {
				if (!it.isAccessible()) {
					// Locked privileges
					background.isSelected = false
					icon.alpha = ALPHA_DIM
					return
				}
				if (selectedFontFamily != it.fontFamilyName) {
					// Not selected
					background.isSelected = false
					icon.alpha = ALPHA_DIM
					return
				}
				if (it.path.isNullOrBlank()) {
					// Unavailable
					background.isSelected = false
					icon.alpha = ALPHA_DIM
					return
				}
				// Available selection
				background.isSelected = true
				icon.alpha = ALPHA_FULL
				promotionDot.visibility = View.GONE

				// This runs on every bind that reaches this point, so tracking is sent each time a
				// selected font is rebound. The record in storage is written only while the used
				// flag is still false.
				if (!it.used) markFontUsed(it, true)
				FontTracker.instance.trackFontUsed(it.id ?: "", it.name ?: "", availableCount)
			}
		}

		override fun bindFontPayload(font: Font, payload: Any) {
			this.font = font
			// An Int payload (3 from findFont, 2 from markUpdated) sets the status. A Float
			// payload is a fraction in percent, for example 0.42f becomes 42, and markComplete's
			// 1.0f becomes 100.
			when (payload) {
				is Int -> progress.status = payload
				is Float -> progress.progress = (payload * 100).toInt()
			}

			download.visibility = View.GONE

			// Unless the status is 2 or 3, clicks are switched off. Otherwise the listener is
			// attached again, and bindFont redraws the item's full state.
			if (progress.status != 2 && progress.status != 3) {
				itemView.setOnClickListener(null)
			} else {
				itemView.setOnClickListener {
					handleFontClick(adapterPosition, this.font)
				}
				bindFont(font)
			}
		}

		override fun refreshProgress() {
			progress.invalidate()
		}
	}

	// 宣传项，点击打开指定页面
	private inner class PromotionViewHolder(itemView: View) :
		FontViewHolder(itemView) {

		override fun bindFont(font: Font) {
			icon.setImageUri(font.iconUrl, false, false)
			itemView.setOnClickListener {
				handleFontClick(adapterPosition, font)
			}
		}

		override fun refreshProgress() {}

		override fun updateSelectionState() {}

		override fun bindFontPayload(font: Font, payload: Any) {}

		/**
		 * The look is fixed once, when the holder is created, because bindFont only swaps the icon
		 * and the click target.
		 */
		init {
			progress.visibility = View.GONE
			itemView.findViewById<View>(R.id.font_download).visibility = View.VISIBLE
			itemView.findViewById<View>(R.id.font_promotion_dot).visibility = View.VISIBLE
			background.isSelected = false
			icon.alpha = ALPHA_DIM
		}
	}

	private inner class DefaultFontViewHolder(itemView: View) :
		FontViewHolder(itemView) {

		override fun bindFont(font: Font) {}

		override fun bindFontPayload(font: Font, payload: Any) {}

		override fun refreshProgress() {}

		override fun updateSelectionState() {}

		init {
			progress.visibility = View.GONE
			background.isSelected = false
			// 背景颜色
			icon.hierarchy.setBackgroundImage(ColorDrawable(ContextCompat.getColor(context, R.color.yellow)))
			icon.setImageUri(DEFAULT_FONT.iconUrl, false, false)
			itemView.setOnClickListener {
				// Position 0 is used because setFonts always puts the default font first.
				handleFontClick(0, DEFAULT_FONT)
			}
		}
	}
	//endregion

	private inner class FontAdapter : RecyclerView.Adapter<FontViewHolder>() {

		/** 按 id 获取字体在列表中的位置 */
		private fun indexOfFont(downloadId: String?): Int =
			fonts.indexOfFirst { it.id == downloadId }

		/** 按 id 搜索对应字体，并通知对应项刷新状态 */
		fun findFont(downloadId: String?): Font? {
			val index = indexOfFont(downloadId)

			if (index < 0) return null

			// The Int payload 3 is passed on by bindFontPayload into the progress status.
			notifyItemChanged(index, 3)
			return fonts[index]
		}

		/** 通知 FontItemViewHolder 下载进行中，更新进度条 */
		fun updateProgress(downloadId: String?, progress: Float) {
			val index = indexOfFont(downloadId)

			if (index < 0) return

			notifyItemChanged(index, progress)
		}

		/** 通知 FontItemViewHolder 进度置满 */
		fun markComplete(downloadId: String?) {
			val index = indexOfFont(downloadId)

			if (index < 0) return

			notifyItemChanged(index, 1.0f)
		}

		/** 刷新字体数据，若为等待下载的字体则选中 */
		fun markUpdated(downloadId: String?) {
			val index = indexOfFont(downloadId)

			if (index < 0) return

			val font = fonts[index]
			// The entry is replaced by the built-in record for the same id, if there is one. The
			// pending check below still uses the family name of the entry that was replaced.
			fonts[index] = PrivilegesManager.findBuiltinFont(font.id) ?: fonts[index]

			if (pendingFontFamily == font.fontFamilyName) {
				selectPosition(index)
			}

			notifyItemChanged(index, 2)
		}

		// region item lifecycle
		override fun getItemCount(): Int = fonts.size

		override fun getItemViewType(position: Int): Int = when {
			// The default entry is checked first, so it never falls into the promotion or font
			// view types.
			fonts[position] == DEFAULT_FONT -> VIEW_TYPE_DEFAULT
			fonts[position].isPromotion() -> VIEW_TYPE_PROMOTION
			else -> VIEW_TYPE_FONT
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder =
			with(LayoutInflater.from(context).inflate(R.layout.item_font_grid, parent, false)) {
				when (viewType) {
					VIEW_TYPE_DEFAULT -> DefaultFontViewHolder(this)
					VIEW_TYPE_PROMOTION -> PromotionViewHolder(this)
					else -> FontItemViewHolder(this)
				}
			}

		override fun onBindViewHolder(holder: FontViewHolder, position: Int) {}

		/**
		 * Payload updates go through bindFontPayload for each payload, then redraw the progress.
		 * An update without payloads does a full bindFont. The two-argument overload is left empty
		 * on purpose.
		 */
		override fun onBindViewHolder(holder: FontViewHolder, position: Int, payloads: MutableList<Any>) {
			when {
				payloads.isNotEmpty() -> {
					for (payload in payloads) {
						holder.bindFontPayload(fonts[position], payload)
					}
					holder.refreshProgress()
				}
				else -> {
					holder.bindFont(fonts[position])
				}
			}
		}
		// endregion item lifecycle
	}

	companion object {

		private const val TAG = "FontPanelHelper"

		private const val ALPHA_DIM = 0.8f
		private const val ALPHA_FULL = 1f

		const val VIEW_TYPE_DEFAULT = 0
		const val VIEW_TYPE_PROMOTION = 1
		const val VIEW_TYPE_FONT = 2

		const val SPAN_COUNT = 5

		/** 默认字体项 */
		private val DEFAULT_FONT: Font =
			Font().apply {
				usageType = "view"
				iconUrl = "res:///2131232028"
				// 使用宣传配置的跳转地址
				RealmCache.findFirst(EditorConfig::class.java)?.fontPromotion?.let {
					it.uri?.let { promotionUri -> uri = promotionUri }
				}
			}
	}
}
