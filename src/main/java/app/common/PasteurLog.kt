/*
 * Keeps an in-memory log of tagged entries that can be dumped as text, and can also append them to
 * a file. Each public call builds a LogEntry and adds it to one shared queue, which is created
 * once on the main thread. If file logging was switched on within the past hour, the queue is a
 * LinkedBlockingDeque drained by a background writer thread; otherwise it is a BoundedQueue. dump
 * and dumpRecent format whatever the queue holds at that moment, so in file mode they show only
 * the entries the writer has not yet taken.
 */
package app.common

import android.os.Handler
import android.os.Looper
import android.util.Log
import app.common.cache.BoundedQueue
import app.util2.PreferenceKeys
import app.util2.PreferenceUtil
import com.by.butter.camera.ButterApplication
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Queue
import java.util.concurrent.BlockingDeque
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object PasteurLog {

    private const val TAG = "Pasteur"
    private const val LOG_FILE_PATH = "/sdcard/butter_camera_log.txt"
    /**
     * While false, entries go only to the queue and never to Logcat.
     */
    private const val DEBUG = false

    /**
     * Levels are stored and printed as these plain integers.
     */
    const val LEVEL_PRINT = -1
    const val LEVEL_INFO = 0
    const val LEVEL_WARN = 1
    const val LEVEL_ERROR = 2

    // The queue is always created on the main thread
    private val logs: Lazy<Queue<LogEntry>> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return@lazy createLogQueue()
        } else {
            // Off the main thread, the caller blocks, holding no lock, until the main thread has
            // read the queue, which builds it once.
            return@lazy  Single.create<Queue<LogEntry>>{
                it.onSuccess(getLogs2())
            }.subscribeOn(AndroidSchedulers.mainThread()).blockingGet()
        }
    }

    // Logs go to the file only if file logging was switched on within the last hour
    private fun createLogQueue(): Queue<LogEntry> {
        val lastOpen = PreferenceUtil.getLongOrMinusOne(ButterApplication.getInstance(), "debug_log_to_file")
        // A missing preference reads as -1, which is far more than an hour from now, so it yields
        // the bounded queue. A value set 30 minutes ago gives 1,800,000 ms, which is under
        // 3,600,000 and turns file logging on.
        return if (abs(System.currentTimeMillis() - lastOpen) < TimeUnit.HOURS.toMillis(1)) {
            LinkedBlockingDeque<LogEntry>().apply {
                openLogFile(this, File(LOG_FILE_PATH))
                // Posted rather than called directly, because logPreferences logs through info,
                // which reads the queue that is still being built.
                Handler(Looper.getMainLooper()).post {
                    logPreferences()
                }
            }
        } else {
            BoundedQueue()
        }
    }

    private fun logPreferences() {
        val preference = PreferenceUtil.getPreferences(ButterApplication.getInstance())
        if (preference == null) {
            info(TAG, "setupPasteur: cannot get shared preferences")
            return
        }
        val prefs = preference.all
        // Reflects over PreferenceKeys and logs the value stored under each declared String
        // field's key, printing NO-SET when the preferences hold none.
        PreferenceKeys::class.java.declaredFields.forEach {
            if (it.type == String::class.java) {
                try {
                    val key = it.get(null) as String
                    info(TAG, "pref entry key: $key, value: ${prefs[key] ?: "NO-SET"}")
                } catch (e: IllegalAccessException) {
                    errorWithTrace(TAG, e)
                }
            }
        }
    }

    private fun logIterator(): Iterator<LogEntry> {
        return getLogs2().iterator()
    }

    private fun openLogFile(deque: BlockingDeque<LogEntry>, file: File) {
        // On an IOException no writer thread starts, so entries stay in the deque.
        try {
            val writer = FileWriter(file, true)
            startWriter(deque, writer)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun startWriter(deque: BlockingDeque<LogEntry>, writer: FileWriter) {
        // The writer blocks on take, writes one formatted entry per loop and flushes after each
        // one, so the file stays current. An interrupt is printed and the loop goes on, while a
        // write failure ends the thread.
        thread {
            try {
                while (true) {
                    try {
                        val entry = deque.take()
                        val builder = StringBuilder()
                        formatEntry(builder, entry)
                        // formatEntry already ends with a newline, so entries in the file are
                        // separated by a blank line.
                        builder.append("\n")
                        writer.write(builder.toString())
                        writer.flush()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }

    private fun formatEntry(builder: StringBuilder, entry: LogEntry) {
        // Fields are written space-separated in the order timestamp, level, thread, message, tag.
        builder.append(entry.timestamp).append(" ")
                .append(entry.level).append(" ")
                .append(entry.thread).append(" ")
                .append(entry.message).append(" ")
                .append(entry.tag).append("\n")
    }

    private fun formatDump(iterator: Iterator<LogEntry>?): String {
        // The dump is framed by Pasteur Start and Pasteur End, and a null iterator yields only the
        // frame.
        val builder = StringBuilder("Pasteur Start").append("\n")

        while (iterator != null && iterator.hasNext()) {
            val entry = iterator.next()
            formatEntry(builder, entry)
        }

        return builder.append("Pasteur End").toString()
    }

    private fun getLogs2(): Queue<LogEntry> {
        return logs.value
    }

    private fun addEntry(entry: LogEntry) {
        getLogs2().add(entry)
    }

    private fun recordEntry(level: Int, tag: String?, message: String?) {
        val logEntry = LogEntry()
        // The time and thread name are taken on the calling thread, before the entry is queued.
        logEntry.timestamp = System.currentTimeMillis()
        logEntry.level = level
        val currentThread = Thread.currentThread()
        logEntry.thread = currentThread.name
        logEntry.tag = message
        logEntry.message = tag
        addEntry(logEntry)
    }

    @JvmStatic
    fun info(tag: String?, message: String?) {
        recordEntry(LEVEL_INFO, tag, message)
        if (DEBUG) {
            Log.i(tag, message)
        }
    }

    @JvmStatic
    fun warn(tag: String?, message: String?) {
        recordEntry(LEVEL_WARN, tag, message)
        if (DEBUG) {
            Log.w(tag, message)
        }
    }

    @JvmStatic
    fun warnWithTrace(tag: String?, message: String?, tr: Throwable?) {
        // The stack trace follows the message on a new line, and a null message appears as the
        // text null.
        warn(tag, message + "\n" + Log.getStackTraceString(tr))
    }

    @JvmStatic
    fun print(message: String?) {
        // Print entries use a dash as the tag and never reach Logcat.
        recordEntry(LEVEL_PRINT, "-", message)
    }

    @JvmStatic
    fun error(tag: String?, message: String?) {
        recordEntry(LEVEL_ERROR, tag, message)
        if (DEBUG) {
            Log.e(tag, message)
        }
    }

    @JvmStatic
    fun errorWithTrace(tag: String?, message: String?, tr: Throwable?) {
        error(tag, message + "\n" + Log.getStackTraceString(tr))
    }

    @JvmStatic
    fun errorWithTrace(tag: String?, tr: Throwable?) {
        // Only the trace is logged, with no message line before it.
        error(tag, Log.getStackTraceString(tr))
    }

    @JvmStatic
    fun infoWithTrace(tag: String?, message: String?, tr: Throwable?) {
        info(tag, message + "\n" + Log.getStackTraceString(tr))
    }

    @JvmStatic
    fun dumpRecent(maxSize: Int): String {
        // Every current entry passes through a BoundedQueue built with maxSize, and the dump shows
        // what that queue retains.
        val recent = BoundedQueue<LogEntry>(maxSize)
        for (entry in getLogs2()) {
            recent.add(entry)
        }
        return formatDump(recent.iterator())
    }

    @JvmStatic
    fun dump(): String{
        return formatDump(logIterator())
    }

    /**
     * Mutable record that recordEntry fills and formatEntry reads back.
     */
    internal class LogEntry {
        internal var timestamp: Long = 0
        internal var level: Int = 0
        internal var thread: String? = null
        internal var message: String? = null
        internal var tag: String? = null
    }


}
