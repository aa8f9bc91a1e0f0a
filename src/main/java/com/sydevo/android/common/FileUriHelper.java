/*
 * Turns a File into a Uri that can be handed to other code. On Android N (API 24) and later it
 * builds a content Uri through a FileProvider class found at runtime by reflection, using the
 * authority "<package name>.provider". On older versions it returns a plain file Uri. getFileUri
 * picks the branch, getProviderUri builds the authority, and resolveFileUri tries the provider
 * classes in a fixed order.
 */
package com.sydevo.android.common;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.galsavan.android.common.reflect.Reflect;

import java.io.File;

public class FileUriHelper {

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later the result is null when none of the provider classes can be loaded,
            // so callers must handle null.
            return getProviderUri(context, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    // Tries each known FileProvider implementation in turn
    private static Uri resolveFileUri(Context context, String authority, File file) {
        try {
            Class clazz = Class.forName("com.galsavan.android.fusion.FileProvider");
            return (Uri) Reflect.invokeStaticDeclaredMethod(clazz,
                    "getUriForFile",
                    new Class[]{Context.class, String.class, File.class},
                    context, authority, file);
        } catch (ClassNotFoundException e) {
            // Only a missing class is caught, so the next candidate is tried just in that case;
            // any other failure from the reflective call leaves this method.
            e.printStackTrace();
        }

        try {
            Class clazz = Class.forName("androidx.core.content.FileProvider");
            return (Uri) Reflect.invokeStaticDeclaredMethod(clazz,
                    "getUriForFile",
                    new Class[]{Context.class, String.class, File.class},
                    context, authority, file);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        try {
            Class clazz = Class.forName("android.support.v4.content.FileProvider");
            return (Uri) Reflect.invokeStaticDeclaredMethod(clazz,
                    "getUriForFile",
                    new Class[]{Context.class, String.class, File.class},
                    context, authority, file);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when all three class lookups failed.
        return null;
    }

    private static Uri getProviderUri(Context context, File file) {
        // For a package named "com.example.app" the authority is "com.example.app.provider", and a
        // provider with exactly that authority has to be declared for getUriForFile to accept it.
        String providerAuthority = context.getPackageName() + ".provider";
        return resolveFileUri(context, providerAuthority, file);
    }

}
