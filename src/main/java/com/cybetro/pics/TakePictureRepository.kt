/*
 * Holds three cleanup actions for rotating a picture. Each is a function object that reads a
 * shared Ref cell and releases what the cell holds, skipping null.
 */
package com.cybetro.pics

import android.graphics.Bitmap
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref

class TakePictureRepository {

    // Cleanup steps of rotating a picture: free the bitmap and close the streams
    private class RecycleBitmap(val ref: Ref.ObjectRef<*>) : () -> Unit {
        /**
         * The cast is to a nullable Bitmap, so a null element is skipped, but a non-Bitmap value
         * throws ClassCastException.
         */
        override fun invoke() {
            (ref.element as Bitmap?)?.recycle()
        }
    }

    private class CloseInputStream(val ref: Ref.ObjectRef<*>) : () -> Unit {
        /**
         * Closing goes through the same nullable cast, so an empty cell does nothing.
         */
        override fun invoke() {
            (ref.element as FileInputStream?)?.close()
        }
    }

    private class CloseOutputStream(val ref: Ref.ObjectRef<*>) : () -> Unit {
        override fun invoke() {
            (ref.element as FileOutputStream?)?.close()
        }
    }
}
