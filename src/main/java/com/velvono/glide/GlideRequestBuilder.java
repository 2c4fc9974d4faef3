/*
 * Subclasses Glide's RequestBuilder so that every chained call keeps returning
 * GlideRequestBuilder. Each withX method calls the matching super method and casts the result
 * back. Each overridden Glide method (apply, load, listener, thumbnail, transition) forwards to
 * its withX twin, so a call by either name reaches the base logic once. Option helpers such as
 * withCenterCrop first make sure the requestOptions field holds a GlideRequestOptions, then apply
 * their setting and store the result back into that field.
 */
package com.velvono.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * 二次代理类
 */
public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Starts a new request producing transcodeClass; GlideRequestManager.asType calls this with
     * itself as the manager.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Builds a request for transcodeClass from an existing builder; getFileDownloadBuilder uses it
     * to turn this builder into a File request.
     */
    GlideRequestBuilder(Class<TranscodeType> transcodeClass, com.bumptech.glide.RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * clone
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast holds because the base clone keeps the runtime class, as Object.clone does, so
        // copies stay GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * 重写方法，这个用于下载图片
     */
    @Override
    protected com.bumptech.glide.RequestBuilder getDownloadOnlyRequest() {
        // The base class uses this hook when it needs a download-only request; returning the File
        // builder below keeps that request a GlideRequestBuilder as well.
        return getFileDownloadBuilder();
    }

    /**
     * 只下载文件的请求
     */
    protected GlideRequestBuilder<File> getFileDownloadBuilder() {
        // Wraps this builder as a File request, then applies the base class's
        // DOWNLOAD_ONLY_OPTIONS constant to it.
        return (GlideRequestBuilder<File>) (new GlideRequestBuilder<File>(
                File.class, this)).withRequestOptions(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * withBytes
     */
    public GlideRequestBuilder<TranscodeType> withBytes(byte[] bytes) {
        // Every withX loader has this shape: the base load records the model, and the cast relies
        // on it returning this same builder.
        return (GlideRequestBuilder<TranscodeType>) super.load(bytes);
    }

    /**
     * withRequestOptions
     */
    public GlideRequestBuilder<TranscodeType> withRequestOptions(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * withDrawable
     */
    public GlideRequestBuilder<TranscodeType> withDrawable(Drawable drawable) {
        // Sets the error drawable, shown when loading fails, not the model to load. If the current
        // options are already GlideRequestOptions they are used directly. Otherwise their values
        // are copied into a new GlideRequestOptions first, so the requestOptions field ends up of
        // that type either way.
        requestOptions = ((getMutableOptions() instanceof GlideRequestOptions) ? (GlideRequestOptions) getMutableOptions() :
                (new GlideRequestOptions()).withOptions(requestOptions)).
                withErrorDrawable(drawable);
        // Returns this builder, not a copy, so the caller's own reference sees the change.
        return this;
    }

    /**
     * withFile
     */
    public GlideRequestBuilder<TranscodeType> withFile(File file) {
        return (GlideRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * withInteger
     */
    public GlideRequestBuilder<TranscodeType> withInteger(Integer integer) {
        return (GlideRequestBuilder<TranscodeType>) super.load(integer);
    }

    /**
     * withObject
     */
    public GlideRequestBuilder<TranscodeType> withObject(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * withString
     */
    public GlideRequestBuilder<TranscodeType> withString(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.load(string);
    }

    /**
     * withTransition
     */
    public GlideRequestBuilder<TranscodeType> withTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * withTransforms
     */
    public GlideRequestBuilder<TranscodeType> withTransforms(Transformation<Bitmap>... transformations) {
        // Uses the same options swap as withDrawable, here to set the bitmap transformations.
        // Storing the returned options back matters because the setter may hand back a copy.
        requestOptions = ( (getMutableOptions() instanceof GlideRequestOptions) ? (GlideRequestOptions) getMutableOptions() :
                (new GlideRequestOptions()).withOptions(requestOptions) ).withTransforms(transformations);
        return this;
    }

    /**
     * withUri
     */
    public GlideRequestBuilder<TranscodeType> withUri(Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.load(uri);
    }

    /**
     * withListener
     */
    public GlideRequestBuilder<TranscodeType> withListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    /**
     * withThumbnailBuilder
     */
    public GlideRequestBuilder<TranscodeType> withThumbnailBuilder(com.bumptech.glide.RequestBuilder<TranscodeType> thumbnailRequest) {
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    /**
     * withThumbnailScale
     */
    public GlideRequestBuilder<TranscodeType> withThumbnailScale(float sizeMultiplier) {
        // sizeMultiplier is a fraction of the main request's size. For example, 0.25 on a 400 by
        // 400 target loads a 100 by 100 thumbnail.
        return (GlideRequestBuilder<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * withUrl
     */
    @Deprecated
    public GlideRequestBuilder<TranscodeType> withUrl(URL url) {
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }


    /**
     * From here to transition, each override only forwards to its withX twin. The withX side must
     * keep calling super, because calling these overrides back would recurse without end.
     */
    @Override
    public com.bumptech.glide.RequestBuilder apply(RequestOptions requestOptions) {
        return withRequestOptions(requestOptions);
    }

    /**
     * load
     */
    @Override
    public com.bumptech.glide.RequestBuilder load(Uri uri) {
        return  withUri(uri);
    }

    /**
     * load
     */
    @Override
    public com.bumptech.glide.RequestBuilder load(File file) {
        return  withFile(file);
    }

    /**
     * load
     */
    @Override
    public com.bumptech.glide.RequestBuilder load(Integer integer) {
        return withInteger(integer);
    }

    /**
     * load
     */
    @Override
    public com.bumptech.glide.RequestBuilder load(Object model) {
        return withObject(model);
    }

    /**
     * load
     */
    @Override
    public com.bumptech.glide.RequestBuilder load(String string) {
        return withString(string);
    }

    /**
     * load
     */
    @Override
    @Deprecated
    public com.bumptech.glide.RequestBuilder load(URL url) {
        return withUrl(url);
    }

    /**
     * load
     */
    @Override
    public com.bumptech.glide.RequestBuilder load(byte[] bytes) {
        return withBytes(bytes);
    }

    /**
     * listener
     */
    @Override
    public com.bumptech.glide.RequestBuilder listener(RequestListener requestListener) {
        // Takes the raw RequestListener of the base signature and hands it on unchecked.
        return  withListener(requestListener);
    }

    /**
     * thumbnail
     */
    @Override
    public com.bumptech.glide.RequestBuilder thumbnail(float sizeMultiplier) {
        return withThumbnailScale(sizeMultiplier);
    }

    /**
     * thumbnail
     */
    @Override
    public com.bumptech.glide.RequestBuilder thumbnail(com.bumptech.glide.RequestBuilder thumbnailRequest) {
        return  withThumbnailBuilder(thumbnailRequest);
    }

    /**
     * transition
     */
    @Override
    public com.bumptech.glide.RequestBuilder transition(TransitionOptions transitionOptions) {
        return  withTransition(transitionOptions);
    }

    /**
     * 裁剪
     */
    public GlideRequestBuilder<TranscodeType> withCenterCrop() {
        // Center-crops through the options, using the same options swap as withDrawable.
        requestOptions = ((getMutableOptions() instanceof GlideRequestOptions) ? (GlideRequestOptions) getMutableOptions() :
                (new GlideRequestOptions()).withOptions(requestOptions)).withCenterCrop();
        return this;
    }

    /**
     * 裁剪圆形
     */
    public GlideRequestBuilder<TranscodeType> withCircleCrop() {
        // Crops to a circle, again through the options swap.
        requestOptions = ((getMutableOptions() instanceof GlideRequestOptions) ? (GlideRequestOptions) getMutableOptions() :
                (new GlideRequestOptions()).withOptions(requestOptions)).withCircleCrop();
        return this;
    }

    /**
     * 不使用动画
     */
    public GlideRequestBuilder<TranscodeType> withDontAnimate() {
        // Turns off the transition animation for this request, again through the options swap.
        requestOptions = ((getMutableOptions() instanceof GlideRequestOptions) ? (GlideRequestOptions) getMutableOptions() :
                (new GlideRequestOptions()).withOptions(requestOptions)).withDontAnimate();
        return this;
    }

}
