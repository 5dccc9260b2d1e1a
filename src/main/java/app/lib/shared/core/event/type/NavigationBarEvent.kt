package app.lib.shared.core.event.type

/** Asks the home screen to set the signed-in user's screen name to [screenName]. */
class NavigationBarEvent(@JvmField val screenName: String)
