/*
 * Shows a consent dialog that covers 80% of the screen width and 52% of its height. A permission
 * summary in it changes with simple mode, and an intro text carries two clickable links: one opens
 * the user agreement screen, the other the privacy policy web page. Both buttons go through
 * onClick: exit finishes the hosting activity, while OK stores the "is_show_permission" flag and
 * calls the confirm listener. Cancelling the dialog is handled as a tap on OK. Usage events are
 * reported when the dialog is shown and when exit is chosen, and also on OK when a confirm
 * listener is set.
 */
package cn.ralvitor.ecalendar.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.settings.UserProtocolActivity;

public class UserPermissionDialog extends DialogFragment implements View.OnClickListener {
    private TextView okButton;
    /**
     * Notified only on OK or on cancel, after the flag has been stored.
     */
    private View.OnClickListener confirmListener = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.no_background_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_user_permission, null);
        return rootView;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The view event is recorded before show is attempted, so it is logged even if show
            // then throws.
            StatisticsUtil.onEvent("view", -1L, 188,
                    0, "", "");
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling counts as accepting: it runs the OK branch, which stores the flag and calls
        // the confirm listener. If okButton is still null, onClick only dismisses.
        onClick(okButton);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        if (contentView == null){
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // For example, a 1080x1920 screen gives 864x998 px, since 1920*0.52 = 998.4 is
            // truncated.
            window.setLayout((int) (AppConstants.screenWidth * 0.8f), (int) (AppConstants.screenHeight * 0.52f));
        }
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        TextView permissionTxt = (TextView) contentView.findViewById(R.id.permission_txt);
        // In simple mode the shorter summary string is used, otherwise the full one.
        permissionTxt.setText(AppInfoManager.getInstance().isSimpleMode() ?
                R.string.user_permission_string : R.string.user_permission_full_string);

        TextView tipsText = (TextView) contentView.findViewById(R.id.tv_tips1);
        TextView exitTv = (TextView) contentView.findViewById(R.id.tv_exit);
        exitTv.setOnClickListener(this);

        // Builds the notice from plain and link segments. getActivity() is dereferenced here and
        // in the span callbacks, so these need the fragment attached.
        tipsText.setText(new SpannableStringUtils.SpannableBuilder()
                .append("亲爱的用户，我们深知个人信息对您的重要性，并会尽全力保护您的个人信息安全。请您使用前充分阅读我们的")
                .setForegroundColor(getActivity().getResources().getColor(R.color.color_333333))
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the in-app user agreement screen.
                        Intent protocolIntent = new Intent(getActivity(), UserProtocolActivity.class);
                        getActivity().startActivity(protocolIntent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Both links are drawn in one color without an underline, which replaces
                        // the default link style.
                        ds.setColor(getActivity().getResources().getColor(R.color.color_2abddd));
                        ds.setUnderlineText(false);
                    }
                }).append("和").setForegroundColor(getActivity().getResources().getColor(R.color.color_333333))
                .append("《隐私权政策》").setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Opens the privacy policy in the in-app web view, with the URL UiUtils
                        // returns for this activity.
                        WebViewActivity.openWebView(getActivity(), UiUtils.getPrivacyPolicyUrl(getActivity()));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(getActivity().getResources().getColor(R.color.color_2abddd));
                        ds.setUnderlineText(false);
                    }
                }).append("，在您使用APP时，为保证服务的正常，需使用以下信息：")
                .setForegroundColor(getActivity().getResources().getColor(R.color.color_333333))
                .create());
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, then the action depends on which view was tapped. A null
        // view or any view other than the two buttons only dismisses.
        dismiss();
        if (v != null && v.getId() == R.id.tv_exit) {
            // Finishing is skipped when the activity is gone or already finishing, and the exit
            // event is then not recorded.
            if (getActivity() != null && !getActivity().isFinishing()) {
                StatisticsUtil.onEvent("click", -3L, 188, 0, "", "");
                getActivity().finish();
            }
        } else if (v != null && v.getId() == R.id.tv_ok) {
            // The flag is stored even with no confirm listener. The confirm click event is
            // recorded only when a listener exists.
            SettingsManager2.getInstance(getActivity()).putBoolean("is_show_permission", true);
            if (confirmListener != null) {
                StatisticsUtil.onEvent("click", -2L, 188, 0, "", "");
                confirmListener.onClick(v);
            }
        }
    }

    @Override
    public void dismiss() {
        // Same guard as the single-permission dialog: it dismisses only while the fragment is
        // attached and the activity is not finishing.
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }
}
