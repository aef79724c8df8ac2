/*
 * Builds a template-only list by dropping the match entry from the passed or stored list, then
 * shows the template at "position" within it. "Use" marks that template as the only selected item
 * in the full list, stores the full list back in AlbumManager and returns RESULT_OK.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;

/**
 * Previews a template of a list ("moduleList", else AlbumManager's preview templates) at
 * "position" among its templates; "use" marks it as the selected one of that list and returns RESULT_OK.
 */
public class AlbumPreviewActivity extends EFragmentActivity {

    /**
     * The position must index the templates without the match entry, and lie in 0 to template
     * count minus one.
     */
    public static void start(Activity activity, int position, int requestCode, int from) {
        Intent intent = new Intent(activity, AlbumPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_preview);
        // Unchecked cast: the "moduleList" extra must hold a serialized List of ModuleBean.
        final List<ModuleBean> modules = getIntent().hasExtra("moduleList")
                ? (List<ModuleBean>) getIntent().getSerializableExtra("moduleList")
                : AlbumManager.getInstance().getPreviewModules();
        // The match entry has nothing to preview: the position counts the templates only.
        List<ModuleBean> templates = new ArrayList<>();
        for (ModuleBean item : modules) {
            if (!item.isMatch()) {
                templates.add(item);
            }
        }
        // Example: modules [match, A, B] become templates [A, B], so position 1 shows B. A
        // position outside that range throws IndexOutOfBoundsException.
        final ModuleBean module = templates.get(getIntent().getIntExtra("position", 0));
        ((ETNetworkImageView) findViewById(R.id.preview_module_img)).loadImage(module.getCover(), R.drawable.blank);
        ((TextView) findViewById(R.id.preview_title_txt)).setText(module.getName());
        ((TextView) findViewById(R.id.preview_desc_txt)).setText(module.getDesc());
        findViewById(R.id.tool_bar_back_img).setOnClickListener(v -> close());
        findViewById(R.id.preview_use_txt).setOnClickListener(v -> {
            for (ModuleBean item : modules) {
                // Compared by identity across the full list, so the match entry and every other
                // template are deselected.
                item.setSelected(item == module);
            }
            // When the list came from the intent, it replaces AlbumManager's preview templates
            // with the updated copy.
            AlbumManager.getInstance().setPreviewModules(modules);
            setResult(RESULT_OK);
            close();
        });
    }
}
