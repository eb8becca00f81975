package com.solvoza.tilepuzzle;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class tilepuzzle extends Activity
{

	private static final int MAX_SCREEN_X = 600;
	private static final int MAX_SCREEN_Y = 800;

	private InterstitialAd mInterstitialAd;

	/**
	 * Static and 0 until onCreate runs, so dips-to-pixel conversions made earlier return 0.
	 */
	private static float SCALEX;
	private static float SCALEY;

	// The user settings.
	public static int userDifficulty = 0;
	public static int userPicture = 0;
	public static int userPictureID = 0;

	private static int screenWidth;
	private static int screenHeight;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// get rid of the title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set to full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Get the physical size of the screen
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		// Scale relative to a 600 x 800 reference screen
		// Pixels per reference unit on each axis; a 1080 x 1920 screen gives SCALEX = 1080 / 600 =
		// 1.8 and SCALEY = 1920 / 800 = 2.4.
		SCALEX = displayMetrics.widthPixels / ((float) MAX_SCREEN_X);
		SCALEY = displayMetrics.heightPixels / ((float) MAX_SCREEN_Y);

		// Screen size and scale are assigned before the panel is built, so any conversion during
		// its construction sees this screen's values.
		setContentView(new MainGamePanel(this));

		// Full screen interstitial ad
		this.mInterstitialAd = new InterstitialAd(this);

		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		AdRequest.Builder request = new AdRequest.Builder();

		// Create ad listener
		this.mInterstitialAd.setAdListener(new AdListener()
		{
		});

		// Load the interstitial ad.
		this.mInterstitialAd.loadAd(request.build());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Note - this gets called just as game is closed

		mInterstitialAd.show();
	}

	/**
	 * Utility function to get size of screen
	 * */
	public static int getScreenWidth()
	{
		return screenWidth;
	}

	public static int getScreenHeight()
	{
		return screenHeight;
	}

	// Convert from dips to pixels
	public static int getDipsToXPixels(float dips)
	{
		// Adding 0.5 before the int cast rounds non-negative results to nearest: 7 dips at 1.8
		// gives 12.6 + 0.5, which becomes 13.
		return (int) (dips * SCALEX + 0.5f);
	}

	public static int getDipsToYPixels(float dips)
	{
		return (int) (dips * SCALEY + 0.5f);
	}

	// Convert from pixels to dips
	public static float getXPixelsToDips(float pixels)
	{
		// The result stays a float, so it is not rounded: 18 pixels at 1.8 gives 10.
		return pixels / SCALEX;
	}

	public static float getYPixelsToDips(float pixels)
	{
		return pixels / SCALEY;
	}

	// Set and get user difficulty; setters save the user settings
	public static void setDifficulty(int newDiff)
	{
		// Each setter saves all user settings at once.
		userDifficulty = newDiff;
		startscreen.saveUserSettings();
	}

	public static int getDifficulty()
	{
		return userDifficulty;
	}

	public static void setPicture(int newPic)
	{
		userPicture = newPic;
		startscreen.saveUserSettings();
	}

	public static int getPicture()
	{
		return userPicture;
	}

	// ID for the picture
	public static void setPictureID(int newID)
	{
		userPictureID = newID;
		startscreen.saveUserSettings();
	}

	public static int getPictureID()
	{
		return userPictureID;
	}

}
