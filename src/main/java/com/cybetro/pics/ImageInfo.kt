/*
 * Serializable holder for a picture's date taken, local path and orientation, whose only behaviour
 * is a readable string form.
 */
package com.cybetro.pics

import java.io.Serializable
import java.util.Date

/**
 * class for storing picture and its metadata information for pictures
 */
class ImageInfo() : Serializable {
    private var dateTaken: Date? = null
    private var localPath: String? = null
    private var orientation: Int = 0

    override fun toString(): String {
        val sb = StringBuilder("ImageInfo{")
        // The output has a comma right after the brace, e.g. a fresh instance prints ImageInfo{,
        // dateTaken=null, localPath='null', orientation=0}.
        sb.append(", dateTaken=").append(dateTaken)
        sb.append(", localPath='").append(localPath).append('\'')
        sb.append(", orientation=").append(orientation)
        sb.append('}')
        return sb.toString()
    }
}
