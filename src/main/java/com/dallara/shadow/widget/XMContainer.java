package com.dallara.shadow.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 广告素材的容器
 */
public class XMContainer extends LinearLayout {

    public XMContainer(Context context) {
        super(context);
    }

}
