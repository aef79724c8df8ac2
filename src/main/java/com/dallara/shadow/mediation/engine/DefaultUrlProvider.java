package com.dallara.shadow.mediation.engine;

import com.dallara.common.Tracker;

/**
 * Built-in endpoints, used by MediationEntry when the config gives no Tracker. Every getter
 * returns a constant, so only the debug switch changes what they return at runtime.
 */
public class DefaultUrlProvider implements Tracker {
    /**
     * Read on every call, not cached. Setting it switches the behavior, install, open, batch,
     * app-list and power getters to their test hosts at once. The other getters ignore it.
     */
    public static boolean debug = false;

    @Override
    public String getUserDataUrl() {
        return "https://userdata.adservice.example/querydata/query/getUserData";
    }

    @Override
    public String getAreaCodeUrl() {
        return "https://control-pre.adservice.example/app-fix/adv/areaCode.data";
    }

    @Override
    public String getUserSphereUrl() {
        return "https://report.adservice.example/zt_userinfo/query/getUserSphereOfActivity";
    }

    @Override
    public String getMaterialUrl() {
        return "https://export.adservice.example/sdknative/appmaterial";
    }

    @Override
    public String getFallbackUrl() {
        // The only getter here that returns null. It has no debug variant.
        return null;
    }

    @Override
    public String getReportUrl() {
        return "https://report.adservice.example/apppubliclogs/sdkreport";
    }

    @Override
    public String getHbaseUrl() {
        return "https://export-link.adservice.example/infonative/hbaselink";
    }

    @Override
    public String getNewRequestUrl() {
        return "https://report.adservice.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String getReturnUrl() {
        return "https://report.adservice.example/apppubliclogs/sdkreturn";
    }

    @Override
    public String getShowUrl() {
        return "https://report.adservice.example/apppubliclogs/sdkshow";
    }

    @Override
    public String getClickUrl() {
        return "https://report.adservice.example/apppubliclogs/sdkclick";
    }

    @Override
    public String getAdDataUrl() {
        return "https://control-base.adservice.example/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String getAdFixUrl() {
        return "https://control-pre.adservice.example/app-fix/adv/advFix.data";
    }

    @Override
    public String getAppListReportUrl() {
        return "https://export-applist.adservice.example/applist/applist.report";
    }

    @Override
    public String getBehaviorUrl() {
        if (debug) {
            return "http://test-behavior.analytics.example/user_behavior/behavior/saveUserBehaviorInfoV4";
        }
        return "https://behavior.analytics.example/user_behavior/behavior/saveUserBehaviorInfoV4";
    }

    @Override
    public String getInstallUrl() {
        if (debug) {
            return "http://test-install.adservice.example/apppubliclogs/install";
        }
        return "https://install.adservice.example/apppubliclogs/install";
    }

    @Override
    public String getOpenUrl() {
        if (debug) {
            return "http://test-open.adservice.example/apppubliclogs/open";
        }
        return "https://open.adservice.example/apppubliclogs/open";
    }

    @Override
    public String getWebTimeUrl() {
        if (debug) {
            return "http://test-batch.adservice.example/appbatchlogs/batchontime";
        }
        return "https://batch.adservice.example/appbatchlogs/batchontime";
    }

    @Override
    public String getAppListUrl() {
        if (debug) {
            return "http://test-applist.adservice.example/apppubliclogs/applist";
        }
        return "https://applist.adservice.example/apppubliclogs/applist";
    }

    @Override
    public String getPowerUrl() {
        if (debug) {
            return "http://test-power.adservice.example//apppubliclogs/reportpower";
        }
        return "https://power.adservice.example//apppubliclogs/reportpower";
    }

}
