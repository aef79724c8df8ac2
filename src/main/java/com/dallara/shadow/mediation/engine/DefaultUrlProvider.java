/*
 * Supplies the endpoint addresses that the Tracker interface asks for. Each getter builds a new
 * string by appending a fixed path to ApiUrls.BASE_URL. MediationEntry falls back to this class
 * when its config carries no Tracker. Apart from the static debug switch the getters hold no
 * state, and getFallbackUrl returns null instead of an address.
 */
package com.dallara.shadow.mediation.engine;

import com.dallara.common.Tracker;

import cn.ralvitor.ecalendar.common.api.ApiUrls;

/**
 * Apart from the static debug flag this class holds no state, so a single instance can serve any
 * number of callers.
 */
public class DefaultUrlProvider implements Tracker {
    /**
     * Static, so setting it affects every instance. The behavior, install, open, batch-time,
     * app-list and power getters test it.
     */
    public static boolean debug = false;

    @Override
    public String getUserDataUrl() {
        // Every path here begins with a slash, so a BASE_URL that ends in a slash yields a doubled
        // slash in the result.
        return ApiUrls.BASE_URL + "/querydata/query/getUserData";
    }

    @Override
    public String getAreaCodeUrl() {
        return ApiUrls.BASE_URL + "/app-fix/adv/areaCode.data";
    }

    @Override
    public String getUserSphereUrl() {
        return ApiUrls.BASE_URL + "/zt_userinfo/query/getUserSphereOfActivity";
    }

    @Override
    public String getMaterialUrl() {
        return ApiUrls.BASE_URL + "/sdknative/appmaterial";
    }

    @Override
    public String getFallbackUrl() {
        // No fallback address is configured here, so callers of this Tracker receive null rather
        // than a URL.
        return null;
    }

    @Override
    public String getReportUrl() {
        // The report, new-request, return, show and click addresses share the apppubliclogs prefix
        // and differ only in their last path segment.
        return ApiUrls.BASE_URL + "/apppubliclogs/sdkreport";
    }

    @Override
    public String getHbaseUrl() {
        return ApiUrls.BASE_URL + "/infonative/hbaselink";
    }

    @Override
    public String getNewRequestUrl() {
        return ApiUrls.BASE_URL + "/apppubliclogs/sdknewrequest";
    }

    @Override
    public String getReturnUrl() {
        return ApiUrls.BASE_URL + "/apppubliclogs/sdkreturn";
    }

    @Override
    public String getShowUrl() {
        return ApiUrls.BASE_URL + "/apppubliclogs/sdkshow";
    }

    @Override
    public String getClickUrl() {
        return ApiUrls.BASE_URL + "/apppubliclogs/sdkclick";
    }

    @Override
    public String getAdDataUrl() {
        return ApiUrls.BASE_URL + "/advertisement-cloud-api/data/adv.data";
    }

    @Override
    public String getAdFixUrl() {
        return ApiUrls.BASE_URL + "/app-fix/adv/advFix.data";
    }

    @Override
    public String getAppListReportUrl() {
        return ApiUrls.BASE_URL + "/applist/applist.report";
    }

    @Override
    public String getBehaviorUrl() {
        if (debug) {
            return ApiUrls.BASE_URL + "/user_behavior/behavior/saveUserBehaviorInfoV4";
        }
        return ApiUrls.BASE_URL + "/user_behavior/behavior/saveUserBehaviorInfoV4";
    }

    @Override
    public String getInstallUrl() {
        if (debug) {
            return ApiUrls.BASE_URL + "/apppubliclogs/install";
        }
        return ApiUrls.BASE_URL + "/apppubliclogs/install";
    }

    @Override
    public String getOpenUrl() {
        if (debug) {
            return ApiUrls.BASE_URL + "/apppubliclogs/open";
        }
        return ApiUrls.BASE_URL + "/apppubliclogs/open";
    }

    @Override
    public String getWebTimeUrl() {
        if (debug) {
            return ApiUrls.BASE_URL + "/appbatchlogs/batchontime";
        }
        return ApiUrls.BASE_URL + "/appbatchlogs/batchontime";
    }

    @Override
    public String getAppListUrl() {
        if (debug) {
            return ApiUrls.BASE_URL + "/apppubliclogs/applist";
        }
        return ApiUrls.BASE_URL + "/apppubliclogs/applist";
    }

    @Override
    public String getPowerUrl() {
        if (debug) {
            return ApiUrls.BASE_URL + "/apppubliclogs/reportpower";
        }
        return ApiUrls.BASE_URL + "/apppubliclogs/reportpower";
    }

}
