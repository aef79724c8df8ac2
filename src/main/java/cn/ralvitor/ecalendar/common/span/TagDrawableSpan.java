/*
 * Renders a short text tag as an inline image. The constructor builds an off-screen LinearLayout
 * holding a small white-on-theme-colour TextView with rounded corners. Each getDrawable call
 * measures and lays that container out at its natural size, then wraps its drawing-cache bitmap in
 * a BitmapDrawable whose bounds match the bitmap.
 */
package cn.ralvitor.ecalendar.common.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.UiUtils;

public class TagDrawableSpan extends DynamicDrawableSpan {
    /**
     * An UNSPECIFIED spec (its size of 0 is ignored) lets the container measure to its content
     * with no width or height limit.
     */
    private static final int UNSPECIFIED_SPEC = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /** 标签所在容器 */
    private final LinearLayout container;
    private final LinearLayout.LayoutParams layoutParams;

    /** 标签的展示View */
    private TextView textView;
    private final Resources resources;
    private Context context;

    public TagDrawableSpan(Context context, String tagText) {
        super(DynamicDrawableSpan.ALIGN_BASELINE);
        this.context = context;
        resources = context.getResources();

        // The same 4dp value serves as the text's left/right padding inside the tag and as the
        // text view's margins inside the container.
        int cornersRadius = UiUtils.dip2px(context, 2);
        int leftAndRightPadding = UiUtils.dip2px(context, 4);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppConstants.themeColor);
        drawable.setCornerRadius(cornersRadius);

        textView = new TextView(context);
        textView.setText(tagText);
        textView.setTextSize(9);
        textView.setPadding(leftAndRightPadding, 1, leftAndRightPadding, 1);
        textView.setTextColor(0xFFFFFFFF);
        // setBackground exists only from API 16; older devices fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }
        textView.setGravity(Gravity.CENTER);

        // The left and right margins make the container bitmap 4dp wider on each side than the
        // tag, leaving a gap to neighbouring text.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = leftAndRightPadding;
        layoutParams.rightMargin = leftAndRightPadding;
        
        container = new LinearLayout(context);
        container.addView(textView,layoutParams);
        // getDrawable relies on this; without the drawing cache enabled, getDrawingCache would not
        // hand back a rendered bitmap.
        container.setDrawingCacheEnabled(true);
    }


    @Override
    public Drawable getDrawable() {

        // measure
        container.measure(UNSPECIFIED_SPEC, UNSPECIFIED_SPEC);
        // Layout must follow measure; otherwise the container keeps a zero size and the cached
        // bitmap has nothing in it.
        container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());

        Bitmap bitmap = container.getDrawingCache();
        Drawable drawable = new BitmapDrawable(resources, bitmap);
        // Bounds come from the drawable's intrinsic size, which BitmapDrawable derives from the
        // bitmap and the supplied resources' density.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        return drawable;
    }
}
