/*
 * Binds FLSStayConfig.Task items through the inherited BaseAdapter, passing the data list and the
 * isShowBottom flag straight to its constructor.
 */
package com.dallara.dialog;

import android.content.Context;

import com.dallara.adapter.BaseAdapter;
import com.sylavex.cooperativestorelib.main.entity.FLSStayConfig;

import java.util.List;

public class TaskAdapter extends BaseAdapter<FLSStayConfig.Task> {

    public TaskAdapter(Context context, List<FLSStayConfig.Task> data, boolean isShowBottom) {
        super(context, data, isShowBottom);

    }

}
