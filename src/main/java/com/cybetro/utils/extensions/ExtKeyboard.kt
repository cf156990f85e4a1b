/*
 * Activity helpers for the soft keyboard. Hiding uses InputMethodManager with the content view's
 * window token. Openness is guessed from how much of the content view falls outside the visible
 * window frame. onKeyboardVisibility only constructs a KeyboardEventListener and keeps no
 * reference to it.
 */
package com.cybetro.utils.extensions

import android.app.Activity
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleObserver
import com.cybetro.utils.utils.KeyboardEventListener
import kotlin.math.roundToInt

fun Activity.getRootView(): View {
    return findViewById<View>(android.R.id.content)
}

/**
 * Hides the soft keyboard
 */
fun Activity.hideSoftKeyboard() {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(
        getRootView().windowToken,
        0
    )
}


fun Activity.isKeyboardOpen(): Boolean {
    val visibleBounds = Rect()
    getRootView().getWindowVisibleDisplayFrame(visibleBounds)
    val heightDiff = getRootView().height - visibleBounds.height()
    // The keyboard counts as open only when the hidden height exceeds 50dp. At density 3.0 that is
    // 150px, so a 600px gap returns true and a 150px gap returns false.
    val marginOfError = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        50f, resources.displayMetrics
    ).roundToInt()
    if (heightDiff <= marginOfError) return false
    return true
}

fun LifecycleObserver.onKeyboardVisibility(callback: (visibility: Boolean) -> Unit) {
    KeyboardEventListener(this, callback)
}
