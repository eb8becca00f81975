/*
 * Acts as a launch step: it sets the scale factors from the display, registers the three game
 * sounds, restores the saved difficulty and picture, then closes itself and opens the select
 * screen. saveUserSettings and loadUserSettings both rely on the static context set in onCreate.
 * SCALEX and SCALEY map an 800 by 600 reference layout onto the real screen and back through the
 * four conversion helpers. A full-screen DemoView draws a stretched background and menu or
 * instruction text while it is shown.
 */
package com.solvoza.tilepuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class startscreen extends Activity {

	private static final int MAX_SCREEN_X = 800;
	private static final int MAX_SCREEN_Y = 600;
	private static final int SCREEN_TYPE_MENU = 0;
	private static final int SCREEN_TYPE_INSTRUCTIONS = 1;
	private static float SCALEX;
	private static float SCALEY;
	private static String PREFS_NAME = "MyPrefsFile";
	static Context context;
	
	private Bitmap backgroundMenuImage;
	private int ScreenType;
	private String debug = "";
	
	DemoView demoview;

	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);

		demoview = new DemoView(this);
        setContentView(demoview);
    
        ScreenType = SCREEN_TYPE_MENU;
        
        // Get display size
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        // On a 1280 by 720 display SCALEX is 1.6 and SCALEY 1.2.
        SCALEX = metrics.widthPixels / (float)MAX_SCREEN_X;
        SCALEY = metrics.heightPixels / (float)MAX_SCREEN_Y;
        
        
        // Initialise sound manager
		SoundManager mSoundManager = new SoundManager();
		mSoundManager.initSounds(getBaseContext());
		// Key 2 is played when the menu is touched; MainGamePanel plays key 1 when a tile is
		// grabbed and key 3 when the puzzle is solved.
		mSoundManager.addSound(1, R.raw.click);
		mSoundManager.addSound(2, R.raw.advance);
		mSoundManager.addSound(3, R.raw.finish);
		
        
        // Load user settings
        loadUserSettings();
        
        // finish only marks this activity to close; the rest of onCreate still runs, and leaving
        // it off the back stack means back from the select screen does not return here.
        finish(); // Load select activity

    	Intent myIntent = new Intent(demoview.getContext(), select.class);
    	startActivityForResult(myIntent, 0);
    	
	}

    // Save user settings when the activity stops
    @Override
    protected void onStop() {
        super.onStop();
	    saveUserSettings();
    }
    
    /**
     * Writes tilepuzzle's current difficulty and picture under the keys loadUserSettings reads
     * back; commit writes synchronously and returns whether it succeeded.
     */
    public static void saveUserSettings() {
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = settings.edit();
	    
	    editor.putInt("userDifficulty", tilepuzzle.getDifficulty());
	    editor.putInt("userPicture", tilepuzzle.getPicture());
	    
	    editor.commit();
    }
	   
	public static void loadUserSettings() {
	    // Restore preferences
	    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    // Both settings fall back to 0 when nothing has been saved yet. Each setter saves both
	    // settings, so the picture is read before setDifficulty saves over it.
	    int picture = settings.getInt("userPicture", 0);
	    tilepuzzle.setDifficulty(settings.getInt("userDifficulty", 0));
	    tilepuzzle.setPicture(picture);
	}
    
    // Convert density independent pixels to pixels
	public static int getDipsToXPixels(float dips) {
		// Adding 0.5 before the int cast rounds to nearest, e.g. with SCALEX 1.25, 30 units give
		// 37.5 + 0.5 = 38.
		return (int)(( dips * SCALEX) + 0.5f);
	}
	public static int getDipsToYPixels(float dips) {
		return (int)(( dips * SCALEY) + 0.5f);
	}
	
	// Convert pixels to density independent pixels
	public static float getXPixelsToDips(float pixels) {
		// Inverse of the scaling above without rounding, so the result stays fractional.
		return pixels / SCALEX;
	}
	public static float getYPixelsToDips(float pixels) {
		return pixels / SCALEY;
	}
	
	private class DemoView extends View {
        Rect destRect;
		Paint paint = new Paint();
		
        public DemoView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            
            canvas.setDrawFilter( new PaintFlagsDrawFilter( 0,
                    Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG ) );
            
            // Draw the background image stretched to the view
            destRect = new Rect(0, 0, getWidth(), getHeight());
   			canvas.drawBitmap(backgroundMenuImage, null, destRect, null);
   						            
			// Set size, colour and shadow of first line of text on menu
        	paint.setARGB(255, 220, 220, 255);
        	paint.setShadowLayer(3.0f, 3.0f, 3.0f, Color.BLUE);

            if (ScreenType == SCREEN_TYPE_MENU) {
            	paint.setTextSize(startscreen.getDipsToXPixels(100));
    	        paint.setTextAlign(Paint.Align.CENTER);
            }
            if (ScreenType == SCREEN_TYPE_INSTRUCTIONS) {
            	paint.setTextSize(startscreen.getDipsToXPixels(50));
    	        paint.setTextAlign(Paint.Align.CENTER);
    	        // Text is centred at x 400 of the 800-wide reference layout; y 590 for the second
    	        // line sits near the 600 bottom edge.
    	        canvas.drawText("Instructions", startscreen.getDipsToXPixels(400), startscreen.getDipsToYPixels(70), paint);

    	        paint.setTextSize(startscreen.getDipsToXPixels(30));
    	        canvas.drawText("Touch screen to continue", startscreen.getDipsToXPixels(400), startscreen.getDipsToYPixels(590), paint);	// 800 x 600
            }

	        // Draw debug text
        	paint.setTextAlign(Paint.Align.LEFT);
    		paint.setTextSize(startscreen.getDipsToXPixels(40));
	        canvas.drawText(debug, startscreen.getDipsToXPixels(30), startscreen.getDipsToYPixels(50), paint);

	        // Invalidating from inside onDraw requests another draw right away, so the view
	        // redraws continuously.
	        invalidate();
        }

	    /**
	     * Returning true for every action keeps the view receiving the rest of each gesture; only
	     * ACTION_DOWN on the menu screen plays sound key 2.
	     */
	    public boolean onTouchEvent(MotionEvent event)
	    {
	    	// Play a sound when the menu screen is touched
	    	if(event.getAction() == MotionEvent.ACTION_DOWN) {
	    		if (ScreenType == SCREEN_TYPE_MENU) {
	    			SoundManager.playSound(2);
	    		}
	    	}

            return true;
	    }
    }
}
