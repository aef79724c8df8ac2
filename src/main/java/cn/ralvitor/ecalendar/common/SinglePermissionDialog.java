/*
 * Shows a frameless dialog that explains one permission: camera, audio, location or calendar. An
 * integer type picks which one, and it is set before the dialog is shown. The type is kept across
 * recreation through the saved-instance bundle. Views are looked up and filled in
 * onActivityCreated, once the dialog window exists, and the window is sized to 80% of the screen
 * width. A tap on the root layout, or cancelling the dialog, first dismisses it and then passes
 * the event to the optional click listener.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * 单个权限认证
 */
public class SinglePermissionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Read by bindPermission: 0 is camera, 1 is audio, 2 is location and 3 is calendar. Any other
     * value keeps the image and text that come with the layout.
     */
    private int permissionType;
    private ImageView imageView;
    private TextView titleView;
    private TextView descView;
    private TextView okView;
    /**
     * Called after dismissal, for each root tap and each cancel. It may stay null, and then
     * nothing is notified.
     */
    private View.OnClickListener clickListener = null;
    /**
     * The only registered click target. It is null until onActivityCreated runs, so a cancel
     * before that passes null to the listener.
     */
    private RelativeLayout rootLayout;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 2 is DialogFragment.STYLE_NO_FRAME, the same style the permission consent dialog
        // sets by name.
        this.setStyle(2, R.style.no_background_dialog);
        if (savedInstanceState != null) {
            // The current field is passed as the default, so a type set through setPermissionType
            // is kept when the bundle lacks the key.
            permissionType = savedInstanceState.getInt("permissionType", permissionType);
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout params from the XML root are not
        // applied. The window size is set in onActivityCreated instead.
        View rootView = inflater.inflate(R.layout.dialog_user_permission_one, null);
        return rootView;
    }

    public void show(FragmentManager manager, String tag) {
        try {
            // show commits a fragment transaction, which throws IllegalStateException after the
            // host has saved its state. The exception is only logged, and the dialog does not
            // appear.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger.error(e.getMessage());
        }

    }

    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel (back key or outside touch) reaches the listener as a click on the root layout.
        onClick(rootLayout);
    }

    public void setPermissionType(int permissionType) {
        this.permissionType = permissionType;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written here and read back in onCreate when the fragment is recreated.
        outState.putInt("permissionType", permissionType);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = this.getView();
        if (contentView == null){
            return;
        }
        Window window = this.getDialog().getWindow();
        if (window != null) {
            // The width is 80% of the stored screen width, for example 1080 px gives 864 px. The
            // height wraps the content.
            window.setLayout((int) (AppConstants.screenWidth * 0.8F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        imageView = (ImageView) contentView.findViewById(R.id.permission_img);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        descView = (TextView) contentView.findViewById(R.id.tv_desc);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.root_view);
        rootLayout.setOnClickListener(this);
        bindPermission(getActivity(), permissionType);
    }

    private void bindPermission(Context context, int permissionType) {
        // getActivity() returns null when the fragment is detached, and then no view is filled.
        if (context == null) {
            return;
        }
        switch (permissionType) {
            case 0:
                imageView.setBackgroundResource(R.drawable.dialog_img_pic);
                titleView.setText(context.getString(R.string.user_open_permission_camera));
                descView.setText(context.getString(R.string.user_permission_camera));
                break;
            case 1:
                imageView.setBackgroundResource(R.drawable.dialog_img_luyin);
                titleView.setText(context.getString(R.string.user_open_permission_audio));
                descView.setText(context.getString(R.string.user_permission_audio));
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.dialog_img_dingwei);
                titleView.setText(context.getString(R.string.user_open_permission_location));
                descView.setText(context.getString(R.string.user_permission_location));
                break;
            case 3:
                imageView.setBackgroundResource(R.drawable.dialog_img_rili);
                titleView.setText(context.getString(R.string.user_open_permission_calendar));
                descView.setText(context.getString(R.string.user_permission_calendar));
                break;
            default:
                break;
        }
        // Runs after every case, including default, so the button and title styling is always
        // applied.
        UiUtils.applyRoundBackground(okView, UiUtils.dip2px(context, 40f));
        titleView.setTextColor(AppConstants.accentColor);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws after
        // state save. The guards skip dismissal when the fragment is not added or the activity is
        // finishing.
        if (getActivity() != null && isAdded() && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
    }

    public void onClick(View v) {
        // The dialog is dismissed before the listener runs.
        this.dismiss();
        if (this.clickListener != null) {
            this.clickListener.onClick(v);
        }
    }
}
