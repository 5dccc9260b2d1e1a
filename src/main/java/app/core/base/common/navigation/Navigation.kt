package app.core.base.common.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.view.IntentLauncher

/**
 * Opens the screen an intent names; a null intent opens nothing. newTask starts it in a new task
 * when the context is no activity.
 */
fun Context.launchIntent(intent: Intent?, newTask: Boolean = false) {
    intent ?: return
    if (newTask && this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    IntentLauncher.launch(this, intent)
}
