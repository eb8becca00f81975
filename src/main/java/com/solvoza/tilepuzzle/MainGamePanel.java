package com.solvoza.tilepuzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws and runs a 4x4 sliding puzzle on a SurfaceView. The board is the tilePos array, tiles are
 * cut from the chosen picture, and moves are made by dragging a tile next to the blank.
 */
public class MainGamePanel extends SurfaceView implements
		SurfaceHolder.Callback {

	private static final String TAG = MainGamePanel.class.getSimpleName();

	private static final int UP = 0;
	private static final int RIGHT = 1;
	private static final int DOWN = 2;
	private static final int LEFT = 3;
	
	private Bitmap boardImage;
	private MainThread thread;

	private int maxTile = 15;
	/**
	 * Only 15 bitmaps, because the blank cell (tile 15) is never drawn.
	 */
	private Bitmap[] tileBitmap = new Bitmap[maxTile];
	/**
	 * tilePos[cell] is the tile number shown at that cell, row-major (cell = row * 4 + column).
	 * Value 15 marks the blank. The puzzle is solved when tilePos[i] == i for every cell.
	 */
	private int[] tilePos = new int[16];
	private boolean tileTouched = false;
	private int tileTouchedPos;
	private int tileTouchedDirection;
	private float slideX;
	private float slideY;
	private float slideStartX;
	private float slideStartY;
	private boolean tileTouchedMoved = false;
	private boolean puzzleComplete = false;
	private long timeStart;
	private long timeElapsed;
	private int movesTotal;

	Bitmap resizedBitmap; // to resize
	
	public MainGamePanel(Context context) {
		super(context);

		// adding the callback (this) to the surface holder to intercept events
		getHolder().addCallback(this);

		// ensure bitmaps do not scale
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;

		// setup board image
		boardImage = BitmapFactory.decodeResource(getResources(),R.drawable.board, opts);

		// setup tileBitmap
		resizedBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),tilepuzzle.getPictureID(), opts),224, 224, false);


		// Each tile is cut from the 224x224 scaled picture.
		for (int i = 0;i < maxTile;i++) {
			CreateTiles(i);
		}

		// setup tilePos
		for (int i = 0;i < 16;i++) {
			tilePos[i] = i;
		}
		
		// Randomize tile position
		int rand;
		int mixings = 0;
		
		int mixDifficulty = 250;
		if (tilepuzzle.getDifficulty() == 0) {
			mixDifficulty = 20;		// Easy
		} else if (tilepuzzle.getDifficulty() == 1) {
			mixDifficulty = 60;		// Medium
		}
		
		// Shuffling starts from the solved board and only makes legal blank moves, so the result
		// can always be solved. mixings counts only moves that happened, so the loop runs until
		// mixDifficulty real moves are made. Later moves may undo earlier ones.
		while (mixings < mixDifficulty) {
			for (int i = 0;i < 16;i++) {
				if (tilePos[i] == 15) {
					// This random direction
					rand = (int)Math.ceil( (Math.random() * 4) ) - 1;
					// 16 means no move: the random direction would leave the board.
					int movedTo = 16;
					// rand is 0 to 3, using the UP/RIGHT/DOWN/LEFT numbering. UP is allowed only
					// below the top row (i > 3).
					if (rand == UP && i > 3) {
						movedTo = i - 4;
					} else if (rand == RIGHT && i != 3 && i != 7 && i != 11 && i != 15) {
						movedTo = i + 1;
					} else if (rand == DOWN && i < 12) {
						movedTo = i + 4;
					} else if (rand == LEFT && i != 0 && i != 4 && i != 8 && i != 12) {
						movedTo = i - 1;
					}
					if (movedTo != 16) {
						tilePos[i] = tilePos[movedTo];
						tilePos[movedTo] = 15;
						mixings++;
					}
					// Stop scanning once the blank is found, so each pass makes at most one move.
					break;
				}
			}
		}
		
		puzzleComplete = false;
		timeStart = System.currentTimeMillis();
		movesTotal = 0;
		
		// create the game loop thread
		thread = new MainThread(getHolder(), this);

		// make the GamePanel focusable so it can handle events
		setFocusable(true);
	}

	/**
	 * 224 / 4 = 56 pixels per cell. Taking only 54x54 leaves a 2-pixel strip unused on the right
	 * and bottom. For example, tile 6 is x=2, y=1, so it starts at (112, 56).
	 */
	public void CreateTiles(int tileNumber) {
		int x = tileNumber % 4;
		int y = tileNumber / 4;
		
		tileBitmap[tileNumber] = Bitmap.createBitmap(resizedBitmap, x * 56, y * 56, 54, 54);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// at this point the surface is created and
		// we can safely start the game loop
		if (thread.getState() == Thread.State.TERMINATED) {
			// The user has come back: surfaceDestroyed stopped the old loop and released the
			// board and tiles, so make them and a new loop again
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inScaled = false;
			boardImage = BitmapFactory.decodeResource(getResources(),R.drawable.board, opts);
			for (int i = 0;i < maxTile;i++) {
				CreateTiles(i);
			}
			thread = new MainThread(getHolder(), this);
		}
		thread.setRunning(true);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(TAG, "Surface is being destroyed");
		// tell the thread to shut down and wait for it to finish
		// this is a clean shutdown
		boolean retry = true;
		thread.setRunning(false);
		// Retry join until it returns without being interrupted, so the loop thread has stopped
		// before the bitmaps below are released.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// try to shut down again
				thread.setRunning(false);
			}
		}
		Log.d(TAG, "Thread was shut down cleanly");
		
		for (int i = 0;i < maxTile;i++) {
			tileBitmap[i] = null;
		}
		boardImage = null;
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		// detect user touch on the screen
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// This geometry must match render(), where each cell is a tile plus a 2-pixel gap.
			// Everything is scaled from the width. For example, width 480 gives boardSize 347.04,
			// tileSize 86.76 and offsets of 52.
			float boardSize = getWidth() * 0.723f;
			float tileSize = boardSize / 4f;
			// offset bitmap to center on screen
			int xoffset = (int)(getWidth() * 0.11f);
			int yoffset = (int)(getWidth() * 0.11f);
			// Get touch position
			int touchX = (int)event.getX();
			int touchY = (int)event.getY();
			if (!puzzleComplete) {
				// Touches left of or above the board are ignored here. Touches past the right or
				// bottom edge are caught by the > 3 check.
				if (touchX >= xoffset && touchY >= yoffset) {
					slideStartX = (int)event.getX();
					slideStartY = (int)event.getY();
					slideX = (int)event.getX();
					slideY = (int)event.getY();
	
					touchX = (int)((event.getX() - xoffset) / (tileSize + 2));
					touchY = (int)((event.getY() - yoffset) / (tileSize + 2));
	
					if (touchX > 3 || touchY > 3) {
						// Not within board
						return true;
					}
	
					if (tilePos[(touchY * 4) + touchX] == 15) {
						// Touched on blank item
						return true;
					}
					
					// Check tile to right
					if (touchX < 3) {
						// There is only one blank, so at most one of these four checks can match.
						if (tilePos[(touchX + 1) + (touchY * 4)] == 15) {
							tileTouched = true;
							tileTouchedPos = (touchY * 4) + touchX;
							tileTouchedDirection = RIGHT;
						}
					}
	
					// Check tile to left
					if (touchX > 0) {
						if (tilePos[(touchX - 1) + (touchY * 4)] == 15) {
							tileTouched = true;
							tileTouchedPos = (touchY * 4) + touchX;
							tileTouchedDirection = LEFT;
						}
					}
	
					// Check tile above
					if (touchY > 0) {
						if (tilePos[touchX + ((touchY - 1) * 4)] == 15) {
							tileTouched = true;
							tileTouchedPos = (touchY * 4) + touchX;
							tileTouchedDirection = UP;
						}
					}
	
					// Check tile below
					if (touchY < 3) {
						if (tilePos[touchX + ((touchY + 1) * 4)] == 15) {
							tileTouched = true;
							tileTouchedPos = (touchY * 4) + touchX;
							tileTouchedDirection = DOWN;
						}
					}
					if (tileTouched) {
						// Tile touched, generate a sound
						SoundManager.playSound(1);
					}
				}
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// tileTouchedMoved is set by render() only when the tile has been dragged a full tile
			// plus the gap. Only then does the release count as a move and swap the tile into the
			// blank cell.
			if (tileTouchedMoved) {
				movesTotal++;
				// Swap tiles position in array
				if (tileTouchedDirection == LEFT) {
					tilePos[tileTouchedPos - 1] = tilePos[tileTouchedPos];
					tilePos[tileTouchedPos] = 15;
				} else if (tileTouchedDirection == RIGHT) {
					tilePos[tileTouchedPos + 1] = tilePos[tileTouchedPos];
					tilePos[tileTouchedPos] = 15;
				} else if (tileTouchedDirection == UP) {
					tilePos[tileTouchedPos - 4] = tilePos[tileTouchedPos];
					tilePos[tileTouchedPos] = 15;
				} else if (tileTouchedDirection == DOWN) {
					tilePos[tileTouchedPos + 4] = tilePos[tileTouchedPos];
					tilePos[tileTouchedPos] = 15;
				}
			}

			// The selection is cleared on every release, whether or not a move happened.
			tileTouched = false;
			tileTouchedMoved = false;
			
			// Check if puzzle had been completed
			boolean pass = true;
			// Completion is checked on every release. The finish sound plays only the first time.
			for (int i = 0;i < 16;i++) {
				if (tilePos[i] != i) {
					pass = false;
					break;
				}
			}
			if (pass) {
				if (!puzzleComplete) {
					SoundManager.playSound(3);
				}
				puzzleComplete = true;
			}
		}

		// Only the drag position is stored here. render() turns it into a clamped offset.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			slideX = event.getX();
			slideY = event.getY();
		}

		return true;
	}

	public void render(Canvas canvas) {
		Paint paint = new Paint();
		paint.setARGB(255, 255, 255, 255);
		
		if (canvas != null) {
			// Clear screen
			canvas.drawColor(Color.WHITE);
	
			
			canvas.setDrawFilter( new PaintFlagsDrawFilter( 0, Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG ) );
			// Draw the background image. 
			if (boardImage != null) {
				// Allow canvas to resize image
				RectF destRect = new RectF(	0,				// left
											0,				// top
											getWidth(),		// right
											getWidth());	// bottom
				// The board image is stretched to a width x width square.
				canvas.drawBitmap(boardImage, null, destRect, paint);
			}
			
			float boardSize = getWidth() * 0.723f;
			float tileSize = boardSize / 4f;
			
			// offset bitmap to center on screen
			int xoffset = (int)(getWidth() * 0.11f);
			int yoffset = (int)(getWidth() * 0.11f);
				
			for (int i = 0;i < 16;i++) {
				int tile = tilePos[i];
	
				if (tile != 15) {	// Don't draw blank item
					
					if (tileBitmap[tile] != null) {
						
						int x = i % 4;
						int y = i / 4;
	
						float slideXoffset = 0;
						float slideYoffset = 0;
						// If selected tile, then offset
						if (tileTouched && (tileTouchedPos == i)) {
							// The drag offset is limited to the range from 0 to one tile plus the
							// 2-pixel gap, toward the blank. tileTouchedMoved is recomputed every
							// frame, so dragging back clears it. For example, with tileSize 86.76,
							// a drag of -100 is clamped to -88.76 and counts as moved.
							if (tileTouchedDirection == LEFT) {
								slideXoffset = slideX - slideStartX;
								
								// Check for edge of box
								if (slideXoffset < (-tileSize - 2)) {
									slideXoffset = (-tileSize - 2);
									tileTouchedMoved = true;
								} else {
									tileTouchedMoved = false;
								}
								if (slideXoffset > 0) {
									slideXoffset = 0;
								}
								
							} else if (tileTouchedDirection == RIGHT) {
								slideXoffset = slideX - slideStartX;
	
								// Check for edge of box
								if (slideXoffset > (tileSize + 2)) {
									slideXoffset = (tileSize + 2);
									tileTouchedMoved = true;
								} else {
									tileTouchedMoved = false;
								}
								if (slideXoffset < 0) {
									slideXoffset = 0;
								}
								
							} else if (tileTouchedDirection == UP) {
								slideYoffset = slideY - slideStartY;
	
								// Check for edge of box
								if (slideYoffset < (-tileSize - 2)) {
									slideYoffset = (-tileSize - 2);
									tileTouchedMoved = true;
								} else {
									tileTouchedMoved = false;
								}
								if (slideYoffset > 0) {
									slideYoffset = 0;
								}
								
							} else if (tileTouchedDirection == DOWN) {
								slideYoffset = slideY - slideStartY;
	
								// Check for edge of box
								if (slideYoffset > (tileSize + 2)) {
									slideYoffset = (tileSize + 2);
									tileTouchedMoved = true;
								} else {
									tileTouchedMoved = false;
								}
								if (slideYoffset < 0) {
									slideYoffset = 0;
								}
							}
						}
						// Each earlier column or row adds a 2-pixel gap. For example, column 3
						// starts at xoffset + 3 * tileSize + 6.
						RectF destRect = new RectF(		xoffset + (x * tileSize) + (x * 2) + slideXoffset,					// left
														yoffset + (y * tileSize) + (y * 2) + slideYoffset,					// top
														xoffset + (x * tileSize) + tileSize + (x * 2) + slideXoffset,		// right
														yoffset + (y * tileSize) + tileSize + (y * 2) + slideYoffset);		// bottom
						canvas.drawBitmap(tileBitmap[tile], null, destRect, paint);
					}
				}
			}
			renderText(canvas);
		}
	}
	
	public void renderText(Canvas canvas) {
		Paint paint = new Paint();
		paint.setARGB(255, 0, 0, 0);
		paint.setTextSize(tilepuzzle.getDipsToXPixels(50));
		
		if(!puzzleComplete){
			// The timer stops updating once the puzzle is complete and keeps the last elapsed
			// value.
			timeElapsed = (System.currentTimeMillis() - timeStart) / 1000;
			
		}
		// For example, 125 seconds shows as 2:05.
		int mins = (int)(timeElapsed / 60);
		int secs = (int)(timeElapsed % 60);
		
		// The text rows sit below the square board, at 1.10 and 1.20 times the width.
		canvas.drawText("Time: " + mins + ":" + String.format("%02d",secs) , tilepuzzle.getDipsToXPixels(50), getWidth() * 1.10f, paint);
		canvas.drawText("Moves: " + movesTotal,tilepuzzle.getDipsToXPixels(50), getWidth() * 1.20f, paint);
		if(puzzleComplete){
			paint.setTextSize(tilepuzzle.getDipsToXPixels(40));
			canvas.drawText("Press back button to exit...", tilepuzzle.getDipsToXPixels(50), getWidth() * 1.30f, paint);
		}
	}

	public void update() {

	}
}
