/*
 * Dialog fragment that shows one template of the day, using its ModuleBean for cover and name and
 * its AdItem for the title. setData and setCallback must both be called before it is shown.
 * onCreateView reads both, and each of its three buttons dismisses the dialog and then calls the
 * callback, so a missing AdItem or callback fails there. Only the ModuleBean is checked; without
 * it the fragment closes itself instead of drawing anything.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * The calendar's album template of the day: its cover and name, with "make an album", "hide"
 * and "close"; the choice goes to the callback and closes the dialog.
 */
public class CalendarModuleDialogFragment extends DialogFragment {
    private ModuleBean moduleBean;
    private AdItem albumModule;
    private DialogCallback callback;

    public interface DialogCallback {
        void onHide();

        void onClose();

        void onSelectModule();
    }

    public void setData(ModuleBean moduleBean, AdItem albumModule) {
        this.moduleBean = moduleBean;
        this.albumModule = albumModule;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Returning null after dismiss leaves the fragment with no view, so nothing is drawn while it
     * closes.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (moduleBean == null) {
            // Made again by the system (after a rotation) without its data and callback.
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_calendar_module, container, false);
        ((ETNetworkImageView) view.findViewById(R.id.calendar_module_img)).loadImage(moduleBean.getCover(), R.drawable.blank);
        ((TextView) view.findViewById(R.id.calendar_module_title_txt)).setText(albumModule.title);
        ((TextView) view.findViewById(R.id.calendar_module_name_txt)).setText(moduleBean.getName());
        // Each button dismisses first, so the callback runs with this dialog already closing,
        // whatever screen or dialog the callback opens next.
        view.findViewById(R.id.calendar_module_select_txt).setOnClickListener(v -> {
            dismiss();
            callback.onSelectModule();
        });
        view.findViewById(R.id.calendar_module_hide_txt).setOnClickListener(v -> {
            dismiss();
            callback.onHide();
        });
        view.findViewById(R.id.calendar_module_close_img).setOnClickListener(v -> {
            dismiss();
            callback.onClose();
        });
        return view;
    }
}
