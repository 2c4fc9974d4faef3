/*
 * Binds a CommentInfo as a topic row on top of AbsViewHolder's binding. The image is resized to a
 * fixed size, and the rename prompt appears only when LoginAPI reports that the user needs a new
 * name. The praise count and description are always hidden, and the reply count is shown only when
 * it has text. The image size and the Glide options are static, computed once when the class
 * loads, and shared by every instance through Companion.
 */
package com.velvono.data.info.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velvono.data.Res;
import com.velvono.data.changyan.LoginAPI;
import com.velvono.data.info.CommentInfo;
import com.velvono.data.info.base.AbsViewHolder;
import com.velvono.glide.ImageLoader;
import com.velvono.ui.fragment.MainSettingFragment;
import com.velvono.ui.fragment.navigation.FragmentNavigator;

import kotlin.text.StringsKt;

@SuppressWarnings({"UnusedDeclaration","MemberVisibilityCanBePrivate"})
public class TopicViewHolder extends AbsViewHolder<CommentInfo> {

    public static final Companion Companion = new Companion();

    // The width is 80% of Res.widthPer4() and the height is 62% of that width, both truncated by
    // the int cast. For example, a widthPer4 of 270 gives 216 by 133, since 216 × 0.62 = 133.92.
    private static int mWidth = (int) (Res.INSTANCE.widthPer4() * 0.8);
    private static int mHeight = (int) (mWidth * 0.62);
    // Built from the starting sizes, so changing mWidth or mHeight through Companion later does
    // not update these options.
    private static RequestOptions mRequestOptions = ImageLoader.Companion.defaultOptions().override(mWidth, mHeight);

    public static final class Companion {

        private Companion() {
        }

        public final int getMWidth() {
            return mWidth;
        }

        public final void setMWidth(int mWidth) {
            TopicViewHolder.mWidth = mWidth;
        }

        public final int getMHeight() {
            return mHeight;
        }

        public final void setMHeight(int mHeight) {
            TopicViewHolder.mHeight = mHeight;
        }

        public final RequestOptions getMRequestOptions() {
            return mRequestOptions;
        }

        public final void setMRequestOptions(RequestOptions mRequestOptions) {
            TopicViewHolder.mRequestOptions = mRequestOptions;
        }
    }

    public TopicViewHolder(View view) {
        super(view);
    }

    @Override
    public void bind(CommentInfo element) {
        super.bind(element);
        ImageView mImgView = getMImgView();
        if (mImgView != null) {
            // Edits the existing layout params in place, giving them the same static size that the
            // avatar request is overridden to.
            ViewGroup.LayoutParams layoutParams = mImgView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = mWidth;
                layoutParams.height = mHeight;
            }
        }
        if (LoginAPI.INSTANCE.needRename(element)) {
            TextView mReName = getMReName();
            if (mReName != null) {
                mReName.setVisibility(View.VISIBLE);
            }
            mReName = getMReName();
            if (mReName != null) {
                // Tapping the prompt opens the settings fragment, built with newInstance(false),
                // through FragmentNavigator.
                mReName.setOnClickListener(v ->
                        FragmentNavigator.INSTANCE.start(MainSettingFragment.Companion.newInstance(false)));
            }
        } else {
            TextView mReName = getMReName();
            if (mReName != null) {
                mReName.setVisibility(View.GONE);
            }
        }
        TextView mPriseCount = getMPriseCount();
        if (mPriseCount != null) {
            mPriseCount.setVisibility(View.GONE);
        }
        TextView mDes = getMDes();
        if (mDes != null) {
            mDes.setVisibility(View.GONE);
        }
        CharSequence replyCount = element.getReplyCount();
        TextView mReplayCount = getMReplayCount();
        // isBlank also treats whitespace-only text as empty, so such a reply count hides the view
        // just as null does.
        if (replyCount == null || StringsKt.isBlank(replyCount)) {
            if (mReplayCount != null) {
                mReplayCount.setVisibility(View.GONE);
            }
        } else {
            if (mReplayCount != null) {
                mReplayCount.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadAvater(String url, ImageView imageView) {
        ImageLoader.Companion.load(url, imageView, mRequestOptions);
    }

    @Override
    public void onLoadImgs(String url, ImageView imageView) {
    }
}
