package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import com.by.butter.camera.widget.styled.ButterDraweeView

/**
 * A user's avatar picture.
 */
class Avatar(context: Context, attrs: AttributeSet?) : ButterDraweeView(context, attrs) {

    /** The id of the user whose avatar is shown. */
    var userId: String? = null

    fun setAvatar(url: String?, userId: String?) {
        this.userId = userId
        setImageUri(url, false, true)
    }
}
