/*
 * Turns byte counts measured over an interval into three display rates (total, download and
 * upload), each formatted as a SpeedValue holding text and a kbps or Mbps unit. update computes
 * the raw rates, and refresh writes them into the SpeedValue objects. getSpeed and getTotal hand
 * out those same objects, which are overwritten in place on every update.
 */
package cn.ralvitor.ecalendar.module.kit.model;

import android.content.Context;

import cn.calendar.cool.R;

import java.util.Locale;

public class TrafficSpeed {
    private Context context;

    private long totalSpeed = 0, downSpeed = 0, upSpeed = 0;

    /**
     * Reused across updates, so a caller holding one sees later values.
     */
    SpeedValue totalSpeedValue = new SpeedValue();
    SpeedValue downSpeedValue  = new SpeedValue();
    SpeedValue upSpeedValue    = new SpeedValue();

    public TrafficSpeed(Context context){
        this.context = context;
        refresh();
    }

    private void refresh(){
        totalSpeedValue.setSpeed(totalSpeed);
        downSpeedValue.setSpeed(downSpeed);
        upSpeedValue.setSpeed(upSpeed);
    }

    // Scales the byte counts by 1000 / realSpeed; all rates are 0 when realSpeed is not positive
    public void update(long realSpeed, long averageDownSpeed, long averageUpSpeed){
        long average = averageDownSpeed + averageUpSpeed, downScale, upScale;
        if(realSpeed > 0){
            // For example, realSpeed 500 with 2000 down and 500 up gives total 5000, down 4000 and
            // up 1000.
            totalSpeed = average * 1000 / realSpeed;
            downScale = averageDownSpeed * 1000 / realSpeed;
            upScale = averageUpSpeed * 1000 / realSpeed;
        }else{
            totalSpeed = downScale = upScale = 0;
        }

        downSpeed = downScale;
        upSpeed = upScale;
        refresh();
    }

    public SpeedValue getTotal(){
        return getSpeed("total");
    }

    /**
     * Any type other than "up" or "down" gets the total; a null type throws NullPointerException
     * from the string switch.
     */
    public SpeedValue getSpeed(String type){
        switch(type){
            case "up":
                return upSpeedValue;
            case "down":
                return downSpeedValue;
            default:
                return totalSpeedValue;
        }
    }

    public class SpeedValue{
        public String text;
        public String unit;

        private void setSpeed(long speed){
            // Without a context, text and unit keep their previous values, which start as null.
            if(context == null) return;

            // The thresholds work on the value times 1000: 512 shows "512" kbps, 2500 shows "2.5"
            // Mbps, 45000 shows "45" Mbps, and 100000 or more shows the plus99 string.
            speed = speed * 1000;
            if(speed < 1000000){
                unit = context.getString(R.string.wifi_kbps);
                text = String.valueOf(speed / 1000);
            }else if(speed >= 1000000){
                unit = context.getString(R.string.wifi_Mbps);
                if(speed < 10000000){ //Mbps >= 10不显示小数
                    text = String.format(Locale.ENGLISH, "%.1f", speed / 1000000.0);
                }else if(speed < 100000000){ // < 100
                    text = String.valueOf(speed / 1000000);
                }else{
                    text = context.getString(R.string.wifi_plus99);
                }

            }else{
                text = context.getString(R.string.wifi_dash);
                unit = context.getString(R.string.wifi_dash);
            }
        }
    }
}
