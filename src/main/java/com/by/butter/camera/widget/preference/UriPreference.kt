package com.by.butter.camera.widget.preference

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.IntentFactory
import app.view.IntentLauncher
import com.by.butter.camera.R
import com.by.butter.camera.entity.config.app.AdditionalSetting

/**
 * A row of the settings screen: its title (android:title), a text on its right, and the link it
 * opens when tapped (uri), unless the screen gives the row a click listener of its own.
 */
class UriPreference(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val titleView: TextView
    private val contentView: TextView
    private var uri: String?

    init {
        LayoutInflater.from(context).inflate(R.layout.uri_preference, this, true)
        titleView = findViewById(R.id.uri_preference_title)
        contentView = findViewById(R.id.uri_preference_content)
        val a = context.obtainStyledAttributes(attrs, R.styleable.UriPreference)
        titleView.text = a.getString(R.styleable.UriPreference_android_title)
        uri = a.getString(R.styleable.UriPreference_uri)
        a.recycle()
        setOnClickListener { open() }
    }

    fun setContent(content: String?) {
        contentView.text = content
    }

    fun setUri(uri: String?) {
        this.uri = uri
    }

    /** Shows a setting the server adds: its title, and its link to open. */
    fun bind(setting: AdditionalSetting) {
        titleView.text = setting.title
        uri = setting.uri
    }

    private fun open() {
        val link = uri
        if (!link.isNullOrEmpty()) {
            IntentLauncher.launch(context, IntentFactory.create(Uri.parse(link)))
        }
    }
}
