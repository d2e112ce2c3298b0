/*
 * Keeps listeners in a copy-on-write list so any thread may add or remove them, and posts each
 * delivery to the main looper.
 */
package common

import android.os.Handler
import android.os.Looper
import com.vellevik.lib_base.bean.MessageEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Delivers each posted MessageEvent on the main thread to the listeners registered at that time.
 */
object EventDispatcher {
    private val listeners = CopyOnWriteArrayList<(MessageEvent) -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun register(listener: (MessageEvent) -> Unit) {
        // Matched by equality, so unregister needs the same lambda instance that was registered;
        // registering it twice has no effect.
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: (MessageEvent) -> Unit) {
        listeners.remove(listener)
    }

    fun post(event: MessageEvent) {
        mainHandler.post { listeners.forEach { it(event) } }
    }
}
