/*
 * A search bar placeholder that opens SearchActivity when tapped and spans every column when it
 * sits in a StaggeredGridLayoutManager list. Its title view is bound in onFinishInflate, so
 * setTitle works only after inflation has finished.
 */
package com.by.butter.camera.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.search.activity.SearchActivity

class DummySearchBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    @BindView(R.id.search_title) lateinit var searchTitle: TextView

    fun setTitle(title: String?) {
        // A null title leaves the current text unchanged.
        title?.let { searchTitle.text = title }
    }

    override fun onAttachedToWindow() {
        (layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.run {
            // The flag is set before super runs, so the grid lays this item across all spans.
            isFullSpan = true
        }
        super.onAttachedToWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        ButterKnife.bind(this, this)

        setOnClickListener {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }
}
