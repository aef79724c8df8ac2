/*
 * Holds an annotation kept only in source and an empty callback interface, neither with members.
 */
package cn.ralvitor.ecalendar.tools.weather;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WeatherHuangLiView {

    @Retention(RetentionPolicy.SOURCE)
    public @interface WeatherViewVisible {
    }

    public interface WeatherHuangLiCallback {

    }
}
