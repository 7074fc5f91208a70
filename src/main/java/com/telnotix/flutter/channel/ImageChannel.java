/*
 * Runs the image channel: take a photo or pick one from the gallery, crop it and store a PNG copy
 * in uploadDir, or copy an existing file into saveDir. Each call first stores its Result, method
 * name, image name and aspect ratio in fields. It then either acts at once or asks for a
 * permission, and the permission and activity-result callbacks read those fields to carry on the
 * same call. Capture runs camera (101) then crop (103), pick runs gallery (102) then crop (103),
 * and both end in onActivityResult with the saved path or null. There is only one set of fields,
 * so a new call made before the last one ends replaces its state.
 */
package com.telnotix.flutter.channel;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;

import com.telnotix.utils.NameUtils;
import com.telnotix.utils.LetterUtils;
import com.telnotix.utils.BitmapUtils;
import com.telnotix.utils.DebugLog;
import com.telnotix.utils.UriUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

/**
 * One instance is the method handler, the activity-result listener and the permission-result
 * listener, so all three callbacks share the fields below.
 */
public class ImageChannel implements MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener,
        PluginRegistry.RequestPermissionsResultListener {

    public static String CHANNEL_NAME = "com.telnotix.shopkeeper/image";
    /**
     * Set again by each register call.
     */
    static MethodChannel channel;

    private Activity activity;

    private PermissionHelper permissionHelper;

    /**
     * Result of the latest call, kept so the later permission and activity callbacks can answer
     * it.
     */
    private MethodChannel.Result pendingResult;

    /**
     * Read by onRequestPermissionsResult to choose which action to resume after a grant.
     */
    private String methodName;

    /**
     * Base file name with no extension: for capture and pick it ends in a NameUtils.uniqueSuffix
     * value, for save it is imgName as given.
     */
    private String imageName;

    /**
     * Crop ratio parts; cropImage sends 1 in place of 0.
     */
    private int aspectX  = 1;

    private int aspectY  = 1;

    /**
     * Output target given to the crop activity and read back when request 103 returns.
     */
    private Uri cropUri;

    private String croppedPath;

    private String sourcePath;

    /**
     * Cropped images are written here, and this path plus the file name is what the Dart side
     * receives.
     */
    private String uploadDir;

    /**
     * ImageSave writes here and names this folder in its reply.
     */
    private String saveDir;

    private ImageChannel(Activity activity) {
        this.activity = activity;
        // Checks and requests go through the activity, so answers arrive in this instance's
        // onRequestPermissionsResult.
        this.permissionHelper = new PermissionHelper() {
            @Override
            public boolean hasPermission(String name) {
                return ActivityCompat.checkSelfPermission(ImageChannel.this.activity, name) == PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void requestPermission(String name, int code) {
                ActivityCompat.requestPermissions(ImageChannel.this.activity, new String[]{name}, code);
            }
        };

        uploadDir = "sdcard/Android/data/com.ecmoban.android.handcsc/cache/DCIM/Upload";
        saveDir = "sdcard/Android/data/com.ecmoban.android.handcsc/DCIM";

        disableFileUriExposure();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void disableFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // The policy is built and installed before detectFileUriExposure is called, so the
        // installed VmPolicy has no detections and the later call only changes the builder.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Wires the instance as activity-result and permission-result listener first, then makes it
     * the channel's method handler.
     */
    public static void register(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), CHANNEL_NAME);
        ImageChannel instance = new ImageChannel(registrar.activity());
        registrar.addActivityResultListener(instance);
        registrar.addRequestPermissionsResultListener(instance);
        channel.setMethodCallHandler(instance);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        DebugLog.log("===call.method===" + call.method);
        // Saved before the switch because most branches answer later, from a callback.
        pendingResult = result;
        methodName = call.method;

        switch (call.method) {
            case "ImageCapture":
                // A missing imgName is concatenated as the text "null" followed by the suffix.
                imageName = call.argument("imgName") + NameUtils.uniqueSuffix();
                // The value is turned into text first, so 16 becomes "16" and a missing value
                // becomes "null" before LetterUtils.toInt.
                aspectX = LetterUtils.toInt("" + call.argument("widthRatio"));
                aspectY = LetterUtils.toInt("" + call.argument("heightRatio"));

                checkCameraPermission();
                break;
            case "ImagePick":
                imageName = call.argument("imgName") + NameUtils.uniqueSuffix();
                aspectX = LetterUtils.toInt("" + call.argument("widthRatio"));
                aspectY = LetterUtils.toInt("" + call.argument("heightRatio"));

                // Picking only needs storage write; code 2002 resumes in
                // onRequestPermissionsResult.
                if (!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2002);
                } else {
                    launchGallery();
                }
                break;
            case "ImageSave":
                // No suffix here, so two saves with the same imgName use the same file name.
                imageName = call.argument("imgName");
                sourcePath = call.argument("filePath");

                if (!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2002);
                } else {
                    saveImage();
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Asks for one permission per pass, camera (2003) before storage (2002). After a grant for
     * ImageCapture the callback calls this again, so the chain checks again until both are held
     * and then opens the camera.
     */
    private void checkCameraPermission() {
        if (!permissionHelper.hasPermission(Manifest.permission.CAMERA)) {
            permissionHelper.requestPermission(Manifest.permission.CAMERA, 2003);
        } else if (!permissionHelper.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionHelper.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2002);
        } else {
            launchCamera();
        }
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes upload_temp.png at the external storage root, and request 101 rebuilds
        // the same path.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "upload_temp.png")));
        activity.startActivityForResult(intent, 101);
    }

    private void launchGallery() {
        // ACTION_PICK returns the chosen image as a Uri in the result intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 102);
    }

    private void saveImage() {
        // Decodes sourcePath and writes it into saveDir as imageName + ".png".
        Bitmap bitmap = BitmapUtils.decodeFile(sourcePath);
        BitmapUtils.saveBitmap(saveDir, imageName + ".png", bitmap);

        // The reply is the text "image saved to:" plus saveDir, not the full file path.
        pendingResult.success("图片保存至：" + saveDir);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.log("===onActivityResult===" + requestCode);
        switch (requestCode) {
            case 101:
                if(resultCode == Activity.RESULT_OK) {
                    // Same file as launchCamera's output; cropImage uses it as the crop input and
                    // also as the crop output.
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/upload_temp.png"));
                    cropImage(uri);
                } else {
                    // A cancelled camera answers the call with null and skips cropping.
                    pendingResult.success(null);
                }

                return true;
            case 102:
                if(resultCode == Activity.RESULT_OK && data != null) {
                    // Content Uri from the gallery, passed to the crop unchanged.
                    Uri uri = data.getData();
                    cropImage(uri);
                } else {
                    pendingResult.success(null);
                }

                return true;
            case 103:
                if(resultCode == Activity.RESULT_OK) {
                    // The crop is read back from cropUri, not from data, which may be null. With
                    // imgName "a", the answer is uploadDir + "/a" + suffix + "_upload.png".
                    croppedPath = UriUtils.getPath(activity, cropUri);
                    Bitmap bitmap = BitmapUtils.decodeFile(croppedPath);
                    BitmapUtils.saveBitmap(uploadDir, imageName +"_upload.png", bitmap);

                    pendingResult.success(uploadDir + "/" + imageName +"_upload.png");
                } else {
                    pendingResult.success(null);
                }

                return true;
        }
        return false;
    }

    /**
     * The crop reads uri and writes to cropUri, which points at upload_temp.png at the storage
     * root, so for a capture the crop output replaces its own input.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", aspectX == 0 ? 1 : aspectX);
        intent.putExtra("aspectY", aspectY == 0 ? 1 : aspectY);
        DebugLog.log("===startPhotoZoom===");
        // Kept in a field because the 103 handler finds the crop output through it, not through
        // the result intent.
        cropUri = Uri.parse("file:///"+Environment.getExternalStorageDirectory().getPath()+"/upload_temp.png");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, 103);
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        switch (requestCode) {
            case 2003:
                if(permissionGranted) {
                    switch (methodName) {
                        case "ImageCapture":
                            checkCameraPermission();
                            break;
                        case "ImagePick":
                            launchGallery();
                            break;
                        case "ImageSave":
                            saveImage();
                            break;
                    }
                } else {
                    pendingResult.success(null);
                }

                return true;
            case 2002:
                if(permissionGranted) {
                    switch (methodName) {
                        case "ImageCapture":
                            checkCameraPermission();
                            break;
                        case "ImagePick":
                            launchGallery();
                            break;
                        case "ImageSave":
                            saveImage();
                            break;
                    }
                } else {
                    pendingResult.success(null);
                }

                return true;
        }

        return false;
    }

    /**
     * The permission calls the flows use, backed by ActivityCompat in the constructor.
     */
    interface PermissionHelper {

        boolean hasPermission(String name);

        void requestPermission(String name, int code);
    }
}
