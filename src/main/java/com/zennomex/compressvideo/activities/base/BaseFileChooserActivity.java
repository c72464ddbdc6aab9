/*
 * Lets a subclass obtain one video file path, either recorded with the camera or picked from the
 * gallery, through the VideoPicker library. showVideoChooserDialog offers the two actions, and
 * each action first stores its choice in userSelection. It then opens the picker if its
 * permissions are held, or asks for them through PermissionManager. The permission outcome arrives
 * in result, which re-runs the stored action when everything was granted, and otherwise explains
 * the need and offers to ask again or open the app settings. The picker's answer comes back in
 * onActivityResult and is handed to the subclass's getResults.
 */
package com.zennomex.compressvideo.activities.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.zennomex.compressvideo.R;
import com.zennomex.compressvideo.Utils.permissions.PermissionManager;
import com.zennomex.compressvideo.Utils.permissions.PermissionUtils;
import com.zennomex.compressvideo.Utils.permissions.enums.PermissionEnum;
import com.zennomex.compressvideo.Utils.permissions.interfaces.FullCallback;

import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.mediapicker.Video.VideoPicker;

public abstract class BaseFileChooserActivity extends BaseActivity implements FullCallback {

    /**
     * Last action the user chose (TAKE_VIDEO or CHOOSE_VIDEO); the permission callbacks read it to
     * know which action to resume, and it stays 0 until one is chosen.
     */
    private int userSelection = 0;
    /**
     * Key passed to PermissionManager by both permission requests.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int TAKE_VIDEO = 2;
    private static final int CHOOSE_VIDEO = 3;

    static final int OPEN_MEDIA_PICKER = 4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void showVideoChooserDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Video");
        builder.setCancelable(false);
        // The index of the clicked item selects the action: 0 records, 1 picks from the gallery, 2
        // closes the dialog.
        builder.setItems(new String[]{"Take Video", "Choose Video", "Cancel"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                takeVideo();
                                break;
                            case 1:
                                chooseVideo();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    public void chooseVideo(){
        userSelection = CHOOSE_VIDEO;
        // Both read and write storage must be granted; otherwise permissions are requested, and
        // result calls this method again once all of them are granted.
        if(isStoragePermissionGranted()){
            // build() opens the picker in gallery mode limited to MP4 files; its answer comes back
            // through onActivityResult.
            new VideoPicker.Builder(this)
                    .directory(VideoPicker.Directory.DEFAULT)
                    .extension(VideoPicker.Extension.MP4)
                    .enableDebuggingMode(true)
                    .mode(VideoPicker.Mode.GALLERY)
                    .build();
        }else {
            requestStoragePermissions();
        }
    }

    public void takeVideo(){
        userSelection = TAKE_VIDEO;
        // Only CAMERA is checked here, though the request below also asks for both storage
        // permissions.
        if(isCameraPermissionGranted()){
            new VideoPicker.Builder(this)
                    .directory(VideoPicker.Directory.DEFAULT)
                    .extension(VideoPicker.Extension.MP4)
                    .enableDebuggingMode(true)
                    .mode(VideoPicker.Mode.CAMERA)
                    .build();
        } else{
            requestCameraPermissions();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result is handled; cancellations and other request codes end
        // after the super call. Only the first element of the returned path list is passed on.
        if (requestCode == VideoPicker.REQUEST_CODE && resultCode == RESULT_OK) {
            @SuppressWarnings("unchecked")
            List<String> videoPaths = (List<String>) data.getSerializableExtra(VideoPicker.EXTRA_VIDEO_PATH);
            Log.i("paths","onActivityResult: "+videoPaths.get(0));
            getResults(videoPaths.get(0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system's answer and this activity to PermissionManager; this activity was
        // registered through callback(this) as the FullCallback whose result method follows.
        PermissionManager.handleResult(this, requestCode, permissions, grantResults);
    }

    private boolean isStoragePermissionGranted(){
        return (PermissionUtils.isGranted(this, PermissionEnum.WRITE_EXTERNAL_STORAGE)) &&
                (PermissionUtils.isGranted(this, PermissionEnum.READ_EXTERNAL_STORAGE));
    }

    private boolean isCameraPermissionGranted(){
        return PermissionUtils.isGranted(this, PermissionEnum.CAMERA);
    }

    private void requestCameraPermissions(){
        PermissionManager.Builder()
                .key(REQUEST_PERMISSIONS)
                .permission(PermissionEnum.CAMERA, PermissionEnum.WRITE_EXTERNAL_STORAGE,
                        PermissionEnum.READ_EXTERNAL_STORAGE)
                .callback(this)
                .ask(this);
    }

    private void requestStoragePermissions(){
        PermissionManager.Builder()
                .key(REQUEST_PERMISSIONS)
                .permission(PermissionEnum.READ_EXTERNAL_STORAGE, PermissionEnum.WRITE_EXTERNAL_STORAGE)
                .callback(this)
                .ask(this);
    }

    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted,
                       ArrayList<PermissionEnum> permissionsDenied,
                       ArrayList<PermissionEnum> permissionsDeniedForever,
                       ArrayList<PermissionEnum> permissionsAsked) {
        // Success means every asked permission was granted, e.g. 3 asked and 3 granted on the
        // camera path; the stored action is then retried and now passes its permission check.
        if (permissionsGranted.size() == permissionsAsked.size()) {
            if(userSelection == TAKE_VIDEO){
                takeVideo();
            } else if(userSelection == CHOOSE_VIDEO){
                chooseVideo();
            }
        } else {
            // A permission denied with "never ask again" can no longer be requested through the
            // system dialog, so the explanation dialog sends the user to settings instead.
            if (permissionsDeniedForever.size() > 0) {
                showDialog(true);
            } else {
                showDialog(false);
            }
        }
    }

    private void showDialog(final boolean isNeverAskAgainChecked){
        new AlertDialog.Builder(this)
                .setTitle("Permission needed")
                .setMessage(R.string.permission_confirmation)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK re-requests the permissions for the stored action; after a permanent
                        // denial it opens this app's settings screen, using the package of the R
                        // class as the app id.
                        if(!isNeverAskAgainChecked) {
                            if(userSelection == TAKE_VIDEO){
                                requestCameraPermissions();
                            } else if(userSelection == CHOOSE_VIDEO){
                                requestStoragePermissions();
                            }
                        } else {
                            PermissionUtils.openApplicationSettings(BaseFileChooserActivity.this, R.class.getPackage().getName());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Receives the single chosen video path from onActivityResult; subclasses decide what to do
     * with it.
     */
    public abstract void getResults(String filePath);
}
