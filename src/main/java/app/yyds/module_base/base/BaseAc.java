/*
 * Base activity whose onCreate calls initViews and then initEvents, so events are wired to views
 * that already exist. requestPermissions asks only for permissions not yet granted and reports
 * through two hooks that do nothing unless overridden: getPermissionSuccess when all are granted,
 * getPermissionFailured when any is denied.
 */
package app.yyds.module_base.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen: sets up its views, then its events, and asks for runtime permissions.
 */
public abstract class BaseAc extends AppCompatActivity {
    /**
     * Marks results that belong to requestPermissions; the result handler ignores any other
     * request code.
     */
    private static final int REQUEST_PERMISSIONS = 1001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs during super.onCreate, so a subclass that sets its layout after calling
        // super.onCreate would have initViews run before that layout exists.
        initViews();
        initEvents();
    }

    public abstract void initViews();

    public abstract void initEvents();

    /**
     * Asks for those not yet granted; with all granted already, answers success at once.
     */
    public void requestPermissions(String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Also true for an empty array, so asking for nothing counts as success without a system
        // dialog.
        if (missing.isEmpty()) {
            getPermissionSuccess();
            return;
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                getPermissionFailured();
                return;
            }
        }
        getPermissionSuccess();
    }

    public void getPermissionSuccess() {
    }

    public void getPermissionFailured() {
    }
}
