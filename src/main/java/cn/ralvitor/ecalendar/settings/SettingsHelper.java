package cn.ralvitor.ecalendar.settings;

import android.content.Context;

import cn.ralvitor.ecalendar.weather.AlmanacDataLoader;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the resources bundled in the assets' "skin" folder to files/skin, where the skin files
 * are read from.
 */
public class SettingsHelper {
    private static final String ASSET_DIR = "skin";
    private static SettingsHelper instance;

    public static synchronized SettingsHelper getInstance() {
        if (instance == null) {
            instance = new SettingsHelper();
        }
        return instance;
    }

    private SettingsHelper() {
    }

    /**
     * With force every bundled file is written again; otherwise files already present are kept.
     */
    /**
     * The user's profile was read again: the almanac, which depends on it, is refreshed on its
     * next showing.
     */
    public void onUserInfoRefreshed(Context context, boolean fromServer) {
        AlmanacDataLoader.needsRefresh = true;
    }

    public void updateResources(Context context, boolean force) {
        try {
            copyAssets(context.getAssets(), ASSET_DIR, new File(context.getFilesDir(), ASSET_DIR), force);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyAssets(AssetManager assets, String path, File dest, boolean force) throws IOException {
        String[] names = assets.list(path);
        if (names == null || names.length == 0) {
            // A file, or an empty or missing folder.
            if (path.equals(ASSET_DIR) || (dest.exists() && !force)) {
                return;
            }
            InputStream in = assets.open(path);
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return;
        }
        dest.mkdirs();
        for (String name : names) {
            copyAssets(assets, path + "/" + name, new File(dest, name), force);
        }
    }
}
