/*
 * Tests the select screen. A difficulty radio button or a gallery tap sets tilepuzzle's static
 * value and the saved preference at once. After Screens.launch() clears the statics, the values
 * can only come back from the prefs. The picture tests use native graphics so that the cut tiles
 * have real pixel colours to compare.
 */
package com.solvoza.tilepuzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Gallery;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {

	@Test
	public void difficultyRadiosStoreAndSaveAndAreCheckedAfterANewLaunch() {
		select screen = Screens.launch();
		screen.findViewById(R.id.radio1).performClick();
		assertEquals(1, tilepuzzle.getDifficulty());
		assertEquals(1, Screens.prefs().getInt("userDifficulty", -1));
		screen.findViewById(R.id.radio2).performClick();
		assertEquals(2, tilepuzzle.getDifficulty());
		assertEquals(2, Screens.prefs().getInt("userDifficulty", -1));

		screen = Screens.launch();
		RadioGroup group = (RadioGroup) screen.findViewById(R.id.radio0).getParent();
		// radio2 is checked because the saved difficulty from the last click came back on the
		// relaunch.
		assertEquals(R.id.radio2, group.getCheckedRadioButtonId());
	}

	@Test
	public void startOpensTheGameWithEachTileOnce() {
		tilepuzzle game = Screens.start(Screens.launch()).get();

		// Cloned so that sorting leaves the panel's own board untouched.
		int[] board = ((int[]) Screens.field(Screens.panel(game), "tilePos")).clone();
		Arrays.sort(board);
		for (int i = 0; i < 16; i++) {
			assertEquals(i, board[i]);
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappedPictureIsSavedAndCutIntoTiles() {
		select screen = Screens.launch();
		tap(screen, 7);
		assertEquals(7, tilepuzzle.getPicture());
		assertEquals(7, Screens.prefs().getInt("userPicture", -1));

		tilepuzzle game = Screens.start(screen).get();
		// Picture 7 was cut, so tile 0 shows its expected colour.
		assertEquals(Screens.B747_COLOUR, Screens.tileColour(Screens.panel(game), 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void savedSettingsComeBackAfterANewLaunch() {
		select screen = Screens.launch();
		screen.findViewById(R.id.radio2).performClick();
		tap(screen, 7);

		screen = Screens.launch();
		assertEquals(2, tilepuzzle.getDifficulty());
		assertEquals(7, tilepuzzle.getPicture());
		// The gallery is restored to the saved picture, not just the static value.
		assertEquals(7, ((Gallery) screen.findViewById(R.id.gallery1)).getSelectedItemPosition());
		tilepuzzle game = Screens.start(screen).get();
		assertEquals(Screens.B747_COLOUR, Screens.tileColour(Screens.panel(game), 0));
	}

	/** A tap on a gallery item: the click, then the gallery settles on that item and lays out. */
	private static void tap(select screen, int position) {
		Gallery gallery = screen.findViewById(R.id.gallery1);
		// Only fires the item-click listener; the gallery's selection does not move.
		gallery.performItemClick(null, position, position);
		gallery.setSelection(position);
		// Runs the pending layout and selection messages before the test reads anything.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
