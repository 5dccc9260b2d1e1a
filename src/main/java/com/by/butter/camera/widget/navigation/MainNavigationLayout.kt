package com.by.butter.camera.widget.navigation

import android.content.Context
import android.util.AttributeSet
import app.lib.shared.core.widget.navigation.BaseNavigationLayout
import com.by.butter.camera.R

/**
 * The home screen's bottom bar: its children are the tabs' items in order, except the camera
 * button (id main_camera), which opens the camera instead of selecting a tab.
 */
class MainNavigationLayout(context: Context, attrs: AttributeSet?) : BaseNavigationLayout(context, attrs) {

    interface OnClickMainCameraListener {
        fun onClickMainCamera()
    }

    private var cameraListener: OnClickMainCameraListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.id == R.id.main_camera) {
                child.setOnClickListener { cameraListener?.onClickMainCamera() }
            } else {
                addItem(child)
            }
        }
    }

    fun setOnClickMainCameraListener(listener: OnClickMainCameraListener?) {
        cameraListener = listener
    }
}
