/*
 * main turns its arguments into start.* system properties, runs the nested Run class through
 * JUnitCore, prints any failure traces and exits with 0 on success or 1 otherwise. The properties
 * are the only channel between main and Run, because Run executes under Robolectric's runner and
 * takes no arguments. Run builds the launch intent from those properties and starts it through
 * Host. It then waits, walks the decor view for visible text, and saves a UI automation
 * screenshot.
 */
package com.Player.MP3;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Player.MP3.activity.SplashActivity;
import com.Player.MP3.model.equalizer.EqualizerManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: boots the launcher activity under Robolectric as Android would, and prints the screen
 * it reaches, its visible text, and a PNG of it. Arguments (all optional):
 * --music DIR (copied into external storage), --open PATH (a VIEW intent for an audio file),
 * --shortcut TYPE DATA (the extras extra_type/extra_data), --png FILE (default target/start.png).
 */
public final class Start {
	public static void main(String[] args) {
		// The default PNG target is set first so that a --png argument, parsed afterwards,
		// overrides it.
		System.setProperty("start.png", "target/start.png");
		for (int i = 0; i < args.length; i++) {
			// --shortcut consumes two values; every other flag consumes one value and keeps its
			// name minus the two leading dashes. For example, "--open x" sets start.open to x.
			if (args[i].equals("--shortcut")) {
				System.setProperty("start.shortcut", args[++i]);
				System.setProperty("start.data", args[++i]);
			} else {
				System.setProperty("start." + args[i].substring(2), args[++i]);
			}
		}
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {
		@Test
		public void start() throws Exception {
			Host host = new Host();
			String music = System.getProperty("start.music");
			// The copy happens before the activity starts, so the app finds the files on external
			// storage when it boots.
			if (music != null) {
				copy(new File(music), Environment.getExternalStorageDirectory());
			}
			Intent intent = new Intent(Intent.ACTION_MAIN).setClass(host.app, SplashActivity.class);
			// --open replaces the MAIN intent with a VIEW intent on a file URI. Shortcut extras
			// are then added to whichever intent was built.
			if (System.getProperty("start.open") != null) {
				intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(System.getProperty("start.open"))))
						.setClass(host.app, SplashActivity.class);
			}
			if (System.getProperty("start.shortcut") != null) {
				intent.putExtra("extra_type", System.getProperty("start.shortcut"));
				intent.putExtra("extra_data", System.getProperty("start.data"));
			}
			Activity activity = host.start(intent);
			// This is the same device-range call EqualizerTest makes in its setup, with -1500 and
			// 1500 on the equalizer.
			Host.deviceRange(EqualizerManager.getInstance().equalizer, (short) -1500, (short) 1500);
			// Advances one second before reading the screen, so the printed screen, text and PNG
			// reflect delayed work.
			host.idleFor(1000);
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			StringBuilder text = new StringBuilder();
			visibleText(activity.getWindow().getDecorView(), text);
			System.out.println("Text:" + text);
			// The instrumentation's class comes with Robolectric, off the compile class path.
			Instrumentation instrumentation = (Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
					.getMethod("getInstrumentation").invoke(null);
			Bitmap shot = instrumentation.getUiAutomation().takeScreenshot();
			try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png"))) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("PNG: " + System.getProperty("start.png"));
		}

		/**
		 * A depth-first walk that appends the text of every non-empty TextView on its own indented
		 * line. A view that is not visible prunes its whole subtree, so text under a hidden parent
		 * is never reported.
		 */
		private static void visibleText(View view, StringBuilder text) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				text.append("\n  ").append(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					visibleText(((ViewGroup) view).getChildAt(i), text);
				}
			}
		}

		/**
		 * Recursively copies a directory tree, creating target directories and overwriting
		 * existing files. from must be a directory, since listFiles on anything else gives no list
		 * to iterate.
		 */
		private static void copy(File from, File to) throws IOException {
			to.mkdirs();
			for (File file : from.listFiles()) {
				File target = new File(to, file.getName());
				if (file.isDirectory()) {
					copy(file, target);
				} else {
					Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
