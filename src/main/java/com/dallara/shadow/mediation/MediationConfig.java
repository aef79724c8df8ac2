/*
 * Holds the settings the mediation layer starts with: application, tracker, image loader, ad info
 * source, request config, callback, reporter and the enabled and debug flags. They are public
 * mutable fields with getters. The nested Builder collects the same values, and build copies each
 * one into a fresh config. The builder has chained setters only for the application, image loader
 * and request config. The remaining values are set by assigning the builder's public fields
 * directly before calling build.
 */
package com.dallara.shadow.mediation;

import android.app.Application;

import com.dallara.common.Tracker;
import com.dallara.shadow.api.AdReporter;
import com.dallara.shadow.api.AdInfo;
import com.dallara.shadow.api.AdRequestConfig;
import com.dallara.shadow.api.ImageLoader;
import com.dallara.shadow.mediation.listener.AdCallback;

/**
 * SDK初始化配置
 */
public class MediationConfig {

    public Application application;
    public Tracker tracker;
    public ImageLoader requestFactory;
    public AdInfo repository;
    public AdRequestConfig strategy;
    public AdCallback callback;
    public AdReporter reporter;
    /**
     * Read through isEnabled. debug has no accessor and is read straight from the field.
     */
    public boolean enabled;
    public boolean debug;

    public Application getApplication() {
        return application;
    }

    public ImageLoader getRequestFactory() {
        return requestFactory;
    }

    public AdInfo getRepository() {
        return repository;
    }

    public AdRequestConfig getStrategy() {
        return strategy;
    }

    public AdCallback getCallback() {
        return callback;
    }

    public AdReporter getReporter() {
        return reporter;
    }

    public Tracker getTracker() {
        return tracker;
    }

    /**
     * Each with method stores its argument and returns the same builder, so calls can be chained.
     * Any field left unset stays null or false in the built config.
     */
    public static class Builder {

        public Application application;
        public Tracker tracker;
        public ImageLoader requestFactory;
        public AdInfo repository;
        public AdRequestConfig strategy;
        public AdCallback callback;
        public AdReporter reporter;
        public boolean enabled;
        public boolean debug;

        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder withRequestFactory(ImageLoader requestFactory) {
            this.requestFactory = requestFactory;
            return this;
        }

        public Builder withStrategy(AdRequestConfig strategy) {
            this.strategy = strategy;
            return this;
        }

        /**
         * Copies the builder's current field values. Later reassignments on the builder do not
         * reach configs already built, and the same builder can be used to build further configs.
         */
        public MediationConfig build() {
            MediationConfig config = new MediationConfig();
            config.application = this.application;
            config.requestFactory = this.requestFactory;
            config.repository = this.repository;
            config.strategy = this.strategy;
            config.callback = this.callback;
            config.enabled  = this.enabled;
            config.reporter = this.reporter;
            config.tracker = this.tracker;
            config.debug = this.debug;
            return config;
        }

    }

    public boolean isEnabled() {
        return enabled;
    }
}
