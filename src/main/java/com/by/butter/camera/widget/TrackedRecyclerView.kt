package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The list of an album tab, which the album page's scroll view follows. */
class TrackedRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
