package com.teltavo.fishing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.teltavo.fishing.dao.GameCatchablesData;
import com.teltavo.fishing.dao.GamePrefsData;
import com.teltavo.fishing.dao.GameWavesCatchablesData;
import com.teltavo.fishing.dao.GameWavesData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	
	/* Constants */
	public static final int STATE_LOSE = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_READY = 3;
	public static final int STATE_RUNNING = 4;
	public static final int STATE_WIN = 5;
	public static final int STATE_OVER = 6;
	
	/**
	 * These Integer constants unbox when compared with the int fields, so == compares values.
	 */
	public static final Integer GAME_TYPE_TIME_CHALLENGE = 1;
	public static final Integer GAME_TYPE_FREE_PLAY = 2;
	/**
	 * In seconds; the wave and ad delays below are in milliseconds.
	 */
	private static final Integer GAME_TIME_LENGTH = 120;
	private static final Integer AD_DELAY_LENGTH_MS = 20000;
	private static final Integer WAVE_DELAY_MS = 1000;
	    
    /* General */
    private GameThread thread; // thread controlling the game loop
    private int mGameMode; // game's state - running, lose, etc
    private Bitmap mBackgroundImage; // background image
    private int mGameType; // game type (game varieties), e.g. time challenge, free-play, etc
   
    /* UI Elements */
    private GameUi mUiCoin;
    private GameUi mUiTimer;


    
    /* Positional Members */
    private int mScreenXMax = 0; // max screen, or surface, pixels on the x-axis
    private int mScreenYMin = 0; // min screen, or surface, pixels on the y-axis
    private int mScreenYMax = 0; // max screen, or surface, pixels on the y-axis
    private int mLastX = 0; // used to track horizontal movement updates
    private int mLastY = 0; // used to track vertical movement updates
	private SurfaceHolder mGameSurfaceHolder = null;
	private Context mGameContext;
	private Play mGameActivity;

    /* Game Data Members */
    private GamePrefsData mGamePrefsData = null;
    private GameWavesData mGameWavesData = null;
    private GameWavesCatchablesData mGameWavesCatchablesData = null;
    private GameCatchablesData mGameCatchablesData = null;
    
    private ArrayList<Integer> mGameWaveIds = null;
    private HashMap<Integer, ArrayList<Integer>> mGameCatchables = null;
    
    /* Game Elements */
    private PlayerUnit mPlayerUnit = null; // the Boat
    private boolean mGameRun = true;
    
    /* Game Status */
    private long mGameTimeStart = 0; // with first kick off, in MS
    private long mGameTimeElapsed = 0; // with first kick off, in MS
    private int mGameTimeRemaining = 0; // for time challenge games
    private int mGameTimeLength = GAME_TIME_LENGTH;    
    private int mPlayerScore = 0; // current level's score
    private int mLastDrawnPlayerScore = 0;
    private int mPlayerHighScore = 0; // all time high score for this game
    private String mPlayerScoreText = "";
    private int mLastFishId = 0;     
    private Map<Integer, GameCatchable> mActiveCatchables = new HashMap<Integer, GameCatchable>();
    private List<Integer> mCollectedFish = new ArrayList<Integer>();
    private List<Integer> mOutOfBoundsFish = new ArrayList<Integer>();
    
    /* Fishing Line */
    private FishingLine mFishingLine = null;
    private FishingHook mFishingHook = null;
    private int mFishingHookMinX = 0;
    private int mFishingHookMaxX = 0;
    private int mFishingHookMinY = 0;
    private int mFishingHookMaxY = 0;
    
    /* Waves */
    private int mWaveMinY = 0;
    private int mWaveMaxY = 0;
    private long mLastWaveTime = 0; // time in MS when a wave was last sent

    /* Paints */
    private Paint mUiTextPaint =  null;
    private Paint mUiMessagePaint =  null;
    private Paint mLinePaint = null;
    private Paint mHealthNegativePaint =  null;
    private Paint mHealthPositivePaint =  null;
        
    
    /* Ads & Hints */
    private boolean mAdVisible = false;
    private boolean mAdShown = false;
    private GameUi mHookHintArrows = null;
    private boolean mShowHookHintArrows = true;
    private String mLastScrollMessage = null;
    private int mLastScrollMessageY = 0;
    
    /**
     * Thread running the game loop: updates game state and draws the surface.
     */
    class GameThread extends Thread {
        
    	/**
         * Constructor for our member class.
         * 
         * @param surfaceHolder the handle to our view
         * @param context the context in which we exist
         * @param handler the handle to our controlling activity
         */
        public GameThread(SurfaceHolder surfaceHolder, Context context, 
                Handler handler) {
        	
            // get handle to the SurfaceHolder for use in onDraw
        	mGameSurfaceHolder = surfaceHolder;                       
            mGameContext = context;
            
            // get surface dimensions and pass in to bitmap loader
            Display display = mGameActivity.getWindowManager().getDefaultDisplay();
            // Positions use the display size, not the surface; the minimum y stays 0.
            mScreenXMax = display.getWidth();
            mScreenYMax = display.getHeight();
            mBackgroundImage = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.game_bg);
            
            // create UI elements for the fishing game
            mUiCoin = new GameUi(context, R.drawable.ui_coin, new Point(15, 15));
            mUiTimer = new GameUi(context, R.drawable.ui_timer, new Point(15, 0));
            // The timer sits 5 px below the coin: 15 + coin height + 5.
            mUiTimer.setY(mUiCoin.getY() + mUiCoin.getHeight() + 5);
            mHookHintArrows = new GameUi(context, R.drawable.ui_hint_arrows, new Point(0, 0));
            
        }

        @Override
        public void run() {
        	            
            // set up a quit loop, should the SurfaceView be removed
            while (mGameRun) {
                Canvas c = null;
                try {
                    c = mGameSurfaceHolder.lockCanvas(null);
                    // we need to lock the canvas here in the view's SurfaceHolder 
                    // once we've decided to actually draw to the canvas
                    synchronized (mGameSurfaceHolder) {
                        
                    	// Game state advances only while running, but the frame is still drawn in
                    	// every other mode.
                    	if (mGameMode == STATE_RUNNING){
                    		
                    		// 1) Update time related things
                    		mGameTimeElapsed = System.currentTimeMillis() - mGameTimeStart;
                    		if (mGameType == GAME_TYPE_TIME_CHALLENGE)
                    			updateTimer();
                    		                    		
                    		// 2) Update key variables - fishing line, hook, catch...
                    		updateFishingLine();
                    		updateCatchables(); 
                    		
                    		// 3) Update UI elements
                    		updateScrollMessage(); // display scrolling game messages
                    		
                    		// 4) Send enemy waves
                    		if (isWaveReady()) 
                    			sendWave();
                    		                    		                    		
                    		// 5) Handle Ads
                    		if (!mAdShown && !mAdVisible && mGameTimeElapsed >= AD_DELAY_LENGTH_MS) {
                    			mGameActivity.runOnUiThread(new Runnable() {
						            public void run() {   
						            	mGameActivity.showAd();
						            }
					            });
                    			mAdVisible = true;
                    			mAdShown = true;
                    		}
                    		else if (mAdVisible && mGameTimeElapsed >= (AD_DELAY_LENGTH_MS * 2)) {
                    			mGameActivity.runOnUiThread(new Runnable() {
						            public void run() {   
						            	mGameActivity.hideAd();
						            }
						        });
                    			mAdVisible = false;
                    		}
                    	}
                    	
                        // 6) Finally, draw to canvas
                        doDraw(c);
                    }
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null) {
                        // Only a canvas that was actually locked is posted back.
                        mGameSurfaceHolder.unlockCanvasAndPost(c);
                    }
                }
            }
        }

        
        /**
         * Set the run state of the game.
         * 
         * @param run the value of the run state
         */
        public void setRunning(boolean run) {
            mGameRun = run;
        }
        
        
        /**
         * Is the game running? 
         * 
         * @return true if the game is currently running
         */
        public boolean isGameRunning() {
            return mGameMode == STATE_RUNNING;
        }
        
        /**
         * Set the game to running and record the start time on first start.
         */
        public void doStart() {
        	setState(STATE_RUNNING);
        	// A start time of 0 marks a game that has not started, so resuming keeps the original
        	// start.
        	if (mGameTimeStart == 0)
        		mGameTimeStart = System.currentTimeMillis();
        }
        
        /**
         * Pauses the physics update and animation.
         */
        public void pause() {
            synchronized (mGameSurfaceHolder) {
                // Only a running game is paused, so an over game keeps its state.
                if (mGameMode == STATE_RUNNING) setState(STATE_PAUSE);
            }
        }
                
        public void setState(int mode){        	
            mGameMode = mode;
        }
        
        /**
         * Resumes from a pause.
         */
        public void unpause() {
            synchronized (mGameSurfaceHolder) {
            	if (mGameMode != STATE_RUNNING) {
            		setState(STATE_RUNNING);
            		// The clock goes on from the time already played, so the pause is not counted.
            		mGameTimeStart = System.currentTimeMillis() - mGameTimeElapsed;
            	}
            }            
        }
        
        
        /**
         * Resets the player unit to its normal state.
         */
        public void resetLevel() {
        	mPlayerUnit.setStateNormal(); 
                        
        } 
        
        /**
         * Nulling the boat, line and hook makes setPlayerStart build them again at their starting
         * positions; remaining time goes back to 120 s.
         */
        public void cleanUp() {
    		mPlayerScore = 0;
    		mLastDrawnPlayerScore = 0;
     		mGameTimeStart = 0; // doStart takes the new game's start
     		mGameTimeElapsed = 0; // with first kick off, in MS
     		mGameTimeRemaining = GAME_TIME_LENGTH;
     		mActiveCatchables.clear();
     		mLastWaveTime = 0;
     		
            if (mPlayerUnit != null) {
            	mPlayerUnit = null;
            }
            if (mFishingLine != null) {
            	mFishingLine = null;
            }
            if (mFishingHook != null) {
            	mFishingHook = null;
            }
        }
        
        /**
         * Callback invoked when the surface dimensions change. This method is also 
         * invoked when the SurfaceView is being created. 
         * 
         * @param width the new width of the canvas
         * @param height the new height of the canvas
         */
        public void setSurfaceSize(int width, int height) {
            // synchronized to make sure these all change atomically
            synchronized (mGameSurfaceHolder) {
            	// Scaled to the surface so drawing it at (0, 0) covers the whole frame and acts as
            	// the clear.
            	mBackgroundImage = Bitmap.createScaledBitmap(mBackgroundImage, width, height, true);
            }
        }
        
        
        /**
         * Show a scrolling message on the screen.
         * 
         * @param msg the message text
         */
        private void showScrollMessage(String msg) {
			mLastScrollMessage = msg;
			// A message starts at mid-height and rises 2 px per frame until it is 50 px above the
			// top, e.g. on an 800 px screen that takes (400 + 50) / 2 = 225 frames.
			mLastScrollMessageY = mScreenYMax / 2;
		}
        
        
        /**
         * Is a wave of catchables due to be sent?
         * 
         * @return boolean if a wave timer has expired and another wave may be sent
         */
        private boolean isWaveReady() {
        	// A last wave time of 0 means no wave has been sent yet, so the first wave goes out at
        	// once; after that at most one wave per 1000 ms.
        	return ((mLastWaveTime == 0) || (System.currentTimeMillis() >= (mLastWaveTime + WAVE_DELAY_MS)));        	
        }
        
                
        /**
		 * Will this catchable fish leave the area before we catch it?
		 * 
		 * @param catchable the catchable fish
		 * @return leaves area before hook and line get to it
		 */
		private boolean isCatchableOutOfBounds(GameCatchable catchable) {
			
			if ((catchable.getDirection() == GameUnit.DIRECTION_RIGHT && catchable.getX() > mScreenXMax) ||
				(catchable.getDirection() == GameUnit.DIRECTION_LEFT && catchable.getX() < (0 - catchable.getWidth())))
					return true;
			
			return false;
		}

		
        /**
         * Send a wave of catchables.
         */
        private void sendWave() {
        	// Wave ids are treated as running from 1 up to the number of ids; the entries of
        	// mGameWaveIds are not read.
        	int waveId = GameUtils.getRandomNumberWithinRange(1, mGameWaveIds.size());
        	ArrayList<ArrayList<Integer>> waveCatchables = mGameWavesCatchablesData.getWavesCatchablesData(waveId);
        	ArrayList<Integer> catchableData;
    	    int direction; // travel direction for newly created elements
    	    int baseX;
    	    int baseY;

    	    if (waveCatchables != null && waveCatchables.size() > 0) {
    	    	// A draw of 1 means travel left, anything else right.
    	    	direction = GameUtils.getRandomNumberWithinRange(0, 1) == 1 ? 
    					GameUnit.DIRECTION_LEFT : GameUnit.DIRECTION_RIGHT;
    	    	// Left-travelling waves start at the right edge, right-travelling ones at x = 10.
    	    	baseX = (direction == GameUnit.DIRECTION_LEFT) ? mScreenXMax : 10;
    	    	baseY = GameUtils.getRandomNumberWithinRange(mWaveMinY, mWaveMaxY - 10);
    	    	
    	    	for(ArrayList<Integer> waveElement : waveCatchables){
    	    		// The id is bumped before the data check, so ids stay unique but may skip when
    	    		// a catchable type is not found.
    	    		mLastFishId++;
    	    		
    	    		// get catchable data
    	    		catchableData = mGameCatchables.get(waveElement.get(GameWavesCatchablesData.FIELD_ID_CATCHABLE_ID));
    	    		if (catchableData != null && catchableData.size() > 0) {
    	    		
    	    			// set the catchable resource according to direction
			    		int catchableResourceId = (direction == GameUnit.DIRECTION_LEFT) ? 
			    				catchableData.get(GameCatchablesData.FIELD_ID_DRAWABLE_REVERSED) : catchableData.get(GameCatchablesData.FIELD_ID_DRAWABLE);    	    		
    	    		
		    			// create the new catchable and add it to our list
		    			GameCatchable catchable = new GameCatchable(mGameContext, catchableResourceId);
		    			catchable.setId(mLastFishId);
		    			catchable.setPoints(catchableData.get(GameCatchablesData.FIELD_ID_POINTS));
			    		catchable.setDamage(catchableData.get(GameCatchablesData.FIELD_ID_DAMAGE));
			    		catchable.setSpeed(catchableData.get(GameCatchablesData.FIELD_ID_SPEED));
		    			catchable.setX(waveElement.get(GameWavesCatchablesData.FIELD_ID_OFFSET_X) + baseX);
		    			catchable.setY(waveElement.get(GameWavesCatchablesData.FIELD_ID_OFFSET_Y) + baseY);
		    			catchable.setDirection(direction);
		    			mActiveCatchables.put(mLastFishId, catchable);
						    	    	
    	    		}
    	    	}
    		}        	
        	
        	// Set even when the wave is empty or unknown, so a failed wave still uses up the
        	// delay.
        	mLastWaveTime = System.currentTimeMillis();
        }
                
        
        /**
         * Prepare the basics of the level.
         */
        private void setGameStartState() {
            setPlayerStart();
        }
        
        private void setPlayerStart(){
        	
        	// The boat is created once, but repositioned on every call.
        	if (mPlayerUnit == null)
        		mPlayerUnit = new PlayerUnit(mGameContext, R.drawable.boat, new Point(0, 0));
            
            // Keep the elements starting points handy - re-position default if necessary
            mPlayerUnit.setX(mScreenXMax - mPlayerUnit.getWidth()); // screen X is Max values docked right
            mPlayerUnit.setY(30); // assumes top of screen is Y=0
                                    
            if (mFishingLine == null ) {
            	mFishingLine = new FishingLine( 
            			mPlayerUnit.getX(), mPlayerUnit.getY(), mPlayerUnit.getY() + mPlayerUnit.getHeight(),
            			mPlayerUnit.getX() - 30);
            	mFishingLine.setDeployed(true);            	
            }
            
            if (mFishingHook == null) {
	            mFishingHook = new FishingHook(mGameContext, R.drawable.hook, 
	            		     new Point((int)mFishingLine.getEndX(), (int)mFishingLine.getEndY()));
	            mFishingHook.setCenterX((int)mFishingLine.getEndX());
	            
	            // These hook limits are set only when the hook is created, so they keep the first
	            // boat position; mFishingHookMinX stays 0.
	            mFishingHookMaxX = mPlayerUnit.getX() - 35;
	            mFishingHookMinY = mPlayerUnit.getY() + mPlayerUnit.getHeight();
	            mFishingHookMaxY = mScreenYMax;
            }
            
            // Waves spawn between the boat's bottom and 10 px above the screen bottom; sendWave
            // takes another 10 px off the top end.
            mWaveMinY = mPlayerUnit.getY() + mPlayerUnit.getHeight();
            mWaveMaxY = mScreenYMax - 10;
            
            // Needs the hook created above; the hint arrows start centred on it.
            mHookHintArrows.setCenterX(mFishingHook.getCenterX());
            mHookHintArrows.setCenterY(mFishingHook.getCenterY());
        }

        private void doDraw(Canvas canvas) {
        	
            // Draw the background image. Operations on the Canvas accumulate
        	// so this is like clearing the screen.
            canvas.drawBitmap(mBackgroundImage, 0, 0, null);
            
            if (mShowHookHintArrows && mHookHintArrows != null)
            	canvas.drawBitmap(
            			mHookHintArrows.getBitmap(), mHookHintArrows.getX(), mHookHintArrows.getY(), null);
                       
            if (mPlayerUnit != null) {
            	// draw boat
            	canvas.drawBitmap(mPlayerUnit.getBitmap(), 
            						mPlayerUnit.getX(), mPlayerUnit.getY(), null);
            	
            	// draw boat's core element, if any
            	GameImage gameImage = mPlayerUnit.getCoreImg();
                if (gameImage != null)
                	canvas.drawBitmap(gameImage.getBitmap(), 
                				gameImage.getX(), gameImage.getY(), null);
                
            }
            
            // draw fishing line - not using an image, 
            // rather using 2 points from our object
            drawFishingLine(canvas);
            
            // draw catchables
            drawCatchables(canvas);
                        
            // draw ui elements, like the score
            drawScore(canvas);
            
            // draw the player's health meter
            drawPlayerHealth(canvas);
            
            // draw any scrolling game messages
            drawScrollMessage(canvas);
            
            // if time challenge then draw game timer
            if (mGameType == GAME_TYPE_TIME_CHALLENGE)
            	drawTimer(canvas);            
        }
        
        private void drawFishingLine(Canvas canvas){
        	
        	mFishingLine.updateBounds();
        	
        	canvas.drawLine(mFishingLine.getAnchorX(), mFishingLine.getAnchorY(), 
        				     mFishingLine.getEndX(), mFishingLine.getEndY(), mLinePaint);
        	
        	// draw hook
            canvas.drawBitmap(mFishingHook.getBitmap(), 
            				  mFishingHook.getX(), mFishingHook.getY(), null);
            
        }
        
        private void drawCatchables(Canvas canvas){
        	// draw catchables, rotating hooked ones with the line
        	for (GameCatchable catchable : mActiveCatchables.values()) {
        		if (catchable.isHooked() == true) {
    				canvas.save();
    				// The rotation pivot is the fish's top-right corner, which updateCatchables
    				// pins to the hook centre; save and restore limit the rotation to this one
    				// bitmap.
    				canvas.rotate(-mFishingLine.getRotateDegrees(), 
    							catchable.getX() + catchable.getWidth(), catchable.getY());
    			}
        		canvas.drawBitmap(catchable.getBitmap(), catchable.getX(), catchable.getY(), null);
        		if (catchable.isHooked() == true) {
        			canvas.restore();
        		}
        	}
        	
        }
        
        
        
        /**
         * The shown score climbs by 1 per frame toward the real score, e.g. a jump from 10 to 25
         * takes 15 frames to show.
         */
        private void drawScore(Canvas canvas) {
        	
        	// adjust displayed score visually for chasing rolling points effect
        	if (mLastDrawnPlayerScore != mPlayerScore)
        		mLastDrawnPlayerScore++;
        	
        	mPlayerScoreText = Integer.toString(mLastDrawnPlayerScore);
        	// The high score is shown only once it is above 0.
        	if (mPlayerHighScore > 0)
        		mPlayerScoreText = mPlayerScoreText + " / " + Integer.toString(mPlayerHighScore);   
        		
        	canvas.drawBitmap(mUiCoin.getBitmap(), mUiCoin.getX(), mUiCoin.getY(), null);
        	canvas.drawText(mPlayerScoreText, 
        					mUiCoin.getWidth() + 30, mUiCoin.getY() + ((mUiCoin.getHeight() / 4) * 3) , mUiTextPaint);
        	
        }

        /**
		 * Update game related scrolling status messages for the player.
		 */
		private void updateScrollMessage() {
			// scroll the message upwards until it leaves the screen
			if (mLastScrollMessage != null) {
				mLastScrollMessageY -= 2;
				if (mLastScrollMessageY <= (mScreenYMin - 50))
					mLastScrollMessage = null;			}
		}
		
		/**
		 * Draw any game related scrolling status messages for the player.
		 */
		private void drawScrollMessage(Canvas canvas) {
			
			if (mLastScrollMessage != null && mPlayerUnit != null) {
				canvas.drawText(mLastScrollMessage, mScreenXMax / 2, mLastScrollMessageY, mUiMessagePaint);
			}
		}

		/**
         * Handle to update game timer variable for when the game has a time 
         * component, e.g. time challenge. 
         */
        private void updateTimer() {
        	// The long division already truncates to whole seconds, e.g. 45,900 ms elapsed gives
        	// 45 s, leaving 120 - 45 = 75.
        	mGameTimeRemaining = mGameTimeLength - Math.round(mGameTimeElapsed / 1000);
        	if (mGameTimeRemaining <= 0)
        		endGameTime();
        }
		
		/**
         * Draw game timer element for when the game has a time component, e.g. time challenge. 
         */
        private void drawTimer(Canvas canvas) {        	
        	
        	canvas.drawBitmap(mUiTimer.getBitmap(), mUiTimer.getX(), mUiTimer.getY(), null);
        	canvas.drawText(Integer.toString(mGameTimeRemaining), 
					mUiTimer.getWidth() + 30, mUiTimer.getY() + ((mUiTimer.getHeight() / 4) * 3) , mUiTextPaint);

        }
                
		/**
		 * Draw the player's health meter. Player health is represented as an int
		 * that decrements with every damaging encounter. 
		 */
        private void drawPlayerHealth(Canvas canvas) {
        	// draw the full meter in the negative paint as background
        	canvas.drawLine(mScreenXMax - 90, mPlayerUnit.getY() + mPlayerUnit.getHeight() + 10,
        			mScreenXMax - 10, mPlayerUnit.getY() + mPlayerUnit.getHeight() + 10, mHealthNegativePaint);
        	
        	// draw health level
        	canvas.drawLine(mScreenXMax - 90, mPlayerUnit.getY() + mPlayerUnit.getHeight() + 10, 
        			mScreenXMax - 10 - (PlayerUnit.MAX_HEALTH - mPlayerUnit.getHealth()), 
        			mPlayerUnit.getY() + mPlayerUnit.getHeight() + 10, mHealthPositivePaint);
        	
        }        
        
                
        
        /**
         * Update fishing line statuses.
         */
        private void updateFishingLine() {
        	// The hook follows the line end while the line moves; a fully retracted line is sent
        	// straight back down.
        	if (mFishingLine.isRetracting() || mFishingLine.isDeploying()) {
        		
        		mFishingHook.setCenterX((int)mFishingLine.getEndX());
        		mFishingHook.setY((int)mFishingLine.getEndY());
        	}
        	else if (mFishingLine.isRetracted()) {
        		mFishingLine.setDeploying(true);
        	}
        		     
        }

        /**
         * Update statuses for given waves.
         */
        private void updateCatchables() {
         	// Catchables to collect or drop are only gathered here and removed after the loop,
         	// because removing entries from a HashMap while iterating its values throws
         	// ConcurrentModificationException.
         	for (GameCatchable fish : mActiveCatchables.values())  {
         		
				// does the fish get out of bounds before we hit it?
         		if (isCatchableOutOfBounds(fish)) {
					// Checked before the hooked case, so a hooked fish that drifts out of bounds
					// is dropped, not collected.
					mOutOfBoundsFish.add(fish.getId());
				}         		
         		else if (fish.isHooked()) {
         			// A hooked fish is collected only once the line is fully retracted; until then
         			// its right edge is kept at the hook centre and its top at the hook top.
         			if (mFishingLine.isRetracted())
         				mCollectedFish.add(fish.getId());
         			else {
         				fish.setY(mFishingHook.getY());
         				fish.setX(mFishingHook.getCenterX() - fish.getWidth());
         			}         				
         		}
         		else if (mFishingLine.isRetracting() && 
         				fish.getCollision(
         			mFishingHook.getX(), mFishingHook.getY(), mFishingHook.getWidth(), mFishingHook.getHeight())) {
         			fish.setHooked(true);         			
         		}
         		else {
         			// update current non hooked fish location
	         		if (fish.getDirection() == GameUnit.DIRECTION_LEFT)
						fish.setX(fish.getX() - fish.getSpeed());
					else 
						fish.setX(fish.getX() + fish.getSpeed());
	         				          		         		
				}		
            }

         	int collectedCount = 0;
         	for (int f : mCollectedFish) {
         		
         		// Points are checked before damage, so an item with both only scores; an item with
         		// neither is removed without effect.
         		if (mActiveCatchables.get(f).getPoints() > 0){
 	         		setPlayerScore(mPlayerScore + mActiveCatchables.get(f).getPoints());
 	         		collectedCount++;
 	         		Sound.playCoinCollect();
 	         	}
 	         	else if (mActiveCatchables.get(f).getDamage() > 0) {
 	         		mPlayerUnit.setHealth(mPlayerUnit.getHealth() - mActiveCatchables.get(f).getDamage());
 	         		
 	         		// Only a health of exactly 0 ends the game at this point.
 	         		if (mPlayerUnit.getHealth() == 0) {
 	         			endGameDamage();
 	         		}
 	         		Sound.playCrash();
 	         	}
         	
         		// remove intances of score from GUI
         		mActiveCatchables.remove(f);
         	}
         	
         	// remove instances of out of bounds catchables from GUI
         	for (int f : mOutOfBoundsFish) {
         		mActiveCatchables.remove(f);
         	}
         	
         	// check for combo bonus
         	if (collectedCount > 1) {
         		showScrollMessage(Integer.toString(collectedCount) + "x COMBO BONUS");
         		setPlayerScore(mPlayerScore + (collectedCount * 5)); // points for combo
         	}
         	
         	// clean up collected and out of bounds items
         	mCollectedFish.clear();
         	mOutOfBoundsFish.clear();
         	
        }        

        /**
         * In a runnable item, end the game in the UI thread so that Android 
         * may handle the ended game loop
         */
        private void endGameTime() {
        	
			// The state only moves to over from running, and since the timer is updated only while
			// running, the dialog is requested once.
			if (mGameMode == STATE_RUNNING)
				setState(STATE_OVER);
			mGameActivity.runOnUiThread(new Runnable() {

	            public void run() {            	
	            	mGameActivity.showDialog(Play.DIALOG_ID_OUT_OF_TIME);
	            }
	        });
        }
        
        /**
         * End the game when the player's health reaches 0 after receiving 
         * enough damage from bad unit's. Ends the game in the UI thread so 
         * that Android handles the ended game loop
         */
        private void endGameDamage() {  
        	
			// Same guard as endGameTime, with the damage dialog in place of the out-of-time one.
			if (mGameMode == STATE_RUNNING)
				setState(STATE_OVER);
			Log.d("Fishing", "handler - endGameDamage");		
			mGameActivity.runOnUiThread(new Runnable() {

	            public void run() {            	
	            	mGameActivity.showDialog(Play.DIALOG_ID_DAMAGE);
	            }
	        });			
        }
        
        /**
         * Preform score handler tasks, like checking and updating all-time high score
         */
        private void setPlayerScore(int score) {
        	// Each new high score is saved at once under the current game type.
        	mPlayerScore = score;
        	if (mPlayerScore > mPlayerHighScore) {
 				mPlayerHighScore = mPlayerScore;
 				
 				if (mGameType == GAME_TYPE_TIME_CHALLENGE) 
    	 			mGamePrefsData.setScoreTime(mPlayerHighScore);
 				else
 					mGamePrefsData.setScoreFreePlay(mPlayerHighScore);
        	}
        }
        
    }
    
    /* Show a game message dialog to user */
    private void showDialog(Message message) {
    	// The dialog id travels in the message data under the key "id".
    	mGameActivity.showDialog(message.getData().getInt("id"));
    }

    /**
     * Standard window-focus override. Focus changes are ignored.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    /* Callback invoked when the surface dimensions change. */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        thread.setSurfaceSize(width, height);
    }

    /* 
     * Callback invoked when the Surface has been created and is ready to be used.
     */
    public void surfaceCreated(SurfaceHolder holder) {
    	// A Java Thread cannot be started twice, so a terminated loop is replaced by a new
    	// GameThread, which also re-reads the display size and reloads the background.
    	if(thread.getState() == Thread.State.TERMINATED){
    	      thread = new GameThread(holder, getContext(), new Handler());
    	      if(mGameMode == STATE_OVER){
	    	      thread.cleanUp();
	    	  }
    	      thread.setGameStartState();
    	      thread.setRunning(true);
    	      thread.start();
    	      thread.doStart();
    	}
    	else if(mGameMode != STATE_PAUSE){
    		if(mGameMode == STATE_OVER){
    	      thread.cleanUp();
    	    }
    	    thread.setGameStartState();
    	    thread.setRunning(true);
    	    thread.start();
    	}
    	
    }

    /* Callback invoked when the Surface has been destroyed and must no longer be touched.
     * WARNING: after this method returns, the Surface/Canvas must never be touched again!
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        // we have to tell thread to shut down & wait for it to finish, or else 
        // it might touch the Surface after we return and explode
        
    	boolean retry = true;
        thread.setRunning(false);
        
        // The join is retried after an interrupt so this method never returns while the loop can
        // still lock and post the canvas.
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Fires when in device's touch-screen is touched or dragged. Dragging moves
     * the fishing hook, releasing retracts a deployed fishing line.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	int eventAction = event.getAction();
    	
    	
    	int x = (int)event.getX();
        int y = (int)event.getY();
        
        switch (eventAction) {
        
	        case MotionEvent.ACTION_DOWN:
	        	// if paused , then unpause otherwise...
	        	
	        	if (mGameMode == STATE_PAUSE) {
        			thread.unpause();
        		}        	
				else {
		        	// Recording the touch point here makes the first move delta start from where
		        	// the finger landed.
		        	mLastX = (int)event.getX();
		            mLastY = (int)event.getY();
				}
	            
	        	break;
	        case MotionEvent.ACTION_MOVE:
	        	// The hook can be dragged only while the line is neither retracting nor deploying;
	        	// each axis is checked on its own, so a move past one limit still applies on the
	        	// other.
	        	if (mFishingLine != null && mGameMode == STATE_RUNNING && !mFishingLine.isRetracting() && 
	        			!mFishingLine.isDeploying()) {
	        		if ((mFishingHook.getX() + (x - mLastX)) <= mFishingHookMaxX && 
	        			(mFishingHook.getX() + (x - mLastX)) >= mFishingHookMinX)
	        			mFishingHook.setX(mFishingHook.getX() + (x - mLastX));
	        		if ((mFishingHook.getY() + (y - mLastY)) <= mFishingHookMaxY &&
	        			(mFishingHook.getY() + (y - mLastY)) >= mFishingHookMinY)
	        			mFishingHook.setY(mFishingHook.getY() + (y - mLastY));
	        		
	        		mFishingLine.setEndX(mFishingHook.getCenterX());
	        		mFishingLine.setEndY(mFishingHook.getY());

	        	}        		
        		
        		if (mShowHookHintArrows) 
        			mShowHookHintArrows = false;
        		
            	// The last position is updated even when the hook did not move, so the next delta
            	// never includes the blocked distance.
            	mLastX = x;
            	mLastY = y;    
	 
	        	break;
	        case MotionEvent.ACTION_UP:
	        	// Releasing retracts only a deployed line; the rotation is recomputed then because
	        	// hooked fish are drawn rotated by it.
	        	if (mFishingLine.isDeployed()) {
	        		mFishingLine.setRetracting(true);
	        		mFishingLine.recalculateRotateDegrees();
	        	}	
	        	break;
            
        }
        
        // Returning true keeps move and up events coming for the rest of the gesture.
        return true;
	}
    
    
    /** Show a toast with tips to play the game */
    private void showInstructionToast() {
    	Context context = mGameContext;
    	String text = context.getString(R.string.instruction1);
    	int duration = Toast.LENGTH_LONG;

    	Toast toast = Toast.makeText(context, text, duration);
    	toast.show();		
		
	}
        
    /* 
     * Constructor for the Fishing SurfaceView. Loads the game data, creates the
     * game thread and the paints, and sets the game running.
     */
    public GameView(Context context, Play activity, int gameType) { 
        super(context);

        // Register our interest in hearing about changes to our surface
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        
        // Initialize member fields
        this.mGameContext = context;
        this.mGameActivity = activity;
        this.mGameType = gameType;
        
		mGamePrefsData = new GamePrefsData(context);
		mGameWavesData = new GameWavesData(context);
        mGameWavesCatchablesData = new GameWavesCatchablesData(context);
        mGameCatchablesData = new GameCatchablesData(context);
        
        mGameWaveIds = mGameWavesData.getWaveIds();
        mGameCatchables = mGameCatchablesData.getCatchablesData();
        
        // create the game thread
        thread = new GameThread(holder, context, new Handler() {
        	
        	public void handleMessage(Message message) {
        		showDialog(message);
        	}
        });

    	setFocusable(true); // make sure we get key events
    	
        // Creates the default font
        Typeface tF = Typeface.createFromAsset(activity.getAssets(), "fonts/Molot.otf");
        
        mUiTextPaint = new Paint();
        mUiTextPaint.setStyle(Paint.Style.FILL);
        mUiTextPaint.setColor(Color.BLACK);
        mUiTextPaint.setAntiAlias(true);
        // The null checks leave the default typeface in place if none is returned.
        if (tF != null)
            mUiTextPaint.setTypeface(tF);
        mUiTextPaint.setTextSize(28);
        
        mUiMessagePaint = new Paint();
        mUiMessagePaint.setStyle(Paint.Style.FILL);
        mUiMessagePaint.setColor(Color.WHITE);
        mUiMessagePaint.setAntiAlias(true);
        if (tF != null)
        	mUiMessagePaint.setTypeface(tF);
        mUiMessagePaint.setTextSize(34);
        // Centred alignment makes the half-width x in drawScrollMessage centre the text.
        mUiMessagePaint.setTextAlign(Paint.Align.CENTER);
                
        // Initialize line paint
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(Color.BLACK);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(1);
        
        // set player health paints
        mHealthNegativePaint = new Paint();
        mHealthNegativePaint.setStyle(Paint.Style.FILL);
        mHealthNegativePaint.setColor(Color.RED);
        mHealthNegativePaint.setStrokeWidth(6);
        
        mHealthPositivePaint = new Paint();
        mHealthPositivePaint.setStyle(Paint.Style.FILL);
        mHealthPositivePaint.setColor(Color.GREEN);
        mHealthPositivePaint.setStrokeWidth(6);
        
        showInstructionToast();
        
        // mark the game as running
        thread.doStart();
    }
    
    public GameThread getThread() {
        return thread;
    }
    
    /**
     * Set before play so drawScore shows it and setPlayerScore saves only scores that beat it.
     */
    public void setPlayerHighScore(int high){
    	
    	mPlayerHighScore = high;
    	
    }

}
