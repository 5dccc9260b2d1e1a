package app.download

import java.util.Collections

/** Which URLs Downloader is downloading right now, so a second download of one isn't started. */
object DownloadChecker {

    private val downloading: MutableSet<String> = Collections.synchronizedSet(HashSet())

    @JvmStatic
    fun isDownloading(url: String): Boolean = url in downloading

    /** Runs the download of url, counting it as in progress until it ends. */
    @JvmStatic
    fun <T> downloading(url: String, download: () -> T): T {
        downloading.add(url)
        try {
            return download()
        } finally {
            downloading.remove(url)
        }
    }
}
