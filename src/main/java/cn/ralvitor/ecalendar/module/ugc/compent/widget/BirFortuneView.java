/*
 * Loads a daily fortune for a birthday entry and shows it as a total score, three progress bars
 * and three summary lines. setFortuneInfo builds request parameters from the event bean on an
 * RxJava io thread, calls AlmanacDataLoader, and delivers the result on the main thread, where
 * setFortuneView fills the bound views. The view starts hidden. It becomes visible only when a
 * result with a fortune section arrives, and it is hidden again whenever loading fails.
 */
package cn.ralvitor.ecalendar.module.ugc.compent.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AlmanacDetail;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataFestivalBean;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacScoreView;
import cn.ralvitor.ecalendar.tools.almanac.YunShiProgressView;
import cn.ralvitor.ecalendar.weather.AlmanacDataLoader;

import java.util.Calendar;
import java.util.Hashtable;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class BirFortuneView extends LinearLayout {
    @BindView(R.id.fortune_name_txt)
    TextView mFortuneNameTxt;
    @BindView(R.id.fortune_love_progress)
    YunShiProgressView mFortuneLoveProgress;
    @BindView(R.id.fortune_work_progress)
    YunShiProgressView mFortuneWorkProgress;
    @BindView(R.id.fortune_money_progress)
    YunShiProgressView mFortuneMoneyProgress;
    @BindView(R.id.fortune_score_view)
    AlmanacScoreView mFortuneScoreView;
    @BindView(R.id.fortune_score_num_txt)
    TextView mFortuneNumTxt;
    @BindView(R.id.fortune_love_txt)
    TextView mFortuneLoveTxt;
    @BindView(R.id.fortune_work_txt)
    TextView mFortuneWorkTxt;
    @BindView(R.id.fortune_money_txt)
    TextView mFortuneMoneyTxt;
    /**
     * The context is kept for formatting strings in setFortuneView and for building the
     * AlmanacDataLoader on the background thread.
     */
    private Context context;

    public BirFortuneView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BirFortuneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bir_fortune, this, true);
        ButterKnife.bind(this, view);
        // The view stays hidden until a successful load, so an entry without fortune data takes up
        // no space in its parent.
        setVisibility(GONE);
    }

    public void setFortuneInfo(final EcalendarTableDataFestivalBean eventBean) {
        // A null bean or an empty name starts no request and leaves the current contents and
        // visibility as they are.
        if (eventBean == null || StringUtils.isEmpty(eventBean.name)) {
            return;
        }
        // Because of subscribeOn, the body of create runs on Schedulers.io. Because of observeOn,
        // the subscriber's callbacks run on the Android main thread, so every change to the view
        // happens on the main thread.
        Observable.create(new Observable.OnSubscribe<AlmanacDetail>() {
            @Override
            public void call(final Subscriber<? super AlmanacDetail> subscriber) {
                // Holds the request parameters. Gender is added only when the bean carries
                // data.role, so the request has no gender key otherwise.
                Hashtable<String,String> ht=new Hashtable<>();
                ht.put("name",eventBean.name);
                if (eventBean.data!=null&&eventBean.data.role!=null){
                    ht.put("gender",String.valueOf(eventBean.data.role.sex));
                }
                // A year of 0 is replaced with the current year in the bean itself, so the
                // caller's object still holds that year after the call.
                if (eventBean.year==0){
                    eventBean.year=Calendar.getInstance().get(Calendar.YEAR);
                }
                // When calendarType is 1, the stored year, month and day are sent directly, with
                // month and day formatted by toTwoDigits and joined with no separators. Any other
                // type first converts the stored date with nongliToGongli and sends elements 0, 1
                // and 2 of the result in the same three positions.
                if (eventBean.calendarType==1){
                    ht.put("birthDate",eventBean.year+UiUtils.toTwoDigits(eventBean.month)+UiUtils.toTwoDigits(eventBean.date));
                }else{
                    CnNongLiManager cnNongLiManager=new CnNongLiManager();
                    long[] lun=cnNongLiManager.nongliToGongli(eventBean.year,eventBean.month,eventBean.date,false);
                    ht.put("birthDate",lun[0]+UiUtils.toTwoDigits((int)lun[1])+UiUtils.toTwoDigits((int)lun[2]));
                }
                // birthTime is the hour followed by the minute, each formatted by toTwoDigits.
                ht.put("birthTime",UiUtils.toTwoDigits(eventBean.hour)+UiUtils.toTwoDigits(eventBean.minute));
                AlmanacDataLoader daoHelper = new AlmanacDataLoader(context);
                AlmanacDetail almanacDetail = daoHelper.load(ht);
                // Only a non-null result with status 1000 counts as success. Anything else is
                // passed to onError, which hides the view.
                if (almanacDetail != null && almanacDetail.status == 1000) {
                    subscriber.onNext(almanacDetail);
                } else {
                    subscriber.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AlmanacDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed load hides the view even if an earlier call had already shown fortune
                // data.
                setVisibility(GONE);
            }

            @Override
            public void onNext(AlmanacDetail detail) {
                bindFortune((AlmanacDetail) detail);
            }

            public void bindFortune(AlmanacDetail mFortuneDetail) {
                setFortuneView(mFortuneDetail);
            }
        });

    }

    private void setFortuneView(AlmanacDetail mFortuneDetail) {
        // A result without a fortune section updates nothing and leaves the visibility unchanged.
        if (mFortuneDetail.fortune != null) {
            mFortuneNameTxt.setText(context.getString(R.string.str_fortune_today, mFortuneDetail.fortune.name));
            // Each bar is filled only when its section exists. A missing section keeps whatever
            // progress the bar showed before.
            if (mFortuneDetail.fortune.love != null) {
                mFortuneLoveProgress.setProgress(mFortuneDetail.fortune.love.score);
                mFortuneLoveProgress.setType(0);
                mFortuneLoveProgress.refresh(true);
            }
            if (mFortuneDetail.fortune.work != null) {
                mFortuneWorkProgress.setProgress(mFortuneDetail.fortune.work.score);
                mFortuneWorkProgress.setType(1);
                mFortuneWorkProgress.refresh(true);
            }
            if (mFortuneDetail.fortune.money != null) {
                mFortuneMoneyProgress.setProgress(mFortuneDetail.fortune.money.score);
                mFortuneMoneyProgress.setType(2);
                mFortuneMoneyProgress.refresh(true);
            }
            // The same total score drives both the drawn score view and the number text beside it.
            mFortuneScoreView.setScore(mFortuneDetail.fortune.score);
            mFortuneNumTxt.setText(String.valueOf(mFortuneDetail.fortune.score));
            // The three summary lines change only when both analysis and its summary are present;
            // otherwise they keep their earlier text.
            if (mFortuneDetail.analysis!=null&&mFortuneDetail.analysis.summary!=null){
                mFortuneLoveTxt.setText(context.getString(R.string.str_aiqing_header,mFortuneDetail.analysis.summary.love));
                mFortuneWorkTxt.setText(context.getString(R.string.str_shiye_header,mFortuneDetail.analysis.summary.work));
                mFortuneMoneyTxt.setText(context.getString(R.string.str_caiyun_header,mFortuneDetail.analysis.summary.money));
            }
            // The view is revealed only here, after the score has been set. A successful load with
            // no fortune section therefore never makes it visible.
            setVisibility(VISIBLE);
        }
    }

}
