/*
 * A click handler for an icon in an IconContainer that parses the icon's uri and launches it in
 * the container's context. The clicked view passed to onClick is not used.
 */
package com.by.butter.camera.widget

import android.net.Uri
import android.view.View
import app.util2.IntentFactory
import app.view.IntentLauncher
import com.by.butter.camera.entity.user.UserIcon

class IconClickListener(private val icon: UserIcon,
                        private val container: IconContainer,
                        private val clickable: Boolean) : View.OnClickListener {

    override fun onClick(v: View?) {
        val context = container.context
        IntentLauncher.launch(context, IntentFactory.create(Uri.parse(icon.uri)))
    }

}
