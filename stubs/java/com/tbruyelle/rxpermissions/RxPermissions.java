// Stand-in for RxPermissions (rxjava 1): asks the system for the missing permissions and reports each one's state once answered.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * On a FragmentActivity the answer to the system dialog is awaited through a headless fragment;
 * elsewhere the grant state at the time of the call is reported.
 */
public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * Emits one value: true only when every permission is granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(list -> {
            for (Permission p : list) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Emits one Permission per name, in the order given.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(subscriber -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (!isGranted(name)) {
                    missing.add(name);
                }
            }
            if (missing.isEmpty() || !(mActivity instanceof FragmentActivity)) {
                if (!missing.isEmpty()) {
                    ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), REQUEST_CODE);
                }
                emit(subscriber, permissions);
                return;
            }
            ResultFragment fragment = new ResultFragment();
            fragment.owner = this;
            fragment.permissions = permissions;
            fragment.subscriber = subscriber;
            ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG).commitNowAllowingStateLoss();
            fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        });
    }

    private boolean isGranted(String name) {
        return ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED;
    }

    private void emit(Subscriber<? super Permission> subscriber, String[] permissions) {
        for (String name : permissions) {
            boolean granted = isGranted(name);
            subscriber.onNext(new Permission(name, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name)));
        }
        subscriber.onCompleted();
    }

    /** Receives the system's answer for the activity. */
    public static class ResultFragment extends Fragment {
        RxPermissions owner;
        String[] permissions;
        Subscriber<? super Permission> subscriber;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE || owner == null) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            owner.emit(subscriber, permissions);
        }
    }
}
