package app.config

/** Receives the object it is handed, e.g. a view receiving its presenter. */
interface Callback<T> {
    fun accept(t: T)
}
