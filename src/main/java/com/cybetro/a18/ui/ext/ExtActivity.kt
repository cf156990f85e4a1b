/*
 * Builds and shows an AlertDialog from optional parts in one call, or does nothing and returns
 * null when the receiver Context is null. For the title, the message and each button, a given
 * String wins over the matching resource id. A part with neither is left off. The dialog is
 * returned already shown, so callers can keep it to dismiss it later.
 */
package com.cybetro.a18.ui.ext

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

fun Context?.showAlert(
    titleRes: Int? = null, messageRes: Int? = null, title: String? = null, message: String? = null,
    positiveRes: Int? = null, positiveText: String? = null, negativeRes: Int? = null, negativeText: String? = null,
    neutralRes: Int? = null, neutralText: String? = null, onPositive: () -> Unit = {}, onNeutral: () -> Unit = {},
    onNegative: () -> Unit = {}, view: View? = null, items: Array<CharSequence>? = null,
    onItemClick: ((which: Int, text: String) -> Unit)? = null, cancelable: Boolean = true, onDismiss: (() -> Unit)? = null
) = this?.let {
    AlertDialog.Builder(it).apply {
        setCancelable(cancelable)
        view?.let {
            setView(it)
        }

        onDismiss?.let {
            setOnDismissListener { onDismiss() }
        }

        title?.let { setTitle(title) } ?: titleRes?.let { setTitle(titleRes) }
        // a custom view replaces the message
        view ?: message?.let { setMessage(message) } ?: if(view == null && messageRes != null) setMessage(messageRes) else null

        // Each button handler ignores the dialog and button arguments and only calls its callback;
        // AlertDialog closes itself on the tap.
        positiveText?.let { setPositiveButton(positiveText) { _, _ -> onPositive() } } ?: positiveRes?.let { setPositiveButton(positiveRes) { _, _ -> onPositive() }  }
        negativeText?.let { setNegativeButton(negativeText) { _, _ -> onNegative() } } ?: negativeRes?.let { setNegativeButton(negativeRes) { _, _ -> onNegative() }  }
        neutralText?.let { setNeutralButton(neutralText) { _, _ -> onNeutral() } } ?: neutralRes?.let { setNeutralButton(neutralRes) { _, _ -> onNeutral() }  }

        items?.let {
            // which is the tapped index into items, and its text is passed on as a String; with a
            // null onItemClick, a tap only closes the dialog.
            setItems(items) { _, which -> onItemClick?.invoke(which, items[which].toString()) }
        }
    }.create().apply { show() }
}
