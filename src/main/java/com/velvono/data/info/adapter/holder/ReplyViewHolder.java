/*
 * A comment holder that adds a line naming the topic the reply belongs to, after the base comment
 * binding.
 */
package com.velvono.data.info.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.velvono.common.R;
import com.velvono.data.Res;
import com.velvono.data.changyan.CommentAPI;
import com.velvono.data.info.CommentInfo;

public final class ReplyViewHolder extends CommentViewHolder {
    
    @Override()
    public void bind(CommentInfo element) {
        // The base binding runs first, so the source line is set on top of it.
        super.bind(element);
        TextView view = itemView.findViewById(R.id.reply_source);
        String topicTitle = CommentAPI.INSTANCE.getTopicTitle(element);
        if (view != null) {
            // With no topic title the line is hidden, so a recycled holder does not keep a stale
            // source.
            if (topicTitle.length() == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                view.setText(Res.INSTANCE.str(R.string.comment_source) + " : "
                        + topicTitle + " " + element.getReplied_content());
            }
        }
    }
    
    public ReplyViewHolder(View view) {
        super(view);
    }
}
