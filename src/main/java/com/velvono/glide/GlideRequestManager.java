/*
 * Subclasses Glide's RequestManager so that the requests it starts are GlideRequestBuilder
 * instances and its stored options are GlideRequestOptions. asType builds the builder directly.
 * The other typed entry points call the base method and cast, relying on the base building through
 * as(), which this class routes to asType. Each Glide-named override forwards to its named twin,
 * and setRequestOptions wraps plain options in a new GlideRequestOptions.
 */
package com.velvono.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 代理类
 */
public class GlideRequestManager extends RequestManager {


    public GlideRequestManager(Glide glide, Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }

    /**
     * asType
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        // The only method here that constructs a builder. glide comes from the base manager, and
        // passing this ties the request to this manager.
        return new GlideRequestBuilder<>(glide, this, resourceClass);
    }

    /**
     * download
     */
    public GlideRequestBuilder<File> downloadTarget(Object model) {
        return (GlideRequestBuilder<File>) super.download(model);
    }

    /**
     * asBitmap
     */
    public GlideRequestBuilder<Bitmap> asBitmapBuilder() {
        // Like the other typed entry points, this cast relies on the base method creating its
        // builder through as(), which lands in asType.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * asDrawable
     */
    public GlideRequestBuilder<Drawable> asDrawableBuilder()
    {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * asFile
     */
    public GlideRequestBuilder<File> asFileBuilder()
    {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    /**
     * asGif
     */
    public GlideRequestBuilder<GifDrawable> asGifBuilder()
    {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    /**
     * downloadOnly
     */
    public GlideRequestBuilder<File> downloadOnlyBuilder()
    {
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    /**
     * The Drawable cast relies on the base load building its request through asDrawable; the model
     * is then loaded onto that builder.
     */
    public GlideRequestBuilder<Drawable> withObject(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * request options
     */
    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        // 统一转换为 GlideRequestOptions
        super.setRequestOptions((toSet instanceof GlideRequestOptions) ? toSet :
                (new GlideRequestOptions()).withOptions(toSet));
    }

    /**
     * The raw Class matches the base signature. Routing it to asType is what makes the base
     * helpers return GlideRequestBuilder.
     */
    @Override
    public RequestBuilder as(Class resourceClass) {
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder asBitmap() {
        return asBitmapBuilder();
    }

    @Override
    public RequestBuilder asDrawable() {
        return asDrawableBuilder();
    }

    @Override
    public RequestBuilder asFile() {
        return asFileBuilder();
    }

    @Override
    public RequestBuilder asGif() {
        return asGifBuilder();
    }

    @Override
    public RequestBuilder download(Object model) {
        return downloadTarget(model);
    }

    @Override
    public RequestBuilder downloadOnly() {
        return downloadOnlyBuilder();
    }

    @Override
    public RequestBuilder load(Object model) {
        return withObject(model);
    }
}
