/*
 * Shows and sets the sleep timer. A self-rescheduling Runnable posted on the state view reads the
 * minutes left from MusicPlayService each second while the page is resumed; onPause removes it.
 * The button opens SleepTimerDialog with the current minutes, or 10 when off, and setSleepTime
 * sends the choice to the service and shows it at once.
 */
package com.Player.MP3.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.bean.Track;
import com.Player.MP3.dialog.SleepTimerDialog;
import com.Player.MP3.service.MusicPlayService;
import com.mp3.music.player1.R;

/**
 * The sleep timer page: shows whether the timer runs and opens SleepTimerDialog, which reports
 * the chosen minutes back through setSleepTime.
 */
public final class SleepTimerFragment extends BaseFragment implements OnClickListener {

    private TextView stateView;
    /** Shows the minutes left again each second while the page is open. */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            showState(MusicPlayService.getSleepMinutes());
            // Posted on the view, so removeCallbacks on the same view stops it.
            stateView.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_timer, container, false);
        this.stateView = (TextView) view.findViewById(R.id.sleep_timer_state);
        view.findViewById(R.id.sleep_timer_set).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once now, which shows the state and schedules the next tick.
        this.refresh.run();
    }

    @Override
    public void onPause() {
        // Stops the ticks so none run while paused.
        this.stateView.removeCallbacks(this.refresh);
        super.onPause();
    }

    /**
     * Also called once the page is shown, and after the timer has stopped the service.
     */
    @Override
    public void onMusicChanged(Track track) {
        this.showState(MusicPlayService.getSleepMinutes());
    }

    private void showState(int minutes) {
        // Any value above zero counts as on; 0 or less shows off.
        this.stateView.setText(minutes > 0 ? this.getString(R.string.sleep_timer_on, minutes)
                : this.getString(R.string.sleep_timer_off));
    }

    @Override
    public void onClick(View v) {
        int minutes = MusicPlayService.getSleepMinutes();
        // Opens with the minutes left when the timer runs; otherwise it suggests 10.
        SleepTimerDialog.newInstance(minutes > 0 ? minutes : 10).show(this.getChildFragmentManager(), null);
    }

    /**
     * The service stops after the given minutes; 0 (or less) cancels the timer.
     */
    public void setSleepTime(int minutes) {
        // The state is shown right after sending, not waiting for the next tick.
        MusicPlayService.sendIntAction(this.mActivity, MusicPlayService.ACTION_SLEEP, minutes);
        this.showState(minutes);
    }
}
