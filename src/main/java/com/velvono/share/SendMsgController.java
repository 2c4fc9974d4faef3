package com.velvono.share;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import b.g_2;

import com.velvono.data.Res;
import com.velvono.ui.fragment.SendMsgFragment;
import com.velvono.ui.fragment.SendMsgFragment.SendType;
import com.velvono.ui.fragment.navigation.FragmentNavigator;

import java.util.ArrayList;

@g_2
public final class SendMsgController {
    private int counter;
    private String msgId = "";
    private TextView sendButton;
    public kotlin.jvm.functions.Function2<? super String, ? super ArrayList<String>, kotlin.Unit> sendCallback;
    private TextView hintView;
    private long overrideId;
    private long baseId;
    private String content = "";
    private String hint = "";

    public final void bindButton(TextView view, final SendType type, CharSequence hint) {
        b.e.b.j.e(type, "type");
        b.e.b.j.e(hint, "hint");
        this.hintView = view;
        // An empty hint keeps the view's current text.
        if ((hint.length() > 0 ? 1 : 0) != 0) {
            TextView textView = this.hintView;
            if (textView != null) {
                textView.setText(hint);
            }
        }
        TextView textView = this.hintView;
        if (textView != null) {
            // A click always opens the send fragment with the type captured at bind time.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    SendMsgController.this.sendMessage(type);
                }
            });
        }
    }

    public final void sendMessage(SendType type) {
        b.e.b.j.e(type, "type");
        FragmentNavigator fragmentNavigator = FragmentNavigator.INSTANCE;
        SendMsgFragment.Companion companion = SendMsgFragment.Companion;
        kotlin.jvm.functions.Function2<? super String, ? super ArrayList<String>, kotlin.Unit> callback = this.sendCallback;
        // sendCallback must be set before sending. When it is missing, the helper is called with
        // the name "mClickSend".
        if (callback == null) {
            b.e.b.j.bt("mClickSend");
        }
        fragmentNavigator.replace(companion.create(type, callback, this.content, this.hint));
    }

    public final void setCounter(int i) {
        this.counter = i;
    }

    /**
     * Shows progress as "countDown / counter". Nothing is shown while counter is 0 or less, or
     * while sendButton or its context is null.
     */
    public final void showCountdown(final int countDown) {
        TextView textView = this.sendButton;
        if (textView != null) {
            final Context context = textView.getContext();
            if (context != null) {
                class CounterHintUpdater extends b.e.b.k implements b.e.a.b_2 {
                    CounterHintUpdater() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object obj) {
                        updateCountdown((Context) obj);
                        return b.p.YV;
                    }

                    public final void updateCountdown(Context context) {
                        b.e.b.j.e(context, "$receiver");
                        if (SendMsgController.this.getCounter() > 0) {
                            TextView textView = SendMsgController.this.getSendButton();
                            if (textView != null) {
                                textView.setText(Res.INSTANCE.str(com.velvono.common.R.string.hint_sending) + " ( " + countDown + " / " + SendMsgController.this.getCounter() + ')');
                            }
                        }
                    }
                }
                // The update is handed to a helper that receives the context and runs it.
                org.a.a.f.b(context, (b.e.a.b_2) new CounterHintUpdater());
            }
        }
    }

    public final void setMsgId(String str) {
        b.e.b.j.e((Object) str, "<set-?>");
        this.msgId = str;
    }

    public final void setContent(String content) {
        b.e.b.j.e((Object) content, "content");
        this.content = content;
    }

    public final void setHint(String hint) {
        b.e.b.j.e((Object) hint, "hint");
        this.hint = hint;
        TextView textView = this.hintView;
        if (textView != null) {
            textView.setText(this.hint);
        }
    }

    public final void setSendButton(TextView textView) {
        this.sendButton = textView;
    }

    public final void setSendCallback(kotlin.jvm.functions.Function2<? super String, ? super ArrayList<String>, kotlin.Unit> callback) {
        b.e.b.j.e(callback, "<set-?>");
        this.sendCallback = callback;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final String getMsgId() {
        return this.msgId;
    }

    public final TextView getSendButton() {
        return this.sendButton;
    }

    public final void showSending() {
        TextView textView = this.sendButton;
        if (textView != null) {
            textView.setText(Res.INSTANCE.str(com.velvono.common.R.string.hint_sending));
        }
        TextView textView2 = this.sendButton;
        if (textView2 != null) {
            // 0 is View.VISIBLE.
            textView2.setVisibility(0);
        }
    }

    public final void hideSendButton() {
        TextView textView = this.sendButton;
        if (textView != null) {
            // 8 is View.GONE.
            textView.setVisibility(8);
        }
    }

    /**
     * A positive overrideId takes precedence. Otherwise baseId is used, including when overrideId
     * is 0 or negative.
     */
    public final long getTargetId() {
        return this.overrideId > 0 ? this.overrideId : this.baseId;
    }

    public final void setBaseId(long id) {
        this.baseId = id;
    }
}
