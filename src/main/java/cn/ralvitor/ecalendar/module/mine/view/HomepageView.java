/*
 * Screen contract for a user homepage. It shows or updates the info, optionally at a list
 * position, and opens private chat, user settings or phone binding. It also has states for a
 * disabled user and a special error.
 */
package cn.ralvitor.ecalendar.module.mine.view;

import cn.ralvitor.ecalendar.bean.net.mine.HomepageInfoBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

public interface HomepageView extends BaseView {

    void showHomepageInfo(HomepageInfoBean.HomepageInfo info);

    void showHomepageInfoAt(HomepageInfoBean.HomepageInfo info, int position);

    void startPrivateChat(String userKey, long userId, String userName, String avatar);

    void updateHomepageInfo(HomepageInfoBean.HomepageInfo info);

    void startUserInfoSettings();

    void showSpecialError();

    void startBindPhone();

    void showUserDisabled();
}
