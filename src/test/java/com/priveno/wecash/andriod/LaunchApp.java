package com.priveno.wecash.andriod;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.priveno.wecash.andriod.ui.activity.LoginActivity;
import com.priveno.wecash.server.StandInServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the stand-in server and the app's launcher screen under Robolectric, prints its texts, writes target/launch.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
  public static void main(String[] args) {
    // Running through JUnitCore lets RobolectricTestRunner build the Android environment before
    // start runs.
    Result r = JUnitCore.runClasses(LaunchApp.class);
    r.getFailures().forEach(f -> System.out.println(f.getTrace()));
    System.out.println(r.wasSuccessful() ? "APP STARTED OK" : "APP START FAILED");
    // The exit status is 0 on success and 1 on any failure, so a calling script can tell whether
    // the screen came up.
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void start() throws Exception {
    // The finally block below stops the server even when building, drawing or saving the screen
    // throws.
    StandInServer server = StandInServer.start(18080);
    try {
      Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
      View root = a.getWindow().getDecorView();
      System.out.println("Screen " + a.getClass().getSimpleName() + ":");
      printTexts(root);
      // The bitmap takes the laid-out decor view's width and height. Under native graphics mode,
      // draw fills it with real pixels.
      Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bmp));
      File out = new File("target", "launch.png");
      out.getParentFile().mkdirs();
      try (FileOutputStream fos = new FileOutputStream(out)) {
        bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
      }
      System.out.println("screenshot " + out.getAbsolutePath());
    } finally {
      server.stop();
    }
  }

  private static void printTexts(View v) {
    // An invisible or gone view is skipped together with its whole subtree, because the recursion
    // below is never reached.
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView) {
      TextView t = (TextView) v;
      // Text wins when present. An empty field falls back to its hint in brackets, and a view with
      // neither text nor hint prints nothing.
      String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
      if (!s.isEmpty()) System.out.println("  " + s);
    }
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) printTexts(g.getChildAt(i));
    }
  }
}
