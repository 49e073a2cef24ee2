package com.teltavo.fishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavo.fishing.dao.GamePrefsData;

public class Main extends Activity
	implements View.OnClickListener {
	
	private GamePrefsData mGamePrefsData = null;


	/**
	 * Read by onClick to toggle; updateSoundEnabled keeps it in step with the icon.
	 */
	private boolean mSoundEnabled = false;
	private int mScoreTime = 0;
	private int mScoreFreePlay = 0;

	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
                
        mGamePrefsData = new GamePrefsData(this);
        
        // Get preferences.
        mSoundEnabled = mGamePrefsData.isSoundEnabled();
        
        // Set static variables according to preferences retrieved above.
        Sound.setSoundEnabled(mSoundEnabled);
        
        // Update UI
        updateSoundEnabled(mSoundEnabled);
        
        // Get references to the buttons
        View timeChallengeButton = findViewById(R.id.timeChallengeButton);
        View freePlayButton = findViewById(R.id.freePlayButton);
        View soundPref = findViewById(R.id.soundPref);
        
        // This activity handles the click events.
        freePlayButton.setOnClickListener(this);
        timeChallengeButton.setOnClickListener(this);
        soundPref.setOnClickListener(this);
        
        // onResume follows onCreate, so this runs twice on first start.
        updateScores();
    }

    @Override
	public void onResume() {
		super.onResume();
		
        updateScores();
		
	}   

    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
    		case R.id.timeChallengeButton:
        		// Go to instructions for time challenge (scoring) game.
        		Intent i = new Intent(this, Instructions.class);
        		// Carried through Instructions into Play as the same gameType extra.
        		i.putExtra("gameType", GameView.GAME_TYPE_TIME_CHALLENGE);
        		startActivity(i);
    			break;
    		case R.id.freePlayButton:
    			// Go to instructions for free play (no scoring) game.
        		i = new Intent(this, Instructions.class);
        		i.putExtra("gameType", GameView.GAME_TYPE_FREE_PLAY);
        		startActivity(i);
    			break;
    		case R.id.soundPref:
    			// Persists the choice, sets the shared Sound flag, then updates the icon and field
    			// together.
    			if (mSoundEnabled) {
    				mGamePrefsData.setSoundEnabled(false);
    				Sound.setSoundEnabled(false);
    				updateSoundEnabled(false);
    			} else {
    				mGamePrefsData.setSoundEnabled(true);
    				Sound.setSoundEnabled(true);
    				updateSoundEnabled(true);
    			}
    			break;
    			
    	}
    }
    
    private void updateSoundEnabled(boolean enabled) {
		// soundPref must be an ImageView in the layout for this cast.
		ImageView soundPref = (ImageView) findViewById(R.id.soundPref);
		if (enabled) {
			soundPref.setImageResource(R.drawable.ui_sound_on);
		} else {
			soundPref.setImageResource(R.drawable.ui_sound_off);
		}
		mSoundEnabled = enabled;    	
    }
    
    private void updateScores() {
        // Read the stored scores each time, so a high score saved by a game shows on return.
        mScoreTime = mGamePrefsData.getScoreTime();
        mScoreFreePlay = mGamePrefsData.getScoreFreePlay();
        
        // Set UI textViews to the score values.
        TextView scoreTimeText = (TextView) findViewById(R.id.scoreTimeText);
        TextView scoreFreePlayText = (TextView) findViewById(R.id.scoreFreePlayText);
        
        scoreTimeText.setText(Integer.toString(mScoreTime));
        scoreFreePlayText.setText(Integer.toString(mScoreFreePlay));
    }
}
