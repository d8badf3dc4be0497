// Stands in for RxPermissions (com.tbruyelle.rxpermissions2): asks the host activity for permissions and emits its answers.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.AsyncSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final PermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PermissionsFragment found = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionsFragment();
            fragmentManager.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
    }

    /**
     * One Permission per name, in the order given: those already held at once, the others when the
     * host answers the request made for them.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> fragment.request(permissions)).subscribeOn(AndroidSchedulers.mainThread());
    }

    /** One Permission for all the names, granted when each of them is. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).reduce(new Permission(String.join(", ", permissions), true),
                (all, one) -> new Permission(all.name, all.granted && one.granted)).toObservable();
    }

    /** Makes the request through the host and receives its answer. */
    public static class PermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        private final Map<String, AsyncSubject<Permission>> pending = new HashMap<>();

        Observable<Permission> request(String[] permissions) {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String name : permissions) {
                // Only the grant is checked here. RxPermissions also answers a permission that
                // device policy has revoked with granted false at once, without asking the host.
                // This stub sends such a permission on to the request instead.
                if (ContextCompat.checkSelfPermission(requireContext(), name) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(name, true)));
                    continue;
                }
                AsyncSubject<Permission> answer = pending.get(name);
                if (answer == null) {
                    answer = AsyncSubject.create();
                    pending.put(name, answer);
                    toAsk.add(name);
                }
                answers.add(answer);
            }
            if (!toAsk.isEmpty()) {
                requestPermissions(toAsk.toArray(new String[0]), REQUEST_CODE);
            }
            return Observable.concat(answers);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            for (int i = 0; i < permissions.length; i++) {
                AsyncSubject<Permission> answer = pending.remove(permissions[i]);
                if (answer != null) {
                    answer.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    answer.onComplete();
                }
            }
        }
    }
}
