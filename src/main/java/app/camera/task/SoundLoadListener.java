/*
 * SoundPool load listener that plays the countdown view's first sound id once loading finishes,
 * unless the view was stopped in the meantime.
 */
package app.camera.task;

import android.media.SoundPool;

import com.welterio.gocamera.weight.CountDownView;

public class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final CountDownView cdView;
    public final int loop;

    public SoundLoadListener(CountDownView cdView,int loop) {
        this.loop=loop;
        this.cdView = cdView;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (cdView.stopped) {
            return;
        }
        // The loop count comes from the constructor and follows SoundPool.play: 0 plays once and
        // -1 repeats.
        soundPool.play(CountDownView.getSoundIds(cdView)[0], 100, 100, 1, loop, 1);
    }
}
