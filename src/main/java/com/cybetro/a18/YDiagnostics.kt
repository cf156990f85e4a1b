/*
 * Declares an empty singleton object with no members.
 */
package com.cybetro.a18

object YDiagnostics {
}
