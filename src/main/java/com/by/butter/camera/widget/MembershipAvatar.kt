package com.by.butter.camera.widget

import android.content.Context
import android.util.AttributeSet
import com.by.butter.camera.entity.user.User
import com.by.butter.camera.widget.styled.ButterDraweeView

/** A user's portrait; it names the user it shows. */
class MembershipAvatar(context: Context, attrs: AttributeSet?) : ButterDraweeView(context, attrs) {

    fun setUser(user: User?) {
        contentDescription = user?.name
    }

    /** Whether tapping the portrait opens the picture in full. */
    fun setViewable(viewable: Boolean) {
        isClickable = viewable
    }

    /** Whether tapping the portrait does anything. */
    fun setEnableClick(enable: Boolean) {
        isClickable = enable
    }
}
