/*
 * Shows a single birthday record on a screen with a zoomable cover header and a scrolling body,
 * and implements the view callbacks that BirthdayPresenter uses to fill it. onCreate binds the
 * views, inflates the header and body into the zoom scroll view, reads the intent extras, then
 * asks the presenter to load the record either by id or from a parceled bean. The presenter
 * answers through the show* methods. Edits, cover pictures and relation picks happen in other
 * activities, and their results return through onActivityResult to the presenter. presenter.bean
 * is the shared record state. When the data is not editable, the screen locks its controls and
 * posts restore or delete requests over EventBus instead.
 */
package cn.ralvitor.ecalendar.module.ugc.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bus.event.DataEvent;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.ugc.presenter.BirthdayPresenter;
import cn.ralvitor.ecalendar.module.ugc.view.BirthDayView;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.notice.RelationPickerActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.view.pulltozoomview.PullToZoomScrollViewEx;

import java.util.ArrayList;

import org.json.JSONObject;

public class BirthDayActivity extends BaseActivity<BirthdayPresenter, BirthDayView>
        implements View.OnClickListener, BirthDayView {
    /**
     * Bound by ButterKnife in onCreate. The fields further down, without annotations, come from
     * the inflated header and body layouts and are assigned in initViews.
     */
    @BindView(R.id.rl_nav)
    RelativeLayout mRlNav;
    @BindView(R.id.btn_back)
    ETIconButtonTextView mBtnback;
    @BindView(R.id.btn_edit)
    ETIconButtonTextView mBtnEdit;
    @BindView(R.id.btn_more)
    ETIconButtonTextView mBtnMore;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.view_divider)
    View mViewDivider;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindView(R.id.tv_recovery)
    TextView mTvRecovery;
    @BindView(R.id.sv_content)
    PullToZoomScrollViewEx mToZoomScrollViewEx;
    @BindView(R.id.ugc_recovery_delete_parent)
    LinearLayout mUgcRecoveryDeleteParent;
    @BindView(R.id.fl_parent)
    FrameLayout mFrameLayout;
    /**
     * Header views, found in layout_birthday_head.
     */
    ETNetworkImageView coverImage;
    TextView relationText;
    TextView pickRelationText;
    ImageView changeCoverIcon;
    TextView detailText;
    TextView nameText;
    TextView descText;
    TextView dayNumText;
    TextView dateText;
    TextView weekText;
    TextView timeText;
    ImageView lunarSwitch;
    TextView birthTypeText;
    TextView birthDateText;
    TextView baziDetailText;
    TextView dayLeftText;
    TextView notSetText;
    RelativeLayout setPhoneLayout;
    TextView notSetRelationText;
    RelativeLayout relationLayout;
    TextView noticeHintText;
    RelativeLayout noticeTypeLayout;
    RelativeLayout remarkLayout;
    TextView noticeText;
    RelativeLayout dayLeftLayout;
    RelativeLayout baziLayout;
    View baziView;
    View dayLeftBottomLine;

    /**
     * The four fixed module slots filled by showModules. Slot n uses adLayoutn, adImagen and
     * moduleNamen.
     */
    FrameLayout adLayout1;
    FrameLayout adLayout2;
    FrameLayout adLayout3;
    FrameLayout adLayout4;
    ETNetworkImageView adImage1;
    ETNetworkImageView adImage2;
    ETNetworkImageView adImage3;
    ETNetworkImageView adImage4;
    TextView moduleName1;
    TextView moduleName2;
    TextView moduleName3;
    TextView moduleName4;
    /**
     * Built lazily by showNoticeDialog and reused afterwards.
     */
    CommonDialog confirmDialog;
    /**
     * Stays null until the presenter calls showShare, so the more button does nothing before that.
     */
    private ShareDialog shareDialog;
    private ListDialog coverDialog;
    LinearLayout adParent;
    private boolean isFromRecover;
    private int dataId;
    /**
     * List position from the intent, reported back when deleting. -1 when the extra is missing.
     */
    private int position = -1;
    /**
     * Flipped by toggleTop. The pinned state that drives the share dialog items is read from
     * SettingsManager, not from this field.
     */
    private boolean isTop;
    /**
     * Read from the same "position" extra as position. It is sent with the restore event.
     */
    private int recoverPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before initViews, which dereferences the bound fields. readIntent
        // must run before loadData, because loadData branches on isFromRecover and dataId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        ButterKnife.bind(this);
        initViews();
        readIntent();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view statistic on every resume. A JSON failure is only logged, so it never
        // blocks the screen.
        try {
            JSONObject obj = new JSONObject();
            obj.put("task", "shengri");
            StatisticsUtil.logEvent("page_view", 100L, 22, 0, "", obj.toString());
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
    }

    private void loadData() {
        // Records opened from data recovery arrive as a parceled bean. Others are loaded by id,
        // and an id of zero or less (including readIntent's default of -10) skips loading
        // entirely.
        if (isFromRecover) {
            EcalendarTableDataBean dataBean = getIntent().getParcelableExtra("EcalendarTableDataBean");
            presenter.getBirthDayData(this, dataBean);
        } else {
            if (dataId > 0) {
                presenter.getBirthDayData(dataId, this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                goBack();
                break;
            // Four rows all open the same editor for the loaded record. The request code 1000
            // makes onActivityResult reload the data afterwards. Nothing happens before
            // presenter.bean has loaded.
            case R.id.rl_set_phone:
            case R.id.rl_relation:
            case R.id.btn_edit:
            case R.id.rl_set_notice_type: {
                if (presenter.bean != null) {
                    Intent intent = new Intent(this, UGCDataAddActivity.class);
                    intent.putExtra("selectType", 2);
                    intent.putExtra("data_id", presenter.bean.id);
                    intent.putExtra("data_sub_catid", presenter.bean.subCatId);
                    startActivityForResult(intent, 1000);
                }
                break;
            }
            // Toggles between solar and lunar display. The icon is chosen from presenter.isGongli
            // after setGongli runs, so it reflects the new mode. The three recalculations follow
            // so that the next-birthday info, the date line and the detail all use the new
            // calendar.
            case R.id.btn_lunar_switch:
                presenter.setGongli(!presenter.isGongli);
                lunarSwitch.setImageBitmap(UiUtils.tintBitmap(
                        UiUtils.drawableToBitmap(getResources().getDrawable(presenter.isGongli ? R.drawable.gongli : R.drawable.nongli)),
                        AppConstants.themeColor));

                presenter.calNextTimeInfo();
                presenter.dealwithBirthDayDate(BirthDayActivity.this);
                presenter.dealWithBirthDayDetail();
                StatisticsUtil.logEvent("click", -104L, 22, 0, "", "");
                break;
            // Only reachable in the non-editable mode, where setEditable wires this listener.
            // Confirming posts a delete event carrying the list position and closes the screen.
            // The event receiver does the actual deletion.
            case R.id.tv_delete:
                final CommonDialog cd = new CommonDialog(this);
                cd.setTitle(R.string.delete_notice);
                cd.setPositiveButton(R.string.delete, v -> {
                    EventBus.getDefault().post(new DataEvent(2, position));
                    StatisticsUtil.logEvent("click", -1502L, 57, 0, "", "");
                    BirthDayActivity.this.finish();
                });
                cd.setNegativeButton(R.string.cancel, v -> cd.dismiss());
                cd.show();
                break;
            case R.id.btn_more:
                if (shareDialog != null) {
                    shareDialog.show();
                }
                break;

            case R.id.iv_cover:
                presenter.showChangePicDialog();
                break;
            // Also wired only in non-editable mode. It posts a restore event with recoverPosition
            // and closes without confirmation.
            case R.id.tv_recovery:
                EventBus.getDefault().post(new DataEvent(1, recoverPosition));
                StatisticsUtil.logEvent("click", -1501L, 57, 0, "", "");
                finish();
                break;
            // Request code 100 brings the picked sex and relation back through onActivityResult.
            // The click is logged even when no record has loaded.
            case R.id.tv_pick_relation:
                if (presenter.bean != null) {
                    RelationPickerActivity.start(this, 100, presenter.bean.title, presenter.bean.data.role.sex,
                            presenter.bean.data.role.relation_desc);
                }
                StatisticsUtil.logEvent("click", -1L, 22, 0, "", "");
                break;
            default:
                break;
        }

    }

    @Override
    protected Class<BirthdayPresenter> getPresenterClass() {
        return BirthdayPresenter.class;
    }

    @Override
    protected Class<BirthDayView> getViewClass() {
        return BirthDayView.class;
    }

    /**
     * Besides loading the image, it publishes an OK result and notifies the reminder manager
     * through finishWithResult, which reads presenter.bean.id, so the record must already be
     * loaded.
     */
    @Override
    public void showCover(String imageUrl) {
        coverImage.loadImageUrl(imageUrl, R.drawable.bg_details_birthday);
        finishWithResult(false, false);
    }


    @Override
    public void showDefaultCover() {
        coverImage.setImageResource(R.drawable.bg_details_birthday);
        finishWithResult(false, false);
    }

    @Override
    public void showName(String name) {
        nameText.setText(name);
    }

    @Override
    public void showDetail(String detail) {
        detailText.setText(detail);
    }

    /**
     * With isName true, the header shows the info as an underlined pickable label and the relation
     * row shows the not-set placeholder. Otherwise the relation row is made visible, the underline
     * is removed (setFlags(0) clears every paint flag) and both labels show the info.
     */
    @Override
    public void showRelationInfo(String info, boolean isName) {
        if (isName) {
            pickRelationText.setVisibility(View.VISIBLE);
            pickRelationText.setText(info);
            notSetRelationText.setText(getString(R.string.birthday_not_set_str));
            pickRelationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        } else {
            relationLayout.setVisibility(View.VISIBLE);
            pickRelationText.getPaint().setFlags(0);
            pickRelationText.setText(info);
            notSetRelationText.setText(info);
        }
    }

    /**
     * A dayLeftNext of 0 means the birthday is today: the description uses the today text, or the
     * current-info text when strNextTimeInfos is present. Otherwise the count goes in dayNumText,
     * for example 5 gives "5". In lunar mode, strNextTimeInfos is not used in the description.
     */
    @Override
    public void showLastBirthday(String strNextTimeInfos, int dayLeftNext, boolean isGongli) {
        if (dayLeftNext == 0) {
            if (StringUtils.isEmpty(strNextTimeInfos)) {
                descText.setText(getString(R.string.birthday_today_str));
            } else {
                descText.setText(getString(R.string.birthday_last_current_str, strNextTimeInfos));
            }
            dayNumText.setText(getString(R.string.jin));
        } else {
            if (isGongli) {
                descText.setText(getString(R.string.birthday_last_str, strNextTimeInfos));
            } else {
                descText.setText(getString(R.string.birthday_last_nongli_str));
            }
            dayNumText.setText(String.valueOf(dayLeftNext));
        }
    }


    /**
     * Joins the non-empty parts in a fixed order (lunar date, time info, week, current time) with
     * a light gray separator, rendered as HTML. For example, a lunar part "A" and a week "B" with
     * the rest empty give "A | B | ". The separator stays after the last part unless nowTimeFormat
     * is present.
     */
    @Override
    public void showDateInfo(String cstrTimeInfos, String cstrWeekInfos, String nowTimeFormat,
                             String lunarDatePart) {
        StringBuilder sb = new StringBuilder();
        if(!StringUtils.isEmpty(lunarDatePart)){
            sb.append(lunarDatePart).append("<font color=\"#e7e7e7\"> | </font>");
        }

        if(!StringUtils.isEmpty(cstrTimeInfos)){
            sb.append(cstrTimeInfos).append("<font color=\"#e7e7e7\"> | </font>");
        }

        if(!StringUtils.isEmpty(cstrWeekInfos)){
            sb.append(cstrWeekInfos).append("<font color=\"#e7e7e7\"> | </font>");
        }

        if(!StringUtils.isEmpty(nowTimeFormat)){
            sb.append(nowTimeFormat);
        }

        dateText.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * An empty bazi hides both the row and its divider. Otherwise both become visible with the
     * text.
     */
    @Override
    public void showBazi(String bazi) {
        if (StringUtils.isEmpty(bazi)) {
            baziLayout.setVisibility(View.GONE);
            baziView.setVisibility(View.GONE);

        } else {
            baziDetailText.setText(bazi);
            baziLayout.setVisibility(View.VISIBLE);
            baziView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A negative count hides the row and its bottom line. Zero and above are shown, so 0 displays
     * as a zero-day count.
     */
    @Override
    public void showDaysLeft(int dayLeft) {
        if (dayLeft < 0) {
            dayLeftLayout.setVisibility(View.GONE);
            dayLeftBottomLine.setVisibility(View.GONE);
        } else {
            dayLeftLayout.setVisibility(View.VISIBLE);
            dayLeftText.setText(getString(R.string.birthday_last_day_str, String.valueOf(dayLeft)));
            dayLeftBottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Falls back to the not-set placeholder when the presenter has no birth date.
     */
    @Override
    public void showBirthday(String birthDate) {
        if (!StringUtils.isEmpty(birthDate)) {
            notSetText.setText(birthDate);
        } else {
            notSetText.setText(getString(R.string.birthday_not_set_str));
        }
    }

    /**
     * An empty value leaves the previous hint in place. The row is hidden only when the value
     * equals the no-notice string, and nothing here makes it visible again.
     */
    @Override
    public void showNoticeType(String noticeType) {
        if (!StringUtils.isEmpty(noticeType)) {
            noticeHintText.setText(noticeType);
        }
        if (StringUtils.isEqual(noticeType, getString(R.string.noNotice))) {
            noticeTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * disEnable hides the solar/lunar switch. The switch icon and the label follow isGongli, and
     * the icon is tinted with the theme color like the one in onClick.
     */
    @Override
    public void showBirthType(String birthDateStr, boolean isGongli, boolean disEnable) {
        lunarSwitch.setVisibility(disEnable ? View.GONE : View.VISIBLE);
        birthDateText.setText(birthDateStr);
        if (isGongli) {
            birthTypeText.setText(R.string.gongli);
            lunarSwitch.setImageBitmap(UiUtils.tintBitmap(
                    UiUtils.drawableToBitmap(getResources().getDrawable(R.drawable.gongli)),
                    AppConstants.themeColor));
        } else {
            birthTypeText.setText(R.string.nongli);
            lunarSwitch.setImageBitmap(UiUtils.tintBitmap(
                    UiUtils.drawableToBitmap(getResources().getDrawable(R.drawable.nongli)),
                    AppConstants.themeColor));
        }
    }

    /**
     * Non-editable data (the recovery view) gets every editing control disabled, the restore and
     * delete bar shown with its listeners wired, and a bottom margin on the scroll view so the bar
     * does not cover the content. Editable data only logs a view statistic.
     */
    @Override
    public void setEditable(boolean dataEditable) {
        if (!dataEditable) {
            StatisticsUtil.logEvent("view", -4115L, 22, 1, "", "");
            mBtnMore.setClickable(false);
            mBtnMore.setEnabled(false);
            noticeTypeLayout.setClickable(false);
            noticeTypeLayout.setEnabled(false);
            setPhoneLayout.setEnabled(false);
            setPhoneLayout.setClickable(false);
            relationLayout.setClickable(false);
            relationLayout.setEnabled(false);
            coverImage.setClickable(false);
            coverImage.setEnabled(false);
            mBtnEdit.setClickable(false);
            mBtnEdit.setEnabled(false);
            lunarSwitch.setClickable(false);
            lunarSwitch.setEnabled(false);
            pickRelationText.setClickable(false);
            pickRelationText.setEnabled(false);

            mUgcRecoveryDeleteParent.setVisibility(View.VISIBLE);
            mViewDivider.setVisibility(View.VISIBLE);
            mTvRecovery.setTextColor(AppConstants.accentColor);
            mTvDelete.setOnClickListener(this);
            mTvRecovery.setOnClickListener(this);

            // The margin has to be set on the existing FrameLayout params, because the scroll view
            // sits in a FrameLayout.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mToZoomScrollViewEx.getLayoutParams();
            lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_len_98px);
            mToZoomScrollViewEx.setLayoutParams(lp);
        } else {
            StatisticsUtil.logEvent("view", -4116L, 22, 1, "", "");
        }
    }

    /**
     * Without a current cover, it goes straight to the image picker (request 2000). With one, it
     * offers a two-item menu. Item 0 opens the picker, and item 1 passes an empty URL to
     * handlerPic. The menu is built on the first call and reused.
     */
    @Override
    public void changeCover(String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            Intent intent = new Intent(BirthDayActivity.this, DealImageActivity.class);
            intent.putExtra("actionType", 2);
            intent.putExtra("only", true);
            startActivityForResult(intent, 2000);
        } else {
            if (coverDialog == null) {
                String[] menuStr = {getResources().getString(R.string.notice_cover_update),
                        getResources().getString(R.string.notice_cover_default)};
                coverDialog = new ListDialog(this, menuStr, (adapterView, view, i, l) -> {
                    coverDialog.dismiss();
                    if (i == 0) {
                        Intent intent = new Intent(this, DealImageActivity.class);
                        intent.putExtra("actionType", 2);
                        intent.putExtra("only", true);
                        startActivityForResult(intent, 2000);
                    } else if (i == 1) {
                        presenter.handlerPic("", this);
                    }
                });
            }
            coverDialog.show();
        }
    }

    /**
     * A null or empty list hides the whole module area. Every item is logged as viewed, even past
     * the fourth. Each click listener captures its own adItem and isFromCache, so the presenter
     * knows whether the action URL came from cached data.
     */
    @Override
    public void showModules(AdList adList, boolean isFromCache) {
        if (adList != null) {
            int size = adList.adList.size();
            if (size == 0) {
                adParent.setVisibility(View.GONE);
                return;
            }
            adParent.setVisibility(View.VISIBLE);
            // Only the first four items have a slot in the layout
            for (int i = 0; i < size; i++) {
                final AdItem adItem = adList.adList.get(i);
                StatisticsUtil.logEvent("view", adItem.id, 22, adItem.statFlag, "", "");
                switch (i) {
                    case 0:
                        moduleName1.setText(adItem.title);
                        adImage1.setImageUrl(adItem.iconUrl, R.drawable.blank);
                        adLayout1.setVisibility(View.VISIBLE);
                        adLayout1.setOnClickListener(v -> {
                            presenter.dealWithClick(adItem.actionUrl,
                                    BirthDayActivity.this, isFromCache);
                            StatisticsUtil.logEvent("click", adItem.id, 22, adItem.statFlag, "", "");
                        });
                        break;
                    case 1:
                        moduleName2.setText(adItem.title);
                        adImage2.setImageUrl(adItem.iconUrl, R.drawable.blank);
                        adLayout2.setVisibility(View.VISIBLE);
                        adLayout2.setOnClickListener(v -> {
                            presenter.dealWithClick(adItem.actionUrl,
                                    BirthDayActivity.this, isFromCache);
                            StatisticsUtil.logEvent("click", adItem.id, 22, adItem.statFlag, "", "");
                        });
                        break;
                    case 2:
                        moduleName3.setText(adItem.title);
                        adImage3.setImageUrl(adItem.iconUrl, R.drawable.blank);
                        adLayout3.setVisibility(View.VISIBLE);
                        adLayout3.setOnClickListener(v -> {
                            presenter.dealWithClick(adItem.actionUrl,
                                    BirthDayActivity.this, isFromCache);
                            StatisticsUtil.logEvent("click", adItem.id, 22, adItem.statFlag, "", "");
                        });
                        break;
                    case 3:
                        moduleName4.setText(adItem.title);
                        adImage4.setImageUrl(adItem.iconUrl, R.drawable.blank);
                        adLayout4.setVisibility(View.VISIBLE);
                        adLayout4.setOnClickListener(v -> {
                            presenter.dealWithClick(adItem.actionUrl,
                                    BirthDayActivity.this, isFromCache);
                            StatisticsUtil.logEvent("click", adItem.id, 22, adItem.statFlag, "", "");
                        });
                        break;
                    default:break;
                }
            }
        } else {
            adParent.setVisibility(View.GONE);
        }
    }

    /**
     * The remark row is made visible only when the presenter supplies a remark.
     */
    @Override
    public void showRemark(String remark) {
        remarkLayout.setVisibility(View.VISIBLE);
        noticeText.setText(remark);
    }

    /**
     * Creates a fresh dialog on each call, replacing any previous one. Without a logo URL, the
     * bundled share image is used and the data id is attached instead. Mini-program sharing is
     * added only for a logged-in user with a non-empty data id, and its path carries both that id
     * and the sync uid.
     */
    @Override
    public void showShare(String logoUrl, String title, String dataidStr, int dataId) {
        shareDialog = new ShareDialog(this);
        if (TextUtils.isEmpty(logoUrl)) {
            shareDialog.setShareContent(title, getString(R.string.birthday_share_desc), R.drawable.share_birthday, "");
            shareDialog.setUgcDataId(dataidStr);
        } else {
            shareDialog.setShareContent(title, getString(R.string.birthday_share_desc), R.drawable.share_birthday, logoUrl);
        }
        shareDialog.setShareTitle(title);
        if (AccountManager2.isLogin(this) && !StringUtils.isEmpty(dataidStr)) {
            shareDialog.enableMiniProgram();
            shareDialog.setMiniProgramImage(R.drawable.img_ugc_share);
            shareDialog.setMiniProgramDesc(getString(R.string.ugc_share_desc, getString(R.string.mine_bir_title)));
            shareDialog.setMiniProgramPath("pages/ugcShare/ugcShare?id=" + dataidStr + "&uid="
                    + SyncManager.getInstance(this).getUid());
        }
        shareDialog.setStatisticsParams("share", -1L, 22);
        // Extra items: 2 deletes the data, 6/7 pin or unpin it depending on whether it is pinned now
        int[] types;
        // The pinned record id in SettingsManager decides which pin item appears. 6 and 7 both go
        // to toggleTop, which re-checks the stored value itself.
        if (dataId == SettingsManager.getInstance(this).getTopDataId()) {
            types = new int[]{2, 7};
        } else {
            types = new int[]{2, 6};
        }
        shareDialog.setExtraItems(types, (v, shareType) -> {
            switch (shareType) {
                case 2:
                    showNoticeDialog(dataidStr, dataId);
                    break;
                case 6:
                case 7:
                    toggleTop();
                    break;
                default:break;
            }
        });
    }

    /**
     * Compares the record id with the stored pinned id. A match clears the pin by storing 0, and
     * anything else pins this record, replacing any other pinned one. finishWithResult then
     * reports the change and notifies the reminder manager.
     */
    private void toggleTop() {
        isTop = !isTop;
        if (presenter.bean.id == SettingsManager.getInstance(BirthDayActivity.this).getTopDataId()) {
            SettingsManager.getInstance(BirthDayActivity.this).setTopDataId(0);
            UiUtils.showToast(BirthDayActivity.this, R.string.settop_cancel);
        } else {
            SettingsManager.getInstance(BirthDayActivity.this).setTopDataId(presenter.bean.id);
            UiUtils.showToast(BirthDayActivity.this, R.string.settop_success);
        }
        finishWithResult(false, false);
    }

    /**
     * The dialog and its button handler are built only on the first call, so the handler keeps the
     * dataidStr and dataId from that first call. Records without a string id are deleted from the
     * database. Others get updateDataFlag(dataId, 7, 0). Either way, a delete result is published
     * before closing.
     */
    private void showNoticeDialog(final String dataidStr, final int dataId) {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(this);
            confirmDialog.setTitle(R.string.notice);
            confirmDialog.setPositiveButton(R.string.btn_ok, view -> {
                CalendarDbManager calMgr = CalendarDbManager.getInstance(BirthDayActivity.this);
                if (TextUtils.isEmpty(dataidStr)) {
                    calMgr.deleteData(dataId);
                } else {
                    calMgr.updateDataFlag(dataId, 7, 0);
                }
                finishWithResult(true, false);
                close();
            });
            confirmDialog.setNegativeButton(R.string.btn_cancel, null);
        }
        confirmDialog.setMessage(R.string.festival_delete);
        // Shown only while the activity is resumed and not already showing, so repeated taps open
        // a single dialog.
        if (!confirmDialog.isShowing() && isResumed) {
            confirmDialog.show();
        }
    }

    /**
     * Sets an OK result carrying the record id and delete flag, but does not close the activity.
     * The position is added only for deletions. Unless skipReminder is set, the reminder manager
     * is told the record changed, with 7 for a delete and 6 otherwise. It needs presenter.bean to
     * be non-null.
     */
    private void finishWithResult(boolean isDelete, boolean skipReminder) {
        Intent intent = new Intent();
        intent.putExtra("alarmId", presenter.bean.id);
        intent.putExtra("isDelete", isDelete);
        setResult(RESULT_OK, intent);
        if (isDelete) {
            intent.putExtra("position", position);
        }
        if (!skipReminder) {
            ReminderManager.getInstance(BirthDayActivity.this).notifyDataChanged(presenter.bean.id, isDelete ? 7 : 6,
                    presenter.bean.lineType, presenter.bean.subCatId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            // 2000 returns from the image picker, with parallel lists of picture paths and
            // orientations for the presenter to process.
            if (requestCode == 2000) {
                if (data != null) {
                    ArrayList<String> picturesList = data.getStringArrayListExtra("pictures");
                    ArrayList<Integer> orList = data.getIntegerArrayListExtra("orientation");
                    presenter.dealImage(picturesList, orList, this);
                }
            } else if (requestCode == 1000) {
                presenter.getBirthDayData(presenter.bean.id, this);
                finishWithResult(false, true);
            } else if (requestCode == 100 && data != null) {
                int sex = data.getIntExtra("sex", 1);
                String relation = data.getStringExtra("relation");
                presenter.handlerRelationEdit(sex, relation, this);
                presenter.saveData(this);
            }
        }
    }

    private void initViews() {
        // With a status bar, the nav bar is made as tall as the status bar plus 46dp, so its
        // buttons sit below it. It starts fully transparent, through alpha 0 on a theme-colored
        // background.
        boolean isStatus = hasStatusBar;
        setThemeOnly(mFrameLayout);
        if (isStatus) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppConstants.screenWidth,
                    UiUtils.getStatusBarHeight(BirthDayActivity.this) +
                            UiUtils.dip2px(BirthDayActivity.this, 46f));
            mRlNav.setLayoutParams(params);
        }
        mRlNav.setBackgroundColor(AppConstants.themeColor);
        mRlNav.getBackground().setAlpha(0);
        mTitle.setVisibility(View.GONE);
        // The header height keeps a 750:420 ratio to the screen width. For a 1080px-wide screen,
        // that is 1080 / 750 * 420 = 604.8, truncated to 604px. The same size is set on both the
        // view and the scroll view header.
        View headView = LayoutInflater.from(this).inflate(R.layout.layout_birthday_head, mToZoomScrollViewEx, false);
        coverImage = headView.findViewById(R.id.iv_cover);
        relationText = headView.findViewById(R.id.tv_relation);
        pickRelationText = headView.findViewById(R.id.tv_pick_relation);
        changeCoverIcon = headView.findViewById(R.id.iv_change_cover);
        detailText = headView.findViewById(R.id.tv_detail);
        nameText = headView.findViewById(R.id.tv_name);
        mToZoomScrollViewEx.setZoomView(headView);
        headView.setLayoutParams(new FrameLayout.LayoutParams(AppConstants.screenWidth, (int) (AppConstants.screenWidth / 750f * 420f)));

        // The body layout becomes the scroll content. Each field used by the show* callbacks must
        // be found here before the presenter calls back.
        View bodyView = LayoutInflater.from(this).inflate(R.layout.layout_birthday_body, mToZoomScrollViewEx, false);
        adParent = bodyView.findViewById(R.id.ll_ad_parent);
        dayLeftLayout = bodyView.findViewById(R.id.rl_birthday_left_parent);
        dayLeftBottomLine = bodyView.findViewById(R.id.rl_birthday_left_bottom_line);

        adLayout1 = bodyView.findViewById(R.id.fl_ad_parent_1);
        adLayout2 = bodyView.findViewById(R.id.fl_ad_parent_2);
        adLayout3 = bodyView.findViewById(R.id.fl_ad_parent_3);
        adLayout4 = bodyView.findViewById(R.id.fl_ad_parent_4);
        adImage1 = bodyView.findViewById(R.id.img_ad_1);
        adImage2 = bodyView.findViewById(R.id.img_ad_2);
        adImage3 = bodyView.findViewById(R.id.img_ad_3);
        adImage4 = bodyView.findViewById(R.id.img_ad_4);
        moduleName1 = bodyView.findViewById(R.id.tv_moudle_name_1);
        moduleName2 = bodyView.findViewById(R.id.tv_moudle_name_2);
        moduleName3 = bodyView.findViewById(R.id.tv_moudle_name_3);
        moduleName4 = bodyView.findViewById(R.id.tv_moudle_name_4);

        descText = bodyView.findViewById(R.id.tv_desc);
        dayNumText = bodyView.findViewById(R.id.tv_day_num);
        dateText = bodyView.findViewById(R.id.tv_date);
        weekText = bodyView.findViewById(R.id.tv_week);
        timeText = bodyView.findViewById(R.id.tv_time);
        lunarSwitch = bodyView.findViewById(R.id.btn_lunar_switch);
        birthTypeText = bodyView.findViewById(R.id.tv_birth_type);
        birthDateText = bodyView.findViewById(R.id.tv_birth_date);
        baziDetailText = bodyView.findViewById(R.id.tv_bazi_detail);
        baziLayout = bodyView.findViewById(R.id.bir_ba_zi_layout);
        baziView = bodyView.findViewById(R.id.bir_ba_zi_view);
        dayLeftText = bodyView.findViewById(R.id.tv_day_left);
        notSetText = bodyView.findViewById(R.id.tv_not_set);
        setPhoneLayout = bodyView.findViewById(R.id.rl_set_phone);
        notSetRelationText = bodyView.findViewById(R.id.tv_not_set_relation);
        relationLayout = bodyView.findViewById(R.id.rl_relation);
        noticeHintText = bodyView.findViewById(R.id.tv_notice_hint);
        noticeTypeLayout = bodyView.findViewById(R.id.rl_set_notice_type);
        remarkLayout = bodyView.findViewById(R.id.rl_remark);
        noticeText = bodyView.findViewById(R.id.tv_notice);

        mToZoomScrollViewEx.setParallax(false);
        mToZoomScrollViewEx.setScrollContentView(bodyView);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(AppConstants.screenWidth,
                (int) (AppConstants.screenWidth / 750f * 420f));
        mToZoomScrollViewEx.setHeaderLayoutParams(param);

        mBtnback.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        lunarSwitch.setOnClickListener(this);
        setPhoneLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
        noticeTypeLayout.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        // The more button's layout width is set to 0 after its click listener is attached.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtnMore.getLayoutParams();
        layoutParams.width = 0;
        mBtnMore.setLayoutParams(layoutParams);
        pickRelationText.setOnClickListener(this);
    }

    /**
     * A missing intent finishes the activity. Otherwise dataId defaults to -10, which loadData
     * treats as nothing to load.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            dataId = intent.getIntExtra("dataId", -10);
            position = intent.getIntExtra("position", -1);
            recoverPosition = intent.getIntExtra("position", -1);
            isFromRecover = intent.getBooleanExtra("isFromDataRecover", false);
        }
    }
}
