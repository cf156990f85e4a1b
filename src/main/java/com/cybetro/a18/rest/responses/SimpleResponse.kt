/*
 * Envelope whose body is deserialized as a plain string.
 */
package com.cybetro.a18.rest.responses

class SimpleResponse : YResponse<String>()
