package app.component

import android.content.Context
import app.repository.CommentStore
import app.repository.PreferenceRepository
import app.repository.UserRepository

/** What a [ViewProcessor] hands to the views it processes: one repository of each kind. */
class ViewProcessorContext(val context: Context) {
    val userRepository by lazy { UserRepository() }
    val commentStore by lazy { CommentStore() }
    val preferenceRepository by lazy { PreferenceRepository() }
}
