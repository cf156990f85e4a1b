/*
 * Plain exception type with no message, cause or fields.
 */
package com.cybetro.perms

class PermissionException : Exception()
