/*
 * Shows CommentBean rows in a RecyclerView, each drawn by an AdLoadListener view, and routes row
 * clicks either to a shared more-options dialog or to a praise toggle. The dialog calls back into
 * this adapter as its OnActionListener. Select is forwarded to the CommentListener, while report
 * and delete go to CommentManager. Each CommentManager call starts on the RxJava io scheduler, and
 * its callback result is handled on the Android main thread. There toasts are shown, the bean is
 * updated in place and the CommentListener is told which position to remove or refresh. The
 * listener is optional; without it only toasts and bean updates happen.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.net.CommentBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.video.component.widget.CommentMoreDialog;
import cn.ralvitor.ecalendar.tools.life.AdLoadListener;
import cn.ralvitor.ecalendar.tools.life.CommentManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentAdapter extends BaseRecyclerAdapter<CommentBean> implements
        CommentMoreDialog.OnActionListener {
    /**
     * Kept apart from the base mContext because the delete confirmation needs an Activity and
     * checks isFinishing before it is shown.
     */
    private Activity activity;
    private CommentListener listener;
    /**
     * Created on the first tap of any row's more icon and reused for every row afterwards; its
     * comment, position and own-comment flag are set again each time it opens.
     */
    private CommentMoreDialog moreDialog;

    public CommentAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own AdLoadListener built with the activity and 256; getView()
        // supplies the row view and the instance is kept in the holder for binding.
        AdLoadListener commentView = new AdLoadListener(activity, 256);
        return new CommentHolder(commentView, commentView.getView(), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentHolder h = (CommentHolder) holder;
        // A null bean makes bindComment return without binding, so a recycled row keeps the
        // content it showed before.
        CommentBean bean = getData().get(position);
        bindComment(h, bean, position);
    }

    private void bindComment(final CommentHolder holder, final CommentBean bean, final int position) {
        if (holder == null || bean == null) return;
        // bindData receives the bound position plus one click listener shared by the row's
        // clickable children; that listener branches on the clicked view id.
        holder.commentView.bindData(bean, position, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reads the position at click time instead of the captured one because rows
                    // can shift after binding, for example after a delete; NO_POSITION means the
                    // row no longer maps to an item, so the click is ignored.
                    final int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) return;
                    switch (v.getId()) {
                        case R.id.imageView_more:
                            if (moreDialog == null) {
                                moreDialog = new CommentMoreDialog(mContext);
                                moreDialog.setListener(CommentAdapter.this);
                            }
                            // is_my_commont equal to 1 passes true; any other value opens the
                            // dialog with false.
                            moreDialog.setMyComment(bean.is_my_commont == 1);
                            moreDialog.setPosition(currentPosition);
                            moreDialog.setComment(bean);
                            moreDialog.show();
                            break;
                        case R.id.ll_zan:
                            praiseComment(currentPosition);
                            break;
                    }
                } catch (Exception ex) {
                    Logger.error(ex.getMessage());
                }
            }
        });
        // The PendingAdRequest passed here overrides nothing.
        holder.commentView.setPendingAdRequest(new AdLoadListener.PendingAdRequest() {
        });
    }

    @Override
    public void onSelect(CommentBean bean) {
        // With no CommentListener set, the selection is dropped.
        if (listener != null) {
            listener.onCommentSelected(bean);
        }
    }

    @Override
    public void onReport(CommentBean bean) {
        // The comment id goes out as its decimal string, and the reply text from the report call
        // is shown as a toast.
        fetchMessage(String.valueOf(bean.id));
    }

    @Override
    public void onDelete(final CommentBean bean, final int position) {
        // The confirmation appears only while the activity is alive; on a finishing activity the
        // delete is skipped without feedback.
        if (activity != null && !activity.isFinishing()) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.hideTitle();
            dialog.setMessage(R.string.delete_my_comment_notice);
            dialog.setPositiveButton(R.string.btn_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The request runs only after the user confirms, and it uses the position
                    // captured when onDelete was called.
                    deleteComment(bean.id, position);
                }
            });
            dialog.setNegativeButton(R.string.btn_cancel, null);
            dialog.show();
        }
    }

    private void deleteComment(final int commentId, final int position) {
        // The CommentManager call starts on an io thread and its result is pushed as a single
        // onNext, observed on the main thread so the toast and list update happen on the UI
        // thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                CommentManager.getInstance().deleteComment(ApplicationManager.appContext, commentId,
                        new CommentManager.DeleteCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                subscriber.onNext(isSuccess);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean isSuccess) {
                if (isSuccess) {
                    UiUtils.showToast(ApplicationManager.appContext, R.string.delete_my_thread_success);
                    if (listener != null) {
                        // The bean is not removed from getData() here; removing it and notifying
                        // the RecyclerView are left to the listener.
                        listener.notifyItemRemoved(position);
                    }
                } else {
                    UiUtils.showToast(ApplicationManager.appContext, R.string.delete_my_thread_failed);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * The parameter carries the comment id from onReport, despite its name; whatever string the
     * report callback returns is shown as a toast.
     */
    private void fetchMessage(final String message) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                CommentManager.getInstance().reportComment(ApplicationManager.appContext, message,
                        new CommentManager.MessageCallback() {
                            @Override
                            public void onResult(String result) {
                                subscriber.onNext(result);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onNext(String message) {
                handleMessage(message);
            }

            private void handleMessage(String message) {
                UiUtils.showToast(ApplicationManager.appContext, message);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    private void praiseComment(final int position) {
        // The bean is looked up once and captured, so the result updates this same object even if
        // rows move before the callback arrives.
        final CommentBean bean = getData().get(position);
        Observable.create(new Observable.OnSubscribe<PraiseResult>() {
            @Override
            public void call(final Subscriber<? super PraiseResult> subscriber) {
                CommentManager.getInstance().praiseComment(ApplicationManager.appContext, bean,
                        new CommentManager.PraiseCallback() {
                            @Override
                            public void onResult(boolean isSuccess, boolean isPraised) {
                                // Both callback flags are packed into one PraiseResult so a single
                                // onNext carries them to the main thread.
                                PraiseResult praiseResult = new PraiseResult();
                                praiseResult.success = isSuccess;
                                praiseResult.praised = isPraised;
                                subscriber.onNext(praiseResult);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PraiseResult>() {
            @Override
            public void onNext(PraiseResult praiseResult) {
                handlePraise(praiseResult);
            }

            private void handlePraise(PraiseResult praiseResult) {
                // On success the praised flag gives the new state: praise_num 5 with praised true
                // becomes 6 and has_praised 1, and with praised false it becomes 4 and has_praised
                // 0; the row is then refreshed through the listener at the captured position.
                if (praiseResult.success) {
                    if (praiseResult.praised) {
                        bean.has_praised = 1;
                        bean.praise_num += 1;
                    } else {
                        bean.has_praised = 0;
                        bean.praise_num -= 1;
                    }
                    if (listener != null) {
                        listener.notifyItemChanged(position);
                    }
                } else {
                    // On failure the praised flag chooses which toast is shown, praise_failed or
                    // unpraise_failed.
                    if (praiseResult.praised) {
                        UiUtils.showToast(ApplicationManager.appContext, R.string.praise_failed);
                    } else {
                        UiUtils.showToast(ApplicationManager.appContext, R.string.unpraise_failed);
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * The adapter never calls RecyclerView notify methods itself; notifyItemRemoved and
     * notifyItemChanged here only pass an adapter position to the implementer.
     */
    public interface CommentListener {
        void onCommentSelected(CommentBean bean);

        void notifyItemRemoved(int position);

        void notifyItemChanged(int position);
    }

    /**
     * Carries the two PraiseCallback flags: whether the request succeeded and which praise state
     * it concerned.
     */
    public class PraiseResult {
        public boolean success;
        public boolean praised;
    }

    public class CommentHolder extends BaseViewHolder2 {
        AdLoadListener commentView;

        public CommentHolder(AdLoadListener commentView, View view, BaseRecyclerAdapter.BaseCardListener listener) {
            super(view, listener);
            this.commentView = commentView;
            // Gives the row full width and content height inside the RecyclerView, since the view
            // comes from commentView.getView() rather than being inflated against parent.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
        }
    }
}
