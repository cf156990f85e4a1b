/*
 * Declares an abstract base that extends the Firebase messaging service and adds no members of its
 * own.
 */
package com.cybetro.a18.services

import com.google.firebase.messaging.FirebaseMessagingService

abstract class AbsFcmService: FirebaseMessagingService()
