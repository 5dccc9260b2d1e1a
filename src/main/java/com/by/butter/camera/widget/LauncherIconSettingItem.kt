/*
 * A settings row that shows one launcher icon with a check mark. In init it inflates its own
 * layout, binds its views, then reads an icon id from XML and looks the icon up through
 * LauncherIconManager. Setting checked shows or hides the check mark.
 */
package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.common.LauncherIcon
import app.common.LauncherIconManager
import butterknife.BindView
import butterknife.ButterKnife
import com.by.butter.camera.R

class LauncherIconSettingItem(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The setter uses checkView, which is bound in init, so it is safe only after construction.
     */
    var checked: Boolean  = false
        set(value) {
            field = value
            checkView.visibility = if (value) View.VISIBLE else View.GONE
        }

    @BindView(R.id.icon) lateinit var iconView: ImageView
    @BindView(R.id.check) lateinit var checkView: View

    var icon: LauncherIcon? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.launcher_icon_setting_item, this, true)
        ButterKnife.bind(this, this)
        // get options from attrs
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.LauncherIconSettingItem)
            // Index 0 is the first attribute of the LauncherIconSettingItem styleable.
            val iconId = a.getString(0)
            a.recycle()
            // If the lookup gives null, icon stays null and no image is set.
            icon = LauncherIconManager.instance.findById(iconId)
            icon?.let {
                iconView.setImageResource(it.iconRes)
            }
        }
    }
}
