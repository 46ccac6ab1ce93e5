package de.solvaria.android.hue;

import android.content.Context;

import billing.AppStore;
import com.philips.lighting.hue.sdk.SimulatedBridge;
import de.solvaria.android.hue.services.ServiceFactory;
import lifx.java.android.client.SimulatedBulb;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Puts the process-wide state back between tests: Robolectric keeps static fields across the
 * tests of one run, so the service singletons, the simulated bridge and bulb and the app store
 * would otherwise carry one test's state into the next.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static ServiceFactory reset() {
		final Context context = RuntimeEnvironment.getApplication();
		// The singleton is fetched first, so every later getInstance returns this same object with
		// its fields cleared.
		final ServiceFactory factory = ServiceFactory.getInstance(context);
		try {
			for (Field field : ServiceFactory.class.getDeclaredFields()) {
				// Static fields, the singleton reference among them, are kept. Only instance
				// fields are cleared.
				if (!Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					// Every instance field must be a reference type. Setting null on a primitive
					// field throws IllegalArgumentException.
					field.set(factory, null);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		SimulatedBridge.reset();
		SimulatedBulb.reset();
		AppStore.setPaidForTests(false);
		return factory;
	}
}
