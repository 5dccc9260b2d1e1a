/*
 * Displays one category header row with the category's name and an icon loaded from its thumbnail
 * URL. ButterKnife binds the two views in onFinishInflate, so bind works only after inflation. A
 * lazily built map from id to view caches findViewById results until clearViewCache empties it.
 */
package com.by.butter.camera.widget.edit.sound

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R
import com.by.butter.camera.entity.privilege.SoundCategory
import com.facebook.drawee.view.SimpleDraweeView

/**
 * 声音分类标题View
 */
class SoundViewCategory(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    @BindView(R.id.sound_category_icon)
    lateinit var iconView: SimpleDraweeView

    @BindView(R.id.sound_category_title)
    lateinit var nameView: TextView

    /**
     * 绑定数据
     */
    fun bind(item: SoundCategory) {
        nameView.text = item.name
        iconView.setImageURI(item.thumbnailUrl)
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * 寻找子view缓存
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss, so ids that match no view are searched again on every
        // call.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binds the annotated fields from this view's own children. Reading either lateinit field
        // before this runs throws.
        ButterKnife.bind(this, this)
    }

    /**
     * 清空view缓存
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
