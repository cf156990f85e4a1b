/*
 * Renders chat messages. Each row is aligned to the end for the user's own messages and to the
 * start for others. Its text is one styled block: a smaller header with the sender name and time,
 * then the message body on the next line.
 */
package com.cybetro.a18.ui.adapters

import android.text.style.RelativeSizeSpan
import android.view.Gravity
import androidx.databinding.ViewDataBinding
import com.cybetro.a18.R
import com.cybetro.a18.data.models.Message
import com.cybetro.a18.databinding.ItemMessageBinding
import com.cybetro.utils.adapters.CoreBindAdapter
import com.cybetro.utils.utils.YSpan
import java.text.SimpleDateFormat
import java.util.Locale

class MessagesAdapter : CoreBindAdapter<Message>() {
    /**
     * One formatter is kept per adapter instead of one per bind; the pattern gives 24-hour time
     * such as 14:05, with no date.
     */
    private val dateFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun getItemLayout(viewType: Int) = R.layout.item_message

    override fun onBind(binding: ViewDataBinding, position: Int) {
        val data = items[position]

        (binding as? ItemMessageBinding)?.apply {
            container.gravity = if (data.isme) Gravity.END else Gravity.START
            textview.text = with(root.context) {
                YSpan(this).apply {
                    append(data.username ?: "Noname")
                    applySpans(RelativeSizeSpan(0.8f))
                    append(" · ")
                    append(dateFormatter.format( data.createdAt ))
                    applySpans(RelativeSizeSpan(0.8f))
                    appendNewline()
                    append(data.text)
                }.getSpannable()
            }
        }
    }
}
