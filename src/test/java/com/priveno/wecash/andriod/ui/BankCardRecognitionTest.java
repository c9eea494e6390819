/*
 * Tests the bank-card recognizer on generated NV21 camera frames, then the scan screen that feeds
 * it from the camera preview. frame draws the card number as dark seven-segment digits on a light
 * luminance plane. The first test uses it to check a hit, a blank frame, a region that misses the
 * digits and regions the engine rejects. The second test drives the scan screen through the shadow
 * camera and takes the intent it finishes with. It hands that intent to the bank screen as request
 * 100, then waits for image compression before checking the filled number and the upload record.
 */
package com.priveno.wecash.andriod.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.widget.TextView;
import com.megvii.bankcard.BankCardRecognition;
import com.megvii.bankcard.bean.BankCardResult;
import com.megvii.demo.BankCardScanActivity;
import com.priveno.wecash.andriod.AppTestBase;
import com.priveno.wecash.andriod.R;
import com.priveno.wecash.andriod.ui.activity.BankAuthActivity;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Megvii bank-card scan: the recognition engine (stand-in native library) and the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class BankCardRecognitionTest extends AppTestBase {
  /**
   * The recognizer must return all nineteen digits, one character entry each.
   */
  private static final String CARD = "6222020200112233445";
  /**
   * Frame size for every frame and call; the scan screen's preview must match it.
   */
  private static final int W = 640, H = 480;
  /**
   * Lit segments for digits 0 to 9 in the usual lettering: a top, b and c the right side top and
   * bottom, d bottom, e and f the left side bottom and top, g the middle.
   */
  private static final String[] SEGS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

  @Test
  public void recognitionReadsTheCardNumberInsideAValidRegion() throws Exception {
    BankCardRecognition r = new BankCardRecognition(RuntimeEnvironment.getApplication());
    // Recognition needs the model bytes given to init first.
    r.init(model());
    // Covers the digits, which sit in rows 200 to 223 and columns 100 to 437.
    Rect roi = new Rect(64, 78, 576, 400);
    BankCardResult blank = r.recognizeNV21Data(frame(null), W, H, roi);
    // A blank frame gives an empty number and no characters, not null.
    assertEquals("", blank.bankCardNumber);
    assertEquals(0, blank.characters.length);

    BankCardResult card = r.recognizeNV21Data(frame(CARD), W, H, roi);
    assertEquals(CARD, card.bankCardNumber);
    assertEquals(CARD.length(), card.characters.length);
    assertEquals("6", card.characters[0].character);
    assertTrue(card.confidence > 0.5f && card.confidence <= 1f);
    // With a null region the whole frame is searched and the number is still read.
    assertEquals(CARD, r.recognizeNV21Data(frame(CARD), W, H, null).bankCardNumber);
    // Starting at row 300 leaves the digits outside, so the number comes back empty.
    assertEquals("", r.recognizeNV21Data(frame(CARD), W, H, new Rect(64, 300, 576, 400)).bankCardNumber);

    // Each must throw: left edge one pixel off the valid 64, right edge past the 640 width, and a
    // negative left.
    for (Rect bad : new Rect[] {new Rect(65, 78, 576, 400), new Rect(64, 78, 642, 400), new Rect(-2, 78, 576, 400)}) {
      try {
        r.recognizeNV21Data(frame(CARD), W, H, bad);
        fail("accepted " + bad);
      } catch (InvalidParameterException expected) {
        assertEquals("Roi is not valid", expected.getMessage());
      }
    }
    r.release();

    BankCardRecognition noModel = new BankCardRecognition(RuntimeEnvironment.getApplication());
    // Bytes that are not a model pass init, but recognition then returns null instead of a result.
    noModel.init("not a model".getBytes("UTF-8"));
    assertNull(noModel.recognizeNV21Data(frame(CARD), W, H, roi));
    noModel.release();
  }

  @Test
  public void scanScreenReturnsTheNumberAndBankAuthFillsAndUploadsIt() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    String phone = newPhone();
    registerAndLogin(phone, "abc123");
    BankAuthActivity bank = launch(BankAuthActivity.class);
    assertEquals(phone, ((TextView) bank.findViewById(R.id.et_phone_number)).getText().toString());

    // as BankAuthActivity starts it (request 100)
    Intent start = new Intent(bank, BankCardScanActivity.class).putExtra("key_isdebuge", false).putExtra("key_isallcard", true);
    ActivityController<BankCardScanActivity> c = Robolectric.buildActivity(BankCardScanActivity.class, start).setup();
    BankCardScanActivity scan = c.get();
    // The camera field is private; reading it lets the test fire the shadow camera's preview
    // callback.
    Field f = BankCardScanActivity.class.getDeclaredField("camera");
    f.setAccessible(true);
    Camera camera = (Camera) f.get(scan);
    assertEquals(W, camera.getParameters().getPreviewSize().width);
    // A blank preview frame keeps the screen open, and the frame with digits finishes it.
    shadowOf(camera).invokePreviewCallback(frame(null));
    assertTrue(!scan.isFinishing());
    shadowOf(camera).invokePreviewCallback(frame(CARD));
    assertTrue(scan.isFinishing());
    Intent result = shadowOf(scan).getResultIntent();
    assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
    assertEquals(CARD, result.getStringExtra("bankNum"));
    // Confidence travels as a string extra.
    assertTrue(Float.parseFloat(result.getStringExtra("confidence")) > 0.5f);
    // The path points at a non-empty saved image.
    assertTrue(new java.io.File(result.getStringExtra("filePath")).length() > 0);
    c.pause().stop().destroy();

    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
    m.setAccessible(true);
    // Hands the result to the bank screen's override as the system would for request 100, then
    // waits for compression and upload.
    m.invoke(bank, 100, Activity.RESULT_OK, result);
    waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "Luban".equals(t.getName()) && t.isAlive()));
    settle();
    assertEquals(CARD, ((TextView) bank.findViewById(R.id.et_bank_number)).getText().toString());
    assertTrue(serverHas("20800002"));
  }

  private static byte[] model() throws Exception {
    // The raw resource is read whole, and try-with-resources closes the stream.
    try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.bankcardmodel)) {
      return in.readAllBytes();
    }
  }

  /** An NV21 640x480 frame: a light card (Y 200) with the number in dark seven-segment digits (Y 20), or blank. */
  private static byte[] frame(String number) {
    // NV21 is a full Y plane followed by interleaved chroma at quarter resolution: 640*480*3/2 =
    // 460800 bytes.
    byte[] nv21 = new byte[W * H * 3 / 2];
    Arrays.fill(nv21, 0, W * H, (byte) 200);
    // Luminance is 200 everywhere and chroma 128 is neutral, so the frame is grey.
    Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
    if (number == null) return nv21;
    // Height 24, width 14, stroke 3 and gap 4, so each digit advances 18 pixels from x 100 in rows
    // 200 to 223.
    int h = 24, w = h * 6 / 10, t = Math.max(2, h / 8), gap = h / 5, x = 100, y = 200;
    for (char ch : number.toCharArray()) {
      // number must hold only digits, since ch - '0' indexes SEGS.
      for (char s : SEGS[ch - '0'].toCharArray()) {
        switch (s) {
          case 'a': box(nv21, x, y, w, t); break;
          // Upper and lower vertical strokes are h/2+1 and h-h/2 tall (13 and 12) and overlap by
          // one row at the middle.
          case 'b': box(nv21, x + w - t, y, t, h / 2 + 1); break;
          case 'c': box(nv21, x + w - t, y + h / 2, t, h - h / 2); break;
          case 'd': box(nv21, x, y + h - t, w, t); break;
          case 'e': box(nv21, x, y + h / 2, t, h - h / 2); break;
          case 'f': box(nv21, x, y, t, h / 2 + 1); break;
          // The remaining letter, which in SEGS is only g, draws the middle bar centred on row y +
          // h/2.
          default: box(nv21, x, y + h / 2 - t / 2, w, t); break;
        }
      }
      x += w + gap;
    }
    return nv21;
  }

  private static void box(byte[] nv21, int x, int y, int w, int h) {
    // Darkens w pixels in each of h rows of the Y plane; nothing is clipped, so callers keep the
    // box inside the frame.
    for (int j = y; j < y + h; j++) Arrays.fill(nv21, j * W + x, j * W + x + w, (byte) 20);
  }
}
