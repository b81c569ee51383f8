/*
 * Inflates every view binding found in the databinding source folder through its static
 * inflate(LayoutInflater), checking that each gives a root view. The file names on disk decide
 * which classes are loaded by reflection.
 */
package com.vellenia.weinakewifivideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Every layout the app's view bindings inflate holds each view they look up, of its type. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set first so that layouts using its attributes can inflate under a
        // plain Activity.
        activity.setTheme(R.style.AppTheme);
        String[] bindings = new File("src/main/java/com/vellenia/weinakewifivideo/databinding").list();
        // Pins the number of binding sources; adding or removing a layout's binding means changing
        // this count. The path is relative, so the test must run from the module folder.
        assertEquals(22, bindings.length);
        for (String file : bindings) {
            // Each file name without .java is loaded as a class in the databinding package.
            Class<?> binding = Class.forName("com.vellenia.weinakewifivideo.databinding." + file.replace(".java", ""));
            ViewBinding bound = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class)
                    .invoke(null, LayoutInflater.from(activity));
            assertNotNull(file, bound.getRoot());
        }
    }
}
