/*
 * Base activity over BindActivity that logs lifecycle steps with a short per-instance tag. It
 * offers a ru-RU locale switch, snackbar error display and an EventBus register toggle that is
 * safe to call twice. onCreate runs the createViewModel and setupObservers hooks after
 * super.onCreate, and subclasses fill them in.
 */
package com.cybetro.a18.ui.activities

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.google.android.material.snackbar.Snackbar
import com.cybetro.a18.R
import com.cybetro.utils.BindActivity
import org.greenrobot.eventbus.EventBus
import timber.log.Timber
import java.util.Locale
import java.util.UUID

abstract class YActivity<D : ViewDataBinding>(layoutRes : Int) : BindActivity<D>(layoutRes) {
    /**
     * The first three characters of a random UUID, so log lines from one instance share a tag. Two
     * instances can still get the same tag.
     */
    private val sessionTag = "${UUID.randomUUID()}".substring(0, 3)

    protected fun setEventBusRegistered(isRegister: Boolean) {
        try {

            val alreadyRegistered = EventBus.getDefault().isRegistered(this)

            val canRegister = (!alreadyRegistered && isRegister)
            val canUnregister = (alreadyRegistered && !isRegister)

            when {
                canRegister -> EventBus.getDefault().register(this)

                canUnregister -> EventBus.getDefault().unregister(this)
            }

        } catch (ex: Exception) {
        }
    }

    /**
     * Sets both the JVM default locale and this activity's resource configuration to ru-RU,
     * whatever the device setting. Resources looked up afterwards resolve against that
     * configuration.
     */
    protected fun applyLocale() {
        val locale = Locale("ru", "RU")
        Locale.setDefault(locale)
        Configuration(resources.configuration).also {
            it.setLocale(locale)
            resources.updateConfiguration(it, resources.displayMetrics)
        }
    }

    /**
     * A null message falls back to label_error_unknown. The close action is added only when
     * callback is non-null, and tapping it runs the callback.
     */
    protected fun showSnackbar(message : String?, callback: (() -> Unit)?) {
        Snackbar.make(binding.root, message ?: getString(R.string.label_error_unknown), Snackbar.LENGTH_LONG).apply {
            setTextColor(Color.WHITE)
            setActionTextColor(Color.WHITE)
            callback?.let {
                setAction(R.string.label_close) { callback.invoke() }
            }

        }.show()
    }

    protected fun showError(error : Throwable?, callback: (() -> Unit)? = null) {
        Timber.e(error)

        showSnackbar(error?.message, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("ActivityLifecycle").e("${this::class.java.simpleName} onCreate $sessionTag")
        // Runs after super.onCreate, and createViewModel always comes before setupObservers.
        createViewModel()
        setupObservers()
    }

    protected open fun createViewModel() {}
    protected open fun setupObservers() {}

    override fun onDestroy() {
        super.onDestroy()
        Timber.tag("ActivityLifecycle").e("${this::class.java.simpleName} onDestroy $sessionTag")
    }

    override fun onPause() {
        super.onPause()
        Timber.tag("ActivityLifecycle").e(" ${this::class.java.simpleName} onPause $sessionTag")
    }

    override fun onResume() {
        super.onResume()
        Timber.tag("ActivityLifecycle").e(" ${this::class.java.simpleName} onResume $sessionTag")
    }
}
