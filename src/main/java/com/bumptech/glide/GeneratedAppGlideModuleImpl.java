package com.bumptech.glide;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.velvono.glide.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor would generate for this app: Glide loads it by name and builds
 * every RequestManager through its factory, so Glide.with(..) gives a GlideRequestManager.
 */
public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    /**
     * Glide creates this class by name, so it needs a public constructor with no arguments.
     */
    public GeneratedAppGlideModuleImpl() {
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are left out.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
                // Every RequestManager that Glide creates comes from here, whatever the lifecycle,
                // so Glide.with(..) returns a GlideRequestManager.
                return new GlideRequestManager(glide, lifecycle, treeNode);
            }
        };
    }
}
