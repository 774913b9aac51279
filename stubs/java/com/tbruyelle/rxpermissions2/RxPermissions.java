// Stand-in for the RxPermissions SDK: requests runtime permissions through a headless androidx Fragment and reports them as RxJava 2 Observables.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.Callable;

public class RxPermissions {
    static final String TAG = "RxPermissionsStandIn";
    static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(new Function<Permission, Boolean>() {
            @Override
            public Boolean apply(Permission p) {
                return p.granted;
            }
        });
    }

    public Observable<Permission> requestEachCombined(final String... permissions) {
        final String[] perms = permissions == null ? new String[0] : permissions.clone();
        return Observable.defer(new Callable<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                if (allGranted(perms)) {
                    return Observable.just(new Permission(join(perms), true, false));
                }
                StandInFragment fragment = fragment();
                PublishSubject<Permission> subject = PublishSubject.create();
                // Each system result is paired with the oldest queued request, first in, first
                // out. The RxPermissions fragment instead keeps a subject per permission name.
                // Here, overlapping requests depend on results arriving in the order they were
                // requested.
                fragment.pending.addLast(new Pending(perms, subject));
                // Every listed permission is sent to the system, including ones already granted,
                // whereas the library asks only for those not yet granted.
                fragment.requestPermissions(perms, REQUEST_CODE);
                return subject.take(1);
            }
        });
    }

    private boolean allGranted(String[] perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private StandInFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof StandInFragment) {
            return (StandInFragment) existing;
        }
        StandInFragment created = new StandInFragment();
        fm.beginTransaction().add(created, TAG).commitNow();
        return created;
    }

    static String join(String[] perms) {
        StringBuilder sb = new StringBuilder();
        for (String p : perms) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(p);
        }
        return sb.toString();
    }

    static final class Pending {
        final String[] permissions;
        final PublishSubject<Permission> subject;

        Pending(String[] permissions, PublishSubject<Permission> subject) {
            this.permissions = permissions;
            this.subject = subject;
        }
    }

    /** Headless fragment that issues the system request and routes its result to the waiting subject. */
    public static class StandInFragment extends Fragment {
        final Deque<Pending> pending = new ArrayDeque<Pending>();

        public StandInFragment() {
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Pending p = pending.pollFirst();
            if (p == null) {
                return;
            }
            Activity activity = getActivity();
            boolean granted = true;
            boolean rationale = false;
            for (String name : p.permissions) {
                if (resultFor(name, permissions, grantResults) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    if (activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)) {
                        rationale = true;
                    }
                }
            }
            p.subject.onNext(new Permission(join(p.permissions), granted, rationale));
            p.subject.onComplete();
        }

        /** A permission missing from the result (e.g. a cancelled request) counts as denied. */
        private static int resultFor(String name, String[] names, int[] results) {
            for (int j = 0; j < names.length && j < results.length; j++) {
                if (name.equals(names[j])) {
                    return results[j];
                }
            }
            return PackageManager.PERMISSION_DENIED;
        }
    }
}
