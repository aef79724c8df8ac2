package cn.ralvitor.ecalendar.common.helper.glide.config;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for Glide loads made from views: requests follow the lifecycle of the view's
 * fragment or activity, so they stop when that page goes away.
 */
public class GlideLoader {

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
