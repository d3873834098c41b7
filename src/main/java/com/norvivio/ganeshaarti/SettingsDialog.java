/*
 * Fills three radio groups from string-array resources and binds each choice to an action on the
 * running MainActivity. A track choice plays that track, and a background choice plays that sound.
 * A replay choice stores the matching replay_values entry under "replay" and also sets repeatCount
 * on the activity. The chosen button's position in its group is the index used by every action.
 */
package com.norvivio.ganeshaarti;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * The Settings menu's dialog: track, background sound and replay count, each taking effect when
 * the user chooses it.
 */
public class SettingsDialog extends Dialog {

    public SettingsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_settings);
        setContentView(R.layout.dialog_settings);
        // The replay_counts labels and replay_values are read at the same position, so both arrays
        // need the same length and order. MenuTest expects position 2 to hold 3.
        int[] replayValues = getContext().getResources().getIntArray(R.array.replay_values);

        addChoices(R.id.rgTrack, R.array.tracks, position -> MainActivity.getInstance().playTrack(position));
        addChoices(R.id.rgBackground, R.array.background_sounds,
                position -> MainActivity.getInstance().playBackground(getContext(), position));
        addChoices(R.id.rgReplay, R.array.replay_counts, position -> {
            // The value is stored first, so the limit outlasts this activity, and then applied to
            // the live one. MainActivity.getInstance() must be non-null while the dialog is open.
            SharedPrefManager.getInstance(getContext()).saveInt("replay", replayValues[position]);
            MainActivity.getInstance().repeatCount = replayValues[position];
        });
    }

    private interface OnChoice {
        void onChoice(int position);
    }

    /**
     * Fills the group with one radio button a label; the listener fires only on a user's choice.
     */
    private void addChoices(int groupId, int labelsId, OnChoice onChoice) {
        RadioGroup group = findViewById(groupId);
        for (String label : getContext().getResources().getStringArray(labelsId)) {
            RadioButton button = new RadioButton(getContext());
            button.setText(label);
            group.addView(button);
        }
        // The child index matches the label's array index only if the group starts empty, because
        // buttons are appended after any existing children.
        group.setOnCheckedChangeListener((radioGroup, checkedId) ->
                onChoice.onChoice(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));
    }
}
