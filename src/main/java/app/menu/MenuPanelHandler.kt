/*
 * Wraps one untyped target and a busy flag, and serves several unrelated roles depending on which
 * constructor built it: menu presenter callback for a toolbar host, text direction check, char
 * appender, resource dispatcher and Retrofit callback. Each method casts target to the type it
 * needs, so it only works on an instance whose target has that type and otherwise throws
 * ClassCastException. The busy flag is shared by all roles: it guards re-entry in onCloseMenu and
 * dispatch, supplies the fallback in detectTextDirection, and gates the foreground reset in the
 * Retrofit callbacks.
 */
package app.menu

import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.appcompat.widget.ActionMenuView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter

import com.bumptech.glide.load.engine.Resource
import com.google.android.gms.internal.measurement.P1_2
import com.fenlenor.android.util.ForegroundTracker

import actionbar.DirectionAlgorithm
import actionbar.ToolbarMenuHost

import handlers.MessageCallback

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import text.CharArrayBuilder

/**
 * Handles menu panel close/open callbacks.
 */
class MenuPanelHandler(
    val target: Any?,
    var busy: Boolean
) : Callback<Any>, MenuPresenter.Callback {

    constructor(target: Any?) : this(target, busy = false) {
        this.busy = false
    }

    constructor(uri: Uri, busy: Boolean, flag: Boolean) : this(uri, busy)

    /**
     * The default target is a main-looper Handler, which is the type dispatch casts target to when
     * it posts a resource.
     */
    constructor() : this(Handler(Looper.getMainLooper(), MessageCallback(1)), false)

    /**
     * A handler built around a CharArrayBuilder starts out busy.
     */
    constructor(builder: CharArrayBuilder) : this(builder, true)

    constructor(values: Array<String>, busy: Boolean) : this(values as Any?, busy)

    /**
     * Goes through the one-argument constructor, which leaves busy false, then overwrites it with
     * the given value.
     */
    constructor(algorithm: DirectionAlgorithm?, busy: Boolean) : this(algorithm as Any?) {
        this.busy = busy
    }

    fun isBusy(): Boolean {
        return busy
    }

    fun markBusy() {
        this.busy = true
    }

    override fun onCloseMenu(menu: MenuBuilder, allMenusClosing: Boolean) {
        // Set while closing so that a nested onCloseMenu, for example one triggered by
        // dismissPopupMenus, returns at once instead of closing twice.
        if (busy) return
        busy = true

        val host = target as ToolbarMenuHost
        host.decorToolbar.dismissPopupMenus()

        val callback = host.windowCallback
        // 108: support action bar panel
        callback.onPanelClosed(108, menu)
        // Cleared only after both calls return; if either throws, busy stays true and every later
        // close is skipped until release or unlock runs.
        busy = false
    }

    /**
     * Returns whether the first strongly directional character among the first [length]
     * characters of [text] is right-to-left; falls back to [isBusy] when there is none
     * or no algorithm is set.
     */
    fun detectTextDirection(text: CharSequence?, length: Int): Boolean {
        // The text must be non-null and length must lie in 0..text.length; anything else falls
        // through to the IllegalArgumentException below.
        if (text != null && length >= 0 && text.length - length >= 0) {
            if ((target as DirectionAlgorithm?) == null) return isBusy()
            
            // result codes are 2 for undecided, 1 for left-to-right and 0 for right-to-left.
            var result = 2
            var i = 0
            while (i < length) {
                if (result != 2) break
                val directionality = Character.getDirectionality(text[i])
                
                // 0, 14 and 15 are Java's LEFT_TO_RIGHT, embedding and override values; 1, 2, 16
                // and 17 are RIGHT_TO_LEFT, its Arabic variant, embedding and override.
                when (directionality.toInt()) {
                    0, 14, 15 -> result = 1
                    1, 2, 16, 17 -> result = 0
                    else -> result = 2
                }
                i++
            }
            return if (result != 0) {
                if (result != 1) isBusy() else false
            } else {
                true
            }
        }
        throw IllegalArgumentException()
    }

    fun release() {
        busy = false
    }

    fun unlock() {
        busy = false
    }

    fun onDetach() {
    }

    /**
     * Appends a char to the [CharArrayBuilder] held in [target].
     */
    fun appendChar(c: Char) {
        val b = target as CharArrayBuilder
        // value serves as both the current length and the next write index.
        b.ensureCapacity(b.value, 1)
        // payload is read after ensureCapacity, so the write goes into whatever array is current
        // after that call.
        val payload = b.payload as CharArray
        payload[b.value++] = c
    }

    fun onAttach() {
    }

    /**
     * Appends a string to the [CharArrayBuilder] held in [target].
     */
    fun appendString(v: String) {
        val b = target as CharArrayBuilder
        b.append(v)
    }

    @Synchronized
    fun dispatch(w: Resource<*>, force: Boolean) {
        // While busy, or when forced, the resource is handed to the Handler as message 1 instead
        // of being recycled here.
        if (busy || force) {
            val handler = target as Handler
            handler.obtainMessage(1, w).sendToTarget()
            return
        }
        // busy is held during recycle, so a dispatch that arrives in the meantime posts to the
        // Handler rather than recycling inline.
        busy = true
        w.recycle()
        busy = false
    }

    override fun onOpenSubMenu(menu: MenuBuilder): Boolean {
        val host = target as ToolbarMenuHost
        val callback = host.windowCallback
        callback.onMenuOpened(108, menu)
        return true
    }

    fun createLongValue(value: Long, key: String): P1_2 {
        val g = P1_2.g
        return P1_2(this, key, value, 0)
    }

    fun createBooleanValue(str: String, z: Boolean): P1_2 {
        val g = P1_2.g
        return P1_2(this, str, z, 1)
    }

    fun createStringValue(str: String, str2: String): P1_2 {
        val g = P1_2.g
        return P1_2(this, str, str2, 3)
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        // Both bodies are closed, which releases their underlying resources; the success body is
        // cast to okhttp3.ResponseBody, so any other body type throws here.
        val body = response.body()
        if (body != null) {
            (body as okhttp3.ResponseBody).close()
        }
        val errorBody = response.errorBody()
        if (errorBody != null) {
            errorBody.close()
        }
        // When busy, foregroundSent on the tracker is cleared after a response; onFailure does the
        // same.
        if (busy) {
            val tracker = target as ForegroundTracker
            tracker.foregroundSent = false
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        if (busy) {
            val tracker = target as ForegroundTracker
            tracker.foregroundSent = false
        }
    }
}
