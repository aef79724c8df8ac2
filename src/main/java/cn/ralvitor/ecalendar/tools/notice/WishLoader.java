package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.module.ugc.model.BirthdayModel;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataFestivalBean;

/**
 * Fills the festival detail screen's record in place: from the database by id, or from a record
 * handed over by the recycle bin.
 */
public class WishLoader {

    public static void loadById(Context context, EcalendarTableDataFestivalBean target, int id) {
        copy(new BirthdayModel().loadData(id, context), target);
    }

    public static void loadFromBean(Context context, EcalendarTableDataFestivalBean target, EcalendarTableDataBean source) {
        copy(new BirthdayModel().convertData(source, context), target);
    }

    /**
     * A record is synced once the server gave it an id; the stored record is read again first.
     */
    public static boolean isSynced(Context context, EcalendarTableDataFestivalBean bean) {
        loadById(context, bean, bean.id);
        return !TextUtils.isEmpty(bean.sid);
    }

    private static void copy(EcalendarTableDataFestivalBean from, EcalendarTableDataFestivalBean to) {
        if (from == null) {
            return;
        }
        try {
            for (Class<?> c = EcalendarTableDataFestivalBean.class; c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) {
                        f.setAccessible(true);
                        f.set(to, f.get(from));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
