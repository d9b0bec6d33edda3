/*
 * Launches the gallery picker, the camera and the system crop screen, and turns their activity
 * results into file paths. Calls come in pairs: startPick or startCapture starts an activity, and
 * the caller's onActivityResult passes the result to handleActivityResult. When cropping is asked
 * for, that call starts the crop screen and returns null, and the later REQUEST_CROP result
 * returns the cropped file's path. The capture file, capture Uri and crop Uri are static fields
 * written when a request starts and read when its result arrives, so starting a second request
 * before the first result overwrites them.
 */
package com.ixneren.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.ixneren.readerapi.common.GlobalConstants;

import java.io.File;

public class ImagePicker {
    /**
     * Request codes given to startActivityForResult; handleActivityResult switches on them, so
     * they must not clash with the calling activity's other request codes.
     */
    public static final int REQUEST_PICK = 0x11;
    public static final int REQUEST_CAPTURE = 0x12;
    public static final int REQUEST_CROP = 0x13;

    /**
     * Appended to the package name to form the FileProvider authority used from API 24. A provider
     * with that authority must be declared, or getUriForFile throws.
     */
    private static final String PROVIDER_SUFFIX = ".header.provider";

    /**
     * 图片保存的文件夹名称
     */
    public static final String PICTURE_DIR_NAME = "PictureSelector";

    /**
     * 图片保存的文件夹路径
     */
    public static final String PICTURE_DIR_PATH = PICTURE_DIR_NAME + File.separator;

    /**
     * 图片文件的根目录
     */
    public static final String ROOT_PICTURE_DIR = getPictureRootDir() + File.separator + PICTURE_DIR_PATH;

    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTIPLE = 2;
    /**
     * Written by createImageUri and read by the REQUEST_CAPTURE branch of handleActivityResult;
     * they always describe the latest capture target.
     */
    private static File captureFile;
    private static Uri captureUri;
    /**
     * Written by buildCropIntent and read by the REQUEST_CROP branch.
     */
    private static Uri cropUri;

    /**
     * 创建新的用于保存图片的Uri。
     */
    public static Uri createImageUri(Activity context) {
        try {
            // ROOT_PICTURE_DIR was computed once when the class loaded and ends in a separator, so
            // the file name below can be appended directly.
            createDirectory(ImagePicker.ROOT_PICTURE_DIR);

            // The name carries the current time in milliseconds, e.g. at 1234 ms it is
            // ROOT_PICTURE_DIR + "PictureSelector.1234.jpg", so successive captures get different
            // files.
            String fileName = new StringBuffer("").append(ROOT_PICTURE_DIR).append(PICTURE_DIR_NAME).append(".").append(System.currentTimeMillis()).append(".jpg").toString();
            captureFile = new File(fileName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureUri = FileProvider.getUriForFile(context, context.getPackageName() + PROVIDER_SUFFIX, captureFile);
            } else {
                captureUri = Uri.fromFile(captureFile);
            }
        } catch (Exception e) {
            // Any failure, such as an undeclared provider authority, is reported with a toast
            // rather than thrown to the caller.
            e.printStackTrace();
            Toast.makeText(context, "无法保存到相册", Toast.LENGTH_LONG).show();
        }
        return captureUri;
    }

    public static void startPick(Activity context) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        context.startActivityForResult(pickIntent, REQUEST_PICK);
    }

    public static void startCapture(Activity context) {
        Uri imageUri = createImageUri(context);
        if (imageUri != null) {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to captureFile, which is why the
            // REQUEST_CAPTURE branch reads captureFile and not the result Intent.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            context.startActivityForResult(captureIntent, REQUEST_CAPTURE);
        } else {
            Toast.makeText(context, "无法保存到相册", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True for null, empty or whitespace-only text, e.g. "  " gives true, while " a" gives false
     * at the second character.
     */
    private static boolean isBlank(String str) {
        int strLen;
        if (str == null || (strLen = str.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * A blank path returns null without touching the file system; otherwise the whole file is
     * decoded at full size, and BitmapFactory returns null if it cannot decode it.
     */
    public static Bitmap decodeBitmap(String imagePath) {
        if (isBlank(imagePath)) {
            return null;
        }
        return BitmapFactory.decodeFile(imagePath);
    }

    public static File createFile(String filePath) {
        if (isBlank(filePath)) {
            return null;
        }
        return new File(filePath);
    }

    /**
     * 注入到Activity，在Activity的onActivityResult中调用本方法
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     * @param crop        是否裁剪图片
     */
    public static String handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, boolean crop, int outputX, int outputY, int aspectX, int aspectY) {
        // A result other than RESULT_OK, such as a cancel, gives null, and so does a request code
        // not listed here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ImagePicker.REQUEST_CAPTURE:
                    Uri captureUri = ImagePicker.captureUri;
                    if (crop) {
                        // When cropping, the crop screen is started and the break leads to a null
                        // return; the path arrives later with REQUEST_CROP.
                        activity.startActivityForResult(ImagePicker.buildCropIntent(captureUri, outputX, outputY, aspectX, aspectY),
                                REQUEST_CROP);
                    } else {
                        return ImagePicker.captureFile.getAbsolutePath();
                    }
                    break;

                case ImagePicker.REQUEST_PICK:
                    // The gallery returns the chosen image's content Uri in the result Intent, so
                    // data must be non-null here.
                    Uri pickUri = data.getData();
                    if (crop) {
                        activity.startActivityForResult(ImagePicker.buildCropIntent(pickUri, outputX, outputY, aspectX, aspectY),
                                REQUEST_CROP);
                    } else {
                        // Without cropping, the path comes from the MediaStore DATA column of the
                        // picked Uri.
                        return ImagePicker.getPathFromUri(activity, pickUri);
                    }
                    break;

                case ImagePicker.REQUEST_CROP:
                    // cropUri was set by the buildCropIntent call that started this crop; getPath
                    // drops the file scheme and leaves the file system path.
                    return new File(ImagePicker.cropUri.getPath()).getAbsolutePath();
            }
        }
        return null;
    }

    public static Intent buildCropIntent(Uri sourceUri, int outputX, int outputY, int aspectX, int aspectY) {
        // A zero width or height replaces both with 480, e.g. 0 by 300 becomes 480 by 480. A zero
        // in either aspect value likewise gives 1:1.
        if (outputX == 0 || outputY == 0) {
            outputX = 480;
            outputY = 480;
        }
        if (aspectX == 0 || aspectY == 0) {
            aspectX = 1;
            aspectY = 1;
        }
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // 获取URI并指定文件类型
        cropIntent.setDataAndType(sourceUri, "image/*");
        // 可裁剪
        cropIntent.putExtra("crop", "true");
        // 长宽比例
        cropIntent.putExtra("aspectX", aspectX);
        cropIntent.putExtra("aspectY", aspectY);
        // 裁剪后输出图片的尺寸大小
        cropIntent.putExtra("outputX", outputX);
        cropIntent.putExtra("outputY", outputY);
        // 按比例缩放图片
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        // 赋予URI临时读写权限
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // 将输出图片保存到文件中
        String fileName = new StringBuffer("file:///").append(ImagePicker.getPictureRootDir()).append(File.separator).append(ImagePicker.PICTURE_DIR_NAME).append(".temp.jpg").toString();
        cropUri = Uri.parse(fileName);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImagePicker.cropUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true); // no face detection
        // 不直接返回bitmap
        cropIntent.putExtra("return-data", false);
        return cropIntent;
    }

    /**
     * 获取图片文件的根目录。
     */
    public static File getPictureRootDir() {
        // IMAGE_ROOT_PATH is read on every call, while ROOT_PICTURE_DIR took it only once, at
        // class load.
        return new File(GlobalConstants.IMAGE_ROOT_PATH);
    }

    public static boolean createDirectory(String directoryPath) {
        File dirFile = createFile(directoryPath);

        return ensureDirectory(dirFile);
    }

    /**
     * Null gives false. A missing directory is created together with its parents, and mkdirs
     * reports whether that worked. An existing path counts only if it is a directory, so a plain
     * file there gives false.
     */
    public static boolean ensureDirectory(File directory) {
        if (directory == null) {
            return false;
        }

        if (!directory.exists()) {
            return directory.mkdirs();
        }

        return directory.isDirectory();
    }

    /**
     * Reads the MediaStore DATA column of the first row. The cursor is closed in finally even when
     * getColumnIndexOrThrow throws for a missing column.
     */
    public static String getPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }
}
