/*
 * Ties a seek bar to the device's music stream volume. init reads the stream's max and current
 * volume, sizes the bar to 0..max, shows the current level and tints the track and thumb. It then
 * writes every progress change back to the stream. The getters hand the bar and the AudioManager
 * to callers.
 */
package com.custom.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.jalsato.R;
import com.dalridex.classes.AppClass;

public class VolumeBar extends RelativeLayout{
    Context context;

    private  AudioManager audioManager;
    private MySeekBar volumeSeekBar;

    public SeekBar getVolumeSeekBar() {
        return volumeSeekBar;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public VolumeBar(Context _context) {
        super(_context);
        this.context = _context;
        init();
    }

    public VolumeBar(Context _context, AttributeSet attrs, int defStyle) {
        super(_context, attrs, defStyle);
        this.context = _context;

        init();
    }
    
	public VolumeBar(Context _context, AttributeSet attrs) {
		super(_context, attrs);
        this.context = _context;
        init();
	}	
	
	private void init() {
		View view = inflate(context, R.layout.volume_bar, this);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Cast to MySeekBar for getSeekBarThumb; the layout's volume_seek_bar must be that type or
        // the cast throws.
        volumeSeekBar = (MySeekBar)findViewById(R.id.volume_seek_bar);


        // Max is set before progress so each step on the bar is one volume step, e.g. max 15 and
        // progress 7 mean volume 7.
        volumeSeekBar.setMax(maxVolume);


        // Set before the listener is attached, so this first value is not written back to the
        // stream.
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(AppClass.appContext,R.color.officialColor), PorterDuff.Mode.SRC_IN);
        volumeSeekBar.getSeekBarThumb().setColorFilter(ContextCompat.getColor(AppClass.appContext,R.color.officialColor), PorterDuff.Mode.SRC_IN);


        volumeSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                        // fromUser is ignored, so later setProgress calls made through
                        // getVolumeSeekBar also change the volume; flag 0 shows no system volume
                        // panel.
                        audioManager.setStreamVolume(
                                AudioManager.STREAM_MUSIC, progress,
                                0);

                    }

                });
	}		
}
