/*
 * Implements a side menu that slides in from the right edge of the map. When closed, only a swipe
 * strip of the menu background shows at the display's right edge; opening translates the whole
 * view left so the background covers the screen. Dragging from the strip, tapping it, or calling
 * open or close all end in open(boolean) or close(boolean). These animate translationX together
 * with the attached cacheLabel's translationY and notify the MenuListener. setDimensions() must
 * run before any open or close, since it sets maxTranslation and the height used for cacheLabel,
 * and the owner must assign cacheLabel first.
 */
package nl.teltevex.topogps.mapaddons;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;

public class Menu extends FixedLayout	implements View.OnTouchListener
{
	private final int	 MENU_SWIPE_BUTTON_WIDTH	= 13;
	private final int	 MENU_ADDITIONAL_SWIPE_WIDTH = 55;

	private MenuBackground menuBackground;
	private boolean  isOpen;
	private DisplayProperties displayProperties;
	private int width;
	private int displayWidth;
	private int swipeButtonWidth;
	private int additionalSwipeWidth;
	private int height;
	private float maxTranslation;
	/**
	 * Moved down by the menu height as the menu opens and back to 0 as it closes, in step with the
	 * horizontal slide.
	 */
	public MapLabel cacheLabel; // attached to menu visually
	private GestureDetectorCompat gestureDetector;
	private MenuListener menuListener;
	
	public Menu(Context context, DisplayProperties displayProperties, MenuListener menuListener)
	{
		super(context);
		this.isOpen 			= false;
		this.displayProperties  = displayProperties;
		this.menuBackground     = new MenuBackground(context, displayProperties);
		this.displayWidth		= displayProperties.getDisplayWidth();
		this.swipeButtonWidth	= displayProperties.pointsToPixels(MENU_SWIPE_BUTTON_WIDTH);
		this.additionalSwipeWidth    = displayProperties.pointsToPixels(MENU_ADDITIONAL_SWIPE_WIDTH);
		// SET TOUCH LISTENER
		this.setOnTouchListener(this);
		this.gestureDetector = new GestureDetectorCompat(context,new MenuGestureListener());
		this.menuListener = menuListener;
	}
	
	public void setDimensions(int height, int top)
	{
		this.height	= height;
		// The view is wider than the background by additionalSwipeWidth, a transparent area left
		// of the swipe strip that still receives touches; the background is placed after it.
		int bgWidth = displayWidth + swipeButtonWidth;
		width	    = displayWidth + swipeButtonWidth + additionalSwipeWidth;

		// When closed, the view starts at displayWidth - swipeButtonWidth - additionalSwipeWidth,
		// so only the swipe strip of the background lies on screen.
		int left = leftClosed();
		LayoutParams params = new FixedLayout.LayoutParams(width, height, left , top);
		super.setLayoutParams(params);

		LayoutParams paramsMenuBackground = new FixedLayout.LayoutParams(bgWidth, height, additionalSwipeWidth, 0);
		menuBackground.setLayoutParams(paramsMenuBackground);
		
		// Sliding left by displayWidth - swipeButtonWidth brings the background's left edge to
		// screen x 0.
		maxTranslation = displayProperties.getDisplayWidth()-swipeButtonWidth;
	}
	
	private int leftOpen(){
		return -additionalSwipeWidth;
	}
	
	private int leftClosed(){
		return displayProperties.getDisplayWidth()-swipeButtonWidth-additionalSwipeWidth;	
	}

	public void setTopoButtonListener(TopoButtonListener topoButtonListener)
	{
		menuBackground.setTopoButtonListener(topoButtonListener);
	}
	
	public void addChildViews(){
		this.addView(menuBackground);
		menuBackground.addChildViews();
	}
	

	public boolean isOpen()
	{
		return isOpen;
	}
	
	public void open(){
		open(true);
	}
	
	public void close(){
		close(true);
	}

	public void open(boolean animated)
	{
		isOpen = true;
		if (animated)
		{
			// Duration scales with the remaining travel, so an already half-open menu finishes in
			// half the time.
			int duration = animationDuration(getTranslationX(), -maxTranslation);
			ObjectAnimator animator = ObjectAnimator.ofFloat(this,"translationX", getTranslationX(),-maxTranslation);
			animator.setDuration(duration);
			animator.start();

			ObjectAnimator animator2 = ObjectAnimator.ofFloat(cacheLabel,"translationY", cacheLabel.getTranslationY(), height);
			animator2.setDuration(duration);
			animator2.start();
		}
		else
		{
			setTranslationX(-maxTranslation);
			cacheLabel.setTranslationY(height);
		}
		menuListener.didOpenMenu();
	}

	private int animationDuration(float from, float to)
	{
		// The int cast applies to the absolute distance before the integer math. For example, 540
		// pixels on a 1080-pixel display gives 540*500/1080 = 250 ms, and a full display width
		// gives 500 ms.
		return (int) Math.abs(to - from)*500/displayWidth; // duration in ms
	}

	public void close(boolean animated)
	{
		isOpen=false;
		if (animated)
		{
			int duration = animationDuration(getTranslationX(), 0);
			ObjectAnimator animator =ObjectAnimator.ofFloat(this,"translationX", getTranslationX(),0);
			animator.setDuration(duration);
			animator.start();

			ObjectAnimator animator2 = ObjectAnimator.ofFloat(cacheLabel,"translationY", cacheLabel.getTranslationY(), 0);
			animator2.setDuration(duration);
			animator2.start();
		}
		else
		{
			this.setTranslationX(0);
			cacheLabel.setTranslationY(0);
		}
		menuListener.didCloseMenu();
	}
	
	private void toggleOpen()
	{
		if (isOpen)
			close();
		else
			open();
	}
	
	@Override
	public boolean performClick()
	{
		super.performClick();
		toggleOpen();
		return true;
	}
	
	private float swipeButtonLeftX(){
		return 0;
	}
	
	private float swipeButtonRightX(){
		// Touches count as on the strip from the view's left edge through the transparent extra
		// area and three strip widths.
		return swipeButtonWidth*3+additionalSwipeWidth;
	}
	
	private boolean isInSwipeButton(float x)
	{
		if (x<swipeButtonLeftX() || x>swipeButtonRightX())
			return false;
		return true;
	}
	
    private float previousDisplayX = 0;
    
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		// x is relative to this view, which moves while dragging; displayX converts it to display
		// coordinates so drag deltas stay steady.
		float x = e.getX();
		float displayX = getXinDisplay(x);
		
		TL.v(this, "ONc: x: " +e.getX()+ "dx: "+getXinDisplay(e.getX()) + "pdX: " + previousDisplayX);
		try
		{
			if (e.getAction()==MotionEvent.ACTION_DOWN)
			{
				if (isInSwipeButton(x))
				{
					isDragging = true;
					// isDraggingLeft starts as !isOpen, so a press and release without movement
					// toggles the menu through the ACTION_UP branch.
					isDraggingLeft = !isOpen;
					startDragX = displayX;
					startTranslationX = getTranslationX();
					previousDisplayX = displayX;
					return true;
				}

				isDragging = false;
				return true;
			}
			if (e.getAction()==MotionEvent.ACTION_UP)
			{
				if (isDragging)
				{
					// The direction of the last move decides the outcome: leftward opens and
					// rightward closes, however far the menu was dragged.
					if (isDraggingLeft)
					{
						open();
					}
					else
					{
						close();
					}
					return true;
				}
				if (isInSwipeButton(x))
				{
					v.performClick();
				}
				return true;
			}
			if (e.getAction()==MotionEvent.ACTION_MOVE && isDragging)
			{
				if (displayX>previousDisplayX)
                {
                    isDraggingLeft = false;
                }
                if (displayX<previousDisplayX)
                {
                    isDraggingLeft = true;
                }

                float deltax = displayX-startDragX;
                setTranslationX(startTranslationX+ deltax);
                // Maps the slide onto cacheLabel: closed translation 0 gives 0, fully open
                // -maxTranslation gives height, and halfway gives height/2.
                float ct = (-getTranslationX()/maxTranslation*height);
                cacheLabel.setTranslationY(ct);
                return true;
            }
            if (e.getAction()==MotionEvent.ACTION_CANCEL)
            {
                if (isDragging)
                {
                    // Return to the state held before the drag began.
                    if (isOpen)
                        open();
                    else
                        close();
                }
                isDragging = false;
                return true;
            }
            return false;
        }
        catch(Exception o)
        {
            return false;
        }
        finally
        {
            // Recording the display x after every event lets the next ACTION_MOVE compare against
            // the preceding event to find the drag direction.
            if (previousDisplayX!=displayX)
            {
            	previousDisplayX = displayX;
            }
        }
	}

    float getXinDisplay(float x){
        // The view's left edge on screen is leftClosed() plus the current translation, so adding
        // the local x yields the display x.
        return displayWidth+x+getTranslationX()-swipeButtonWidth-additionalSwipeWidth;
    }
	
    
    // SWIPING

    
    private boolean isDragging  	= false;
    private float	startDragX  	= 0;
    private float 	startTranslationX = 0;
    private boolean isDraggingLeft  = true;
    
    /**
     * Closes on a rightward fling and opens on a leftward one, ignoring flings toward the state
     * already held.
     */
    class MenuGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            TL.v(this,"onDown: " + e.toString());
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY)
        {
            if (velocityX>0 && isOpen)
                close();
            if (velocityX<0 && !isOpen)
                open();
            return true;
        }
    }
}
