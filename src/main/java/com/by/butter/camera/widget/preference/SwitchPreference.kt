package com.by.butter.camera.widget.preference

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Switch
import app.util2.PreferenceUtil
import com.by.butter.camera.R

/**
 * A titled switch whose state is kept in the app's preferences under its key (android:key),
 * so it shows the kept state each time it is created; a toggle is kept at once and then
 * reported to the listener.
 */
class SwitchPreference(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val key: String?
    private val defaultValue: Boolean
    private val switchView: Switch
    private var onToggled: ((Boolean) -> Unit)? = null
    private var syncing = false

    init {
        LayoutInflater.from(context).inflate(R.layout.switch_preference, this, true)
        val a = context.obtainStyledAttributes(attrs, R.styleable.SwitchPreference)
        key = a.getString(R.styleable.SwitchPreference_android_key)
        defaultValue = a.getBoolean(R.styleable.SwitchPreference_android_defaultValue, false)
        findViewById<TextView>(R.id.switch_preference_title).text = a.getString(R.styleable.SwitchPreference_android_title)
        a.recycle()
        switchView = findViewById(R.id.switch_preference_switch)
        switchView.isChecked = key != null && PreferenceUtil.getBooleanOrDefault(context, key, defaultValue)
        switchView.setOnCheckedChangeListener { _, isChecked ->
            if (syncing) return@setOnCheckedChangeListener
            key?.let { PreferenceUtil.putBoolean(context, it, isChecked) }
            onToggled?.invoke(isChecked)
        }
        setOnClickListener { switchView.toggle() }
    }

    fun setOnToggled(listener: (Boolean) -> Unit) {
        onToggled = listener
    }

    /** Whether the kept state is on (the default value while nothing is kept under the key). */
    fun isToggleOn(context: Context): Boolean =
            key != null && PreferenceUtil.getBooleanOrDefault(context, key, defaultValue)

    /** Shows on, without keeping or reporting it. */
    fun sync(on: Boolean) {
        syncing = true
        switchView.isChecked = on
        syncing = false
    }

    /** Shows the kept state again. */
    fun reset() = sync(isToggleOn(context))

    /** Shows the kept state, after it was changed from outside. */
    fun refresh() = reset()
}
