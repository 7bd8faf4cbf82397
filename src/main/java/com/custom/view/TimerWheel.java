/*
 * Provides a slide-up duration picker over a tappable backdrop, offering 15 preset durations on a
 * non-cyclic wheel. ShowWheelTimer(true) makes the outer wrapper visible, slides the wheel panel
 * up and fades the backdrop in; ShowWheelTimer(false) reverses both, and the slide-down's end
 * callback hides the wrapper. The Set button reports the seconds and label at lastWheelPosition to
 * the registered callback and then closes; Cancel and a backdrop tap close without reporting.
 * While either slide runs, animInProgres is true, and callers read it through animInProgress.
 */
package com.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.jalsato.R;
import com.dalridex.classes.AppClass;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TimerWheel extends RelativeLayout{
    Context context;
    View timerWheelWrapper;
    View wheelWrapper;
    WheelView timerWheel;
    View coliderTimer;
    View setTimerBtn;
    View cancelTimerBtn;
    Animation animAlphaUp;
    Animation animAlphaDown;
    Animation animTranslateUp;
    Animation animTranslateDown;

    /**
     * Null until setClickCallback; Set still closes the picker when none is registered.
     */
    ClickCallbackTimerWheel clickCallbackTimerWheel = null;

    public interface ClickCallbackTimerWheel
    {
        void  TimerWheelSetCommandClicked(int timeIn_Seconds, String timeAsLabel);
    }


    /**
     * Written only by the start and end callbacks of the two slide animations; the fades do not
     * touch it.
     */
    private boolean animInProgres = false;

    public void setClickCallback(ClickCallbackTimerWheel callback)
    {
        this.clickCallbackTimerWheel = callback;
    }


    // Wheel labels and their matching durations in seconds, index for index
    String[] defaultValues = {"5 sec", "10 sec",  "15 sec",  "20 sec",  "25 sec", "30 sec",  "45 sec",
            "1 min", "2 min", "5 min","10 min","20 min","30 min","45 min", "1 h"};
    /**
     * Parallel to defaultValues: both hold 15 entries and one index picks a pair, e.g. index 7
     * gives 60 and "1 min", so any edit must change both arrays alike.
     */
    int[] timeInSeconds = {5, 10,  15,  20,  25, 30,  45,
            60, 120, 300,600,1200,1800,2700, 3600};
    /**
     * Changes only when a scroll finishes, so Set pressed mid-scroll reports the last settled
     * item.
     */
    int lastWheelPosition = 0;

    public TimerWheel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TimerWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TimerWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }


    private void init() {
        View view = inflate(context, R.layout.timer_wheel, this);

        timerWheelWrapper = view.findViewById(R.id.timer_wheel_wrapper);
        wheelWrapper = view.findViewById(R.id.wheel_wrapper);
        timerWheel = (WheelView)view.findViewById(R.id.wheel_view);
        coliderTimer = view.findViewById(R.id.coliderTimer);
        setTimerBtn  = view.findViewById(R.id.set_timer_button);
        cancelTimerBtn  =view.findViewById(R.id.cancel_timer_button);


        animAlphaUp = new AlphaAnimation(0,1);
        animAlphaUp.setDuration(500);

        animAlphaDown = new AlphaAnimation(1,0);
        animAlphaDown.setDuration(500);

        // Plain float arguments are absolute pixels: the panel starts 700 px below its laid-out
        // spot and ends on it.
        animTranslateUp = new TranslateAnimation(0,0,700,0);
        animTranslateUp.setDuration(500);
        animTranslateUp.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animInProgres = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animInProgres = false;
            }
        });

        animTranslateDown = new TranslateAnimation(0,0,0,700);
        animTranslateDown.setDuration(500);
        animTranslateDown.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animInProgres = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // No fill-after is set, so the panel would jump back to its laid-out spot when the
                // slide ends; hiding the wrapper here keeps it out of sight.
                timerWheelWrapper.setVisibility(INVISIBLE);
                animInProgres = false;
            }
        });



        ArrayWheelAdapter<String> wheelAdapter =
                new ArrayWheelAdapter<String>(context, defaultValues);
        wheelAdapter.setTextColor(ContextCompat.getColor(AppClass.appContext,R.color.officialColor));
        timerWheel.setViewAdapter(wheelAdapter);
        // A non-cyclic wheel keeps the current item within 0–14, the valid index range of both
        // arrays.
        timerWheel.setCyclic(false);
        timerWheel.setCurrentItem(0);
        // Matches the wheel's start, so Set pressed before any scroll reports 5 and "5 sec".
        lastWheelPosition = 0;
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
				
			 
			@Override
			public void onScrollingStarted(WheelView wheel) {
				 
				 
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				lastWheelPosition = timerWheel.getCurrentItem();
			}
		};
		timerWheel.addScrollingListener(scrollListener);
        


        // A tap on the backdrop closes the picker without reporting a value.
        coliderTimer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowWheelTimer(false);
            }
        });

        setTimerBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                if(clickCallbackTimerWheel !=null){
                    // Reports first and closes afterwards, so the callback runs while the picker
                    // is still shown.
                    clickCallbackTimerWheel.TimerWheelSetCommandClicked(timeInSeconds[lastWheelPosition], defaultValues[lastWheelPosition] );
                }
            ShowWheelTimer(false);            
			}
		});
        
        cancelTimerBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
            ShowWheelTimer(false);		       
			}
		});

        // Starts hidden; only ShowWheelTimer(true) reveals it.
        timerWheelWrapper.setVisibility(INVISIBLE);


    }


    public void ShowWheelTimer(boolean show)
    {
        // Detaching the attached animations lets a new call replace a pair still running, e.g.
        // closing halfway through opening.
        wheelWrapper.clearAnimation();
        coliderTimer.clearAnimation();
        if(show){
            timerWheelWrapper.setVisibility(View.VISIBLE);

            wheelWrapper.setAnimation(animTranslateUp);
            coliderTimer.setAnimation(animAlphaUp);

            animAlphaUp.start();
            animTranslateUp.start();
        }
        else {


            wheelWrapper.setAnimation(animTranslateDown);
            coliderTimer.setAnimation(animAlphaDown);

            animTranslateDown.start();
            animAlphaDown.start();
        }
    }

    public boolean animInProgress(){
        return  animInProgres;
    }

    public boolean isActive(){

        // isShown needs this view and all its ancestors visible, so it stays true during the
        // slide-down and turns false once the wrapper is set INVISIBLE.
        return  wheelWrapper.isShown();

    }
}
