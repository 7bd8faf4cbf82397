/*
 * Builds a loader overlay that plays a fixed intro as soon as it is constructed and then waits for
 * the user to continue. Construction inflates the layout, disables the continue button and starts
 * StartAnimSequence. The logo fades in, then the name and the spinner wrapper, and the spinner
 * turns until its end callback swaps it for the continue text and enables the button. A click on
 * that button calls the listener at once and hides the whole view 1500 ms later through
 * loaderHandler; ShowLoader only makes the view visible again and does not replay the intro.
 */
package com.custom.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalsato.R;
import com.dalridex.classes.AppClass;

public class LoaderView extends RelativeLayout {
    Context context;

    private View continueButton;
    DisplayMetrics dm;
    /**
     * Null until setOnContinueClickListener is called; a click with no listener still schedules
     * the hide.
     */
    private OnContinueClickListener onContinueClickListener = null;
    private boolean continueButtonshown = false;
    /**
     * Built on the constructing thread, so it posts to that thread's Looper; the view has to be
     * created on a thread that has one, normally the UI thread.
     */
    private Handler loaderHandler = new Handler();
    int waitTime = 7000;

    public LoaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public interface OnContinueClickListener {
        public void ContinueButtonClicked();
    }

    public void setOnContinueClickListener(
            OnContinueClickListener onContinueClickListener) {
        this.onContinueClickListener = onContinueClickListener;
    }

    public void setWaitTime(int android_waitTime) {
        this.waitTime = android_waitTime;
    }

    private void init() {
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls in StartAnimSequence search the same tree.
        View view = inflate(context, R.layout.loader_view, this);

        continueButton = view.findViewById(R.id.continueButtonBg);
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hide waits 1500 ms while the listener below runs right away, so the listener
                // acts while the loader is still on screen.
                loaderHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        CloseLoader();
                    }
                }, 1500);

                if (onContinueClickListener != null) {
                    onContinueClickListener.ContinueButtonClicked();
                }
            }
        });
        // Stays disabled until the spinner's onAnimationEnd enables it, so continue cannot be
        // pressed during the intro.
        continueButton.setEnabled(false);

        // Swallow clicks so they don't reach views beneath the loader
        getRootView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        dm = context.getResources().getDisplayMetrics();

        // Must follow inflate, since every view the sequence touches comes from the inflated
        // layout.
        StartAnimSequence();

    }

    private void CloseLoader() {
        // GONE also drops the view from layout, so the space it took is freed until ShowLoader
        // runs.
        this.setVisibility(View.GONE);

    }

    public void ShowLoader() {
        // Only changes visibility; the spinner, text and button keep whatever state the intro left
        // them in.
        this.setVisibility(View.VISIBLE);
    }

    public void onPause() {
    }

    void StartAnimSequence() {
        
        final ImageView preloaderIMG = (ImageView)findViewById(R.id.preloaderIMG);
        // mutate gives this image its own drawable state, so the color filter does not reach other
        // users of the same drawable resource.
        preloaderIMG.getDrawable().mutate().setColorFilter(ContextCompat.getColor(AppClass.appContext,R.color.white), PorterDuff.Mode.MULTIPLY);
        final TextView continueText = (TextView)findViewById(R.id.continueTEXT);


        ImageView continueBtnBg = ((ImageView) findViewById(R.id.continueButtonBg));
        continueBtnBg.getDrawable().mutate().setColorFilter(ContextCompat.getColor(AppClass.appContext,R.color.officialColor), PorterDuff.Mode.MULTIPLY);


        final ImageView brandingLogo = ((ImageView)findViewById(R.id.appBrandingLogo));
        final TextView brandingName = ((TextView)findViewById(R.id.appBrandingName));


        final AlphaAnimation animLogo = new AlphaAnimation(0,1);
        final AlphaAnimation animName = new AlphaAnimation(0,1);
        animLogo.setDuration(300);
        animName.setDuration(300);
        // The logo fades over 0–300 ms and the name over 300–600 ms, so the name starts as the
        // logo finishes.
        animName.setStartOffset(300);

        brandingLogo.setVisibility(View.VISIBLE);
        brandingName.setVisibility(View.VISIBLE);

        brandingLogo.setAnimation(animLogo);
        brandingName.setAnimation(animName);

        animLogo.start();
        animName.start();


        final RelativeLayout layout = (RelativeLayout)findViewById(R.id.preloaderWrapper);
        AlphaAnimation animWrpr = new AlphaAnimation(0,1);
        animWrpr.setDuration(1000);
        layout.setVisibility(View.VISIBLE);
        layout.setAnimation(animWrpr);
        // The wrapper fades in from 300 ms to 1300 ms, alongside the name.
        animWrpr.setStartOffset(300);
        animWrpr.start();


        RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(500);
        // Ten repeats means 11 passes of 500 ms about the image centre, so onAnimationEnd fires
        // about 5500 ms after start.
        rotate.setRepeatCount(10);
        rotate.setRepeatMode(Animation.RESTART);
        preloaderIMG.setAnimation(rotate);

        rotate.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE rather than GONE keeps the spinner's space, so nearby views do not
                // shift when the text appears.
                preloaderIMG.setVisibility(View.INVISIBLE);
                continueText.setVisibility(View.VISIBLE);
                continueButton.setEnabled(true);

            }
        });
        rotate.start();

    }

}
