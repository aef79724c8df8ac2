/*
 * Shows the beautiful-pictures screen: it sets the layout, a transparent status-bar color and the
 * title, then places one PicFragment in the pic_layout container under the tag "main_drop_pic".
 * The presenter and view types used by BaseActivity are returned by the two class getters.
 */
package cn.ralvitor.ecalendar.module.life.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.module.life.presenter.BeautifulPicPresenter;
import cn.ralvitor.ecalendar.module.life.view.BeautifulPicView;
import cn.ralvitor.ecalendar.module.main.fragment.PicFragment;

public class BeautifulPicActivity extends BaseActivity<BeautifulPicPresenter, BeautifulPicView> implements BeautifulPicView {


    private PicFragment pictureFragment;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_beautiful_pic_list);
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setTitleText(R.string.tab_beautiful_pic);
        // Reuse the fragment restored by the framework, if any
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The tag looked up here must match the tag passed to replace below, or a restored
        // fragment is never found and a new one is always created.
        pictureFragment = (PicFragment) fragmentManager.findFragmentByTag("main_drop_pic");
        if(pictureFragment == null) {
            pictureFragment = new PicFragment();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.pic_layout, pictureFragment, "main_drop_pic");
        // Unlike commit, this does not throw if the activity state was already saved, but the
        // transaction may then be lost.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected Class<BeautifulPicPresenter> getPresenterClass() {
        return BeautifulPicPresenter.class;
    }

    @Override
    protected Class<BeautifulPicView> getViewClass() {
        return BeautifulPicView.class;
    }

}
