/*
 * Runs a piece of work once a set of runtime permissions is held. checkPermission collects the
 * permissions not yet granted, and if none are missing it calls the listener at once. Otherwise it
 * stores the listener and rationale and asks the system, and onRequestPermissionsResult later
 * either runs the listener or shows the rationale as a toast. Only one request is pending at a
 * time, kept in mListener and mRationale.
 */
package ezcx.seldenor.thirdlibrary.permissionlib;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that runs a piece of work once the runtime permissions it needs are granted,
 * asking for those not granted yet; when one is refused it says why it was needed.
 */
public class PermissionActivity extends AppCompatActivity {

    /**
     * Request code that ties the system's answer back to checkPermission; answers with other codes
     * are passed over.
     */
    private static final int REQUEST_PERMISSIONS = 0x3e8;
    private CheckPermListener mListener;
    /**
     * String resource id toasted when any asked permission is refused.
     */
    private int mRationale;

    public interface CheckPermListener {
        void superPermission();
    }

    public void checkPermission(CheckPermListener listener, int rationale, String... perms) {
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            listener.superPermission();
            return;
        }
        mListener = listener;
        mRationale = rationale;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || mListener == null) {
            return;
        }
        CheckPermListener listener = mListener;
        // The listener is cleared before the result is read, so it is dropped whether the
        // permissions were granted, refused or the answer came back empty.
        mListener = null;
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, mRationale, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        listener.superPermission();
    }
}
