/*
 * Resolves an Activity from any Context by unwrapping ContextWrapper layers, then uses it to open
 * the FLS store with a device identifier. launchFls prefers DfidProvider's id, falls back to
 * SyncManager's device id, and does not launch when both are empty. Any exception is logged
 * instead of thrown. ShadowImageLoader maps the library's loading interface onto the glide-based
 * loader for plain, callback-based and rounded images.
 */
package cn.ralvitor.ecalendar.module.main.component.promotion;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.ralvitor.log.Logger;
import cn.ralvitor.device.DfidProvider;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.glide.DrawableLoadCallback;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;

import com.dallara.shadow.api.ImageLoader;
import com.sylavex.cooperativestorelib.main.FLSManager;

/**
 * Entry points used by the promotion area: opening the FLS store and adapting image loading for
 * the mediation library and the store (ImageLoader).
 */
public class PromotionLauncher
{
    /**
     * 启动福利社
     */
    public static void launchFls(Context context)
    {
        try
        {
            // FLS needs an Activity, so a context with no Activity in its wrapper chain ends the
            // call without doing anything.
            Activity activity = findActivity(context);
            if (activity == null)
            {
                return;
            }

            String hwChannel  = "";
            if (!StringUtils.isEmpty(DfidProvider.getDfid()))
            {
                hwChannel = DfidProvider.getDfid();
            }
            else
            {
                if(!StringUtils.isEmpty(SyncManager.getInstance(ApplicationManager.appContext).getDeviceId()))
                {
                    hwChannel = SyncManager.getInstance(ApplicationManager.appContext).getDeviceId();
                }
            }

            if(!StringUtils.isEmpty(hwChannel))
            {
                // Only the identifier is passed; every other launch argument is null.
                FLSManager.getInstance().launchFLS(activity, null, null, null, null, hwChannel, null);
            }
        }
        catch (Exception e)
        {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Returns null for a null context. Application and Service are ContextWrappers too, so they
     * are rejected up front rather than unwrapped.
     */
    public static Activity findActivity(Context context)
    {
        if (context == null)
        {
            return null;
        }

        if (context instanceof Activity)
        {
            return (Activity) context;
        }

        if (context instanceof Application || context instanceof Service)
        {
            return null;
        }

        // Each step replaces the context with its base context, and the first Activity found is
        // returned. The loop returns null at a context that is not a wrapper, and ends when a base
        // context is null. For example, a ContextThemeWrapper around an Activity yields that
        // Activity.
        while (context != null)
        {
            if (!(context instanceof ContextWrapper))
                return null;
            Context baseCon = ((ContextWrapper) context).getBaseContext();
            if (baseCon instanceof Activity)
            {
                return (Activity) baseCon;
            }
            context = baseCon;
        }

        return null;
    }

    /**
     * Implements the library's ImageLoader by forwarding each call to the app's glide ImageLoader.
     */
    public static class ShadowImageLoader implements ImageLoader
    {

        @Override
        public void loadImage(Context context, ImageView imageView, String url)
        {
            cn.ralvitor.ecalendar.common.helper.glide.ImageLoader.getInstance().displayImage(context, imageView, url);
        }

        @Override
        public void loadImage(Context context, String url, final ImageLoader.Callback callback)
        {
            // Uses placeholder options and forwards only a successful load. A null callback is
            // skipped, and no failure is reported to the caller.
            cn.ralvitor.ecalendar.common.helper.glide.ImageLoader.getInstance().loadDrawable(context, url, GlideOptions.PlaceholderOptions.create(), new DrawableLoadCallback()
            {
                @Override
                public void onLoaded(Drawable resource)
                {
                    if (callback != null)
                    {
                        callback.onSuccess(resource);
                    }
                }
            });
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int radius)
        {
            // The radius is passed unchanged to displayRoundImage.
            cn.ralvitor.ecalendar.common.helper.glide.ImageLoader.getInstance().displayRoundImage(context, imageView, url, radius);
        }
    }
}
