/*
 * Connects a ShortMessageView to a ShortMessageRequester to load, save and delete one
 * short-message setting. Each request method starts one request and handles its result in an
 * anonymous NetUnit.DataListener. That listener turns outcomes into view calls: loading dialog,
 * data, success callbacks or a toast built from the failure result. doSave checks phone, name and
 * content before sending and stops at the first failed check, while saveMessage sends whatever it
 * is given.
 */
package cn.ralvitor.ecalendar.module.mine.presenter;

import cn.ralvitor.ecalendar.bean.net.mine.ShortMessageBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.mine.view.ShortMessageView;
import cn.ralvitor.ecalendar.module.mine.model.ShortMessageRequester;

public class ShortMessagePresenter implements BasePresenter {

    /**
     * Receives every callback from the listeners below.
     */
    private ShortMessageView mShortMessageSettingView;

    private ShortMessageRequester mShortMessageModel;

    public ShortMessagePresenter(ShortMessageView shortMessageSettingView) {
        this.mShortMessageSettingView = shortMessageSettingView;
        this.mShortMessageModel = new ShortMessageRequester();
    }

    @Override
    public void clear() {

    }

    /**
     * Shows the loading dialog when the request starts and hides it on success. onFail hides it
     * and shows the error.
     */
    public void query() {
        mShortMessageModel.getShortMessage(new NetUnit.DataListener() {
            @Override
            public void onStart(Object params) {
                mShortMessageSettingView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                mShortMessageSettingView.hideLoadingDialog();

                // A result of any other type is dropped after the dialog has been hidden.
                if (result instanceof ShortMessageBean.ShortMessageData) {
                    ShortMessageBean.ShortMessageData bean = (ShortMessageBean.ShortMessageData) result;
                    mShortMessageSettingView.showShortMessage(bean);
                }
            }

            @Override
            public void onFail(Object result) {
                mShortMessageSettingView.hideLoadingDialog();
                // A null failure result hides the dialog without showing a message.
                if (result != null) {
                    mShortMessageSettingView.showToast(result.toString());
                }
            }
        });
    }

    /**
     * Sends the values with no checks of its own (doSave is the validating entry point): id is the
     * city's key, contentTxt its name, alert the send time and name the relative's name.
     */
    public void saveMessage(String id, String name, String mobile, String relation, String contentTxt, String alert) {
        // The requester takes the arguments in a different order than this method: contentTxt goes
        // second, and name goes last before the listener.
        mShortMessageModel.submitRelation(id, contentTxt, mobile, relation, alert, name, new NetUnit.DataListener() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                mShortMessageSettingView.onSaveSuccess();
            }

            // No loading dialog is shown for a save.
            @Override
            public void onStart(Object params) {

            }

            @Override
            public void onFail(Object result) {
                mShortMessageSettingView.showToast(result.toString());
            }
        });
    }

    /**
     * Checks run in this order: mobile empty, mobile format, name empty, content empty. Only the
     * first failure reaches the view. alert, relation and id pass through unchecked. For example,
     * an empty mobile together with an empty name yields only showEmptyPhoneError.
     */
    public void doSave(String alert, String mobile, String name, String contentTxt, String relation, String id) {
        if (StringUtils.isEmpty(mobile)) {
            mShortMessageSettingView.showEmptyPhoneError();
            return;
        }

        // The format test is reached only when mobile is non-empty.
        if (!UiUtils.isMobileNumber(mobile)) {
            mShortMessageSettingView.showInvalidPhoneError();
            return;
        }

        if (StringUtils.isEmpty(name)) {
            mShortMessageSettingView.showEmptyNameError();
            return;
        }

        if (StringUtils.isEmpty(contentTxt)) {
            mShortMessageSettingView.showEmptyContentError();
            return;
        }
        saveMessage(id, name, mobile, relation, contentTxt, alert);
    }


    /**
     * Calls getMessageStatus on the requester and reports its success to the view as
     * onDeleteSuccess. The dialog is hidden on both success and failure.
     */
    public void doDelet() {
        mShortMessageModel.getMessageStatus(new NetUnit.DataListener() {
            @Override
            public void onStart(Object params) {
                mShortMessageSettingView.showLoadingDialog();

            }

            @Override
            public void onSuccess(Object result) {
                mShortMessageSettingView.hideLoadingDialog();

                mShortMessageSettingView.onDeleteSuccess();
            }

            @Override
            public void onFail(Object result) {
                mShortMessageSettingView.showToast(result.toString());
                mShortMessageSettingView.hideLoadingDialog();
            }
        });
    }


}
