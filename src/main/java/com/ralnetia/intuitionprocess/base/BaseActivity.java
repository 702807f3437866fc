/*
 * Runs Android runtime permission requests for location, storage, camera, storage plus camera, and
 * all of these together, and reports each outcome through a CallBack; it also turns a view into a
 * bitmap and shows a no-internet dialog. Each enable method first stores its CallBack in a field
 * of its own. It then calls onDone at once when the permissions are already held or the device is
 * below API 23, shows a rationale dialog whose positive button starts the request, or requests
 * straight away. The system's answer arrives in onRequestPermissionsResult, which picks the stored
 * CallBack by request code and re-checks the real grant state before calling onDone or onCancel.
 */
package com.ralnetia.intuitionprocess.base;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.utility.L;

/**
 * Subclasses share these request codes (101 to 104 and 1000); their own requests under those codes
 * would be routed here to these callbacks.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final int PERMISSION_CODE_LOCATION = 101;
    private final int PERMISSION_CODE_STORAGE = 102;
    private final int PERMISSION_CODE_CAMERA = 103;
    private final int PERMISSION_CODE_STORAGE_CAMERA = 104;
    private final int PERMISSION_CODE_ALL = 1000;
    /**
     * There is one slot per permission group. A new enable call for the same group overwrites the
     * earlier callback, so only the latest caller hears the result of a pending request. Slots
     * stay null until their first enable call, which is why the result handler checks for null.
     */
    private CallBack LocationCallBack = null, StorageCallBack = null, CameraCallBack = null, AllCallBack = null, StorageAndCameraCallBack = null;
    /**
     * Kept as a field so the OK listener of the no-internet dialog can dismiss it.
     */
    AlertDialog alertDialog = null;

    /**
     * The callback is stored before branching because the answer may only come later, through
     * onRequestPermissionsResult. A rationale for either coarse or fine location shows the
     * explanation dialog first; otherwise the request goes straight to the system.
     */
    public void enableLocationPermission(CallBack callBack) {
        this.LocationCallBack = callBack;
        // Below API 23 permissions are granted at install time, so the flow succeeds without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkLocationPermission()) {
                this.LocationCallBack.onDone();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                showLocationPermissionDialog(this::requestLocationPermission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                showLocationPermissionDialog(this::requestLocationPermission);
            } else {
                requestLocationPermission();
            }
        } else {
            this.LocationCallBack.onDone();
        }
    }

    /**
     * Same flow as enableLocationPermission, but its rationale dialog takes its text from a string
     * resource and has a cancel button that reports onCancel to this callback.
     */
    public void updatedenableLocationPermission(CallBack callBack) {
        this.LocationCallBack = callBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkLocationPermission()) {
                this.LocationCallBack.onDone();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                updatedshowLocationPermissionDialog();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                updatedshowLocationPermissionDialog();
            } else {
                requestLocationPermission();
            }
        } else {
            this.LocationCallBack.onDone();
        }
    }

    /**
     * onDone needs both write and read storage to be granted; a rationale for either one brings up
     * the storage dialog.
     */
    public void enableStoragePermission(CallBack callBack) {
        this.StorageCallBack = callBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkStoragePermission()) {
                this.StorageCallBack.onDone();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showStoragePermissionDialog(this::requestStoragePermission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                showStoragePermissionDialog(this::requestStoragePermission);
            } else {
                requestStoragePermission();
            }
        } else {
            this.StorageCallBack.onDone();
        }
    }

    /**
     * All three of write storage, read storage and camera are needed. Storage rationale is checked
     * before camera, so when both apply the storage dialog is shown, though its positive button
     * still requests all three under code 104.
     */
    public void enableStorageAndCameraPermissionPermission(CallBack callBack) {
        this.StorageAndCameraCallBack = callBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkStorageAndCameraPermission()) {
                this.StorageAndCameraCallBack.onDone();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showStoragePermissionDialog(this::requestStorageAndCameraPermission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                showStoragePermissionDialog(this::requestStorageAndCameraPermission);
            }else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                showCameraPermissionDialog(this::requestStorageAndCameraPermission);
            }  else {
                requestStorageAndCameraPermission();
            }
        } else {
            this.StorageAndCameraCallBack.onDone();
        }
    }

    /**
     * Only the camera permission is checked and requested, under code 103.
     */
    public void enableCameraPermission(CallBack callBack) {
        this.CameraCallBack = callBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkCameraPermission()) {
                this.CameraCallBack.onDone();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                showCameraPermissionDialog(this::requestCameraPermission);
            } else {
                requestCameraPermission();
            }
        } else {
            this.CameraCallBack.onDone();
        }
    }

    /**
     * Rationale checks run in the order location, storage, camera, and only the first match is
     * shown. Whichever dialog appears, its positive button requests all five permissions under
     * code 1000.
     */
    public void enableAllPermission(CallBack callBack) {
        this.AllCallBack = callBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkAllPermission()) {
                this.AllCallBack.onDone();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                showLocationPermissionDialog(this::requestAllPermission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                showLocationPermissionDialog(this::requestAllPermission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showStoragePermissionDialog(this::requestAllPermission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                showStoragePermissionDialog(this::requestAllPermission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
                showCameraPermissionDialog(this::requestAllPermission);
            }  else {
                requestAllPermission();
            }
        } else {
            this.AllCallBack.onDone();
        }
    }

    /**
     * The request code only selects the callback; grantResults is not read, and the live grant
     * state is checked again instead. Example: for code 101, if the user allows coarse and denies
     * fine, checkLocationPermission returns true and onDone runs. Codes not listed here get only
     * the superclass handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        L.m("loc", "On onRequestPermissionsResult ");
        if (requestCode == PERMISSION_CODE_LOCATION) {
            if (checkLocationPermission()) {
                if (this.LocationCallBack != null) {
                    this.LocationCallBack.onDone();
                }
            } else if (this.LocationCallBack != null) {
                this.LocationCallBack.onCancel();
            }
        } else if (requestCode == PERMISSION_CODE_STORAGE) {
            if (checkStoragePermission()) {
                if (this.StorageCallBack != null) {
                    this.StorageCallBack.onDone();
                }
            } else if (this.StorageCallBack != null) {
                this.StorageCallBack.onCancel();
            }
        } else if (requestCode == PERMISSION_CODE_CAMERA) {
            if (checkCameraPermission()) {
                if (this.CameraCallBack != null) {
                    this.CameraCallBack.onDone();
                }
            } else if (this.CameraCallBack != null) {
                this.CameraCallBack.onCancel();
            }
        }else if (requestCode == PERMISSION_CODE_STORAGE_CAMERA) {
            if (checkStorageAndCameraPermission()) {
                if (this.StorageAndCameraCallBack != null) {
                    this.StorageAndCameraCallBack.onDone();
                }
            } else if (this.StorageAndCameraCallBack != null) {
                this.StorageAndCameraCallBack.onCancel();
            }
        } else if (requestCode == PERMISSION_CODE_ALL) {
            if (checkAllPermission()) {
                if (this.AllCallBack != null) {
                    this.AllCallBack.onDone();
                }
            } else if (this.AllCallBack != null) {
                this.AllCallBack.onCancel();
            }
        }
    }

    /**
     * Either fine or coarse location is enough.
     */
    private boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean checkStoragePermission() {
        // Storage counts as granted only when write and read are both held.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean checkStorageAndCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private boolean checkAllPermission() {
        // Location passes with either fine or coarse, storage needs both of its permissions, and
        // camera must be held as well.
        if (checkLocationPermission() && checkStoragePermission() && checkCameraPermission()) {
            return true;
        }
        return false;
    }

    /**
     * The request to run is passed in, so the same dialog serves both the location flow and the
     * all-permissions flow. Its only button is positive; dismissing it with back or an outside
     * touch runs no request and calls neither callback method.
     */
    private void showLocationPermissionDialog(final Runnable request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage("Location permission is necessary");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                request.run();
            }
        });
        builder.create().show();
    }

    /**
     * Tied to the location flow: its cancel button calls LocationCallBack.onCancel, which
     * updatedenableLocationPermission has set before showing the dialog.
     */
    private void updatedshowLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage(getResources().getString(R.string.grant_loc_premission));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BaseActivity.this.requestLocationPermission();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                BaseActivity.this.LocationCallBack.onCancel();
            }
        });
        builder.create().show();
    }

    /**
     * Takes the request as a Runnable, so one dialog serves the storage, storage-plus-camera and
     * all-permissions flows.
     */
    private void showStoragePermissionDialog(final Runnable request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage("Storage permission is necessary");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                request.run();
            }
        });
        builder.create().show();
    }

    private void showCameraPermissionDialog(final Runnable request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage("Camera permission is necessary");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                request.run();
            }
        });
        builder.create().show();
    }

    /**
     * Asks for both location permissions in a single system prompt. The answer returns under code
     * 101 and goes to LocationCallBack.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, PERMISSION_CODE_LOCATION);
    }

    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, PERMISSION_CODE_STORAGE);
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, PERMISSION_CODE_CAMERA);
    }

    /**
     * Code 1000 routes the answer to AllCallBack, which then needs every group to pass
     * checkAllPermission.
     */
    private void requestAllPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, PERMISSION_CODE_ALL);
    }

    private void requestStorageAndCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, PERMISSION_CODE_STORAGE_CAMERA);
    }

    public Bitmap getBitmapFromView(View view) {
        // The view must already be laid out, because createBitmap rejects a zero width or height,
        // which is what an unmeasured view reports.
        Bitmap result = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // White is painted first so transparent areas come out white in the bitmap;
            // the background, if any, and then the view are drawn on top.
            canvas.drawColor(Color.WHITE);
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return result;
    }

    /**
     * Any exception while inflating or filling the layout is printed and swallowed, and no dialog
     * is shown in that case.
     */
    public void showNoInternetConnectionAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View dialogView = getLayoutInflater().inflate(R.layout.alert_no_internet, null);
            builder.setView(dialogView);
            TextView btnOK = dialogView.findViewById(R.id.txt_ok);
            TextView content_text = dialogView.findViewById(R.id.txtDesConnection);
            TextView txtTitle = dialogView.findViewById(R.id.txtTitleNoConnection);
            content_text.setText(getResources().getString(R.string.str_alrt_file_upload));
            txtTitle.setText(getResources().getString(R.string.no_internet));
            btnOK.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (BaseActivity.this.alertDialog != null) {
                        BaseActivity.this.alertDialog.dismiss();
                    }
                }
            });
            // Stored before any click can happen, so the OK listener finds it. A later call
            // replaces the reference with the newer dialog.
            this.alertDialog = builder.create();
            this.alertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onDone means the group is granted, either at once or after the system's answer. onCancel
     * comes when that re-check fails, or from the cancel button of the resource-text location
     * dialog.
     */
    public interface CallBack {
        void onCancel();

        void onDone();
    }
}
