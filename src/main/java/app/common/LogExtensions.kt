package app.common

/** Logs message under this tag. */
fun String.logWithTag(message: String?) = PasteurLog.info(this, message)

/** Logs message as a warning under this tag. */
fun String.warnWithTag(message: String?) = PasteurLog.warn(this, message)

/** Logs tr with its stack trace under this tag. */
fun String.errorWithTrace(tr: Throwable?) = PasteurLog.errorWithTrace(this, tr)
