/*
 * Finds, validates, moves and deletes plugin files kept in two places, the app-private "_plugin"
 * directory and GlobalConstants.PLUGIN_DOWNLOAD_PATH. Lookups try the private directory first and
 * fall back to the download path. Checksum checks go through FileChecksumValidator, and the
 * narrower check looks in MultiThreadConstants.DOWNLOAD_DIR. extractPlugin moves a downloaded file
 * into the private directory after deleting the files already there.
 */
package com.ixneren.reader.util;

import com.ixneren.dbservice.common.FileChecksumValidator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.common.GlobalConstants;
import com.common.libraries.log.AppLogger;
import com.beltara.multithread.common.MultiThreadConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PluginFileManager {

    private static final String TAG = "C";

    public static boolean isPluginFileValid(String fileName, String md5) {
        // Looks only in MultiThreadConstants.DOWNLOAD_DIR; isPluginFileValidAnywhere tries the
        // private plugin directory before it.
        return checkFileValid(MultiThreadConstants.DOWNLOAD_DIR, fileName, md5);
    }

    // check if the plugin is valid somewhere on the filesystem.
    public static boolean isPluginFileValidAnywhere(String fileName, String md5) {
        return checkFileValid(getPluginDir(), fileName, md5)
                || checkFileValid(MultiThreadConstants.DOWNLOAD_DIR, fileName, md5);
    }

    /**
     * The private plugin directory wins when the file is in both places; the result is null when
     * it is in neither.
     */
    public static String getPluginPath(String fileName) {
        String path = null;
        if(fileExists(getPluginDir(), fileName)){
            path = getPluginDir()+"/"+fileName;
        }
        else if(fileExists(GlobalConstants.PLUGIN_DOWNLOAD_PATH, fileName)){
            path = GlobalConstants.PLUGIN_DOWNLOAD_PATH+"/"+fileName;
        }

        return path;
    }

    public static boolean isPluginFileExists(String fileName){
        return fileExists(getPluginDir(), fileName) || fileExists(GlobalConstants.PLUGIN_DOWNLOAD_PATH, fileName);
    }

    private static String getPluginDir(){
        // getDir with mode 0, which is MODE_PRIVATE, creates the directory on first use inside the
        // app's data folder, with an app_ prefix on its name.
        return GlobalApp.getInstance().getDir("_plugin", 0).getAbsolutePath();
    }

    public static boolean isPluginBlocked(String fileName){
        // Always false, so no file name counts as blocked.
        return false;
    }

    private static boolean checkFileValid(String dir, String fileName, String md5){
        File file = new File(dir, fileName);
        // A directory with the plugin's name counts as missing.
        boolean exist = file.exists() && file.isFile();
        AppLogger.info(TAG, file.getAbsolutePath()+" exist is "+exist);
        if(exist){
            boolean valid = FileChecksumValidator.validate(file, md5);
            AppLogger.info(TAG, file.getAbsolutePath()+" validate is "+valid);
            return FileChecksumValidator.validate(file, md5);
        }
        return false;
    }

    /**
     * Deletes the file from whichever of the two locations holds it.
     */
    public static void deletePluginFile(String fileName){
        File file = new File(getPluginDir(), fileName);
        if(file.exists() && file.isFile()){
            file.delete();
        }
        file = new File(GlobalConstants.PLUGIN_DOWNLOAD_PATH, fileName);
        if(file.exists() && file.isFile()){
            file.delete();
        }
    }

    private static boolean fileExists(String dir, String fileName){
        File file = new File(dir, fileName);
        return file.exists() && file.isFile();
    }

    public static void extractPlugin(String pluginFileName){
        File donePluginFile = new File(GlobalConstants.PLUGIN_DOWNLOAD_PATH, pluginFileName);
        // Without a downloaded file nothing happens, and the plugin directory keeps its contents.
        if(!(donePluginFile.exists() && donePluginFile.isFile())){
            return;
        }

        File dir = new File(getPluginDir());
        // Every regular file in the plugin directory is deleted before the copy; subdirectories
        // stay.
        if(dir.exists() && dir.isDirectory()){
            File[] files = dir.listFiles();
            if(files!=null && files.length>0){
                for(File file1 : files){
                    if(file1.isFile()){
                        file1.delete();
                    }
                }
            }
        }

        File pluginFile = new File(getPluginDir(), pluginFileName);

        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(donePluginFile);
            fos = new FileOutputStream(pluginFile);
            // Copies in 1 MiB (1024 x 1024 byte) chunks. read returns -1 at end of file, which
            // ends the loop.
            byte[] d = new byte[1048576];
            int len;
            while((len = fis.read(d))>0){
                fos.write(d, 0, len);
            }

            // The downloaded file is deleted only after the whole copy succeeded. On an
            // IOException the partial target is deleted and the download is kept.
            donePluginFile.delete();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            pluginFile.delete();
        } finally {
            // Both streams are closed in finally whether or not the copy succeeded, each in its
            // own try so one failing close does not skip the other.
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(fis!=null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
