/*
 * Shares one static MediaPlayer and a Handler loop that refreshes the playback time, and
 * optionally an alternating drawable, in one ListView row. StartUpdatingProgressBar records the
 * list and position, cancels any pending tick and schedules mUpdateTimeTask. That task redraws the
 * row through SetProgressBarOfView and reposts itself every 300 ms until StopUpdatingProgressBar
 * removes it. Because this state is static, only one row is tracked at a time.
 */
package com.dalridex.classes;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenredex.EntryData;
import com.helper.util.Utils;

public class MediaPlayerClass {

    public static MediaPlayer globalniPlayer = new MediaPlayer();
    public static int MediaPlayerlastPlayedR_ID = -1;

    /**
     * A Handler built with no arguments binds to the looper of the thread that loads this class,
     * so every tick runs on that thread.
     */
    private static Handler mHandler = new Handler();
    public static int positionOfElementInListForUpdating = -1;
    public static ListView listViewForUpdating = null;

    /**
     * The constructor is private because every member is static.
     */
    private MediaPlayerClass(){}

    private static Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            View view = null;
            // With a negative position no row is looked up, so SetProgressBarOfView receives null
            // and updates no views.
            if(positionOfElementInListForUpdating>=0)
                view = Utils.returnListItemView(listViewForUpdating,positionOfElementInListForUpdating);
            SetProgressBarOfView(view);
            // Reposting keeps the loop alive until removeCallbacks in StopUpdatingProgressBar.
            mHandler.postDelayed(this, 300);
        }
    };


    public static void StartUpdatingProgressBar(ListView list, int positionOfElementInList) {
        positionOfElementInListForUpdating = positionOfElementInList;
        listViewForUpdating = list;
        // Clearing first keeps a single tick chain; otherwise each call would add another runnable
        // and the row would refresh several times per 300 ms.
        StopUpdatingProgressBar();
        mHandler.postDelayed(mUpdateTimeTask, 300);

    }

    public static void UpdateSingleSoundItemView() {
    }

    public static void SetProgressBarOfView(View view) {
        long currentDuration = 0L;
        long fullDuration = 0;
        String sCurrentDuration = "";

        // When nothing is playing, the time text stays empty and currentDuration stays 0.
        if (globalniPlayer != null) {
            if (globalniPlayer.isPlaying()) {
                currentDuration = globalniPlayer.getCurrentPosition();
                fullDuration = globalniPlayer.getDuration();

                sCurrentDuration = "" + Utils.FormatTime(currentDuration);
            }
        }

        if (view != null) {
            TextView timeView = (TextView) view.findViewById(R.id.durration);
            if (timeView != null) {
                // The tag holds the row's preset text, so the view shows the tag, "/" and the
                // formatted position; with nothing playing it shows just the tag and "/".
                if(timeView.getTag()!=null)
                    sCurrentDuration = timeView.getTag().toString() +"/"+sCurrentDuration;
                timeView.setText(sCurrentDuration);
            }

            if(EntryData.widgePressAnimate) {
                ImageView img = (ImageView) view.findViewById(R.id.ringtoneItemNumberBg_Active);

                // The check is > 0, so the row at position 0 never animates.
                if(positionOfElementInListForUpdating>0) {
                    Log.e("!!!", "!!!!!!! " + Utils.VratiImeWidgeta_press((Integer.parseInt(img.getTag().toString()) + 1)));


                    int tag = 0;
                    // Alternate between the pressed and animated drawable every second of playback
                    if (currentDuration / 1000 % 2 == 0) {
                        // With tag 0 the image tag's integer picks the name, which must parse or
                        // parseInt throws. For example, 2500 ms gives 2 % 2 = 0 and the press
                        // drawable, while 3500 ms gives 1 and the animate drawable.
                        img.setImageResource(AppClass.appContext.getResources()
                                .getIdentifier(
                                        Utils.VratiImeWidgeta_press(Integer.parseInt(img.getTag().toString()) + tag),
                                        "drawable", AppClass.appContext.getPackageName()));
                    } else {
                        img.setImageResource(AppClass.appContext.getResources()
                                .getIdentifier(
                                        Utils.VratiImeWidgeta_press_animate(Integer.parseInt(img.getTag().toString()) + tag),
                                        "drawable", AppClass.appContext.getPackageName()));

                    }

                }
            }
        }
    }

    public static void ResetProgressBar(View view) {
    }

    public static void StopUpdatingProgressBar() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        UpdateSingleSoundItemView();
    }

}
