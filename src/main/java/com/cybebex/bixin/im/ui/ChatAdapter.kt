/*
 * Shows a two-sided chat conversation in a RecyclerView, with messages read from the mutable data
 * list. getItemViewType turns each message's type string into a view type. onCreateViewHolder
 * inflates the client layout for type 1 and the server layout for every other type.
 * onBindViewHolder then fills the matching holder with a circular avatar, the message text and a
 * formatted time. The own avatar comes from the stored "head" preference, and the other side's
 * avatar comes from fHead.
 */
package com.cybebex.bixin.im.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cybebex.bixin.R
import com.cybebex.bixin.im.module.ChatMessageDB
import com.cybebex.bixin.utils.PreferenceHelper
import com.cybebex.bixin.utils.TimeUtil

import jp.wasabeef.glide.transformations.CropCircleTransformation

class ChatAdapter(val context: Context, var data: MutableList<ChatMessageDB>, var fHead: String) :
    RecyclerView.Adapter<ChatAdapter.BasicViewHolder>() {


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasicViewHolder {
        val holder: BasicViewHolder
        // Only view type 1 gets the self layout. Type 2 and any unknown type, which gets the base
        // adapter's default from getItemViewType, get the opposite layout.
        if (viewType == 1) {
            val view =
                LayoutInflater.from(context).inflate(R.layout.chat_item_client_layout, parent, false)
            holder = SelfViewHolder(view)

        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.chat_item_server_layout, parent, false)
            holder = OppositeViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: BasicViewHolder, position: Int) {
        if (holder is SelfViewHolder) {
            // The own avatar URL is read from preferences on every bind, with the memory cache
            // skipped, so each bind loads it again instead of reusing a cached bitmap;
            // default_head_icon is shown if loading fails.
            Glide.with(context).load(PreferenceHelper.getString("head", ""))
                .bitmapTransform(CropCircleTransformation(context))
                .skipMemoryCache( true )
                .error(R.mipmap.default_head_icon).into(holder.head)
            holder.content?.text = data[position].msg

            holder.time?.text = TimeUtil.getTimeFormat(data[position].time)

            // Show the time on the first message and when more than five minutes passed since the
            // previous one; hide it otherwise, as the holder may have shown it for another message
            holder.time?.visibility = if (position == 0 || data[position].time - data[position - 1].time > 5 * 60 * 1000) View.VISIBLE else View.GONE
        }
        if (holder is OppositeViewHolder) {
            Glide.with(context).load(fHead)
                .bitmapTransform(CropCircleTransformation(context)).error(R.mipmap.default_head_icon)
                .skipMemoryCache( true )
                .into(holder.head)
            holder.content?.text = data[position].msg
            holder.time?.text = TimeUtil.getTimeFormat(data[position].time)
            // Same gap rule as the self branch: 5 * 60 * 1000 = 300000, so times are compared in
            // milliseconds. The first message always shows its time.
            holder.time?.visibility = if (position == 0 || data[position].time - data[position - 1].time > 5 * 60 * 1000) View.VISIBLE else View.GONE
        }
    }

    /**
     * "1" maps to 1 and "2" maps to 2. Any other string falls back to the base adapter's value,
     * which onCreateViewHolder treats like 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            data[position].type == "1" -> 1
            data[position].type == "2" -> 2
            else -> super.getItemViewType(position)
        }
    }

    /**
     * The adapter position is used as the item id, so the ids shift whenever messages are inserted
     * ahead of others.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    open class BasicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Both holders look up the same ids in different layouts. findViewById yields null when a
     * layout lacks a view, hence the nullable fields bound with ?.
     */
    class SelfViewHolder(itemView: View) : BasicViewHolder(itemView) {
        var head: ImageView? = itemView.findViewById(R.id.chat_cover)
        var time: TextView? = itemView.findViewById(R.id.chat_time)
        var content: TextView? = itemView.findViewById(R.id.chat_text)
    }

    class OppositeViewHolder(itemView: View) : BasicViewHolder(itemView) {
        var head: ImageView? = itemView.findViewById(R.id.chat_cover)
        var time: TextView? = itemView.findViewById(R.id.chat_time)
        var content: TextView? = itemView.findViewById(R.id.chat_text)
    }
}
