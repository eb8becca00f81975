/*
 * Runs the frame loop on its own thread until setRunning(false) is called from elsewhere. The
 * running flag is checked only between frames, so a stop request lets the current frame finish and
 * post first. Each frame does update before render, both under the panel's monitor.
 */
package com.solvoza.tilepuzzle;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game loop. While running it locks the holder's canvas, lets the panel update and render
 * onto it, and posts it.
 */
public class MainThread extends Thread {

	private final SurfaceHolder surfaceHolder;
	private final MainGamePanel gamePanel;
	/**
	 * Volatile so that a false written by another thread is seen by the loop's next check without
	 * further locking.
	 */
	private volatile boolean running;

	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		while (running) {
			Canvas canvas = null;
			try {
				canvas = surfaceHolder.lockCanvas();
				// The panel's touch handling takes the same lock, so a release cannot clear the
				// selection in the middle of a frame.
				synchronized (gamePanel) {
					gamePanel.update();
					gamePanel.render(canvas);
				}
			} finally {
				// A canvas that could not be locked is not posted.
				if (canvas != null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}
}
