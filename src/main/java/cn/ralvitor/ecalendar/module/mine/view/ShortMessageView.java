/*
 * Screen contract driven by ShortMessagePresenter: loaded data, save and delete results, and one
 * error callback for each failed check in doSave.
 */
package cn.ralvitor.ecalendar.module.mine.view;

import cn.ralvitor.ecalendar.bean.net.mine.ShortMessageBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

public interface ShortMessageView extends BaseView {

    void showShortMessage(ShortMessageBean.ShortMessageData result);

    void onSaveSuccess();

    void onDeleteSuccess();

    void showEmptyPhoneError();

    void showInvalidPhoneError();

    void showEmptyNameError();

    void showEmptyContentError();

}
