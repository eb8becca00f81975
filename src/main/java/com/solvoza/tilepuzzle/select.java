/*
 * Shows the puzzle setup screen: radio buttons choose the difficulty, a gallery chooses one of the
 * pictures in imageIds, and a button opens the game activity. Each choice goes to static setters
 * on tilepuzzle as soon as it is made, and the screen is first filled from tilepuzzle's stored
 * difficulty and picture. The gallery position is the index into imageIds, so the stored picture
 * index and the picture's resource ID stay paired.
 */
package com.solvoza.tilepuzzle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioButton;

public class select extends Activity {
	
	private Gallery gallery;
	
	/**
	 * Gallery order; a position from the gallery or the stored picture setting indexes this array,
	 * so it must lie within 0 to 14.
	 */
	private Integer[] imageIds = {R.drawable.puzzlenumbers,R.drawable.smiley, R.drawable.kitten, R.drawable.android,
							   R.drawable.earth,R.drawable.jupiter,R.drawable.puppy,R.drawable.b747,
							   R.drawable.xmaspud,R.drawable.bananas,R.drawable.deer,R.drawable.usflag,
							   R.drawable.ukflag,R.drawable.duck,R.drawable.apple};
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);


		// Start game
		Button startButton = findViewById(R.id.button1);
		startButton.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    		    	Intent myIntent = new Intent(v.getContext(), tilepuzzle.class);
    		    	startActivityForResult(myIntent, 0);
    			}
		});

		// Select difficulty
		RadioButton radio_easy = findViewById(R.id.radio0);
		radio_easy.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {

    	    	tilepuzzle.setDifficulty(0);
    			
    	    }
    	});

		// Select difficulty
		RadioButton radio_medium = findViewById(R.id.radio1);
		radio_medium.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {

    	    	tilepuzzle.setDifficulty(1);
    			
    	    }
    	});

		// Select difficulty
		RadioButton radio_hard = findViewById(R.id.radio2);
		radio_hard.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {

    	    	tilepuzzle.setDifficulty(2);
    			
    	    }
    	});

		// Set default difficulty
		int difficulty = tilepuzzle.getDifficulty();
		// Only the button matching the stored value is toggled; a value outside 0 to 2 leaves all
		// three unchecked.
		if (difficulty == 0) {
			radio_easy.toggle();
		}
		if (difficulty == 1) {
			radio_medium.toggle();
		}
		if (difficulty == 2) {
			radio_hard.toggle();
		}
		
		
		// Select picture
	    gallery = findViewById(R.id.gallery1);
	    gallery.setAdapter(new ImageAdapter(this));
	    // Select the saved picture, and hand its ID to the game
	    gallery.setSelection(tilepuzzle.getPicture());
	    // Sets the ID here as well as on click, so the game gets a picture even if the user never
	    // taps the gallery.
	    tilepuzzle.setPictureID(imageIds[tilepuzzle.getPicture()]);

	    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	public void onItemClick(AdapterView parent, View v, int position, long id) {

	    		// Save position to store position for next time page is loaded
	    		tilepuzzle.setPicture(position);
	    		// Save ID for game activity
	    		tilepuzzle.setPictureID(imageIds[position]);
	    	}
	    });
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    if (gallery != null) {
	      gallery = null;
	    }

	  }


	/**
	 * Feeds the gallery one square image view per entry in imageIds, using the position as both
	 * item and ID.
	 */
	public class ImageAdapter extends BaseAdapter {
	    int galleryItemBackground;
	    private Context cont;
	    
	    public ImageAdapter(Context c) {
	        cont = c;
		    // Reads the gallery's item background from the Gallery1 style, falling back to 0 when
		    // it is not set, and recycles the array right after.
		    TypedArray typArray = c.obtainStyledAttributes(R.styleable.Gallery1);
		    galleryItemBackground = typArray.getResourceId(0, 0);
		    typArray.recycle();
	    }

		@Override
		public int getCount() {
			return imageIds.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

		    ImageView imgView = new ImageView(cont);
			
		    imgView.setImageResource(imageIds[position]);
		    
	    	// Set size and crop
		    int itemSize =  startscreen.getDipsToXPixels(250);

		    // Sides are 250 reference units scaled by startscreen's width factor, e.g. 300 pixels
		    // on a 960-pixel-wide display, and FIT_XY stretches the picture to fill that square.
		    imgView.setLayoutParams(new Gallery.LayoutParams(itemSize, itemSize));
		    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		    imgView.setBackgroundResource(galleryItemBackground);

		    return imgView;
		}
		
		public int getPictureID(int position){
			return imageIds[position];
		}

	}

}
