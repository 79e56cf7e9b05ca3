package app.io

import java.io.File
import java.io.IOException

/**
 * Exception for a failed operation on a file, optionally naming a target file and a reason.
 */
open class FileOperationException(
    source: File,
    target: File?,
    message: String?
) : IOException(buildMessage(source, target, message)) {

    companion object {
        /**
         * This runs before the instance exists, hence the companion. Example: a.txt, b.txt and
         * "exists" give "a.txt -> b.txt: exists", and null parts are dropped.
         */
        private fun buildMessage(source: File, target: File?, message: String?): String {
            val sb = StringBuilder()
            sb.append(source.toString())
            if (target != null) {
                sb.append(" -> $target")
            }
            if (message != null) {
                sb.append(": $message")
            }
            return sb.toString()
        }
    }
}
