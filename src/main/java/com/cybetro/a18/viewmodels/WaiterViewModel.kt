/*
 * Adds no state or behaviour of its own to CoroutineViewModel.
 */
package com.cybetro.a18.viewmodels

import android.app.Application
import com.cybetro.utils.CoroutineViewModel

class WaiterViewModel(app: Application) : CoroutineViewModel(app){

}
