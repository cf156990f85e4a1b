/*
 * Singleton object that declares no members.
 */
package com.cybetro.pics

object MediaParserUtils
