package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.by.butter.camera.entity.Album

/** The head of an album page: a button a tab, which shows its tab in the pager. */
class AlbumHeader(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    fun bind(album: Album, pager: ViewPager, albumId: String?) {
        removeAllViews()
        album.tabs.forEachIndexed { index, tab ->
            addView(TextView(context).apply {
                text = tab.title
                setOnClickListener { pager.currentItem = index }
            })
        }
    }
}
