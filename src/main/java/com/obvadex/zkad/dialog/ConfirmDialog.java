/*
 * Shows a confirm dialog with a title and two buttons. onCreate builds it from a layout and view
 * ids looked up by resource name, and sends each button tap to the callback. Only the
 * three-argument constructor stores the context, title and callback that onCreate reads; the other
 * two constructors leave all three null.
 */
package com.obvadex.zkad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvadex.zkad.listener.ConfirmDialogCallBack;
import com.obvadex.zkad.nomixutils.ResUtils;

public class ConfirmDialog extends Dialog {

    public Context context;
    public Button sureButton;
    public Button noButton;
    public String title;
    public TextView titleView;
    public ConfirmDialogCallBack callBack;

    public ConfirmDialog(Context context, String title, ConfirmDialogCallBack callBack) {
        super(context);
        this.context = context;
        this.title = title;
        this.callBack = callBack;
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(ResUtils.getLayout("dn_confirm_dialog",context));
            // Color 0 is fully transparent, so only the layout's own background is drawn around
            // the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            setCanceledOnTouchOutside(false);

            sureButton = findViewById(ResUtils.getId("tv_ad_sure",context));
            titleView = findViewById(ResUtils.getId("tv_ad_title",context));
            noButton = findViewById(ResUtils.getId("tv_ad_no",context));

            titleView.setText(title);

            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback a tap does nothing, and the dialog stays open.
                    if (callBack != null) {
                        // The dialog is dismissed before sure() runs, so the callback sees it
                        // already closed.
                        dismiss();
                        callBack.sure();
                    }
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        dismiss();
                        callBack.no();
                    }
                }
            });

            WindowManager.LayoutParams params = getWindow().getAttributes();
            //将属性设置给窗体
            getWindow().setAttributes(params);

        } catch (Throwable e) {
            // Any failure during setup, such as a missing view id, is printed and swallowed, and
            // the steps after it are skipped.
            e.printStackTrace();
        }

    }


}
