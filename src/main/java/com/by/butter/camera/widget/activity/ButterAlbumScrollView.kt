package com.by.butter.camera.widget.activity

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.by.butter.camera.widget.AlbumHeader
import com.by.butter.camera.widget.TrackedRecyclerView

/** The album page's body: its header above the pager of tabs, following the shown tab's list. */
class ButterAlbumScrollView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var header: AlbumHeader? = null
    var pager: ViewPager? = null
    var recyclerView: TrackedRecyclerView? = null
}
