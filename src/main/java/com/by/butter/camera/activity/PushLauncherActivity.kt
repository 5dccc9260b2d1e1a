/*
 * Reads a push_uri string extra, builds an intent for it through IntentFactory, launches it, and
 * always finishes itself; without the extra it only closes.
 */
package com.by.butter.camera.activity

import android.net.Uri
import android.os.Bundle
import app.base.activity.BaseActivity
import app.util2.IntentFactory
import app.view.IntentLauncher

/**
 * 解析推送 URI 并跳转到对应页面。
 */
class PushLauncherActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val uriString = intent.getStringExtra("push_uri")
        uriString?.let {
            val uri = Uri.parse(it)
            val intent = IntentFactory.create(uri)
            IntentLauncher.launch(this, intent)
        }
        super.onCreate(savedInstanceState)
        finish()
    }
}
