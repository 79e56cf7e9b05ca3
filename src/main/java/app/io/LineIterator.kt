package app.io


import java.io.BufferedReader

/**
 * An [Iterator] over the lines read from [source].
 */
class LineIterator(val source: BufferedReader) : Iterator<String?> {

    var nextLine: String? = null
    /**
     * Set once readLine returns null, so the reader is never read again after end of input.
     */
    var finished = false

    /**
     * Returns `true` if another line is available, reading it ahead from the source.
     */
    override fun hasNext(): Boolean {
        if (nextLine == null && !finished) {
            // Lazily load the next line
            nextLine = source.readLine()
            if (nextLine == null) {
                finished = true
            }
        }
        return nextLine != null
    }

    /**
     * Returns the next line.
     *
     * @throws NoSuchElementException if there are no more lines.
     */
    override fun next(): String {
        if (!hasNext()) {
            throw kotlin.NoSuchElementException()
        }
        // Clearing the buffered line lets the following hasNext read the next one.
        return nextLine!!.also { nextLine = null }
    }
}
