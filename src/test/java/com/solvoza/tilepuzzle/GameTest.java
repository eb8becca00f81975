/*
 * Robolectric tests that drive the game panel through dispatchTouchEvent and its render method,
 * then read its private state (tilePos, movesTotal, puzzleComplete, timeStart) by reflection. Each
 * test gets its own game, started through Screens from the launcher screen. drag() plays a full
 * touch gesture with a frame rendered between the move and the release. render() collects the text
 * drawn. Sounds are checked on the shadow of SoundManager's static pool.
 */
package com.solvoza.tilepuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * JUnit makes a new instance for every test method, so these initialisers give each test a
	 * fresh launch and panel.
	 */
	private final ActivityController<tilepuzzle> game = Screens.start(Screens.launch());
	private final MainGamePanel panel = Screens.panel(game.get());
	private final Bitmap scratch = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

	@Test
	public void draggingTilesIntoTheBlankMovesAndCountsThemWithAClick() {
		int[] board = Screens.field(panel, "tilePos");
		int blank = indexOf(board, 15);
		// Left neighbour unless the blank is in column 0, then the right one; for example blank 4
		// gives 5. upOrDown is the row above unless the blank is in the top row.
		int side = blank % 4 > 0 ? blank - 1 : blank + 1;
		int upOrDown = blank > 3 ? blank - 4 : blank + 4;
		// Each of the four directions once: a tile goes into the blank and back again.
		for (int cell : new int[] {side, blank, upOrDown, blank}) {
			int tile = board[cell];
			int to = indexOf(board, 15);
			// Cells are tileSize + 2 apart (see centre), so this drag is a little more than one
			// cell.
			float step = tileSize() + 4;
			// Only one of dx and dy is non-zero, and its sign points from the cell toward the
			// blank.
			drag(centre(cell % 4), centre(cell / 4), (to % 4 - cell % 4) * step, (to / 4 - cell / 4) * step);
			assertEquals(tile, board[to]);
			assertEquals(15, board[cell]);
		}
		assertEquals(4, (int) Screens.field(panel, "movesTotal"));

		ShadowSoundPool sounds = sounds();
		assertEquals(4, sounds.getResourcePlaybacks(R.raw.click).size());
		// The test expects sound 2 to be R.raw.advance, played with loop -1 (repeat without end).
		SoundManager.playLoopedSound(2);
		assertEquals(-1, sounds.getResourcePlaybacks(R.raw.advance).get(0).loop);
		SoundManager.stopLoopSound(2);
	}

	@Test
	public void shortDragsFarTilesAndTouchesOffTheBoardMoveNothing() {
		// The blank is at index 1, and tile 1 sits far away at index 15.
		int[] board = {0, 15, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 1};
		ReflectionHelpers.setField(panel, "tilePos", board);
		float step = tileSize() + 4;
		// Diagonal drag of a tile that is not next to the blank.
		drag(centre(3), centre(3), -step, -step);
		// x = 1 lies left of the board's margin of 0.11 × width.
		drag(1, centre(0), step, 0);
		// One tile below the bottom row's centre, so the touch is below the board.
		drag(centre(1), centre(3) + tileSize(), 0, -step);
		assertFalse(sounds().wasResourcePlayed(R.raw.click));

		// Half a tile toward the blank still plays the click, but the tile returns and no move is
		// counted.
		drag(centre(0), centre(0), tileSize() / 2, 0);
		assertTrue(sounds().wasResourcePlayed(R.raw.click));
		assertEquals(15, board[1]);
		assertEquals(0, (int) Screens.field(panel, "movesTotal"));
	}

	@Test
	public void theLastMoveCompletesThePuzzleAndStopsTheGame() {
		// The blank is at index 14 and tile 14 is at 15, one move from solved.
		int[] board = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 15, 14};
		ReflectionHelpers.setField(panel, "tilePos", board);
		drag(centre(3), centre(3), -tileSize() - 4, 0);
		assertTrue(Screens.field(panel, "puzzleComplete"));
		List<String> text = render(scratch);
		assertTrue(text.contains("Press back button to exit..."));

		// A running clock would now show a huge time; the same first line proves the time is
		// frozen after completion.
		ReflectionHelpers.setField(panel, "timeStart", 0L);
		assertEquals(text.get(0), render(scratch).get(0));
		// After solving, tile 14 is at cell 14 and the blank at 15; this move is refused, so the
		// board and move count stay the same.
		drag(centre(2), centre(3), tileSize() + 4, 0);
		assertEquals(14, board[14]);
		assertEquals(1, (int) Screens.field(panel, "movesTotal"));
		assertEquals(1, sounds().getResourcePlaybacks(R.raw.finish).size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aFrameShowsTheBoardTheTilesTheTimeAndTheMoves() {
		// 125000 ms is 125 s, which shows as 2:05.
		ReflectionHelpers.setField(panel, "timeStart", System.currentTimeMillis() - 125000);
		ReflectionHelpers.setField(panel, "movesTotal", 7);
		Bitmap frame = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);

		List<String> text = render(frame);

		assertEquals("Time: 2:05", text.get(0));
		assertEquals("Moves: 7", text.get(1));
		assertEquals(Color.rgb(60, 60, 60), frame.getPixel(2, 2));
		// Cell 0 unless the blank is there; the centre is taken on both axes, so cell 1 gives
		// column 1, row 1.
		int cell = indexOf(Screens.field(panel, "tilePos"), 15) == 0 ? 1 : 0;
		assertEquals(Color.rgb(230, 40, 40), frame.getPixel((int) centre(cell), (int) centre(cell)));
		int dark = 0;
		for (int x = 0; x < frame.getWidth(); x++) {
			// The row at 1.09 × width lies below the board's bottom edge, which is near 0.84 ×
			// width.
			dark += frame.getPixel(x, (int) (panel.getWidth() * 1.09f)) == Color.WHITE ? 0 : 1;
		}
		assertTrue(dark > 10);
	}

	@Test
	public void theGameLoopRunsWhileTheSurfaceExistsAndAgainWhenTheUserReturns() {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(panel).getFakeSurfaceHolder();
		for (int visit = 0; visit < 2; visit++) {
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
			}
			// Read again on each visit because a finished Thread cannot be restarted, so the
			// second visit needs a new thread.
			Thread loop = Screens.field(panel, "thread");
			assertTrue(loop.isAlive());
			// render() draws only the board and tiles that are still there
			assertNotNull(Screens.field(panel, "boardImage"));
			assertNotNull(((Bitmap[]) Screens.field(panel, "tileBitmap"))[14]);
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceDestroyed(holder);
			}
			// This holds only if surfaceDestroyed has stopped the loop and waited for it before
			// returning.
			assertFalse(loop.isAlive());
		}
	}

	@Test
	public void everyDifficultyStartsASolvableShuffle() {
		for (int difficulty = 0; difficulty < 3; difficulty++) {
			// commit() writes synchronously, so the new launch reads this difficulty.
			Screens.prefs().edit().putInt("userDifficulty", difficulty).commit();
			int[] board = Screens.field(Screens.panel(Screens.start(Screens.launch()).get()), "tilePos");
			int swaps = 0;
			boolean[] seen = new boolean[16];
			for (int i = 0; i < 16; i++) {
				// A repeated tile would fail here, so this checks that the board is a permutation
				// of 0..15.
				assertFalse(seen[board[i]]);
				seen[board[i]] = true;
				for (int j = i + 1; j < 16; j++) {
					// Counts inversions, for example board {1, 0, ...} adds one.
					swaps += board[i] > board[j] ? 1 : 0;
				}
			}
			int blank = indexOf(board, 15);
			// Each blank move is one swap, so the swap parity equals that of the blank's distance home.
			assertEquals((3 - blank % 4 + 3 - blank / 4) % 2, swaps % 2);
		}
	}

	@Test
	public void leavingTheGameShowsTheInterstitial() {
		game.pause().stop().destroy();
		// The InterstitialAd class logs each show, so this log entry is the sign that the ad was
		// shown.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").stream()
				.anyMatch(log -> log.msg.startsWith("Shown stand-in ad")));
	}

	private float tileSize() {
		return panel.getWidth() * 0.723f / 4f;
	}

	/** The centre of a cell on either axis, from its column or row. */
	private float centre(int index) {
		// With width 480: tileSize = 86.76, margin (int) 52.8 = 52, so centre(1) = 52 + 88.76 +
		// 43.38 = 184.14.
		return (int) (panel.getWidth() * 0.11f) + (index % 4) * (tileSize() + 2) + tileSize() / 2;
	}

	/** Touches (x, y), drags by (dx, dy), lets the game loop draw a frame, and lets go. */
	private void drag(float x, float y, float dx, float dy) {
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		render(scratch);
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	/** Renders a frame onto the bitmap and returns the text drawn, in order. */
	private List<String> render(Bitmap bitmap) {
		List<String> text = new ArrayList<>();
		// Only this drawText overload is captured; text drawn through the others is not recorded.
		panel.render(new Canvas(bitmap) {
			@Override
			public void drawText(String s, float x, float y, Paint paint) {
				text.add(s);
				super.drawText(s, x, y, paint);
			}
		});
		return text;
	}

	private static ShadowSoundPool sounds() {
		// Reads SoundManager's private static pool.
		return shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool"));
	}

	private static int indexOf(int[] board, int tile) {
		int i = 0;
		// No bounds check: a missing tile throws ArrayIndexOutOfBoundsException.
		while (board[i] != tile) {
			i++;
		}
		return i;
	}
}
