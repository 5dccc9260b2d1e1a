/*
 * Wires a HotWordAdapter row holder to its layout. The constructor fills the holder's text and
 * icon fields from the view by id and attaches a debounced click on hot_root that calls
 * onClickHotRoot. unbind undoes all of this and may run only once.
 */
package com.by.butter.camera.adapter

import android.view.View
import android.widget.TextView
import androidx.annotation.UiThread
import butterknife.Unbinder
import com.by.butter.camera.R
import com.by.butter.camera.widget.styled.ButterDraweeView
import butterknife.internal.DebouncingOnClickListener
import butterknife.internal.Utils

class `HotWordAdapter$HotWordItemViewHolder_ViewBinding` @UiThread constructor(target: HotWordAdapter.HotWordItemViewHolder, view: View) : Unbinder {
  private var target: HotWordAdapter.HotWordItemViewHolder? = target

  private var hotRootView: View? = null

  init {
    // findRequiredViewAsType throws if the id is missing or the view is not of the given type. The
    // quoted text names the field in that error.
    target.contentTextView = Utils.findRequiredViewAsType(view, R.id.hot_text, "field 'contentTextView'", TextView::class.java)
    target.iconView = Utils.findRequiredViewAsType(view, R.id.hot_icon, "field 'iconView'", ButterDraweeView::class.java)
    hotRootView = Utils.findRequiredView(view, R.id.hot_root, "method 'onClickHotRoot'")
    hotRootView!!.setOnClickListener(object : DebouncingOnClickListener() {
      override fun doClick(v: View) {
        target.onClickHotRoot()
      }
    })
  }

  override fun unbind() {
    val target = this.target
    // A second call throws, because the first call clears target.
    if (target == null) throw IllegalStateException("Bindings already cleared.")
    this.target = null

    target.contentTextView = null
    target.iconView = null

    // Removing the listener drops its reference to the holder.
    hotRootView!!.setOnClickListener(null)
    hotRootView = null
  }
}
