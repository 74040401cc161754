/*
 * Dialog fragment for picking a sleep time in minutes, either from five presets or as a typed
 * custom value. onCreateView builds seven checkboxes, checks the one matching the starting time
 * and wires every box and both buttons to onClick. Box clicks keep exactly one box checked. OK
 * closes the dialog and passes getSelectedSleepMinutes to the parent SleepTimerFragment.
 */
package com.Player.MP3.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Player.MP3.activity.base.BaseFragment;
import com.Player.MP3.activity.fragment.SleepTimerFragment;
import com.mp3.music.player1.R;

public final class SleepTimerDialog extends BaseFragment implements OnClickListener {
    
    private EditText customTimeInput;
    private CheckBox[] checkBoxes;
    /**
     * Starting minutes when no arguments are set; onCreateView replaces this with the value
     * newInstance stored.
     */
    private int sleepTime = 10;
    /**
     * Indices 0 to 4 match the first five checkboxes; index 5, equal to this array's length, is
     * the custom-entry box.
     */
    private int[] presetTimes = { 10, 20, 30, 60, 90 };
    
    /**
     * Uses the first checked box, or index 0 if none is checked. Indices 0 to 4 give the preset,
     * so index 2 gives 30. Index 5 parses the custom text and falls back to 10 when the text is
     * empty or not a number. Index 6 matches neither branch and gives 0.
     */
    private int getSelectedSleepMinutes() {
        int selectedIndex = 0;
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                selectedIndex = i;
                break;
            }
        }
        int selectedMinutes = 0;
        if (selectedIndex < presetTimes.length) {
            selectedMinutes = presetTimes[selectedIndex];
        } else if (selectedIndex == presetTimes.length) {
            try {
                selectedMinutes = Integer.parseInt(customTimeInput
                        .getText().toString());
            } catch (NumberFormatException e) {

                e.printStackTrace();
                selectedMinutes = presetTimes[0];
            }
        }
        return selectedMinutes;
    }
    
    public static SleepTimerDialog newInstance(int sleepTime) {
        Log.e("DialogSelectSleepTime", "1睡眠时间：" + sleepTime);
        SleepTimerDialog f = new SleepTimerDialog();

        Bundle arg = new Bundle();
        arg.putInt("defaultTime", sleepTime);
        f.setArguments(arg);

        return f;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            this.sleepTime = this.getArguments().getInt("defaultTime");
        }

        Log.e("DialogSelectSleepTime", "2睡眠时间：" + this.sleepTime);
        
        View content = inflater.inflate(R.layout.dialog_select_sleep_time,
                null);
        
        LinearLayout itemContainer = (LinearLayout) content.findViewById(R.id.sleep_item_container);
        
        // items sit at the even child positions of the container
        this.checkBoxes = new CheckBox[7];
        for (int i = 0; i < this.checkBoxes.length; i++) {
            CheckBox cb = (CheckBox) itemContainer
                    .getChildAt(i * 2).findViewById(
                            R.id.sleep_item_checkbox);
            this.checkBoxes[i] = cb;
            cb.setOnClickListener(this);
        }
        
        // Defaults to the custom index 5 when sleepTime matches no preset. For example, sleepTime
        // 45 checks the custom box and puts 45 in the field, while 30 checks box 2 and the field
        // shows 15.
        int presetIndex = this.presetTimes.length;
        for (int i = 0; i < this.presetTimes.length; i++) {
            if (this.presetTimes[i] == this.sleepTime) {
                presetIndex = i;
                break;
            }
        }
        checkBoxes[presetIndex].setChecked(true);
        
        // The custom field sits in child 10, the same row as the index-5 box.
        customTimeInput = ((EditText) itemContainer.getChildAt(this.presetTimes.length * 2)
                .findViewById(R.id.sleep_item_edittext));
        customTimeInput.setText(""
                + ((presetIndex == this.presetTimes.length) ? this.sleepTime
                        : 15));
        
        content.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        content.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        
        return content;
    }
    
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.dialog_button_ok) {
            // getParentFragment() must be a SleepTimerFragment for the cast below.
            this.dismiss();

            ((SleepTimerFragment) this.getParentFragment()).setSleepTime(this.getSelectedSleepMinutes());
        } else if (v.getId() == R.id.dialog_button_cancel) {
            this.dismiss();
        } else {

            // Works like a radio group: the clicked box ends up checked, even if it already was,
            // and every other box is cleared.
            for (CheckBox cb : this.checkBoxes) {
                cb.setChecked(v == cb);
            }
        }
    }
    
}
