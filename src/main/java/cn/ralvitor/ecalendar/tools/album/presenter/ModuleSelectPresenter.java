/*
 * Drives the template picker. requestType loads the categories, shows them and at once loads the
 * templates of the first one. handleTypeSelect loads the templates of any category and marks the
 * one in use. The one in use is mSelectedId from initModuleType until the user uses a template;
 * after that mSelected wins. handleModuleUse posts a ModuleSelectEvent, and saveNewAlbumModule
 * keeps that choice in AlbumManager. All requests share one tag, so clear cancels those still
 * pending.
 */
package cn.ralvitor.ecalendar.tools.album.presenter;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.ralvitor.ecalendar.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.component.event.ModuleSelectEvent;
import cn.ralvitor.ecalendar.tools.album.view.AlbumTypeView;

/**
 * The template picker: the categories from the backend, then the templates of the chosen one,
 * led by the match entry. The template in use is marked selected.
 */
public class ModuleSelectPresenter implements BasePresenter {
    /**
     * Built from this instance's identity hash, so clear cancels only this presenter's requests.
     */
    private final String tag = "module" + toString();
    private AlbumTypeView mView;
    private long mSelectedId = -1;
    /**
     * Stays null until a template is used, so saveNewAlbumModule keeps nothing when the user only
     * browsed.
     */
    private ModuleBean mSelected;

    public ModuleSelectPresenter(AlbumTypeView view) {
        mView = view;
    }

    /** Starts with the template of this id (-1: the match entry) marked. */
    public void initModuleType(long id) {
        mSelectedId = id;
        requestType();
    }

    public void requestType() {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(tag, ApplicationManager.context, ApiUrls.ALBUM_MODULE_TYPE_URL, params, TypeListBean.class,
                new NetRequest.NetCallback<TypeListBean>() {
                    @Override
                    public void onSuccess(TypeListBean result) {
                        if (mView == null) {
                            return;
                        }
                        // A missing, refused or empty category list only ends the loading state;
                        // with no categories, no templates are requested.
                        if (result == null || result.status != 1000 || result.data == null || result.data.isEmpty()) {
                            mView.hideTypeLoading();
                            return;
                        }
                        mView.showAlbumTypes(result.data);
                        // The first category's templates are requested at once, so templates show
                        // without a tap.
                        handleTypeSelect(result.data.get(0));
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        if (mView != null) {
                            mView.hideTypeLoading();
                        }
                    }
                });
    }

    public void handleTypeSelect(AlbumTypeBean type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type_id", String.valueOf(type.getId()));
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(tag, ApplicationManager.context, ApiUrls.ALBUM_MODULE_LIST_URL, params, ModuleListBean.class,
                new NetRequest.NetCallback<ModuleListBean>() {
                    @Override
                    public void onSuccess(ModuleListBean result) {
                        if (mView == null) {
                            return;
                        }
                        // An empty template list still gets past this check, so that category
                        // shows only the match entry.
                        if (result == null || result.status != 1000 || result.data == null) {
                            mView.hideTypeLoading();
                            return;
                        }
                        List<ModuleBean> modules = new ArrayList<>();
                        // A new match entry is made for every answer, so every category's list
                        // starts with one.
                        ModuleBean match = new ModuleBean();
                        match.setId(-1);
                        match.setMatch(true);
                        modules.add(match);
                        modules.addAll(result.data);
                        // For example, after initModuleType(7), id 7 is marked in every category,
                        // and with -1 the match entry is marked. Once the user uses template 12,
                        // id 12 is marked instead of 7.
                        long selectedId = mSelected != null ? mSelected.getId() : mSelectedId;
                        for (ModuleBean module : modules) {
                            // Compared by id, so the same template listed in two categories is
                            // marked in both.
                            module.setSelected(module.getId() == selectedId);
                        }
                        mView.showModules(modules);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        if (mView != null) {
                            mView.hideTypeLoading();
                        }
                    }
                });
    }

    /** The template whose "use" was tapped becomes the one in use. */
    public void handleModuleUse(List<ModuleBean> modules, ModuleBean module) {
        for (ModuleBean item : modules) {
            // Compared by reference, so only the tapped object is marked, even if another entry in
            // the list has the same id.
            item.setSelected(item == module);
        }
        mSelected = module;
        mView.showTypeLoading();
        EventBus.getDefault().post(new ModuleSelectEvent(module));
    }

    /** The preview marked the template it used in the list. */
    public void handleHotModuleSelect(List<ModuleBean> modules) {
        // The first template marked selected is used; with none marked, nothing happens.
        for (ModuleBean module : modules) {
            if (module.isSelected()) {
                handleModuleUse(modules, module);
                return;
            }
        }
    }

    /** Keeps the template in use for the next album made. */
    public void saveNewAlbumModule() {
        if (mSelected != null) {
            AlbumManager.getInstance().setNewAlbumModule(mSelected);
        }
    }

    @Override
    public void clear() {
        mView = null;
        NetRequest.cancel(tag, ApplicationManager.context);
    }

    private static class TypeListBean extends BaseNetBean {
        List<AlbumTypeBean> data;
    }

    private static class ModuleListBean extends BaseNetBean {
        List<ModuleBean> data;
    }
}
