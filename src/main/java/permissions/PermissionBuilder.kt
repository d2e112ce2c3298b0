/*
 * Collects permissions and an optional rationale through chained calls. request() then moves to
 * the main thread, filters out the granted permissions, and answers at once if none is left.
 * Otherwise it puts the rationale banner at the top of the content view, registers a one-time
 * launcher on the activity's result registry, and launches it. The result removes the banner,
 * unregisters the launcher and counts the grants again.
 */
package permissions

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import rationale.PermissionRationale
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks Android for the permissions not granted yet, showing the rationale over the screen while it
 * asks, then answers with the granted ones and whether all are granted. Answers at once when all are
 * granted already.
 */
class PermissionBuilder private constructor(private val activity: FragmentActivity) {

    companion object {
        /**
         * Gives every registration its own key, so overlapping requests never replace each other's
         * launcher.
         */
        private val requests = AtomicInteger()

        fun with(activity: FragmentActivity) = PermissionBuilder(activity)
    }

    /**
     * Keeps insertion order and drops duplicates, so the callback lists each permission once, in
     * the order added.
     */
    private val permissions = LinkedHashSet<String>()
    private var rationale: PermissionRationale? = null

    fun permission(permission: String) = apply { permissions += permission }

    fun permissions(permissions: Array<String>) = apply { this.permissions += permissions }

    fun rationale(rationale: PermissionRationale) = apply { this.rationale = rationale }

    fun request(callback: (granted: List<String>, allGranted: Boolean) -> Unit) {
        // Pages call from their JavaScript thread; the request belongs on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread { request(callback) }
            return
        }
        val missing = permissions.filterNot { isGranted(it) }
        if (missing.isEmpty()) {
            callback(permissions.toList(), true)
            return
        }
        val banner = rationale?.let { showRationale(it.text(activity)) }
        // lateinit lets the result callback, created before launcher is assigned, unregister it.
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        // Registering on the registry itself, rather than through registerForActivityResult,
        // allows registration after the activity has started.
        launcher = activity.activityResultRegistry.register(
            "permissions#${requests.incrementAndGet()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            launcher.unregister()
            banner?.let { (it.parent as? ViewGroup)?.removeView(it) }
            // Grants are counted again through isGranted rather than read from the result.
            // Example: CAMERA plus WRITE_EXTERNAL_STORAGE on Android 11 with the camera denied
            // gives [WRITE_EXTERNAL_STORAGE] and false.
            val granted = permissions.filter { isGranted(it) }
            callback(granted, granted.size == permissions.size)
        }
        launcher.launch(missing.toTypedArray())
    }

    /** From Android 10 on, the app saves to shared storage through MediaStore without this permission. */
    private fun isGranted(permission: String): Boolean =
        (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ||
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun showRationale(text: String): TextView? {
        // Without a content view there is no banner, and the request goes on without it.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return null
        val padding = (16 * activity.resources.displayMetrics.density).toInt()
        val banner = TextView(activity).apply {
            this.text = text
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#CC333333"))
            setPadding(padding, padding, padding, padding)
        }
        content.addView(banner, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        return banner
    }
}
