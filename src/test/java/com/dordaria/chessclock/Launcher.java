/*
 * main runs the Phone test through JUnit, and its single test reads commands until input ends.
 * Each command acts on the top activity or on the dialog showing. settle then drains the main
 * looper, follows activity starts and finishes, and prints the visible views. The controller stack
 * is the shared state: every lookup, tap, print and shot uses its top. A command that throws a
 * RuntimeException is printed, and reading goes on.
 */
package com.dordaria.chessclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordaria.chessclock.view.MainActivity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app with Robolectric as its host and plays the phone's part (screen, touch,
 * clock, sound) for the lines typed on standard input; after each line it prints the screen. It
 * holds no app logic and ends the JVM when input ends.
 */
public final class Launcher {
  public static void main(String[] args) {
    // Any failure of the test, for example an IOException while reading, sends its trace to
    // standard error and makes the exit code 1.
    Result result = JUnitCore.runClasses(Phone.class);
    result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** The phone: a stack of started activities, the top one on screen. */
  @RunWith(RobolectricTestRunner.class)
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public static final class Phone {
    /**
     * Each activity below the top has been paused and stopped. Only the top is resumed.
     */
    private final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Counts the toasts already reported, so each step prints only toasts that are new.
     */
    private int toasts;

    @Test
    public void run() throws IOException {
      // Each media source gets a 200 ms duration and no preparation delay, so sounds can prepare
      // and complete under the looper clock.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
      stack.push(Robolectric.buildActivity(MainActivity.class).setup());
      settle();
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      for (String line; (line = in.readLine()) != null; ) {
        if (line.isBlank()) {
          continue;
        }
        System.out.println("> " + line);
        try {
          // The limit of 3 keeps everything after the second word in one piece, so type can enter
          // text with spaces.
          act(line.trim().split("\\s+", 3));
        } catch (RuntimeException e) {
          System.out.println("! " + e);
        }
        settle();
      }
    }

    private Activity top() {
      return stack.peek().get();
    }

    private void act(String[] words) throws IOException {
      // The dialog is taken before acting and is null when none shows. yes or no then fail with
      // NullPointerException, which run prints.
      Dialog dialog = dialog();
      switch (words[0]) {
        case "tap":
          // The optional third word picks among shown views that share the id, in tree order, with
          // 0 for the first.
          View view = find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
          if (!view.isEnabled()) {
            throw new IllegalStateException(words[1] + " is not enabled");
          }
          view.performClick();
          break;
        case "type":
          ((TextView) find(words[1], 0)).setText(words.length > 2 ? words[2] : "");
          break;
        case "wait":
          shadowOf(Looper.getMainLooper())
              .idleFor(Duration.ofMillis((long) (Double.parseDouble(words[1]) * 1000)));
          break;
        case "yes":
        case "no":
          // button1 is the dialog's positive button and button2 its negative one.
          dialog.findViewById(words[0].equals("yes") ? android.R.id.button1 : android.R.id.button2)
              .performClick();
          break;
        case "up":
          shadowOf(top()).clickMenuItem(android.R.id.home);
          break;
        case "leave":
          stack.peek().pause().stop();
          break;
        case "return":
          // A returning activity goes through restart and then resume, as after leave.
          stack.peek().restart().resume();
          break;
        case "shot":
          shot(words[1], dialog);
          break;
        default:
          throw new IllegalArgumentException("unknown command " + words[0]);
      }
    }

    // Idles the main looper, starts the activities that the app started and closes the finished
    // ones, then prints the screen.
    private void settle() {
      // Loops until nothing changes, since a started or resumed activity may itself start or
      // finish another one.
      while (true) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(top()).getNextStartedActivity();
        if (next != null) {
          ActivityController<? extends Activity> below = stack.peek().pause();
          Class<? extends Activity> type = forName(next.getComponent().getClassName());
          stack.push(Robolectric.buildActivity(type, next).setup());
          // The lower activity is stopped only after the new one is set up.
          below.stop();
        } else if (top().isFinishing() && stack.size() > 1) {
          stack.pop().pause().stop().destroy();
          stack.peek().restart().resume();
        } else {
          break;
        }
      }
      print();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> forName(String name) {
      try {
        return (Class<? extends Activity>) Class.forName(name);
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }

    private Dialog dialog() {
      Dialog dialog = ShadowDialog.getLatestDialog();
      // A dismissed dialog can still be the latest one, so isShowing filters it out.
      return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String id, int index) {
      List<View> views = new ArrayList<>();
      collect(top().getWindow().getDecorView(), views);
      int count = 0;
      for (View view : views) {
        // count advances only on matching views, so index 1 returns the second view with that id.
        // Views without an id never match.
        if (view.getId() != View.NO_ID && id.equals(name(view.getId())) && count++ == index) {
          return view;
        }
      }
      throw new IllegalArgumentException("no shown view " + id + (index > 0 ? " " + index : ""));
    }

    private static void collect(View view, List<View> shown) {
      // A hidden view skips its whole subtree, both for find and for printing.
      if (!view.isShown()) {
        return;
      }
      shown.add(view);
      if (view instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
          collect(group.getChildAt(i), shown);
        }
      }
    }

    private String name(int id) {
      try {
        return top().getResources().getResourceEntryName(id);
      } catch (RuntimeException e) {
        // Ids with no resource entry print as "-".
        return "-";
      }
    }

    private void print() {
      System.out.println("[" + top().getClass().getSimpleName() + "]");
      printViews(top().getWindow().getDecorView(), "  ");
      Dialog dialog = dialog();
      if (dialog != null) {
        System.out.println("  dialog:");
        printViews(dialog.getWindow().getDecorView(), "    ");
      }
      // If several toasts appeared in one step, only the latest text is printed, but the counter
      // catches up with all of them.
      if (ShadowToast.shownToastCount() > toasts) {
        toasts = ShadowToast.shownToastCount();
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
      }
    }

    private void printViews(View root, String indent) {
      List<View> views = new ArrayList<>();
      collect(root, views);
      for (View view : views) {
        String id = view.getId() == View.NO_ID ? "-" : name(view.getId());
        // Text views with empty text are not printed. Checkable ones get (x) or ( ) before their
        // text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
          String mark = view instanceof CompoundButton
              ? (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") : "";
          String state = view.isEnabled() ? "" : " (disabled)";
          System.out.println(indent + id + ": " + mark + ((TextView) view).getText() + state);
        } else if (view instanceof ImageView && !id.equals("-")) {
          int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
          System.out.println(indent + id + ": " + (image == 0 ? "image" : name(image)));
        }
      }
    }

    private void shot(String file, Dialog dialog) throws IOException {
      View screen = top().getWindow().getDecorView();
      Bitmap bitmap =
          Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      screen.draw(canvas);
      if (dialog != null) {
        View window = dialog.getWindow().getDecorView();
        // The dialog is drawn centred over the screen: a 600-pixel dialog on a 720-pixel screen is
        // shifted 60 pixels in.
        canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
            (screen.getHeight() - window.getHeight()) / 2f);
        window.draw(canvas);
      }
      try (FileOutputStream out = new FileOutputStream(file)) {
        // PNG is lossless, so the quality of 100 has no effect on the file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("  shot: " + file);
    }
  }
}
