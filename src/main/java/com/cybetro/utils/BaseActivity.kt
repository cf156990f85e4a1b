/*
 * Base activity that observes its own lifecycle, calls the onCreated hook at the end of onCreate,
 * lets a back press collapse an expanded bottom sheet first, and hides the soft keyboard on every
 * pause.
 */
package com.cybetro.utils

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.cybetro.utils.extensions.hideSoftKeyboard
import com.cybetro.views.BottomsheetHelper

abstract class BaseActivity: AppCompatActivity(), LifecycleObserver {
    /**
     * Subclasses assign this; while it is null, back presses go straight to the default handling.
     */
    protected var bottomSheetHelper: BottomsheetHelper? = null

    override fun onBackPressed() {
        if (bottomSheetHelper?.isExpanded == true){
            bottomSheetHelper?.collapse()
        } else {
            super.onBackPressed()
        }
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
        onCreated()
    }

    // Called at the end of onCreate, after the activity is registered as a lifecycle observer
    open fun onCreated() {}

    override fun onPause() {
        super.onPause()
        hideSoftKeyboard()
    }
}
