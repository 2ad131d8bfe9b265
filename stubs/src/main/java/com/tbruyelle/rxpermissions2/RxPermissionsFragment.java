// Stand-in for RxPermissions 0.10 (com.tbruyelle.rxpermissions2.RxPermissionsFragment): the
// headless fragment that makes the platform permission requests and receives their answers.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.subjects.Subject;

public class RxPermissionsFragment extends Fragment {

    private final SparseArray<Subject<Boolean>> pending = new SparseArray<>();
    private final SparseArray<String[]> notAsked = new SparseArray<>();
    private int nextRequestCode = 1;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, Subject<Boolean> answer) {
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode % 0xff + 1;
        pending.put(requestCode, answer);
        if (isAdded()) {
            requestPermissions(permissions, requestCode);
        } else {
            notAsked.put(requestCode, permissions);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        for (int i = 0; i < notAsked.size(); i++) {
            requestPermissions(notAsked.valueAt(i), notAsked.keyAt(i));
        }
        notAsked.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Subject<Boolean> answer = pending.get(requestCode);
        if (answer == null) {
            return;
        }
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        answer.onNext(granted);
        answer.onComplete();
    }
}
