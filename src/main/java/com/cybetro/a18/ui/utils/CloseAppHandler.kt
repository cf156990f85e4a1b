/*
 * On the task's root activity, a back press shows a long snackbar, and a second press while it is
 * still showing finishes the activity; elsewhere back finishes at once.
 */
package com.cybetro.a18.ui.utils

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.cybetro.a18.R

class CloseAppHandler(private val activity: Activity)  {
    private var snackbar: Snackbar? = null
    private val contentView:View = activity.findViewById(android.R.id.content)

    fun handleBack() {
        if (activity.isTaskRoot && snackbar?.isShown != true) {
            snackbar = Snackbar.make(contentView, R.string.label_press_back_again_to_close, Snackbar.LENGTH_LONG)
            snackbar?.show()
            return
        }

        activity.finish()
    }
}
