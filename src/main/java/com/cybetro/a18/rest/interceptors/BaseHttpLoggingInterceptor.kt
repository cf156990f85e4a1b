/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.cybetro.a18.rest.interceptors

abstract class BaseHttpLoggingInterceptor
