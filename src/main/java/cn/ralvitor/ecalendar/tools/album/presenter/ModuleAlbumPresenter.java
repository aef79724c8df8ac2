/*
 * Holds the template and music chosen for the album being made and shows their names. handleInit
 * must run first, because it sets both fields, which the click handlers and getters read. Choices
 * from the pickers replace the fields without redrawing; handleHotModuleSelect also shows the new
 * name. initHotModule asks the backend for the recommended templates separately and shows them
 * when the list is not empty.
 */
package cn.ralvitor.ecalendar.tools.album.presenter;

import java.util.List;

import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.model.AlbumModel;
import cn.ralvitor.ecalendar.tools.album.view.ModuleAlbumView;

/**
 * The template and music of the album being made: the match entries (id -1) until the user
 * chooses, or the template chosen before the album was started; and the recommended templates
 * from the backend.
 */
public class ModuleAlbumPresenter implements BasePresenter {
    private final AlbumModel mAlbumModel = new AlbumModel();
    private ModuleAlbumView mView;
    private ModuleBean mModule;
    private MusicBean mMusic;

    public ModuleAlbumPresenter(ModuleAlbumView view) {
        mView = view;
    }

    public void initHotModule() {
        mAlbumModel.loadHotModules(new NetUnit.DataListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object result) {
                // An empty recommended list shows nothing and leaves the view as it was.
                if (mView != null && !((List<ModuleBean>) result).isEmpty()) {
                    mView.showRecommendModules((List<ModuleBean>) result);
                }
            }
        });
    }

    public void handleInit() {
        mModule = AlbumManager.getInstance().getNewAlbumModule();
        // With no template kept from before, an entry with id -1 marked as match is used. The
        // template picker treats the same id as its match entry.
        if (mModule == null) {
            mModule = new ModuleBean();
            mModule.setId(-1);
            mModule.setMatch(true);
        }
        // Music always starts as the id -1 entry; unlike the template, no earlier choice is
        // restored.
        mMusic = new MusicBean();
        mMusic.setId(-1);
        mView.showModuleName(mModule);
        mView.showMusicName(mMusic);
    }

    public void handleMusicClick() {
        mView.openMusicSelect(mMusic.getId());
    }

    public void handleModuleClick() {
        mView.openModuleSelect(mModule.getId());
    }

    public void handleMusicSelect(MusicBean music) {
        mMusic = music;
    }

    public void handleModuleSelect(ModuleBean module) {
        mModule = module;
    }

    /** The preview used one of the recommended templates. */
    public void handleHotModuleSelect() {
        // Takes the first preview template marked selected. If none is marked, the current
        // template is kept and nothing is redrawn.
        for (ModuleBean module : AlbumManager.getInstance().getPreviewModules()) {
            if (module.isSelected()) {
                mModule = module;
                mView.showModuleName(module);
                return;
            }
        }
    }

    public MusicBean getCurrentMusicBean() {
        return mMusic;
    }

    public ModuleBean getCurrentModuleBean() {
        return mModule;
    }

    @Override
    public void clear() {
        mView = null;
        mAlbumModel.release();
    }
}
