package com.galsavan.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galsavan.android.base.crypto.CipherDES;
import com.galsavan.android.fusion.net.cipher.CipherKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 获取设备的相关令牌信息
 */
public class TokenIds {

    /**
     * 用于进行Log输出的TAG
     */
    private static final String TAG = "TokenIds";

    /**
     * ANDROID_ID
     */
    private static String androidIdToken;

    /**
     * IMEI
     */
    private static String deviceIdToken;

    /**
     * IMSI
     */
    private static String subscriberIdToken;

    /**
     * 安装信息专用
     */
    private static String installIdToken;

    /**
     * 唯一号
     */
    private static String uniqueId;

    /**
     * Gets unique id.
     *
     * @return the unique id
     */
    static String getUniqueId() {
        // Throws NullPointerException if initIds has not assigned the field.
        return new String(uniqueId);
    }

    /**
     * 编码 Token IDs
     *
     * @param context {@link Context}
     * @param file     {@link File}
     */
    private static String encodeIds(Context context, File file) {
        // Stores the per-id values in the static fields, then encrypts the whole JSON. The file
        // therefore holds encrypted JSON whose values are themselves encrypted.
        try {
            Map<String, String> ids = new HashMap<>();
            String result = collectIds(context, ids);

            androidIdToken = ids.get("ai");
            deviceIdToken = ids.get("di");
            subscriberIdToken = ids.get("si");

            // Returns null when collection failed.
            if (!TextUtils.isEmpty(result)) {
                return DeviceInfo.encrypt(result);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A missing id is stored as "", so both the JSON and the map always contain the keys ai, di
     * and si.
     */
    private static String collectIds(Context context, Map<String, String> ids) {
        try {
            JSONObject json = new JSONObject();

            String android_id = DeviceInfo.getAndroidId(context);
            if (!TextUtils.isEmpty(android_id)) {
                android_id = DeviceInfo.encrypt(android_id);
                json.put("ai", android_id);
                ids.put("ai", android_id);
            } else {
                json.put("ai", "");
                ids.put("ai", "");
            }

            String device_id = DeviceInfo.getImei(context);
            if (!TextUtils.isEmpty(device_id)) {
                device_id = DeviceInfo.encrypt(device_id);
                json.put("di", device_id);
                ids.put("di", device_id);
            } else {
                json.put("di", "");
                ids.put("di", "");
            }

            String subscriber_id = DeviceInfo.getImsi(context);
            if (!TextUtils.isEmpty(subscriber_id)) {
                subscriber_id = DeviceInfo.encrypt(subscriber_id) ;
                json.put("si", subscriber_id);
                ids.put("si", subscriber_id);
            } else {
                json.put("si", "");
                ids.put("si", "");
            }

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypt data string.
     *
     * @param data the data
     * @return the string
     */
    private static String decrypt(String data) {
        // Must use the same key and IV as DeviceInfo.encrypt to read the files it wrote.
        return CipherDES.decrypt(data, CipherKeys.KEY_BACKUP, CipherKeys.IV_BACKUP);
    }

    /**
     * Init ids.
     *
     * @param context the context
     */
    static synchronized void initIds(Context context) {
        // The install id is generated once per install and cached. Later calls in this process
        // skip its file.
        if (installIdToken == null) {
            File installFile = new File(getStorageDir(context), "token_ids_install_unique_");
            try {
                // 如果标志文件不存在则要进行初始化
                if (!installFile.exists()) {
                    writeFile(installFile, newInstallId());
                }

                // The file holds the encrypted UUID, and installIdToken keeps that ciphertext.
                installIdToken = readFile(installFile);
            } catch (Exception e) {
                // Any I/O failure escapes unchecked and aborts the whole initialisation.
                throw new RuntimeException(e);
            }
        }

        // Unlike the install file, this file is re-read and reconciled on every call.
        File adFile = new File(getStorageDir(context), "token_ids_os_");
        try {
            // 如果标志文件不存在则要进行初始化
            if (!adFile.exists() || !adFile.isFile() || adFile.length() <= 0) {
                String ads = encodeIds(context, adFile);
                writeFile(adFile, ads);
            } else {
                restoreIds(context, adFile, readFile(adFile));
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        File uniqFile = new File(getStorageDir(context), "token_ids_unique_");
        try {
            // 如果标志文件不存在则要进行初始化
            if (!uniqFile.exists()) {
                // Written only when the file is absent. An existing file always wins over
                // recomputation.
                String strUid = buildUniqueId(context);
                writeFile(uniqFile, strUid);
            }

            // The stored value is encrypted, so uniqueId holds ciphertext.
            uniqueId = readFile(uniqFile);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Loads the stored ids first, then compares them with freshly collected ones. Any replacement
     * rewrites the file with the fresh collection.
     */
    private static void restoreIds(Context context, File adFile, String content) throws IOException {
        boolean update = false;
        try {
            Map<String, String> collected = new HashMap<>();
            String collectedJson = collectIds(context, collected);

            String newContent = decrypt(content);

            JSONObject json = new JSONObject(newContent);
            androidIdToken = json.optString("ai", "");
            deviceIdToken = json.optString("di", "");
            subscriberIdToken = json.optString("si", "");

            if (!TextUtils.isEmpty(collectedJson)) {
                String android_id = collected.get("ai");
                String device_id = collected.get("di");
                String subscriber_id = collected.get("si");

                // optString with a default never yields null. The replacement therefore happens
                // only when the fresh id is non-empty and differs from the stored one ignoring case.
                if (androidIdToken == null || (!TextUtils.isEmpty(android_id) && !android_id.equalsIgnoreCase(androidIdToken))) {
                    update = true;
                    androidIdToken = android_id;
                }

                if (deviceIdToken == null || (!TextUtils.isEmpty(device_id) && !device_id.equalsIgnoreCase(deviceIdToken))) {
                    update = true;
                    deviceIdToken = device_id;
                }

                if (subscriberIdToken == null || (!TextUtils.isEmpty(subscriber_id) && !subscriber_id.equalsIgnoreCase(subscriberIdToken))) {
                    update = true;
                    subscriberIdToken = subscriber_id;
                }
            }

            if (update) {
                writeFile(adFile, DeviceInfo.encrypt(collectedJson));
            }

        } catch (Exception e) {
            // Bad ciphertext or invalid JSON is printed, then the file is written anew from a fresh
            // collection, which sets the fields too.
            e.printStackTrace();
            writeFile(adFile, encodeIds(context, adFile));
        }
    }

    /**
     * Read file string.
     *
     * @param file the file
     * @return the string
     * @throws IOException the io exception
     */
    private static String readFile(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        // Reads the whole file into memory. The int cast limits it to 2 GB.
        byte[] ret = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(ret);
        randomAccessFile.close();

        // Decodes with the platform default charset, matching getBytes in writeFile.
        return new String(ret);
    }

    /**
     * Write file.
     *
     * @param file the file
     * @param content the content
     * @throws IOException the io exception
     */
    private static void writeFile(File file, String content) throws IOException {
        // Truncates any existing content. A null content throws before the file is opened, and the
        // stream is closed even when the write fails.
        byte[] bytes = content.getBytes();
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(bytes);
        }
    }

    /**
     * Gets android id token.
     *
     * @return the android id token
     */
    static String getAndroidIdToken() {
        return new String(androidIdToken);
    }

    /**
     * 返回存储路径
     *
     * @param context {@link Context}
     * @return {@link String}
     */
    private static String getStorageDir(Context context) {
        // For example, a files dir of /data/data/pkg/files gives /data/data/pkg/fusion/files.
        // Returns "" when the directory cannot be made.
        String storageDir = getFusionDir(context) + File.separator + "files";
        if (!ensureDirectory(new File(storageDir))) {
            return "";
        }

        return storageDir;
    }

    /**
     * 确认文件夹是否存在
     *
     * @param dirFile {@link File}
     * @return {@link boolean}
     */
    private static boolean ensureDirectory(File dirFile) {
        // A plain file occupying the path is deleted so the directory can be created there.
        if (!dirFile.exists() || (dirFile.exists()
                && !dirFile.isDirectory())) {
            if (dirFile.exists()) {
                dirFile.delete();
            }

            try {
                makeDirectory(dirFile);
            } catch (IOException e) {
                return false;
            }
        }

        if (dirFile.exists() && dirFile.isDirectory()) {
            return true;
        }

        return false;
    }

    /**
     * Gets device id token.
     *
     * @return the device id token
     */
    static String getDeviceIdToken() {
        return new String(deviceIdToken);
    }

    /**
     * 返回应用数据目录下fusion目录
     *
     * @param context {@link Context}
     * @return {@link String}
     */
    private static String getFusionDir(Context context) {
        String datadir = context.getFilesDir().getParent();
        return datadir + File.separator + "fusion";
    }

    /**
     * 建立目录
     *
     * @param dir {@link File}
     * @throws IOException
     */
    private static void makeDirectory(File dir) throws IOException {
        // mkdirs returns false when the directory already exists, so isDirectory accepts a
        // directory created earlier or concurrently.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot mkdir: " + dir);
        }
    }

    /**
     * Gets subscriber id token.
     *
     * @return the subscriber id token
     */
    static String getSubscriberIdToken() {
        return new String(subscriberIdToken);
    }

    /**
     * 建立唯一号
     *
     * @param context {@link Context}
     * @return 加密后的唯一号
     */
    private static String buildUniqueId(Context context) {
        String strUid = generateUuidString(context);
        if (!TextUtils.isEmpty(strUid)) {
            return DeviceInfo.encrypt(strUid);
        }

        return null;
    }

    /**
     * Gets install id token.
     *
     * @return the install id token
     */
    static String getInstallIdToken() {
        return new String(installIdToken);
    }

    /**
     * Generate uuid string string.
     *
     * @param context the context
     * @return the string
     */
    private static String generateUuidString(Context context) {
        try {
            UUID uuid = deriveUuid(context);
            return uuid.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 新建安装ID
     *
     * @return {@link String}
     */
    private static String newInstallId() {
        // Random, not derived, so a new install id appears whenever its file is lost.
        String installId = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(installId)) {
            return DeviceInfo.encrypt(installId);
        }

        return null;
    }

    /**
     * @param context the context
     * @return the uuid
     */
    private static UUID deriveUuid(Context context) {
        String androidId = DeviceInfo.getAndroidId(context);

        try {
            // An ANDROID_ID equal to this literal is treated like a missing one and falls through
            // to the IMEI path.
            if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
                // nameUUIDFromBytes gives a version-3 UUID, so the same id always maps to the same
                // UUID.
                return UUID.nameUUIDFromBytes(
                        androidId.getBytes("utf8"));
            }
            androidId = DeviceInfo.getImei(context);
            // The result is random, and so differs per install, only when getImei also returns
            // null. getImei itself may fall back to ANDROID_ID.
            return (androidId != null)
                    ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8"))
                    : UUID.randomUUID();
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is mandatory in Java, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
