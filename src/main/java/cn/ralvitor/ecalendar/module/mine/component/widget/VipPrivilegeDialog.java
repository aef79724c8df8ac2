/*
 * Dialog that explains one VIP privilege and offers a single action button. showPrivilege keeps
 * the bean, fills the title, and shows either a three-column grid of discount cards or plain
 * content text. It then labels the button and shows the dialog. A card click opens the card's
 * jump_url, either through the scheme handler or in WebViewActivity. The button reports the stored
 * bean's type, title and WeChat account to the listener, then dismisses.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;
import cn.ralvitor.ecalendar.common.text.NumberFormatUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.mine.component.adapter.PrivilegeDiscountAdapter;

import org.json.JSONObject;

public class VipPrivilegeDialog extends BaseDialog implements BaseRecyclerAdapter.BaseCardListener{

    @BindView(R.id.privilege_title_txt)
    TextView mPrivilegeTitleTxt;
    @BindView(R.id.privilege_content_txt)
    TextView mPrivilegeContentTxt;
    @BindView(R.id.privilege_content_layout)
    LinearLayout mPrivilegeContentLayout;
    @BindView(R.id.privilege_act_txt)
    TextView mPrivilegeActTxt;
    @BindView(R.id.privilege_recycler_view)
    RecyclerView mPrivilegeRecyclerView;

    /**
     * Optional: when null, the action button only dismisses the dialog.
     */
    private PrivilegeActionListener listener;
    /**
     * Last bean passed to showPrivilege; null until then, so a button click before that only
     * dismisses.
     */
    private VipPrivilegeBean privilegeBean;
    private PrivilegeDiscountAdapter discountAdapter;

    public VipPrivilegeDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_vip_privilege);
        ButterKnife.bind(this);

        mPrivilegeRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPrivilegeRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
        discountAdapter = new PrivilegeDiscountAdapter(context);
        // Card clicks come back to onCardClick with the adapter position.
        discountAdapter.setCardListener(this);
        mPrivilegeRecyclerView.setAdapter(discountAdapter);
    }

    public void setListener(PrivilegeActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null privilegeBean returns at once, so nothing changes and the dialog is not shown.
     */
    public void showPrivilege(VipPrivilegeBean privilegeBean, VipGoodsBean goodsBean, boolean showButton) {
        if (privilegeBean == null) {
            return;
        }
        this.privilegeBean = privilegeBean;
        mPrivilegeTitleTxt.setText(privilegeBean.title);
        // The discount grid is used only when extra and its measure_discounts list exist and the
        // list is non-empty; otherwise the content text shows.
        if (privilegeBean.extra != null && privilegeBean.extra.measure_discounts != null && !privilegeBean.extra.measure_discounts.isEmpty()) {
            mPrivilegeContentTxt.setVisibility(View.GONE);
            mPrivilegeRecyclerView.setVisibility(View.VISIBLE);
            discountAdapter.setData(privilegeBean.extra.measure_discounts);
        } else {
            mPrivilegeContentTxt.setVisibility(View.VISIBLE);
            mPrivilegeRecyclerView.setVisibility(View.GONE);
            mPrivilegeContentTxt.setText(privilegeBean.content);
        }
        if (showButton) {
            // A WeChat account wins over priv_type. Without one, type 3 hides the button, type 2
            // shows vip_recover_go, and any other type shows i_know.
            if (privilegeBean.extra != null && !StringUtils.isEmpty(privilegeBean.extra.wx_account)) {
                mPrivilegeActTxt.setText(R.string.vip_wx_copy_title);
                mPrivilegeActTxt.setVisibility(View.VISIBLE);
            } else if (privilegeBean.priv_type == 3) {
                mPrivilegeActTxt.setVisibility(View.GONE);
            } else if (privilegeBean.priv_type == 2) {
                mPrivilegeActTxt.setVisibility(View.VISIBLE);
                mPrivilegeActTxt.setText(R.string.vip_recover_go);
            } else {
                mPrivilegeActTxt.setVisibility(View.VISIBLE);
                mPrivilegeActTxt.setText(R.string.i_know);
            }
        } else {
            // Only this branch reads goodsBean, so it must be non-null when showButton is false;
            // the button then shows its formatted price.
            mPrivilegeActTxt.setText(getContext().getString(R.string.vip_pay_price_title, NumberFormatUtil.formatPrice(goodsBean.price)));
        }
        // Shown last, so the dialog appears with its content already set.
        show();
    }

    @Override
    public void onCardClick(View view, int position) {
        // Guards against positions outside the adapter's current data, such as -1.
        if (position < 0 || position >= discountAdapter.getData().size()) {
            return;
        }
        VipPrivilegeBean.MeasureDiscountBean discountBean = discountAdapter.getData().get(position);
        // The web page opens, and the click is logged, only when handleSchemeUrl returns false.
        if (!UiUtils.handleSchemeUrl(getContext(), discountBean.jump_url)) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("webUrl", discountBean.jump_url);
            getContext().startActivity(intent);
            try {
                JSONObject object = new JSONObject();
                object.put("task", discountBean.name);
                StatisticsUtil.onEvent("click", -701, 57, 0, "", object.toString());
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    @OnClick({R.id.privilege_act_txt, R.id.privilege_close_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.privilege_close_img:
                dismiss();
                break;
            case R.id.privilege_act_txt:
                // The account is passed as "" and showWxCopy as false when extra or wx_account is
                // missing. The dialog is dismissed whether or not the listener ran.
                if (listener != null && privilegeBean != null) {
                    String account = "";
                    boolean showWxCopy = false;
                    if (privilegeBean.extra != null && !StringUtils.isEmpty(privilegeBean.extra.wx_account)) {
                        showWxCopy = true;
                        account = privilegeBean.extra.wx_account;
                    }
                    listener.onPrivilegeAction(privilegeBean.priv_type, privilegeBean.title, showWxCopy, account);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface PrivilegeActionListener {
        void onPrivilegeAction(int actionType, String actionTitle, boolean showWxCopy, String wxAccount);
    }
}
