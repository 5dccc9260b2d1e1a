package com.by.butter.camera.widget.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Switch
import app.storage.realm.RealmCache
import app.storage.realm.RealmObjectCallback
import com.by.butter.camera.R
import com.by.butter.camera.entity.AvailableUserIcons
import com.by.butter.camera.entity.user.UserIcon
import com.by.butter.camera.widget.styled.ButterDraweeView

/**
 * Picks the icon shown beside the user's name among the icons the user may show (kept in the
 * cache, fetched when it holds none), and whether it is shown at all.
 */
class UserIconSelector(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val showSwitch = Switch(context)
    private val iconsRow = LinearLayout(context)
    private var icons: List<UserIcon> = emptyList()
    private var selectedId: String? = null

    init {
        orientation = VERTICAL
        showSwitch.setText(R.string.profile_setting_show_user_icon)
        addView(showSwitch)
        addView(iconsRow)
        RealmCache.queryAsync(AvailableUserIcons::class.java, RealmObjectCallback { available ->
            icons = available.icons.toList()
            render()
        })
    }

    /** The chosen icon among the available ones; null when none is chosen. */
    val selectedIcon: UserIcon?
        get() = icons.firstOrNull { it.id == selectedId }

    fun setSelectedId(id: String) {
        selectedId = id
        render()
    }

    fun getShowUserIcon(): Boolean = showSwitch.isChecked

    fun setShowUserIcon(show: Boolean) {
        showSwitch.isChecked = show
    }

    private fun render() {
        iconsRow.removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.user_icon_size)
        for (icon in icons) {
            val view = ButterDraweeView(context, null)
            view.setImageUri(icon.url)
            view.isSelected = icon.id == selectedId
            view.alpha = if (view.isSelected) 1f else 0.4f
            view.setOnClickListener { setSelectedId(icon.id ?: return@setOnClickListener) }
            iconsRow.addView(view, LayoutParams(size, size))
        }
    }
}
