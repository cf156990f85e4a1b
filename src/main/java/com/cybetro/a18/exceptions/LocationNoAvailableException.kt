/*
 * Exception with no message or extra data, so callers can tell it apart only by its class.
 */
package com.cybetro.a18.exceptions

class LocationNoAvailableException : Exception()
