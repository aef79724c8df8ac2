/*
 * Presents one SdkAdData as a feed ad of type "baidu"; only its title comes from the data, and
 * other getters keep AdBean's defaults.
 */
package cn.ralvitor.ecalendar.tools.life.bean;

import cn.ralvitor.ecalendar.SdkAdData;

/**
 * Baidu-style SDK feed ad wrapping one SdkAdData.
 */
public class BaiduAdBean extends AdBean {

    private SdkAdData mData;

    public BaiduAdBean(SdkAdData data) {
        mData = data;
    }

    @Override
    public String getAdType() {
        return "baidu";
    }

    @Override
    public String getTitle() {
        // AdBean's default getDesc returns this same title as the description.
        return mData.getTitle();
    }
}
