/*
 * Saves a difficulty and picture before the launcher is built, then checks that startscreen copied
 * them into tilepuzzle's statics, kept the saved picture, finished itself and queued the intent
 * for select. That intent is then used to build select, which must inflate its gallery.
 */
package com.solvoza.tilepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app in Robolectric from its launcher screen through to the select screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void startscreenLoadsSettingsFinishesAndOpensSelect() {
		// commit() writes at once, so the values are stored before the activity reads them.
		Screens.prefs().edit().putInt("userDifficulty", 1).putInt("userPicture", 4).commit();

		// setup() runs create, start and resume, so the launcher's work is done when this returns.
		startscreen start = Robolectric.buildActivity(startscreen.class).setup().get();

		assertEquals(1, tilepuzzle.getDifficulty());
		assertEquals(4, tilepuzzle.getPicture());
		assertEquals(4, Screens.prefs().getInt("userPicture", -1));
		assertTrue(start.isFinishing());
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(select.class.getName(), next.getComponent().getClassName());
		select screen = Robolectric.buildActivity(select.class, next).setup().get();
		assertNotNull(screen.findViewById(R.id.gallery1));
	}
}
