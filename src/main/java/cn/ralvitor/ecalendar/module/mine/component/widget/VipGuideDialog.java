/*
 * Prompts the user to become a VIP, with a title and message chosen by a type code, and leads to
 * VipCenterActivity. The host builds it with a type, may set source ids, an origin string and
 * listeners, then calls show, which logs a view statistic. A tap on the action button opens the
 * VIP centre, can wait for a purchase event, and logs a click statistic. A tap on the close icon
 * calls the close listener. The dialog dismisses itself after either tap, and back presses or
 * outside touches cannot dismiss it.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;
import cn.ralvitor.ecalendar.module.mine.ui.VipCenterActivity;

import org.json.JSONObject;

public class VipGuideDialog extends BaseDialog {
    @BindView(R.id.content_txt)
    TextView mContentTxt;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    private   OnCloseListener mCloseListener;
    private   OnSuccessListener mSuccessListener;
    private   String          mVipFrom;

    /**
     * Source id and type are passed unchanged into every view and click statistic. Both are 0
     * until a setter runs.
     */
    private long mSourceId;
    private int  mSourceType;
    /**
     * Optional extra payload for the statistics. When it is null, the events carry an empty string
     * instead.
     */
    private JSONObject mExtraJson;

    public VipGuideDialog(@NonNull Context context, int type) {
        super(context);
        setContentView(R.layout.dialog_guide_vip);
        // ButterKnife.bind on a dialog searches the dialog's window for its views, so it must
        // follow setContentView.
        ButterKnife.bind(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Types 0 to 3 each swap in a title and a message. Any other type leaves whatever text the
        // layout defines.
        if (type == 1) {
            mTitleTxt.setText(R.string.ugc_recovery_title);
            mContentTxt.setText(R.string.vip_open_data_tip_title);
        } else if (type == 0) {
            mTitleTxt.setText(R.string.vip_open_ad_title);
            mContentTxt.setText(R.string.vip_open_ad_tip_title);
        } else if (type == 2){
            mTitleTxt.setText(R.string.vip_calendar_ad_title);
            mContentTxt.setText(R.string.vip_calendar_ad_tip_title);
        } else if (type == 3) {
            mTitleTxt.setText(R.string.open_vip_message_title);
            mContentTxt.setText(R.string.open_vip_message_content);
        }
    }

    /**
     * Leaves mExtraJson unchanged, so a "from" value from an earlier setSourceWithFrom call is
     * still sent.
     */
    public void setSource(int sourceId, int sourceType) {
        mSourceId = sourceId;
        mSourceType = sourceType;
    }

    public void setSourceWithFrom(int sourceId, int sourceType, int from) {
        mSourceId = sourceId;
        mSourceType = sourceType;
        // Only a positive from is recorded. A from of 5 gives {"from":5}, while 0 or a negative
        // value clears any earlier payload.
        if (from > 0) {
            try {
                mExtraJson = new JSONObject();
                mExtraJson.put("from", from);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mExtraJson = null;
        }
    }

    public void setVipFrom(String from) {
        mVipFrom = from;
    }

    /**
     * Told when the user, sent to the VIP centre from this dialog, buys a membership there.
     */
    public void setOnSuccessListener(OnSuccessListener listener) {
        mSuccessListener = listener;
    }

    public void setCloseListener(OnCloseListener listener){
        mCloseListener = listener;
    }

    @OnClick({R.id.act_txt, R.id.close_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_txt:
                Intent intent = new Intent(getContext(), VipCenterActivity.class);
                intent.putExtra("vip_from", mVipFrom);
                getContext().startActivity(intent);
                if (mSuccessListener != null) {
                    // The listener is copied into a final local, so the subscriber calls the
                    // listener that was set at click time even if it is replaced later.
                    final OnSuccessListener listener = mSuccessListener;
                    // The anonymous subscriber receives BuySuccessEvent on the main thread. It
                    // unregisters itself on the first event and then calls onSuccess, so each
                    // click yields at most one success callback.
                    org.greenrobot.eventbus.EventBus.getDefault().register(new Object() {
                        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
                        public void onEvent(cn.ralvitor.ecalendar.bus.event.BuySuccessEvent event) {
                            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
                            listener.onSuccess();
                        }
                    });
                }
                if(mExtraJson != null){
                    StatisticsUtil.onEvent("click", mSourceId, mSourceType, 0, "", mExtraJson.toString());
                }else {
                    StatisticsUtil.onEvent("click", mSourceId, mSourceType, 0, "", "");
                }
                break;
            case R.id.close_img:
                if (mCloseListener != null){
                    mCloseListener.onClose();
                }
                break;
            default:
                break;
        }
        // Runs for both buttons and for any other id, after the navigation and callbacks above.
        dismiss();
    }

    @Override
    public void show() {
        // The view statistic is sent only after the dialog is shown, so source setters must be
        // called before show for their values to be included.
        super.show();
        if(mExtraJson != null){
            StatisticsUtil.onEvent("view", mSourceId, mSourceType, 0, "", mExtraJson.toString());
        }else {
            StatisticsUtil.onEvent("view", mSourceId, mSourceType, 0, "", "");
        }
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    public interface OnCloseListener{
        void onClose();
    }
}
