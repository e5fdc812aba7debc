/*
 * An image that stays hidden until setPressed shows it; a Timer message posted with a 100 ms delay
 * then hides it again. Every constructor runs init, so each instance starts hidden with its
 * listener set.
 */
package com.beltatix.guitar;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchMarkView extends ImageView
{
    Timer timer;
    
    public TouchMarkView(Context context)
    {
        super(context);
        init();
    }
    
    public TouchMarkView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TouchMarkView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {   
        setVisibility(INVISIBLE);
        
        timer = new Timer();
        
        timer.setTimerListener(timerListener);
    }
    
    public void setPressed()
    {
        setVisibility(VISIBLE);
        invalidate();
        // The message what value is unused; the listener hides the view whatever it is.
        timer.sendEmptyMessageDelayed(0, 100);
    }
    
    private Timer.TimerListener timerListener = new Timer.TimerListener()
    {
        @Override
        public void onTimeExpired(Message msg)
        {
            setVisibility(INVISIBLE);
            invalidate();
        }
    };
}
