/*
 * Shows the first page of the whole garden's wishes, fetched once on creation with user key "all"
 * on a background thread and handed back to the main thread through a Handler. The adapter is
 * built with from 1, so rows open their author's garden, and the mine button opens the user's own
 * garden without extras. Any other registered click, here the back button, closes the screen.
 */
package cn.ralvitor.ecalendar.tools.astro.wishing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.remind.ResultCallback;

/**
 * The main wishing garden: everybody's latest wishes (first page); a wish opens its author's
 * garden, and "my wishes" the user's own.
 */
public class WishingGardenMainActivity extends EFragmentActivity implements View.OnClickListener {
    private WishAdapter adapter;
    private View noDataLayout;
    private View mineButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishing_garden_main);
        setThemeAttr(findViewById(R.id.rl_root));
        findViewById(R.id.btn_back).setOnClickListener(this);
        mineButton = findViewById(R.id.btn_mine);
        mineButton.setOnClickListener(this);
        noDataLayout = findViewById(R.id.ll_nodata);
        adapter = new WishAdapter(this, false, 1);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        // WishLoader blocks, so the request runs on a new thread, and both callbacks post to this
        // main-looper handler before touching any views.
        final Handler handler = new Handler(Looper.getMainLooper());
        final WishLoader loader = new WishLoader(this);
        new Thread() {
            @Override
            public void run() {
                loader.loadWishes(new ResultCallback() {
                    @Override
                    public void onSuccess(final Object result) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showPage((WishPage) result);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String error) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showPage(null);
                            }
                        });
                    }
                }, 1, "all");
            }
        }.start();
    }

    private void showPage(WishPage page) {
        // A null page means the loader could not parse the answer. Any status other than 1000 is
        // also treated as a network error, and the rows already shown are kept.
        if (page == null || page.status != 1000) {
            UiUtils.showToast(this, R.string.net_error);
        } else if (page.list != null) {
            adapter.setData(page.list);
            adapter.notifyDataSetChanged();
        }
        // This runs in every case, so after a failed first load the adapter is still empty and the
        // no-data layout appears alongside the toast.
        noDataLayout.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == mineButton) {
            startActivity(new Intent(this, WishingGardenMineActivity.class));
        } else {
            close();
        }
    }
}
