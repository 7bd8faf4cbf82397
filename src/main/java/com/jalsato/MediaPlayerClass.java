/*
 * A single MediaPlayer created when the class loads and shared through a static field; the private
 * constructor blocks instances.
 */
package com.jalsato;

import android.media.MediaPlayer;

public class MediaPlayerClass {


    private MediaPlayerClass(){

    }

    public static MediaPlayer globalniPlayer = new MediaPlayer();

}
