/*
 * Settings screen for the one relative who gets the day's message by SMS. onCreate asks the
 * presenter to query the kept relation, and the presenter answers through the ShortMessageView
 * callbacks. showShortMessage fills the fields and picks read-only or editable mode, onSaveSuccess
 * and onDeleteSuccess switch the mode afterwards, and the error callbacks only show toasts. Taps
 * go through onViewClicked; the relation, city and time pickers open only while mEditable is true,
 * and the city picker also keeps mCityKey, which is sent on save.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.ShortMessageBean;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.mine.component.widget.SelectTimeDialog;
import cn.ralvitor.ecalendar.module.mine.presenter.ShortMessagePresenter;
import cn.ralvitor.ecalendar.module.mine.view.ShortMessageView;

/**
 * SMS relation settings (written from its binding and ShortMessageView): the relative who gets the
 * day's message by SMS, their relation, the city the message tells of and the time it is sent.
 * A relation kept on the backend shows read-only with "edit" and "delete"; with none, or after
 * "edit", the fields can be changed and saved.
 */
public class ShortMessageSettingActivity extends BaseActivity<ShortMessagePresenter, ShortMessageView>
        implements ShortMessageView {
    EditText mEtInputName;
    EditText mEtInputPhone;
    FrameLayout mClParent;
    TextView mShortMessageSaveTv;
    TextView mShortMessageTimeTv;
    TextView mShortMessageRelationTv;
    TextView mShortMessageAdressTv;
    TextView mShortMessageDeletTv;
    TextView mShortMessageEditTv;
    RelativeLayout mRlAddress;
    RelativeLayout mRlTime;
    RelativeLayout mRlRealtion;

    /**
     * Key half of the chosen "name,key" city item, or the city_key loaded from the backend; doSave
     * gets it next to the shown city name.
     */
    private String mCityKey;
    /**
     * Gate for the three picker rows; it changes only through setEditable, which also enables or
     * disables the two text inputs.
     */
    private boolean mEditable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_message_setting);
        ButterKnife.bind(this);
        // Starts editable with no "delete", so the screen can be filled in before the query
        // answers or when nothing is kept.
        setEditable(true, false);
        presenter.query();
    }

    @Override
    protected Class<ShortMessagePresenter> getPresenterClass() {
        return ShortMessagePresenter.class;
    }

    @Override
    protected Class<ShortMessageView> getViewClass() {
        return ShortMessageView.class;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                finishPage();
                break;
            case R.id.short_message_edit_tv:
                // "edit" keeps "delete" visible, because the relation being edited is still kept
                // on the backend.
                setEditable(true, true);
                break;
            case R.id.short_message_delet_tv:
                presenter.doDelet();
                break;
            case R.id.short_message_save_tv:
                // Name and phone are trimmed; time, city and relation are sent exactly as the
                // labels show them, with mCityKey alongside the city name.
                presenter.doSave(mShortMessageTimeTv.getText().toString(), mEtInputPhone.getText().toString().trim(),
                        mEtInputName.getText().toString().trim(), mShortMessageAdressTv.getText().toString(),
                        mShortMessageRelationTv.getText().toString(), mCityKey);
                break;
            case R.id.rl_realtion:
                // In read-only mode the picker rows ignore taps, while the name and phone inputs
                // are disabled in setEditable instead.
                if (mEditable) {
                    chooseRelation();
                }
                break;
            case R.id.rl_address:
                if (mEditable) {
                    chooseCity();
                }
                break;
            case R.id.rl_time:
                if (mEditable) {
                    SelectTimeDialog dialog = new SelectTimeDialog(this);
                    dialog.setOnTimeSelectedListener(time -> mShortMessageTimeTv.setText(time));
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    private void chooseRelation() {
        final String[] relations = getResources().getStringArray(R.array.short_message_relation_list);
        new ListDialog(this, relations, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same relations array that the dialog shows, so the
                // label gets the tapped entry.
                mShortMessageRelationTv.setText(relations[position]);
            }
        }).show();
    }

    /**
     * The cities of the bundled list ("name,key" items), as the weather's add-city page offers them.
     */
    private void chooseCity() {
        final String[] cities = getResources().getStringArray(R.array.weather_city_list);
        String[] names = new String[cities.length];
        for (int i = 0; i < cities.length; i++) {
            // Only the name half is offered; an item "A,101" is listed as "A".
            names[i] = cities[i].split(",")[0];
        }
        new ListDialog(this, names, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Splitting the tapped item again gives both halves: "A,101" sets the label to "A"
                // and mCityKey to "101".
                String[] city = cities[position].split(",");
                mShortMessageAdressTv.setText(city[0]);
                mCityKey = city[1];
            }
        }).show();
    }

    /**
     * Editable: the fields take input and "save" shows; else they are read-only with "edit" and,
     * when a relation is kept, "delete".
     */
    private void setEditable(boolean editable, boolean kept) {
        mEditable = editable;
        mEtInputName.setEnabled(editable);
        mEtInputPhone.setEnabled(editable);
        mShortMessageSaveTv.setVisibility(editable ? View.VISIBLE : View.GONE);
        mShortMessageEditTv.setVisibility(editable ? View.GONE : View.VISIBLE);
        // Delete visibility depends only on kept, not on editable, so an edited kept relation can
        // still be deleted.
        mShortMessageDeletTv.setVisibility(kept ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShortMessage(ShortMessageBean.ShortMessageData result) {
        mEtInputName.setText(result.user_name);
        mEtInputPhone.setText(result.phone);
        mShortMessageRelationTv.setText(result.relation);
        mShortMessageAdressTv.setText(result.city_name);
        mShortMessageTimeTv.setText(result.send_time);
        mCityKey = result.city_key;
        // Whether a relation is kept is judged by the phone alone: a non-empty phone gives
        // read-only with "edit" and "delete", and an empty one gives editable without "delete".
        boolean kept = !StringUtils.isEmpty(result.phone);
        setEditable(!kept, kept);
    }

    @Override
    public void onSaveSuccess() {
        showToast(R.string.short_message_saved);
        // After a save the relation counts as kept, so the screen turns read-only with "edit" and
        // "delete".
        setEditable(false, true);
    }

    @Override
    public void onDeleteSuccess() {
        showToast(R.string.short_message_deleted);
        // An empty ShortMessageData goes through showShortMessage, which resets every field and
        // mCityKey and then decides the mode again from the empty phone.
        showShortMessage(new ShortMessageBean.ShortMessageData());
    }

    @Override
    public void showEmptyPhoneError() {
        showToast(R.string.short_message_empty_phone);
    }

    @Override
    public void showInvalidPhoneError() {
        showToast(R.string.short_message_invalid_phone);
    }

    @Override
    public void showEmptyNameError() {
        showToast(R.string.short_message_empty_name);
    }

    @Override
    public void showEmptyContentError() {
        // The content error is shown as the empty-city message.
        showToast(R.string.short_message_empty_city);
    }
}
