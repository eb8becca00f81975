/*
 * Helpers shared by the tests. launch() clears tilepuzzle's static settings and follows
 * startscreen's started intent into select, start() taps Start and follows that intent into the
 * game, and panel() and field() reach private state. Settings persist only through prefs(), so
 * after launch() they come back only from what was committed there.
 */
package com.solvoza.tilepuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens the screens as the app joins them: startscreen, then select, then the game. */
final class Screens {

	/**
	 * The colour the tests expect at the centre of tile 0 when picture 7 is chosen.
	 */
	static final int B747_COLOUR = Color.rgb(0, 170, 170);

	static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
	}

	/** A new launch of the app: its static settings start empty, as in a new process. */
	static select launch() {
		tilepuzzle.userDifficulty = 0;
		tilepuzzle.userPicture = 0;
		tilepuzzle.userPictureID = 0;
		startscreen start = Robolectric.buildActivity(startscreen.class).setup().get();
		return Robolectric.buildActivity(select.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	/** Taps Start on the select screen and opens the game screen that it starts. */
	static ActivityController<tilepuzzle> start(select screen) {
		screen.findViewById(R.id.button1).performClick();
		return Robolectric.buildActivity(tilepuzzle.class, shadowOf(screen).getNextStartedActivity()).setup();
	}

	static MainGamePanel panel(tilepuzzle game) {
		// The panel must be the first child of the content view for this cast to hold.
		return (MainGamePanel) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The colour at the middle of a tile as the panel cut it. */
	static int tileColour(MainGamePanel panel, int tile) {
		// The tile bitmap must be at least 28 pixels on each side, or getPixel throws.
		return ((android.graphics.Bitmap[]) Screens.field(panel, "tileBitmap"))[tile].getPixel(27, 27);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		// The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
		// assignment.
		return (T) org.robolectric.util.ReflectionHelpers.getField(owner, name);
	}
}
