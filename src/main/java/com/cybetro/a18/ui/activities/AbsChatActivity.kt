/*
 * Shows one order's chat, with a list of messages and an input field backed by ChatViewModel.
 * onCreate wires up the toolbar, the list and the send button, and then loads the history for the
 * order id in the "ARG_ORDER" extra. Observers re-render the list, lock or unlock the input while
 * a send is in progress, and forward errors. The EventBus subscription is active only between
 * onResume and onPause, so it can clear the shared push notification when a message arrives for
 * the chat on screen.
 */
package com.cybetro.a18.ui.activities

import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cybetro.a18.OnMessageReceived
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Message
import com.cybetro.a18.databinding.ActivityChatBinding
import com.cybetro.a18.ui.adapters.MessagesAdapter
import com.cybetro.a18.ui.utils.setViewEnabled
import com.cybetro.a18.viewmodels.AbsChatViewModel
import com.cybetro.a18.viewmodels.ChatViewModel
import kotlinx.android.synthetic.main.activity_chat.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class AbsChatActivity:
        ToolbarActivity<ActivityChatBinding>(R.layout.activity_chat) {

    protected val viewModel by lazy { ViewModelProvider(this).get(ChatViewModel::class.java) }
    private val messagesAdapter = MessagesAdapter()

    /**
     * SENDIND disables the input. SENT clears the text and enables it again. Every other action
     * leaves the input unchanged.
     */
    private fun handleAction(action: AbsChatViewModel.Action) {
        when(action) {
            AbsChatViewModel.Action.SENDIND,
            AbsChatViewModel.Action.SENT -> {
                if (action == AbsChatViewModel.Action.SENT) {
                    inputMessage.setText("")
                }
                inputMessage.setViewEnabled(action == AbsChatViewModel.Action.SENT)
            }
            else -> {}
        }
    }

    private fun updateMessages(messages: List<Message>) {
        // Every update replaces the whole list instead of merging new messages into it.
        messagesAdapter.clear()
        messagesAdapter.insert(messages)
    }

    private fun setupRecyclerView() {
        // Reverse layout puts adapter position 0 at the bottom, which is where the newest message
        // sits if the list is ordered newest first.
        recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        recyclerview.adapter = messagesAdapter
    }

    private fun setupSendButton() {
        // The raw field text is sent as it is. This activity does no trimming or empty check.
        textInputLayout.setEndIconOnClickListener { viewModel.sendMessage(inputMessage.text.toString()) }
    }

    private fun setupToolbar() {
        toolbar.setNavigationOnClickListener { finishAfterTransition() }
    }

    /**
     * The ARG_ORDER extra may be absent, and then null is passed to create.
     */
    protected fun loadChatHistory() = viewModel.create(intent.getStringExtra("ARG_ORDER"))

    /**
     * All three streams are observed with this activity as the owner, so updates stop once it is
     * destroyed.
     */
    override fun setupObservers() {
        super.setupObservers()
        viewModel.messagesLiveData.observe(this, Observer { updateMessages(it) })
        viewModel.actionLiveData.observe(this, Observer { handleAction(it) })
        viewModel.error.observe(this, Observer { onOrderError(it) })
    }

    override fun onOrderError(e: Throwable?) {
        // Re-enabling the input first means a failed send does not leave the field locked after
        // SENDIND.
        inputMessage.setViewEnabled(true)
        super.onOrderError(e)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setupRecyclerView()
        setupSendButton()

        // This runs after the list and the listeners are set up, so the first results have
        // somewhere to go.
        loadChatHistory()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageReceived(message: OnMessageReceived) {
        // The shared notification is cancelled only when matchChat returns true for this ouid.
        if (viewModel.matchChat(message.ouid)) {
            val notificationManager = NotificationManagerCompat.from(this)
            // Id 805 is the one FcmService uses for every push notification, so this clears the
            // latest notification of any kind.
            notificationManager.cancel(805)
        }
    }

    override fun onPause() {
        super.onPause()
        // This stops chat events while the screen is not in the foreground.
        setEventBusRegistered(false)
    }

    override fun onResume() {
        super.onResume()
        setEventBusRegistered(true)
        // Reloads on each resume, which covers messages that arrived while the activity was
        // paused.
        viewModel.refresh()
    }

    companion object {
        fun start(from: Any?, oid: String?) {
            // Always opens ChatActivity with request code 721, whatever the caller passes as from.
            val router = Router(from, ChatActivity::class.java, requestCode = 721)
            // The key matches the one loadChatHistory and FcmService use, and a null oid is put as
            // it is.
            router.putExtra("ARG_ORDER", oid)
            router.start()
        }
    }
}
