/*
 * Shows album modules in a RecyclerView whose header holds a flex box of type chips, and passes
 * user choices to the presenter. initViews wires both adapters, reads the module id and source
 * from the intent and asks the presenter to initialise. The presenter then calls back to fill the
 * types and modules, or to show the error view. Picking a type or using a module goes back to the
 * presenter, while tapping a row opens a preview whose successful result is handled in
 * onActivityResult. finishPage saves according to the source and closes the screen.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.component.widget.CustomFlexBox;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.presenter.ModuleSelectPresenter;
import cn.ralvitor.ecalendar.tools.album.view.AlbumTypeView;
import cn.ralvitor.ecalendar.tools.album.component.adapter.ModuleListAdapter;
import cn.ralvitor.ecalendar.tools.album.component.adapter.TypeAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumModuleSelectActivity extends BaseActivity<ModuleSelectPresenter, AlbumTypeView> implements LoadingView.LoadingListener, AlbumTypeView, ModuleListAdapter.OnModuleSelectListener, TypeAdapter.TypeSelectListener, BaseQuickAdapter.OnItemClickListener {
    @Override
    protected Class<ModuleSelectPresenter> getPresenterClass() {
        return ModuleSelectPresenter.class;
    }

    @Override
    protected Class<AlbumTypeView> getViewClass() {
        return AlbumTypeView.class;
    }

    @BindView(R.id.module_error_view)
    LoadingView mErrorView;
    @BindView(R.id.music_recycler_view)
    RecyclerView mRecyclerView;
    private TypeAdapter typeAdapter;
    private ModuleListAdapter moduleAdapter;
    /**
     * Read from extra_from, -1 when absent. In finishPage, 1 saves and sets RESULT_OK, 2 saves
     * with no result, and any other value closes without saving.
     */
    private int fromSource;
    private CustomFlexBox typeFlexBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_module);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count; 257 is the same value passed to
        // AlbumPreviewActivity.start in onItemClick, and the current module list goes to the
        // presenter.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 257:
                    presenter.handleHotModuleSelect(moduleAdapter.getData());
                    break;
            }
        }
    }

    @Override
    public void showAlbumTypes(List<AlbumTypeBean> types) {
        mErrorView.hideLoading();
        mRecyclerView.setVisibility(View.VISIBLE);
        typeAdapter.setData(types);
        typeFlexBox.setAdapter(typeAdapter);
    }

    @Override
    public void showModules(List<ModuleBean> modules) {
        mErrorView.hideLoading();
        mRecyclerView.setVisibility(View.VISIBLE);
        moduleAdapter.setNewData(modules);
    }

    /**
     * Redraws the module rows without changing their data.
     */
    @Override
    public void showTypeLoading() {
        moduleAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the list for the error view; onRetryClick reverses this and asks for types again.
     */
    @Override
    public void hideTypeLoading() {
        mErrorView.showError();
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void finishPage() {
        if (fromSource == 1) {
            presenter.saveNewAlbumModule();
            setResult(RESULT_OK);
        } else if (fromSource == 2) {
            presenter.saveNewAlbumModule();
        }
        close();
    }

    @Override
    public void onModuleSelected(ModuleBean item) {
        presenter.handleModuleUse(moduleAdapter.getData(), item);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions above zero open the preview at position - 1 of the full module list, which is
        // first stored in AlbumManager for the preview to read; e.g. position 3 opens index 2.
        if (position > 0) {
            List<ModuleBean> items = moduleAdapter.getData();
            AlbumManager.getInstance().setPreviewModules(items);
            AlbumPreviewActivity.start(this, position - 1, 257, 258);
        }
    }

    @Override
    public void onRetryClick() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mErrorView.hideLoading();
        presenter.requestType();
    }

    @Override
    public void onTypeSelected(AlbumTypeBean item, int position) {
        typeAdapter.setSelectedPosition(position);
        typeFlexBox.refresh();
        presenter.handleTypeSelect(item);
    }

    /**
     * The type header is inflated against the list's parent for layout params but not attached; it
     * becomes the adapter's header, and typeAdapter is set on the flex box only when
     * showAlbumTypes runs.
     */
    private void initViews() {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setTitleText("");
        setRightText(R.string.finish);
        mErrorView.setClicklistener(this);
        View typeView = getLayoutInflater().inflate(R.layout.layout_album_type_view, (ViewGroup) mRecyclerView.getParent(), false);
        typeFlexBox = (CustomFlexBox) typeView.findViewById(R.id.common_recycler_view);
        typeAdapter = new TypeAdapter(this);
        typeAdapter.setTypeSelectListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 去除上下滑动效果
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // No item animator, so replacing or refreshing module rows does not animate.
        mRecyclerView.setItemAnimator(null);
        moduleAdapter = new ModuleListAdapter(new ArrayList<>());
        moduleAdapter.setListener(this);
        moduleAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(moduleAdapter);
        moduleAdapter.addHeaderView(typeView);

        // Both extras default when the intent lacks them; the id stays -1 and is passed to
        // initModuleType as is.
        long id = -1;
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getLongExtra("extra_module_id", -1);
            fromSource = intent.getIntExtra("extra_from", -1);
        }
        presenter.initModuleType(id);
    }
}
