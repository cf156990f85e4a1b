/*
 * Builds an Intent for one activity class from whatever caller object it is given, and launches
 * it. The constructor fixes the target and options, putExtra gathers string extras, and start
 * resolves a Context, assembles the Intent and picks between a plain start and a start for result.
 */
package com.cybetro.a18.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Starts target from an Activity, a Fragment or a plain Context; a null caller starts nothing.
 * A requestCode starts it for a result, clearStack makes it the only task entry, intent hands on
 * its data and extras, and finishActivity finishes the calling activity.
 * notCloseCaller is accepted for the callers but changes nothing: the caller stays open.
 */
class Router(
    private val from: Any?,
    private val target: Class<out Activity>,
    private val requestCode: Int? = null,
    private val clearStack: Boolean = false,
    private val finishActivity: Boolean = false,
    notCloseCaller: Boolean = true,
    private val intent: Intent? = null
) {
    /**
     * Filled by putExtra; start reads it each time, so extras added between two starts reach the
     * second one.
     */
    private val extras = Bundle()

    fun putExtra(key: String, value: String?): Router {
        extras.putString(key, value)
        return this
    }

    fun start() {
        // A Fragment not attached to an activity has a null activity, so start returns without
        // launching anything.
        val context = when (from) {
            is Fragment -> from.activity
            is Context -> from
            else -> null
        } ?: return

        val next = Intent(context, target)
        intent?.let {
            next.data = it.data
            it.extras?.let { bundle -> next.putExtras(bundle) }
        }
        // Added after the passed intent's extras, so a key set with putExtra overrides the same
        // key taken from intent.
        next.putExtras(extras)

        if (clearStack) next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Outside an activity there is no task to start into.
        if (context !is Activity) next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        when {
            // A fragment starts for result itself, so the answer reaches that fragment's
            // onActivityResult; a plain Context with a requestCode falls through to a normal
            // start.
            requestCode != null && from is Fragment -> from.startActivityForResult(next, requestCode)
            requestCode != null && context is Activity -> context.startActivityForResult(next, requestCode)
            else -> context.startActivity(next)
        }

        // Finishing follows the launch, and a non-activity Context is never finished.
        if (finishActivity && context is Activity) context.finish()
    }
}
