/*
 * Checks three helpers under Robolectric. FileUriHelper turns a file under the app's files
 * directory into a content URI that serves the same bytes. CubicBezierInterpolator's default curve
 * is compared with a point solved numerically. DisplayUtils converts dp and reads the screen width
 * from the configured display, returning zero for a null context.
 */
package com.sydevo.android;

import android.content.Context;
import android.net.Uri;

import com.braledex.zwdzz.vivo.util.DisplayUtils;
import com.sydevo.android.common.FileUriHelper;
import com.sydevo.android.utils.CubicBezierInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fileUriServesTheFileThroughTheAppProvider() throws Exception {
        // The file sits in a subdirectory of getFilesDir, which the expected URI maps to its files
        // segment.
        File file = new File(context.getFilesDir(), "update/pack.bin");
        file.getParentFile().mkdirs();
        byte[] bytes = {1, 2, 3, 42};
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        Uri uri = FileUriHelper.getFileUri(context, file);
        assertEquals("content://com.braledex.zwdzz.vivo.provider/files/update/pack.bin", String.valueOf(uri));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        // Not closed: on JDK 17 closing a ParcelFileDescriptor in Robolectric needs --add-opens java.base/java.io.
        InputStream in = context.getContentResolver().openInputStream(uri);
        // Byte-by-byte copy; the read-back must equal the four bytes written.
        for (int c; (c = in.read()) != -1; ) read.write(c);
        assertArrayEquals(bytes, read.toByteArray());
    }

    @Test
    public void defaultBezierFollowsItsCurveAndRejectsXOutsideTheUnitRange() {
        CubicBezierInterpolator curve = CubicBezierInterpolator.createDefault();
        // Bisect x(t) = 0.5 on the curve through (.251, .61) and (.355, 1), then take y(t).
        double lo = 0, hi = 1;
        // Sixty halvings shrink the interval below 1e-18, far finer than the 1e-3 tolerance.
        for (int i = 0; i < 60; i++) {
            double t = (lo + hi) / 2, u = 1 - t;
            // x(t) has end points 0 and 1 and control x values .251 and .355, both inside [0,1].
            // It therefore never decreases, and bisection converges on the t where x reaches 0.5.
            if (3 * u * u * t * .251 + 3 * u * t * t * .355 + t * t * t < .5) lo = t; else hi = t;
        }
        double u = 1 - lo;
        double midY = 3 * u * u * lo * .61 + 3 * u * lo * lo + lo * lo * lo;
        assertEquals(0f, curve.getInterpolation(0f), 1e-5);
        assertEquals(1f, curve.getInterpolation(1f), 1e-5);
        assertEquals(midY, curve.getInterpolation(.5f), 1e-3);
        // A control x outside [0,1] is rejected, whether it is 1.1 for the first point or -0.1 for
        // the second.
        assertThrows(IllegalArgumentException.class, () -> new CubicBezierInterpolator(1.1f, 0f, .5f, 1f));
        assertThrows(IllegalArgumentException.class, () -> new CubicBezierInterpolator(.5f, 0f, -.1f, 1f));
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void displayUtilsUseTheDisplayDensityAndWidth() {
        // xhdpi means density 2, so 16 dp is 32 px and the 400 dp width is 800 px.
        assertEquals(32f, DisplayUtils.dpToPx(context, 16), 0f);
        assertEquals(800, DisplayUtils.getScreenWidth(context));
        assertEquals(0f, DisplayUtils.dpToPx(null, 16), 0f);
        assertEquals(0, DisplayUtils.getScreenWidth(null));
    }
}
