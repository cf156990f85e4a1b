/*
 * Writes filtered log lines to one file, named by name plus ".log", under baseDir. Call open
 * before log, because until then logFile is null and writes do nothing. open either appends a
 * session marker or starts the file over with a header. log formats each entry and writes it only
 * if it contains one of the filters.
 */
package com.cybetro.logger

import java.io.File

internal class FileLogger(private val baseDir: File = Diagnostics.instance.baseDir, private val name: String = "diagnostics") {
    private var logFile: File? = null
    private var forceNewSession: Boolean = false
    /**
     * Limit in bytes, compared against the file length, at or above which open starts the file
     * over.
     */
    private var maxFileSize = 512000f
    private var filters = mutableListOf<String>()

    private fun matchesFilter(text: String) : Boolean{
        // With no filters nothing is logged. Text and filter are both lowercased, so case is ignored.
        if (filters.isEmpty()) return false
        filters.forEach{
            if (text.toLowerCase().contains(it.toLowerCase())) return true
        }
        return false
    }

    private fun write(msg: String, overwrite: Boolean = false) {
        try {
            if (overwrite) {
                logFile?.writeText("$msg\n")
            } else {
                logFile?.appendText("$msg\n")
            }
        } catch (e: Exception) {
        }
    }

    fun open() : FileLogger {
        val filename = "$name.log"
        logFile = File(baseDir, filename)
        if (logFile?.parentFile?.exists() == false)
            logFile?.parentFile?.mkdirs()

        val maxSizeReached: Boolean
        // A missing file is treated like a full one, so both cases start the file with a header.
        if (logFile?.exists() == false || logFile?.length()?.toFloat() ?: 0f >= maxFileSize)
            maxSizeReached = true
        else
            maxSizeReached = false

        if (!maxSizeReached && !forceNewSession) {
            write("\n===Start new session at ${Utils.now()}===\n")
        } else {
            forceNewSession = false
            // createNewFile leaves an existing file alone, so the overwrite write below is what
            // truncates an oversized file.
            logFile?.createNewFile()
            val formattedDate = Utils.now()
            write("Debug for ${filters}, created at $formattedDate\n${Utils.headerInfo()}---\n", true)
        }
        return this
    }

    fun addFilters(vararg filter: String) : FileLogger{
        filters.addAll(filter)
        return this
    }

    fun log(priority: Int, tag: String?, message: String?, t: Throwable?, vararg args: Any?) {
        val logBuilder = StringBuilder(Utils.now())
                .append(" ")
                .append(Utils.priorityName(priority))
                .append(" ")

        if (tag != null) logBuilder.append(tag).append(" ")
        if (t != null) logBuilder.append(t.message).append(" ")
        if (message != null) logBuilder.append(message).append(" ")

        val isAnyArgsPresent = args.any { it != null }
        if (isAnyArgsPresent) {
            logBuilder.append("[")
            args.filterNotNull().forEach { logBuilder.append("$it, ") }
            // Drops the trailing comma and space, so args 1 and 2 give "[1, 2]".
            logBuilder.setLength(logBuilder.length - 2)
            logBuilder.append("]")
        }

        val logText = logBuilder.toString()
        if (matchesFilter(logText))
            write(logText)

    }
}
