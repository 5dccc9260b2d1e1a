package app.repository

/** The callbacks through which the repositories answer their callers. */
interface ApiCallbacks {

    /** Handed the feed object each time it is loaded or changes. */
    interface FeedValueCallback<T> {
        fun accept(value: T)
    }

    /** Told when a request has succeeded. */
    interface OnSuccessListener {
        fun onSuccess()
    }
}
