/*
 * Empty open base class that request bodies such as RefreshTokenRequest and
 * NotificationSender.Data extend.
 */
package com.cybetro.a18.rest.requests

open class SimpleRequest
