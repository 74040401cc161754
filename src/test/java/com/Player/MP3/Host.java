/*
 * Drives a Robolectric app the way a device would between test steps. The main looper is run by
 * hand. Started services are taken from the application's queue, created once per class name and
 * kept in the map, then given each start command with a rising start id. A stop, whether asked for
 * from outside or by the service itself, destroys the service and drops it. idle repeats until one
 * pass finds no work, idleFor and waitFor move the clock first, and launch and start build
 * activities from intents and idle afterwards, so any services they started are already running.
 */
package com.Player.MP3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part under Robolectric, for the start and the tests: delivers started services to
 * the app's own service classes and started activities as the next screen, gives the MediaPlayer
 * stand-in media info and an equalizer a device's level range, and runs the main looper.
 */
public final class Host {
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Keyed by service class name. An entry exists from the first delivered start until a stop
	 * destroys it, so service returns null outside that span.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Incremented before each start command, so the first id handed out is 1.
	 */
	private int startId;

	public Host() {
		// Every data source the media player opens reports a duration of 200000 ms and no
		// preparation delay; the tests read this back as the seek bar maximum and as the time a
		// track takes to end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200000, 0));
	}

	/** Runs due main-thread work and delivers service starts and stops until none is left. */
	public void idle() {
		ShadowApplication shadowApp = shadowOf(app);
		// A pass that started or destroyed a service may have posted new main-thread work, so
		// passes repeat until one changes nothing.
		for (boolean busy = true; busy;) {
			shadowOf(Looper.getMainLooper()).idle();
			busy = false;
			Intent intent;
			while ((intent = shadowApp.getNextStartedService()) != null) {
				deliver(intent);
				busy = true;
			}
			while ((intent = shadowApp.getNextStoppedService()) != null) {
				// Counts as work only when a running service was really destroyed; a stop for a
				// name not in the map leaves busy as it was.
				busy |= destroy(intent.getComponent().getClassName());
			}
			// The keys are copied because destroy removes entries while the map is being walked.
			for (String name : new ArrayList<>(services.keySet())) {
				if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
					busy |= destroy(name);
				}
			}
		}
	}

	/** Moves the clock on, running what falls due. */
	public void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		idle();
	}

	/** Idles, 50 ms of clock a step, until the condition holds (work on other threads included). */
	public void waitFor(BooleanSupplier condition) {
		// The limit is 20 seconds of wall time, not looper clock, because the condition may depend
		// on background threads; a condition already true returns at once without idling.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// A short real sleep lets other threads run before the clock moves on 50 ms.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idleFor(50);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> controller = services.get(cls.getName());
		return controller == null ? null : (T) controller.get();
	}

	/** Opens the next started activity, if any, as Android would. */
	public Activity nextActivity() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// An implicit intent is still taken off the queue, so it is dropped and null is returned.
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		return launch(intent);
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup takes the activity through create, start, resume and visible; the idle after
			// it lets any services it started run before it is returned.
			T activity = Robolectric.buildActivity(cls, intent).setup().get();
			idle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Launches the app from the launcher (or with the given intent) and waits for the home screen. */
	public Activity start(Intent intent) {
		launch(intent);
		Activity[] next = new Activity[1];
		// The one-element array lets the lambda hand back the activity it found.
		waitFor(() -> (next[0] = nextActivity()) != null);
		return next[0];
	}

	/** A device's band level range (millibels), which the host's equalizer lacks. */
	public static void deviceRange(AudioEffect effect, short min, short max) {
		// Packs min then max as two shorts in the platform's native byte order, four bytes in all,
		// and sets them as parameter 1 through reflection; a failed lookup or call becomes an
		// AssertionError.
		byte[] value = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(min).putShort(max).array();
		try {
			AudioEffect.class.getMethod("setParameter", int.class, byte[].class).invoke(effect, 1, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private void deliver(Intent intent) {
		String name = intent.getComponent().getClassName();
		ServiceController<? extends Service> controller = services.get(name);
		try {
			if (controller == null) {
				// This is the first start for this class, so the service is built and created
				// once; later starts reuse the same controller.
				controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
				services.put(name, controller);
			}
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		controller.withIntent(intent).startCommand(0, ++startId);
	}

	private boolean destroy(String name) {
		ServiceController<? extends Service> controller = services.remove(name);
		if (controller != null) {
			controller.destroy();
		}
		return controller != null;
	}
}
