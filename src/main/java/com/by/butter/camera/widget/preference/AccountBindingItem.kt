package com.by.butter.camera.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.by.butter.camera.R

/**
 * One sign-in channel on the account binding screen: its name, and what it is bound to or that it
 * is not bound. The channel's type ("weibo", "mobile", ...) is the view's tag.
 */
class AccountBindingItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val titleView: TextView
    private val contentView: TextView
    private var bound = false

    init {
        LayoutInflater.from(context).inflate(R.layout.account_binding_item, this, true)
        titleView = findViewById(R.id.account_binding_title)
        contentView = findViewById(R.id.account_binding_content)
        titleView.text = contentDescription
    }

    val accountType: String
        get() = tag as String

    fun isBound(): Boolean = bound

    fun setBound(bound: Boolean) {
        this.bound = bound
    }

    fun setContent(content: String?) {
        contentView.text = content
    }

    fun setContent(@StringRes content: Int) {
        contentView.setText(content)
    }
}
