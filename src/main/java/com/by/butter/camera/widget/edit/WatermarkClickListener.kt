/*
 * On click, reads the membership URL from the cached ClientConfig, builds an intent from it
 * through IntentFactory, and launches that intent with the stored context.
 */
package com.by.butter.camera.widget.edit

import android.content.Context
import android.view.View
import com.by.butter.camera.entity.config.app.ClientConfig
import com.by.butter.camera.entity.config.app.getMembershipUrlFromSavingImage
import app.view.IntentLauncher
import app.storage.realm.RealmCache
import app.util2.IntentFactory

class WatermarkClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = getMembershipUrlFromSavingImage(RealmCache.findFirst(ClientConfig::class.java))
        val intent = IntentFactory.fromUrl(url, true, false)
        IntentLauncher.launch(context, intent)
    }
}
