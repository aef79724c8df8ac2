/*
 * Shows one moon phase in a dialog with no title bar. The constructor builds the layout and the
 * close-on-tap, so setMoonData must be called after construction.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;

/**
 * The moon phase of one day: its picture, name, and when the moon rises and sets. A tap closes it.
 */
public class WeatherMoonDialog extends Dialog {
    private final ImageView mMoonImg;
    private final TextView mNameTxt;
    private final TextView mTimeTxt;

    public WeatherMoonDialog(Context context) {
        super(context);
        // Android accepts window features only before setContentView, so the title bar is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_weather_moon);
        mMoonImg = (ImageView) findViewById(R.id.moon_dialog_img);
        mNameTxt = (TextView) findViewById(R.id.moon_dialog_name_txt);
        mTimeTxt = (TextView) findViewById(R.id.moon_dialog_time_txt);
        findViewById(R.id.moon_dialog_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setMoonData(WeatherMoonBean moon) {
        mNameTxt.setText(moon.name);
        // The name appears twice: on its own in the name view, and as the first argument of the
        // formatted rise-and-set text.
        mTimeTxt.setText(getContext().getString(R.string.weather_moon_text, moon.name, moon.rise_time, moon.fall_time));
        // The picture is loaded from the bean's image value through the app's image loader, with
        // the blank drawable given for both placeholder slots.
        ImageLoader.getInstance().loadImage(getContext(), mMoonImg, moon.img,
                new GlideOptions.PlaceholderOptions(R.drawable.blank, R.drawable.blank));
    }
}
