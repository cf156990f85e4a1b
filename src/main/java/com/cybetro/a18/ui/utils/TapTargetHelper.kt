/*
 * Shows a one-time, two-step tutorial that highlights a QR view and then an avatar view, both
 * styled the same way.
 */
package com.cybetro.a18.ui.utils

import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.ImageView
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.cybetro.a18.Preferences
import com.cybetro.a18.R

object TapTargetHelper {
    // Applies the shared look to a tutorial target
    private fun styleTarget(target: TapTarget): TapTarget {

        // Changes the target in place and returns that same instance, so callers can ignore the
        // result.
        target.outerCircleAlpha(0.96f)

        target.titleTextSize(20)
        target.descriptionTextSize(16)
        target.drawShadow(true)
        target.cancelable(true)
        target.tintTarget(true)
        target.transparentTarget(true)

        return target
    }

    fun showMainQrTutorial(qrView: View, avatarView: ImageView) {
        // The flag defaults to true, meaning the tutorial has not been shown yet. It is cleared
        // before the sequence starts, so a cancelled or interrupted tutorial never returns. The
        // view's context must itself be an Activity, or the cast throws.
        if (!Preferences.prefs.getBoolean("KEY_MAIN_QR", true)) return
        val activity = qrView.context as Activity

        Preferences.prefs.edit().putBoolean("KEY_MAIN_QR", false).apply()

        val qrTarget = TapTarget.forView(
            qrView,
            activity.getString(R.string.label_taptarget_main_qr_title),
            activity.getString(R.string.label_taptarget_main_qr_description)
        )

        qrTarget.targetRadius(140)

        styleTarget(qrTarget)

        val avatarTarget = TapTarget.forView(
            avatarView,
            activity.getString(R.string.label_taptarget_main_avatar_title),
            activity.getString(R.string.label_taptarget_main_avatar_description)
        )
        styleTarget(avatarTarget)


        // The sequence starts 1000 ms later on the calling thread's looper and shows the QR target
        // first.
        Handler().postDelayed({
            TapTargetSequence(activity).run {
                targets(qrTarget, avatarTarget)
                start()
            }
        }, 1000)
    }
}
