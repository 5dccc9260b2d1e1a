package app.download.model

import io.reactivex.Single

/**
 * Something the app downloads from the shop: where from, where to, and what it does once the
 * download is unpacked.
 */
interface Downloadable {

    var downloadUrl: String?

    /** The folder the download is unpacked into. */
    val targetFolder: String

    /** The kind the download is reported under ("font", "brush", ...). */
    val downloadableType: String

    /** Called with the unpacked file names; throws when what the item needs isn't among them. */
    fun postUnzip(files: List<String>)

    /** Stores the downloaded item. */
    fun postDownload()

    /** Removes the item's files, and its stored record too when fromRealm; then calls deleted. */
    fun delete(fromRealm: Boolean, deleted: (() -> Unit)?)

    /** A download of its own for items that don't fetch downloadUrl; null for the others. */
    fun createCustomDownloadSingle(): Single<Downloadable>? = null
}
