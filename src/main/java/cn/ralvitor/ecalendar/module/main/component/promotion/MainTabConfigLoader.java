/*
 * Reads the cached main-tab configuration on ApplicationManager's executor. When its JSON reports
 * status 1000, it stores the gy_login switch and posts a parsed MainTabBean to the caller's
 * handler as message 4008. Nothing is sent when the cache is empty, the status differs or the JSON
 * fails to parse, so the handler gets no reply in those cases.
 */
package cn.ralvitor.ecalendar.module.main.component.promotion;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.MainTabBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.CacheDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabConfigLoader
{

    protected SettingsManager2 settings;
    private ApplicationManager appManager = ApplicationManager.getInstance();

    public MainTabConfigLoader(Context context)
    {
        settings = SettingsManager2.getInstance(context);
    }

    public void loadTabConfig(final Context context, final Handler handler)
    {
        appManager.execute(new Runnable()
        {
            @Override
            public void run()
            {
                String cacheText = "";
                // Only the first row of the MainActivity_MainTabBean entry is read. Column index 2
                // holds the JSON text, and the cursor is closed whether or not a row existed.
                Cursor c = CacheDatabase.getInstance(context).query("MainActivity_MainTabBean");
                if (c != null)
                {
                    if (c.moveToFirst())
                    {
                        cacheText = c.getString(2);
                    }
                    c.close();
                }

                if (!TextUtils.isEmpty(cacheText))
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(cacheText);
                        // getInt throws JSONException when status is missing, and that is caught
                        // below like any parse error.
                        if(jsonObject.getInt("status")==1000)
                        {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            JSONObject joy_login = jsonData.optJSONObject("gy_login");
                            if(joy_login != null)
                            {
                                // optInt yields 0 when is_open is absent, and the value is saved
                                // under the ct_login key.
                                int is_open = joy_login.optInt("is_open");
                                Logger.debug("Gy login setting result is [" + is_open +"]");
                                SettingsManager2.getInstance(ApplicationManager.appContext).putInt("ct_login", is_open);
                            }

                            MainTabBean mainBean = new MainTabBean();
                            mainBean.parse(context, jsonData);

                            // The bean travels in msg.obj and is handled on the handler's own
                            // looper thread, not on this executor thread.
                            Message msg = handler.obtainMessage(4008);
                            msg.obj = mainBean;
                            handler.sendMessage(msg);
                        }

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
