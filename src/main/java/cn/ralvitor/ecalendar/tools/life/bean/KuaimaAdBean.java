package cn.ralvitor.ecalendar.tools.life.bean;

import cn.ralvitor.ecalendar.custom.ad.CustomAdData;

import android.view.View;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.ApplicationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad served by the kuaima (own server) network. A click opens actionUrl like any AdItem, with
 * the position code of the layout that showed it.
 */
public class KuaimaAdBean extends AdBean {

    public long id;
    public String title = "";
    public String desc = "";
    public String iconUrl = "";
    public String imgUrl = "";
    public String actionUrl = "";

    public KuaimaAdBean() {
    }

    /**
     * An ad of the in-house SDK, as it shows.
     */
    public KuaimaAdBean(CustomAdData data) {
        title = data.title;
        imgUrl = data.imageUrl;
        iconUrl = data.iconUrl;
    }

    /**
     * Opens the ad. md is the position code of the showing layout, reported as the open source.
     */
    public void performClick(int md) {
        AdList.open(ApplicationManager.appContext, toAdItem(), md);
    }

    private AdItem toAdItem() {
        AdItem item = new AdItem();
        item.id = id;
        item.title = title;
        item.actionUrl = actionUrl;
        return item;
    }

    @Override
    public void onClicked(View v) {
        if (v != null) {
            AdList.open(v.getContext(), toAdItem(), 0);
        }
    }

    @Override
    public String getAdType() {
        return "kuaima";
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public List<String> getImageArray() {
        List<String> images = new ArrayList<>();
        if (imgUrl != null && imgUrl.length() > 0) {
            images.add(imgUrl);
        }
        return images;
    }
}
