/*
 * Sealed base for the app's selectable launcher icons. Each subclass supplies an id and resource
 * IDs, and the base builds the component name from them. Identity is defined by class plus id.
 */
package app.common

sealed class LauncherIcon {
    abstract val id: String
    abstract val displayNameRes: Int
    abstract val iconRes: Int
    /**
     * Appends id to the activity name, so an id of "x" gives
     * "com.by.butter.camera.splash.LauncherActivityx".
     */
    open val componentName: String
        get() = StringBuilder(COMPONENT_NAME)
                .append(id)
                .toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Icons of different subclasses never compare equal, even when their ids match.
        if (javaClass != other?.javaClass) return false

        other as LauncherIcon

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes id alone, which keeps it consistent with equals.
        return id.hashCode()
    }

    override fun toString(): String {
        return StringBuilder("LauncherIcon(id='")
                .append(id)
                .append("', displayNameRes=")
                .append(displayNameRes)
                .append(", ")
                .append("iconRes=")
                .append(iconRes)
                .append(", componentName='")
                .append(componentName)
                .append("')")
                .toString()
    }

    companion object {
        const val COMPONENT_NAME = "com.by.butter.camera.splash.LauncherActivity"
    }

}
