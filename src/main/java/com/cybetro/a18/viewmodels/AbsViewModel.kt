/*
 * Empty abstract base that adds nothing to CoroutineViewModel.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import com.cybetro.utils.CoroutineViewModel

abstract class AbsViewModel(app: Application) : CoroutineViewModel(app) {
}
