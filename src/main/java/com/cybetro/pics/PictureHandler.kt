/*
 * Groups two value types: a picture request made of a file with an optional scale and an optional
 * maximum size, and results made of an image list with an optional string map.
 */
package com.cybetro.pics

import java.io.File

/**
 * PictureHandler. Class for holding picture results
 */
class PictureHandler {
    data class TakePictureRequest(
        private val file: File,
        private val scale: Float?,
        private val maxSize: Int?
    )

    data class PictureResults(
        private val list: List<ImageInfo>,
        private val data: HashMap<String, String>?
    )
}
