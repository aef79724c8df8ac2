/*
 * Membership center screen. onCreate sets up a four-column privilege grid and a horizontal goods
 * list, selects the "wx" pay method and asks the presenter for member info. The presenter answers
 * through the VipView callbacks, which fill the header, expiry line, goods and privileges. Paying
 * starts SsyPayActivity for a result, with the selected goods id and pay method. A "success"
 * result sets mPaid and asks for the info again, so the next showVipExpireDate both refreshes the
 * header and opens the success dialog with the new date; "cancel" offers to pay again, and any
 * other status shows payDesc as a toast.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.bean.net.mine.VipUserInfoBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.module.mine.component.adapter.VipGoodsAdapter;
import cn.ralvitor.ecalendar.module.mine.component.adapter.VipPrivilegeAdapter;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipDropScrollView;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipPayCancelDialog;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipPaySuccessDialog;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipPrivilegeDialog;
import cn.ralvitor.ecalendar.module.mine.presenter.VipPresenter;
import cn.ralvitor.ecalendar.module.mine.view.VipView;

/**
 * Membership center, opened from VipGuideDialog with "vip_from": the member's state, the
 * privileges and the goods that the backend serves, a pay method, and payment of the selected
 * goods through SsyPayActivity.
 */
public class VipCenterActivity extends BaseActivity<VipPresenter, VipView> implements VipView {
    /**
     * Request code that onActivityResult matches, so only results from SsyPayActivity are handled.
     */
    private static final int REQUEST_PAY = 1;

    RelativeLayout mVipTopLayout;
    VipDropScrollView mVipContentView;
    ImageView mVipCardImg;
    RoundedImageView mVipUserAvatarImg;
    TextView mVipUserNickTxt;
    ImageView mVipUserTagImg;
    TextView mVipUserTimeTxt;
    TextView mVipUserTipTxt;
    RecyclerView mVipPrivilegeRecyclerView;
    RecyclerView mVipGoodsRecyclerView;
    TextView mVipPayTxt;
    TextView mCenterTitleTxt;
    ImageView mVipWxPaySelectImg;
    ImageView mVipAliPaySelectImg;

    private VipPrivilegeAdapter mPrivilegeAdapter;
    private VipGoodsAdapter mGoodsAdapter;
    /**
     * Either "wx" or "alipay", sent as the pay_method extra; selectPayMethod keeps this field and
     * the two check images in step.
     */
    private String mPayMethod = "wx";
    /** Set when a payment succeeded, so the refreshed expiry date is shown in the success dialog. */
    private boolean mPaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        ButterKnife.bind(this);
        mPrivilegeAdapter = new VipPrivilegeAdapter(this);
        mPrivilegeAdapter.setCardListener(new BaseRecyclerAdapter.BaseCardListener() {
            @Override
            public void onCardClick(View view, int position) {
                // The dialog gets the tapped privilege and whichever goods are selected at that
                // moment, which can be null when none is selected.
                new VipPrivilegeDialog(VipCenterActivity.this).showPrivilege(
                        mPrivilegeAdapter.getData().get(position), mGoodsAdapter.getSelectedGoods(), true);
            }
        });
        mVipPrivilegeRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mVipPrivilegeRecyclerView.setAdapter(mPrivilegeAdapter);
        mGoodsAdapter = new VipGoodsAdapter(this);
        mGoodsAdapter.setCardListener(new BaseRecyclerAdapter.BaseCardListener() {
            @Override
            public void onCardClick(View view, int position) {
                // Tapping a goods card only selects it; nothing is paid until the pay button is
                // tapped.
                mGoodsAdapter.setSelectedPosition(position);
            }
        });
        mVipGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVipGoodsRecyclerView.setAdapter(mGoodsAdapter);
        // This runs after binding, so the check images show the default method from the start.
        selectPayMethod("wx");
        // The same request, with the same flags, is sent again after a successful payment to
        // refresh the expiry date.
        presenter.requestVipInfo(false, true, true, false);
    }

    @Override
    protected Class<VipPresenter> getPresenterClass() {
        return VipPresenter.class;
    }

    @Override
    protected Class<VipView> getViewClass() {
        return VipView.class;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vip_back_txt:
                close();
                break;
            case R.id.vip_wx_pay_select_layout:
            // Both the row and its icon select the method, so either can be tapped.
            case R.id.vip_wx_pay_select_img:
                selectPayMethod("wx");
                break;
            case R.id.vip_ali_pay_select_layout:
            case R.id.vip_ali_pay_select_img:
                selectPayMethod("alipay");
                break;
            case R.id.vip_pay_txt:
                pay();
                break;
            default:
                break;
        }
    }

    private void selectPayMethod(String payMethod) {
        mPayMethod = payMethod;
        mVipWxPaySelectImg.setSelected("wx".equals(payMethod));
        mVipAliPaySelectImg.setSelected("alipay".equals(payMethod));
    }

    private void pay() {
        VipGoodsBean goods = mGoodsAdapter.getSelectedGoods();
        // With no goods selected, for example before the list has loaded, the pay button does
        // nothing.
        if (goods == null) {
            return;
        }
        Intent intent = new Intent(this, SsyPayActivity.class);
        intent.putExtra("item_id", goods.id);
        intent.putExtra("pay_method", mPayMethod);
        startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, results other than RESULT_OK and results without data are dropped
        // without any message.
        if (requestCode != REQUEST_PAY || resultCode != RESULT_OK || data == null) {
            return;
        }
        String payStatus = data.getStringExtra("payStatus");
        if ("success".equals(payStatus)) {
            // The flag has to be set before the request, so that the callback carrying the new
            // expiry date sees it.
            mPaid = true;
            presenter.requestVipInfo(false, true, true, false);
        } else if ("cancel".equals(payStatus)) {
            VipPayCancelDialog dialog = new VipPayCancelDialog(this);
            dialog.setOnContinuePayListener(new VipPayCancelDialog.OnContinuePayListener() {
                @Override
                public void onContinuePay() {
                    // Continuing calls pay() again, so it uses the current goods selection and pay
                    // method, not the ones used before.
                    pay();
                }
            });
            dialog.show();
        } else {
            showToast(data.getStringExtra("payDesc"));
        }
    }

    @Override
    public void showVipUserInfo(VipUserInfoBean userInfo) {
        mVipUserNickTxt.setText(userInfo.nick);
        ImageLoader.getInstance().loadImage(this, mVipUserAvatarImg, userInfo.avatar,
                new GlideOptions.PlaceholderOptions(R.drawable.person_default, R.drawable.person_default));
        // The member tag shows only when vip_status is exactly 1.
        mVipUserTagImg.setVisibility(userInfo.vip_status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVipExpireDate(long expireDate) {
        // expireDate is compared with the current time in milliseconds; a past or zero date clears
        // the line and shows the tip instead.
        if (expireDate > System.currentTimeMillis()) {
            mVipUserTimeTxt.setText(getString(R.string.vip_date_title, DateUtils.formatTime(expireDate, "yyyy.MM.dd")));
            mVipUserTipTxt.setVisibility(View.GONE);
        } else {
            mVipUserTimeTxt.setText("");
            mVipUserTipTxt.setVisibility(View.VISIBLE);
        }
        if (mPaid) {
            // The flag is cleared before the dialog opens, so later refreshes do not show the
            // success dialog again.
            mPaid = false;
            VipPaySuccessDialog dialog = new VipPaySuccessDialog(this);
            dialog.showPayDate(expireDate);
            dialog.show();
        }
    }

    @Override
    public void showVipGoods(List<VipGoodsBean> list) {
        mGoodsAdapter.setData(list);
    }

    @Override
    public void showNoVipInfo() {
        // Same display as an expired membership: no date, and the tip is shown.
        mVipUserTimeTxt.setText("");
        mVipUserTipTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showVipPrivileges(List<VipPrivilegeBean> privilegeList) {
        mPrivilegeAdapter.setData(privilegeList);
    }
}
