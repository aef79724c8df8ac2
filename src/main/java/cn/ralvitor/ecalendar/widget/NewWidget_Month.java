package cn.ralvitor.ecalendar.widget;

import android.appwidget.AppWidgetProvider;

/**
 * Home-screen widget. ECalendar compares its class name with the sender extra to tell which
 * widget started the app.
 */
public class NewWidget_Month extends AppWidgetProvider {
}
