/*
 * View model base that runs work off the main thread and reports to the UI through the error and
 * progress LiveData fields. io starts a coroutine in viewModelScope on the main dispatcher, sets
 * progress to true, runs onStart, switches to the work dispatcher for doWork, and hands the result
 * to onSuccess back on the main dispatcher. Failures are logged, stored in error and passed to
 * onError, and progress is reset in every case. The other helpers are thin wrappers that fill in
 * different io callbacks.
 */
package com.cybetro.utils

import android.app.Application
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

abstract class CoroutineViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Only doWork is passed, so the result is dropped and failures reach just the log and error.
     */
    protected fun <T> launch(
      doWork: () -> T
    ) = io(doWork)


    protected fun <T> io(
        doWork: () -> T,
        onStart: (() -> Unit)? = null,
        onSuccess: ((T) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main,
        workDispatcher: CoroutineDispatcher = Dispatchers.IO,
        useIoWhenInactive: Boolean = false
    ): Job? {
        // when the view model scope is no longer active, the work can optionally run in the global scope instead
        if (!viewModelScope.isActive && useIoWhenInactive) return Tasks.launchIo(
            onStart, doWork, onSuccess, {
                // In the global-scope fallback, error is posted because the thread is not checked,
                // and progress never changes.
                error.postValue(it)
                onError?.invoke(it)
            }, mainDispatcher, workDispatcher
        )

        // Normal path, taken whenever the scope is active or useIoWhenInactive is false.
        return viewModelScope.launch(mainDispatcher) {
            try {
                // Set through value, so mainDispatcher must run on the main thread.
                progress.value = true
                onStart?.invoke()

                val result: T = withContext(workDispatcher) { doWork.invoke() }
                onSuccess?.invoke(result)

            } catch (e: Throwable) {
                Timber.e(e)

                // setValue is only allowed on the main thread; postValue delivers from any other
                // thread.
                if (Looper.myLooper() == Looper.getMainLooper()) error.value = e
                else error.postValue(e)

                onError?.invoke(e)
            } finally {
                progress.value = false
            }
        }
    }


    // postAction runs on the main dispatcher before action (as io's onStart), onSuccess after it.
    protected fun <T> execute(action: () -> T, postAction: (() -> Unit)? = null, onSuccess: ((T) -> Unit)? = null) =
        io(doWork = action, onStart = postAction, onSuccess = onSuccess)

    protected fun <T> runAsync(work: () -> T, result: (T?) -> Unit) = io(doWork = work, onSuccess = result)

    protected fun <T> launchAsyncWithProgress(work: () -> T, onFinished: (T) -> Unit) = io(doWork = work, onSuccess = onFinished)

    val error: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }
    val progress: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
}
