package cn.ralvitor.ecalendar.tools.life.bean;

import android.view.View;

import cn.ralvitor.ecalendar.SdkAdData;

import java.util.ArrayList;
import java.util.List;

/**
 * Baidu-style SDK feed ad wrapping one SdkAdData.
 */
public class BaiduAdBean extends AdBean {

    private SdkAdData mData;

    public BaiduAdBean(SdkAdData data) {
        mData = data;
    }

    @Override
    public boolean isAPP() {
        return false;
    }

    @Override
    public void onClicked(View v) {
    }

    @Override
    public void onExposured(View v) {
    }

    @Override
    public String getAdType() {
        return "baidu";
    }

    @Override
    public String getDesc() {
        return mData.getTitle();
    }

    @Override
    public String getSourceIcon() {
        return "";
    }

    @Override
    public String getTitle() {
        return mData.getTitle();
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImgUrl() {
        return "";
    }

    @Override
    public List<String> getImageArray() {
        return new ArrayList<>();
    }
}
