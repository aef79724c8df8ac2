/*
 * Robolectric tests of the album dialogs and the calendar module guide, each hosted on a plain
 * activity and driven by clicks on view ids. Each test records listener calls in a list and checks
 * both the list and whether the dialog still shows. A missing dismiss, or a dismiss without a
 * call, therefore fails. The click helper spaces taps with short waits from the shared driver.
 */
package cn.ralvitor.ecalendar.tools.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.net.album.AlbumBean;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.tools.album.component.widget.AlbumDeleteDialog;
import cn.ralvitor.ecalendar.tools.album.component.widget.CalendarModuleView;
import cn.ralvitor.ecalendar.tools.album.component.widget.ConfirmAlbumDialog;
import cn.ralvitor.ecalendar.tools.album.component.widget.DownloadInfoDialog;
import cn.ralvitor.ecalendar.tools.album.component.widget.EditAlbumDialog;

/**
 * The album dialogs: confirm a delete, the album's actions, confirm an album, cancel a download;
 * the calendar's module guide that opens its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDialogsTest {
    /**
     * In this file the driver supplies only waits; no served app is used.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * A bare platform Activity, set up when each test instance is made, hosts the dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A tap after what was posted ran (ButterKnife takes the next tap only after the last one's
     * post, which a dismissed dialog keeps until it shows again), then what the tap posted runs.
     */
    private void click(Dialog dialog, int id) {
        driver.waitMs(50);
        dialog.findViewById(id).performClick();
        driver.waitMs(50);
    }

    @Test
    public void deleteIsConfirmedOnlyByOk() {
        List<String> calls = new ArrayList<>();
        AlbumDeleteDialog dialog = new AlbumDeleteDialog(activity);
        dialog.setListener(() -> calls.add("delete"));
        dialog.show();
        // Cancel closes the dialog without calling the listener. The same dialog is then shown
        // again for ok.
        click(dialog, R.id.btn_cancel);
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());

        dialog.show();
        click(dialog, R.id.btn_ok);
        assertFalse(dialog.isShowing());
        assertEquals("[delete]", calls.toString());
    }

    @Test
    public void eachAlbumActionReachesTheListenerAndCloses() {
        final List<String> calls = new ArrayList<>();
        EditAlbumDialog dialog = new EditAlbumDialog(activity);
        dialog.setListener(new EditAlbumDialog.EditAlbumListener() {
            @Override
            public void onEditTitle() {
                calls.add("title");
            }

            @Override
            public void onEditStory() {
                calls.add("story");
            }

            @Override
            public void onChangeCover() {
                calls.add("cover");
            }

            @Override
            public void onDeleteAlbum() {
                calls.add("delete");
            }
        });
        // One dialog instance is shown again before each action, so every click must both report
        // to the listener and dismiss. The calls must come in the order of the ids.
        for (int id : new int[]{R.id.fl_edit_title, R.id.fl_edit_story, R.id.fl_change_cover, R.id.fl_delete_album}) {
            dialog.show();
            click(dialog, id);
            assertFalse(dialog.isShowing());
        }
        assertEquals("[title, story, cover, delete]", calls.toString());
    }

    @Test
    public void theConfirmDialogShowsTheAlbumAndItsGuideOnlyOnce() {
        List<String> calls = new ArrayList<>();
        ConfirmAlbumDialog dialog = new ConfirmAlbumDialog(activity);
        dialog.setListener(() -> calls.add("confirm"));
        // Only tplName and musicName are given, and the template name lands in module_name_txt.
        dialog.showAlbumInfo(new Gson().fromJson("{\"tplName\":\"山海\",\"musicName\":\"晴天\"}", AlbumBean.class));
        dialog.show();
        assertEquals("山海", ((TextView) dialog.findViewById(R.id.module_name_txt)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_guide).getVisibility());
        click(dialog, R.id.btn_ok);
        // Confirming calls the listener but leaves this dialog showing.
        assertTrue(dialog.isShowing());
        assertEquals("[confirm]", calls.toString());

        // A second dialog on the same activity starts with the guide hidden, so the guide shows
        // only the first time.
        assertEquals(View.GONE, new ConfirmAlbumDialog(activity).findViewById(R.id.ll_guide).getVisibility());
    }

    @Test
    public void aDownloadIsCancelledOnlyByItsText() {
        List<String> calls = new ArrayList<>();
        DownloadInfoDialog dialog = new DownloadInfoDialog(activity);
        dialog.setListener(() -> calls.add("cancel"));
        dialog.show();
        // Back does not dismiss the download dialog; the cancel text is what closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        click(dialog, R.id.tv_cancel);
        assertFalse(dialog.isShowing());
        assertEquals("[cancel]", calls.toString());
    }

    @Test
    public void theCalendarModuleGuideSlidesInAndItsClickOpensTheModuleDialog() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // Built in code with null attributes. setData then gives it the fragment manager, the
        // module and the ad.
        CalendarModuleView guide = new CalendarModuleView(host, null);
        host.setContentView(guide);
        AdItem ad = new AdItem();
        ad.title = "做相册";
        guide.setData(host.getSupportFragmentManager(), new Gson().fromJson("{\"id\":101,\"name\":\"山海\"}", ModuleBean.class), ad);
        // 900 ms lets the slide-in end, with the guide at translation 0.
        driver.waitMs(900);
        assertEquals(0f, guide.getTranslationX(), 0f);
        guide.findViewById(R.id.guide_album_img).performClick();
        driver.waitMs(50);
        // The click adds a dialog fragment tagged CalendarModuleDialogFragment.
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("CalendarModuleDialogFragment") != null);
        // Rotated, the page is made again without the guide's data: the dialog closes.
        controller.recreate();
        driver.waitMs(50);
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("CalendarModuleDialogFragment"));
    }
}
