/*
 * Message-less exception thrown by ChatRepository.createDialog when the server answers HTTP 403.
 */
package com.cybetro.a18.exceptions

class DeniedAnonimousException : Exception()
