/*
 * Checks under Robolectric that the generated resource ids match the packaged resources: ids map
 * back to their package, type and entry names, the launcher label and icon resolve, both themes
 * yield the expected colour and styles, images and raw fonts load correctly, and setting values
 * fall within fixed sets. All tests read through one shared Application and its Resources, and
 * none depends on another's order.
 */
package com.GarvaRo.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdNamesItsResource() throws Exception {
    // Each nested class of R, such as R.string, is named after a resource type, so its simple name
    // must equal the type name.
    for (Class<?> type : R.class.getClasses()) {
      for (Field f : type.getFields()) {
        int id = f.getInt(null);
        assertEquals("com.GarvaRo.android", res.getResourcePackageName(id));
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Field names replace dots in entry names with underscores, so the entry
        // "Theme.App.SplashScreen" must become Theme_App_SplashScreen to match.
        assertEquals(f.getName(), res.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }

  @Test
  public void appIsLabelledAndHasItsIcon() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(app.getString(R.string.app_name), app.getPackageManager().getApplicationLabel(info).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertNotNull(app.getDrawable(info.icon));
  }

  @Test
  public void themesResolveTheirColoursAndStyles() {
    for (int theme : new int[] {R.style.AppTheme, R.style.Theme_App_SplashScreen}) {
      TypedArray a = new ContextThemeWrapper(app, theme).obtainStyledAttributes(
          new int[] {android.R.attr.colorPrimary, android.R.attr.editTextStyle});
      // Index 0 is colorPrimary and index 1 is editTextStyle; an unresolved attribute yields the
      // default 0 and fails the check.
      assertEquals(app.getColor(R.color.colorPrimary), a.getColor(0, 0));
      assertEquals(R.style.ResetEditText, a.getResourceId(1, 0));
    }
    TypedArray splash = new ContextThemeWrapper(app, R.style.Theme_App_SplashScreen).obtainStyledAttributes(
        new int[] {android.R.attr.windowSplashScreenBackground, android.R.attr.windowSplashScreenAnimatedIcon});
    assertEquals(app.getColor(R.color.splashscreen_background), splash.getColor(0, 0));
    assertEquals(R.drawable.splashscreen_logo, splash.getResourceId(1, 0));
  }

  @Test
  public void drawablesLoadAndNpmImagesAreTheirFiles() throws Exception {
    for (Class<?> type : List.of(R.drawable.class, R.mipmap.class)) {
      for (Field f : type.getFields()) {
        int id = f.getInt(null);
        // Loading comes before the name filter, so every drawable and mipmap must load, not just
        // the node_modules_ ones.
        Drawable d = app.getDrawable(id);
        String name = f.getName();
        if (!name.startsWith("node_modules_")) continue;
        assertTrue(name, d.getIntrinsicWidth() > 1);
        TypedValue file = new TypedValue();
        res.getValue(id, file, true);
        // For the name node_modules_logo, own is "logo" and the resolved file path must end in
        // "_logo.png".
        String own = name.substring(name.lastIndexOf("node_modules_") + "node_modules_".length());
        assertTrue(name, file.string.toString().endsWith("_" + own + ".png"));
      }
    }
  }

  @Test
  public void rawFontsAreTrueType() throws Exception {
    for (Field f : R.raw.class.getFields()) {
      try (InputStream in = res.openRawResource(f.getInt(null))) {
        // A TrueType file starts with the bytes 00 01 00 00; a file shorter than four bytes yields
        // a shorter array and fails.
        assertArrayEquals(f.getName(), new byte[] {0, 1, 0, 0}, in.readNBytes(4));
      }
    }
  }

  @Test
  public void settingsHoldAllowedValues() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertTrue(List.of("contain", "cover", "native").contains(app.getString(R.string.expo_splash_screen_resize_mode)));
    assertTrue(List.of("true", "false").contains(app.getString(R.string.expo_splash_screen_status_bar_translucent)));
    assertTrue(List.of("light", "dark", "automatic").contains(app.getString(R.string.expo_system_ui_user_interface_style)));
  }
}
