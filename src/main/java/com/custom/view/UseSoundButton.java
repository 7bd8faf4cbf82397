/*
 * Builds a tappable sound button from an inflated layout holding a label, a main image, an overlay
 * image used for a tap flash, a shadow and an icon. Only the two-argument constructor reads XML
 * attributes, filling the label and drawable fields before init applies them; the other
 * constructors keep the defaults. A tap on the main image does nothing unless a callback is set;
 * with one, playAnimOnClick runs first when animEnabled is true, and ButtonClicked follows at once
 * without waiting for the animation. The flash widens the overlay from its centre over 200 ms,
 * then fades it out over 500 ms and hides it.
 */
package com.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalridex.classes.AppClass;
import com.dalridex.classes.R;

public class UseSoundButton extends RelativeLayout{
    Context context;

    /**
     * Checked on each tap; false keeps the callback but skips the flash.
     */
    private boolean animEnabled = true;
    private String buttonLabel = "";
    /**
     * Null means the attribute was absent or could not be read; init then leaves the matching view
     * as the layout inflated it.
     */
    private Drawable buttonImageRID = null;
    private Drawable buttonShadowRID = null;
    private Drawable buttonIconBackgroundRID = null;
    private Drawable buttonIconRID = null;

    private ClickButtonCallback clickCallBack = null;

    public interface ClickButtonCallback
    {
        public void ButtonClicked();
    }

    ImageView buttonImageAnim = null;
    /**
     * Kept from the last tap so the next playAnimOnClick can detach their listeners before
     * building new ones.
     */
    Animation animationScale = null;
    Animation alphaAnim = null;
    /**
     * The fade starts once the scale ends, so one flash lasts 200 + 500 = 700 ms.
     */
    int scaleAnimdurration = 200;
    int alphaAnimDurration = 500;

    public void setAnimEnabled(boolean _animenabled)
    {
        this.animEnabled = _animenabled;
    }

    public void setButtonClickCallBack(ClickButtonCallback l)
    {
        this.clickCallBack = l;
    }

    public UseSoundButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public UseSoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Styleable ids come from the com.dalridex.classes R class, while layouts, ids, drawables
        // and colors below use com.jalsato.R.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UseSoundButton);
        try
        {
            // A missing attribute makes getText return null and the catch keeps the default.
            this.buttonLabel = ta.getText(R.styleable.UseSoundButton_buttonLabel).toString();
        }
        catch (Exception ex)
        {

        }

        try
        {
            // Each read has its own try, so a failing attribute resets only its own field to the
            // default.
            this.buttonIconBackgroundRID = ta.getDrawable(R.styleable.UseSoundButton_buttonIconBackground);
        }
        catch (Exception ex)
        {

        }

        try
        {
            this.buttonImageRID = ta.getDrawable(R.styleable.UseSoundButton_buttonImage);
        }
        catch (Exception ex)
        {

        }

        try
        {
            this.buttonShadowRID = ta.getDrawable(R.styleable.UseSoundButton_buttonShadow);
        }
        catch (Exception ex)
        {

        }

        try
        {
            this.buttonIconRID = ta.getDrawable(R.styleable.UseSoundButton_buttonIcon);
        }
        catch (Exception ex)
        {

        }

        // Recycled only after every read, since the TypedArray must not be used once recycled.
        ta.recycle();

        // Must run after the reads, because init copies these fields into the views.
        init();
    }

    public UseSoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // No attributes are read here, so this button keeps the empty label and the layout's own
        // images.
        init();

    }

    private void init() {
        View view = inflate(context, com.jalsato.R.layout.use_sound_button, this);

        TextView label = (TextView)view.findViewById(com.jalsato.R.id.button_label);
        ImageView image = (ImageView)view.findViewById(com.jalsato.R.id.button_image);
        buttonImageAnim = (ImageView)view.findViewById(com.jalsato.R.id.button_image_anim);
        ImageView shadow = (ImageView)view.findViewById(com.jalsato.R.id.button_shadow);
        ImageView buttonIcond = (ImageView)view.findViewById(com.jalsato.R.id.button_icon);

        label.setText(buttonLabel);

        // The overlay stays hidden until a tap's animation shows it.
        buttonImageAnim.setVisibility(View.INVISIBLE);

        if(buttonImageRID != null)
        {
            image.setImageDrawable(this.buttonImageRID);

            // The overlay gets its own tinted copy; mutate keeps the buttonTap filter off other
            // users of the same drawable.
            Drawable d = ContextCompat.getDrawable(AppClass.appContext,com.jalsato.R.drawable.bra_options_btn_white).mutate();
            d.setColorFilter(ContextCompat.getColor(AppClass.appContext,com.jalsato.R.color.buttonTap), PorterDuff.Mode.MULTIPLY);

            buttonImageAnim.setImageDrawable(d);
        }

        if(buttonIconRID != null)
        {
            buttonIcond.setImageDrawable(this.buttonIconRID);
            buttonIcond.getDrawable().setColorFilter(ContextCompat.getColor(AppClass.appContext,com.jalsato.R.color.white), PorterDuff.Mode.MULTIPLY);
        }


        image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a callback a tap neither animates nor notifies.
                if(clickCallBack != null) {
                    if(animEnabled)
                        playAnimOnClick();
                    clickCallBack.ButtonClicked();

                }
            }
        });


    }

    void playAnimOnClick()
    {
        // Detaching the previous run's listeners keeps an interrupted flash's end callback from
        // hiding the overlay while the new run plays.
        if(animationScale != null)
            animationScale.setAnimationListener(null);
        if (alphaAnim != null)
            alphaAnim.setAnimationListener(null);

        // Resetting before the new run makes a quick second tap restart the flash from zero width.
        buttonImageAnim.setVisibility(View.INVISIBLE);
        buttonImageAnim.clearAnimation();
        buttonImageAnim.invalidate();


        // Only X scales, from 0 to 1 around the centre, so the overlay grows outward sideways at
        // full height.
        animationScale = new ScaleAnimation(
                0.0f, 1.0f, // Start and end values for the X axis scaling
                1.0f, 1.0f, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling

        animationScale.setInterpolator(new DecelerateInterpolator(1.0f));
        animationScale.setDuration(scaleAnimdurration);
        // Fill-after holds the overlay at full width after 200 ms instead of snapping back before
        // the fade.
        animationScale.setFillAfter(true);
        animationScale.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {

                buttonImageAnim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }



        });

        alphaAnim = new AlphaAnimation(1, 0);
        alphaAnim.setDuration(alphaAnimDurration); // duration - half a second
        // The offset equals the scale duration, so the fade runs from 200 ms to 700 ms.
        alphaAnim.setStartOffset (scaleAnimdurration);
        alphaAnim.setInterpolator(new DecelerateInterpolator(1.5f));

        alphaAnim.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try
                {
                    // Puts the overlay back in its hidden resting state; any exception here is
                    // swallowed.
                    buttonImageAnim.setVisibility(View.INVISIBLE);
                    buttonImageAnim.clearAnimation();
                    buttonImageAnim.invalidate();


                }
                catch(Exception ex)
                {

                }

            }

        });

        // Passing true makes the set share its own interpolator with both children.
        AnimationSet animset = new AnimationSet(true);
        animset.addAnimation(animationScale);
        animset.addAnimation(alphaAnim);



        buttonImageAnim.clearAnimation();
        buttonImageAnim.setAnimation(animset);



        animset.start();



    }

}
