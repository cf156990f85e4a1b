/*
 * Declares a singleton object that has no members.
 */
package com.cybetro.a18.rest

object UploadImageHelper
