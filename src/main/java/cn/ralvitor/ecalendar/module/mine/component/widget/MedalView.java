/*
 * Lays out a horizontal, vertically centred row of medal icons built from a list of MedalBean.
 * Icon size, spacing and whether the icons respond to taps come from XML attributes in
 * readAttributes. setViewData rebuilds the children. When the row is clickable, each icon opens
 * one shared MedalInfoDialog, which onDetachedFromWindow dismisses if it is still showing.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.common.text.StringUtils;

import java.util.List;

public class MedalView extends LinearLayout {

    /**
     * Created once per view and reused by every icon's listener; showMedal refills it before each
     * show.
     */
    private MedalInfoDialog infoDialog;
    /**
     * Stored in pixels; 0 means the attribute was not set, and setViewData then falls back to raw
     * pixel values (24 for size, 10 for margin).
     */
    private float imageMargin;
    private float imageWidth;
    private Context context;
    private boolean clickable = false;

    public MedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    public MedalView(Context context) {
        this(context,null);
    }

    public MedalView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void readAttributes(AttributeSet attrs) {
        // Code-created views pass null attrs and keep the zero defaults and non-clickable state.
        if (attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MedalView);
            imageWidth = array.getDimensionPixelSize(R.styleable.MedalView_medalSize,0);
            imageMargin = array.getDimensionPixelSize(R.styleable.MedalView_medalMargin,0);
            clickable = array.getBoolean(R.styleable.MedalView_medalClickable,false);
            array.recycle();
        }
        // Created even when attrs is null, so a click listener never finds the dialog null.
        infoDialog = new MedalInfoDialog(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    /**
     * Old icons are cleared first, so repeated calls replace the row rather than append to it. A
     * null entry ends the loop and keeps only the icons before it: [a, null, b] shows only a. A
     * null list throws.
     */
    public void setViewData(List<MedalBean> medalList) {
        removeAllViews();
        for (MedalBean bean : medalList) {
            if (bean == null){
                return;
            }
            ImageView imageView = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            // With medalSize resolved to 60 pixels, each icon is a 60×60 square; unset, it is
            // 24×24 pixels.
            layoutParams.width = (int) (imageWidth == 0 ? 24 : imageWidth);
            layoutParams.height = (int) (imageWidth == 0 ? 24 : imageWidth);
            layoutParams.rightMargin = (int) (imageMargin == 0 ? 10 : imageMargin);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty icon skips loading but still adds a blank square that takes space and can
            // be tapped.
            if (!StringUtils.isEmpty(bean.icon)) {
                ImageLoader.getInstance().loadImage(context, imageView, bean.icon);
            }
            if (clickable){
                imageView.setOnClickListener(new MedalClickListener(bean));
            }
            addView(imageView);
        }
    }

    private class MedalClickListener implements OnClickListener{

        MedalBean bean;
        private MedalClickListener(MedalBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Shows only for an Activity context that is not finishing, because a dialog needs a
            // live window; otherwise the tap does nothing.
            if (bean != null && context instanceof Activity && !((Activity) context).isFinishing()){
                infoDialog.showMedal(bean);
                infoDialog.show();
                StatisticsUtil.onEvent("view",-12L,56,0,"","");
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing on detach keeps the dialog from outliving the window that hosted this view.
        if (infoDialog != null && infoDialog.isShowing()){
            infoDialog.dismiss();
        }
    }
}
