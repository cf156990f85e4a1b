/*
 * Keeps the last constructed Diagnostics as a static instance whose baseDir FileLogger uses as its
 * default directory, and attaches filtered file loggers to the debug tree.
 */
package com.cybetro.logger

import android.content.Context
import android.net.Uri
import java.io.File
import timber.log.Timber

class Diagnostics(context: Context, authority: String, private val debugTree: Timber.DebugTree, val baseDir: File) {
    companion object {
        /**
         * Reading this before any Diagnostics is constructed throws, because it is lateinit.
         */
        lateinit var instance: Diagnostics
    }

    init {
        instance = this
    }


    internal data class LogData(var file: File, var uri: Uri?)



    /*---------------------------------------------------------------------------------------------
    FILE LOGGERS
    ---------------------------------------------------------------------------------------------*/
    fun addFileLogger(filename: String, vararg filter : String): Diagnostics {
        /**
         * Other tree types have no logger list, so nothing is added, but this is still returned
         * for chaining.
         */
        if (debugTree is YDebugTree)
            debugTree.addLogger(FileLogger(baseDir, filename).apply{ addFilters(*filter)}.open())
        return this
    }


}
