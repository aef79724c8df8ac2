package cn.ralvitor.ecalendar.module.ugc.view;

import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

/**
 * View of the birthday detail screen. BirthDayActivity implements the abstract methods;
 * BirthdayPresenter calls the default ones, each of which hands over to the matching abstract
 * method.
 */
public interface BirthDayView extends BaseView {

    void showCover(String imageUrl);

    void showDefaultCover();

    void showName(String name);

    /**
     * Age, sign and zodiac line under the name.
     */
    void showDetail(String detail);

    void showRelationInfo(String info, boolean isName);

    void showLastBirthday(String strNextTimeInfos, int dayLeftNext, boolean isGongli);

    void showDateInfo(String cstrTimeInfos, String cstrWeekInfos, String nowTimeFormat, String lunarDatePart);

    void showBazi(String bazi);

    void showDaysLeft(int dayLeft);

    /**
     * Text of the phone row.
     */
    void showBirthday(String birthDate);

    void showNoticeType(String noticeType);

    void showBirthType(String birthDateStr, boolean isGongli, boolean disEnable);

    void setEditable(boolean dataEditable);

    void changeCover(String coverUrl);

    void showModules(AdList adList, boolean isFromCache);

    void showRemark(String remark);

    void showShare(String logoUrl, String title, String dataidStr, int dataId);

    /**
     * Local records can be edited; records passed in from elsewhere are read-only.
     */
    default void refreshViews(boolean isLocalData) {
        setEditable(isLocalData);
    }

    default void showAd(AdList adList, boolean isLocalData) {
        showModules(adList, isLocalData);
    }

    default void showNote(String note) {
        showRemark(note);
    }

    default void showBirthDate(String birthDateStr, boolean isGongli, boolean disEnable) {
        showBirthType(birthDateStr, isGongli, disEnable);
    }

    default void showNotice(String notice) {
        showNoticeType(notice);
    }

    default void showPhone(String phone) {
        showBirthday(phone);
    }

    default void showDays(int days) {
        showDaysLeft(days);
    }

    default void showAge(String ageInfo, int remainDay, boolean isGongli) {
        showLastBirthday(ageInfo, remainDay, isGongli);
    }

    default void showRelation(String relation, boolean isSimpleRemind) {
        showRelationInfo(relation, isSimpleRemind);
    }

    default void showBirthInfo(String birthInfo) {
        showDetail(birthInfo);
    }

    default void showCoverPicker(String cover) {
        changeCover(cover);
    }
}
