/*
 * Captures the generic type of NotificationSender.Data for Gson by subclassing TypeToken.
 */
package com.cybetro.a18.rest.notifications

import com.google.gson.reflect.TypeToken

class DataTypeToken: TypeToken<NotificationSender.Data>()
