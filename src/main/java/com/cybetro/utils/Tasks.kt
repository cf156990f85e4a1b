/*
 * Runs work in GlobalScope, so the job is not cancelled along with any screen or view model;
 * onStart and onSuccess run on mainDispatcher and doWork on workDispatcher.
 */
package com.cybetro.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object Tasks {
    fun <T> launchIo(
        onStart: (() -> Unit)? = null,
        doWork: () -> T,
        onSuccess: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        mainDispatcher: CoroutineDispatcher,
        workDispatcher: CoroutineDispatcher
    ): Job = GlobalScope.launch(mainDispatcher) {
        try {
            onStart?.invoke()

            val result: T = withContext(workDispatcher) { doWork.invoke() }
            onSuccess?.invoke(result)

        } catch (e: Throwable) {
            // A throwable from onStart, doWork or onSuccess ends here; without onError it is only
            // logged.
            Timber.e(e)
            onError?.invoke(e)
        }
    }
}
