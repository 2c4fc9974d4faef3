/*
 * Links a message-sending UI to a compose screen and shows the progress of sending. bindButton
 * attaches a hint view whose click calls sendMessage, which opens the compose fragment with the
 * stored callback, content and hint, so sendCallback must be set before that click. While sending,
 * showSending, showCountdown and hideSendButton update a separate send-button view, and counter
 * holds the total shown in the countdown. getTargetId picks between the two id fields.
 */
package com.velvono.share;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvono.data.Res;
import com.velvono.ui.fragment.SendMsgFragment;
import com.velvono.ui.fragment.SendMsgFragment.SendType;
import com.velvono.ui.fragment.navigation.FragmentNavigator;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AsyncKt;

public final class SendMsgController {
    /**
     * The total shown as the second number of the countdown. The countdown text is written only
     * while this is above zero.
     */
    private int counter;
    private String msgId = "";
    private TextView sendButton;
    /**
     * Receives a string and a list of strings from the compose fragment. It must be assigned
     * before sendMessage runs.
     */
    public Function2<? super String, ? super ArrayList<String>, Unit> sendCallback;
    private TextView hintView;
    /**
     * When positive, this takes precedence over baseId in getTargetId.
     */
    private long overrideId;
    private long baseId;
    private String content = "";
    private String hint = "";

    public final void bindButton(TextView view, final SendType type, CharSequence hint) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(hint, "hint");
        this.hintView = view;
        // An empty hint keeps the view's existing text. A later setHint call overwrites it either
        // way.
        if (hint.length() > 0) {
            TextView textView = this.hintView;
            if (textView != null) {
                textView.setText(hint);
            }
        }
        TextView textView = this.hintView;
        if (textView != null) {
            // The listener captures the type given here, so each click opens the compose screen
            // for that same type.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    SendMsgController.this.sendMessage(type);
                }
            });
        }
    }

    public final void sendMessage(SendType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Function2<? super String, ? super ArrayList<String>, Unit> callback = this.sendCallback;
        // If no callback was set, this fails with an uninitialized-property error before any
        // navigation happens.
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mClickSend");
        }
        // Replaces the current fragment and passes the latest content and hint set through
        // setContent and setHint.
        FragmentNavigator.INSTANCE.replace(SendMsgFragment.Companion.create(type, callback, this.content, this.hint));
    }

    public final void setCounter(int i) {
        this.counter = i;
    }

    /**
     * The text change is posted to the main thread, so callers need not run on it. Nothing happens
     * if no send button is set or the button has no context.
     */
    public final void showCountdown(final int countDown) {
        TextView textView = this.sendButton;
        if (textView != null) {
            final Context context = textView.getContext();
            if (context != null) {
                class CounterHintUpdater extends Lambda<Unit> implements Function1<Context, Unit> {
                    CounterHintUpdater() {
                        super(1);
                    }

                    @Override
                    public Unit invoke(Context context) {
                        updateCountdown(context);
                        return Unit.INSTANCE;
                    }

                    public final void updateCountdown(Context context) {
                        Intrinsics.checkParameterIsNotNull(context, "$receiver");
                        // With counter 5 and countDown 3, the button shows the sending hint
                        // followed by ( 3 / 5). With counter 0 the text is left as it is.
                        if (SendMsgController.this.getCounter() > 0) {
                            TextView textView = SendMsgController.this.getSendButton();
                            if (textView != null) {
                                textView.setText(Res.INSTANCE.str(com.velvono.common.R.string.hint_sending) + " ( " + countDown + " / " + SendMsgController.this.getCounter() + ')');
                            }
                        }
                    }
                }
                // The update runs on the main thread with the context as its receiver.
                AsyncKt.runOnUiThread(context, new CounterHintUpdater());
            }
        }
    }

    public final void setMsgId(String msgId) {
        Intrinsics.checkParameterIsNotNull(msgId, "<set-?>");
        this.msgId = msgId;
    }

    public final void setContent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.content = content;
    }

    public final void setHint(String hint) {
        Intrinsics.checkParameterIsNotNull(hint, "hint");
        this.hint = hint;
        // Also refreshes the bound hint view at once. The stored hint reaches the compose screen
        // on the next sendMessage.
        TextView textView = this.hintView;
        if (textView != null) {
            textView.setText(this.hint);
        }
    }

    public final void setSendButton(TextView textView) {
        this.sendButton = textView;
    }

    public final void setSendCallback(Function2<? super String, ? super ArrayList<String>, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "<set-?>");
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

    /**
     * Resets the label to the plain sending hint and makes the button visible again after
     * hideSendButton.
     */
    public final void showSending() {
        TextView textView = this.sendButton;
        if (textView != null) {
            textView.setText(Res.INSTANCE.str(com.velvono.common.R.string.hint_sending));
        }
        TextView textView2 = this.sendButton;
        if (textView2 != null) {
            textView2.setVisibility(View.VISIBLE);
        }
    }

    public final void hideSendButton() {
        TextView textView = this.sendButton;
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    public final long getTargetId() {
        // For example, override 0 and base 42 gives 42, and override 7 gives 7. A negative
        // override also falls back to the base id.
        return this.overrideId > 0 ? this.overrideId : this.baseId;
    }

    public final void setBaseId(long id) {
        this.baseId = id;
    }
}
