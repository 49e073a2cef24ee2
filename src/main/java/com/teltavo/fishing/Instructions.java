/*
 * Shows the instructions layout and passes the chosen game type along: onCreate reads the integer
 * gameType extra, and each touch-down starts Play with that same value.
 */
package com.teltavo.fishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

public class Instructions extends Activity {
	
	private int mGameType = 0;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instructions);

        // The launching intent must carry extras; if the gameType key is absent, getInt returns 0.
        mGameType = this.getIntent().getExtras().getInt("gameType");
    }	
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean eventHandled = false;
		
    	switch (event.getAction()) {
    		// Only touch-down is consumed; every other action returns false.
    		case MotionEvent.ACTION_DOWN:
    			//launch the Play activity
    			Intent i = new Intent(this, Play.class);
    			i.putExtra("gameType", mGameType);
    			startActivity(i);
    			eventHandled = true;
    			break;
    		default:
    			break;
    	}
		
    	return eventHandled;
    }    

}
