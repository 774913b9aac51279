package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

public class Utility {

    /**
     * Every dialog from showMessage stays listed here until dismissAllDialog closes those still
     * showing and empties the list.
     */
    private static final java.util.List<android.app.Dialog> shownMessages = new java.util.ArrayList<>();

    /** A message dialog with one button, which runs the listener. */
    public static android.app.Dialog showMessage(Context context, String title, String message,
                                                 android.content.DialogInterface.OnClickListener listener, boolean cancelable) {
        return showMessage(context, title, message, context.getString(android.R.string.ok), null, listener, cancelable);
    }

    /** A message dialog; the negative button, when named, only closes it. */
    public static android.app.Dialog showMessage(Context context, String title, String message, String ok, String no,
                                                 android.content.DialogInterface.OnClickListener listener, boolean cancelable) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle(title).setMessage(message).setCancelable(cancelable).setPositiveButton(ok, listener);
        if (no != null) {
            builder.setNegativeButton(no, null);
        }
        android.app.Dialog dialog = builder.show();
        shownMessages.add(dialog);
        return dialog;
    }

    /** Closes the message dialogs that are still shown. */
    public static void dismissAllDialog() {
        for (android.app.Dialog dialog : shownMessages) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        shownMessages.clear();
    }

    /** Opens the system's notification settings of this app. */
    public static void jumpNotificationSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether the user chose one of the minority languages (AppConfig's app language). */
    public static boolean isBirdLanguageConfig(Context context) {
        String language = new com.fenralia.app.appfactory.cache.AppConfig(context).getAppLanguage();
        // Any language not starting with "zh" counts, for example "en"; null, with nothing chosen,
        // does not.
        return language != null && !language.startsWith("zh");
    }

    public static <T extends View> T findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** The id of a resource by name and type, 0 when there is none. */
    public static int getResId(Context context, String name, String type) {
        // Null or empty names give 0, the same value getIdentifier returns when nothing matches.
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Opens the system's settings page of this app. */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK for the same reason as in jumpNotificationSetting.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether the app runs on an ad machine (a kiosk screen): its is_ad_machine string is "1". */
    public static boolean isAdMachine(Context context) {
        int id = getResId(context, "is_ad_machine", "string");
        // A missing resource (id 0) reads as not an ad machine, so a build without the string
        // needs no entry.
        return id != 0 && "1".equals(context.getString(id));
    }

    /** A tinted copy of the drawable; null stays null. */
    public static android.graphics.drawable.Drawable tintDrawable(int color, android.graphics.drawable.Drawable drawable) {
        if (drawable == null) return null;
        // mutate() first, so the tint does not reach other drawables that share this one's
        // constant state.
        drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable.mutate());
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNO(String mobile) {
        // Example: "12345678901" passes; a leading "+86", spaces or dashes fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A resident ID number: 18 characters, the last a digit or X, with the right check digit. */
    public static boolean isPersonID(String id) {
        // Example: a weighted sum of 112 gives 112 % 11 = 2, so the last character must be X; a
        // lowercase x is accepted too.
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Pixels in dp. */
    public static int px2DP(android.content.Context context, float px) {
        // Rounds to the nearest dp: at density 2.0, 30 px gives 15 and 31 px gives 16 (15.5 +
        // 0.5).
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen's width and height in px. */
    public static int[] getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }


    /** An e-mail address: name@domain.tld. */
    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static View findViewById(android.view.Window window, int id) {
        return window.findViewById(id);
    }

    /** True when the GPS or network location provider is on. */
    public static boolean gpsIsOpen(Context context) {
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isOPenGPS(Context context) {
        return gpsIsOpen(context);
    }

    /** Copies the saved picture (or video) into the gallery (no _data column: the media store forbids setting it). */
    public static void insertIntoMediaStore(android.content.Context context, boolean isVideo, java.io.File file, long modified) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // DATE_MODIFIED is in seconds, while modified is taken in milliseconds, as
        // File.lastModified gives it.
        values.put(android.provider.MediaStore.MediaColumns.DATE_MODIFIED, modified / 1000);
        // Pictures are always listed as PNG and videos as MP4, whatever the file holds.
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, isVideo ? "video/mp4" : "image/png");
        android.net.Uri uri = context.getContentResolver().insert(isVideo ? android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return;
        try (java.io.OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            java.nio.file.Files.copy(file.toPath(), out);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /** The value of the object's field (declared in its class or a superclass); null when it has none. */
    public static Object invokeFiled(Object object, String name) {
        // Walks up the class chain, so private fields of superclasses are found; the nearest
        // declaration wins when names repeat.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any other failure also gives null, so callers cannot tell it from a missing
                // field.
                return null;
            }
        }
        return null;
    }
}
