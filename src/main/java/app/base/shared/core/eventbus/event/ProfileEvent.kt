package app.base.shared.core.eventbus.event

/** The signed-in user's profile changed; reload: the profile page should load it again. */
class ProfileEvent(private val reload: Boolean) {
    fun needsReload(): Boolean = reload
}
