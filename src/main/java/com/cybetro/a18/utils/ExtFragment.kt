/*
 * Chainable helpers store values into a dialog fragment's arguments bundle, creating the bundle
 * when absent, and show a dialog under a tag unless a dialog with that tag is already showing. The
 * put helpers return the same fragment, so calls can be chained before showing.
 */
package com.cybetro.a18.utils

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import java.io.InvalidClassException
import java.io.Serializable

fun DialogFragment.put(key: String, value: Any?): DialogFragment {
    putBundleValue(this, key, value)

    return this
}

fun DialogFragment.putStringList(key: String, list: List<String>?): DialogFragment {
    // A null list leaves the arguments untouched.
    list?.let{
        var bundle = arguments
        if (bundle == null)
            bundle = Bundle()

        bundle.putStringArray(key, list.toTypedArray())
        arguments = bundle
    }

    return this
}

/**
 * Null values are skipped. Int and other values not matched by an earlier branch go through
 * putSerializable if Serializable; anything else is dropped.
 */
private fun putBundleValue(fragment: Fragment, key: String, value: Any?): Fragment {
    if (value != null) {
        fragment.run {
            var bundle = arguments
            if (bundle == null)
                bundle = Bundle()

            arguments = bundle
        }

        // String is itself Serializable, so it must be matched before the Serializable branch to
        // be stored as a plain string.
        when (value) {
            is String -> fragment.arguments?.putString(key, value)
            is Long -> fragment.arguments?.putLong(key, value)
            is Double -> fragment.arguments?.putDouble(key, value)
            is Boolean -> fragment.arguments?.putBoolean(key, value)
            is Float -> fragment.arguments?.putFloat(key, value)
            is Serializable -> fragment.arguments?.putSerializable(key, value)
        }
    }

    return fragment
}

fun Context.showFragmentDialog(tag: String, fragment: DialogFragment): Boolean {
    if (this !is AppCompatActivity)
        throw InvalidClassException("context is not AppCompatActivity")

    val dialog = supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
    // A fragment found under the tag whose dialog is not showing does not block a new show.
    val dialogVisible = dialog?.dialog?.isShowing == true

    if (dialogVisible)
        return false

    return fragment.apply {
        show(supportFragmentManager.beginTransaction(), tag)
    }.let { true }
}
