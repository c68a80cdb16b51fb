/*
 * Stand-in for RxPermissions (not served): asks the activity for runtime permissions and emits
 * one PermissionResult per permission from the answer.
 */
package com.permissions.core;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Granted permissions are emitted at once; the others are asked for through a headless
     * fragment. Subscribed on the main thread's next turn, so it may be called while fragments
     * are being created.
     */
    public Observable<PermissionResult> requestEach(String... permissions) {
        return Observable.<PermissionResult>create(emitter -> {
            List<String> asked = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new PermissionResult(name, true, false));
                } else {
                    asked.add(name);
                }
            }
            if (asked.isEmpty()) {
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.emitter = emitter;
            fragment.setRetainInstance(true);
            activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNowAllowingStateLoss();
            fragment.requestPermissions(asked.toArray(new String[0]), 1);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static final class RequestFragment extends Fragment {
        ObservableEmitter<PermissionResult> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                emitter.onNext(new PermissionResult(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
