/*
 * Declares an empty singleton object with no members or state.
 */
package com.cybetro.utils.utils

object YTimeUtils
