/*
 * Base repository that gets the Firebase instance-ID push token by blocking the calling thread
 * until the task finishes.
 */
package com.cybetro.a18.repository

import com.google.android.gms.tasks.Tasks
import com.google.firebase.iid.FirebaseInstanceId
import java.util.concurrent.ExecutionException

abstract class BasePushRepository : AbsRepository() {
    @Throws(InterruptedException::class, ExecutionException::class)
    fun getPushToken(): String {
        return Tasks.await(FirebaseInstanceId.getInstance().instanceId).token
    }
}
