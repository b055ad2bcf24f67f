/*
 * Shows a dialog whose SeekBar spans the minValue to maxValue attributes and persists the chosen
 * int when the dialog is confirmed. The bar itself always runs from 0, so each conversion between
 * bar progress and setting adds or subtracts minValue. The field value carries the setting through
 * the lifecycle: onSetInitialValue fills it, onBindDialogView shows it each time the dialog opens,
 * and onDialogClosed replaces and stores it once the change listener accepts it.
 */
package Lorraren.game;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

/**
 * A dialog with a SeekBar between the minValue and maxValue attributes; confirming it stores the
 * chosen int under the preference's key.
 */
public class SeekBarPreference extends DialogPreference {
/**
 * Read once in the constructor, falling back to 0 and 100 when the attributes are absent.
 */
private final int minValue, maxValue;
private int value;
/**
 * Set only in onBindDialogView, so onDialogClosed reads the bar of the dialog that was last bound.
 */
private SeekBar seekBar;

public SeekBarPreference(Context context, AttributeSet attrs) {
	super(context, attrs);
	TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Lorraren_game_SeekBarPreference);
	minValue = a.getInt(R.styleable.Lorraren_game_SeekBarPreference_minValue, 0);
	maxValue = a.getInt(R.styleable.Lorraren_game_SeekBarPreference_maxValue, 100);
	// The TypedArray must be recycled once both ints are read, because it is a shared resource.
	a.recycle();
	setDialogLayoutResource(R.layout.dialog_slider);
}

@Override
protected Object onGetDefaultValue(TypedArray a, int index) {
	// A default attribute that is present but not an int falls back to minValue.
	return a.getInt(index, minValue);
}

@Override
protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
	// When restoring, the current field is the fallback, which is 0 if nothing has been stored yet
	// and no value was set before.
	value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
}

@Override
protected void onBindDialogView(View view) {
	super.onBindDialogView(view);
	((TextView) view.findViewById(R.id.min_value)).setText(String.valueOf(minValue));
	((TextView) view.findViewById(R.id.max_value)).setText(String.valueOf(maxValue));
	final TextView current = (TextView) view.findViewById(R.id.current_value);
	current.setText(String.valueOf(value));
	seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
	// Progress is an offset from minValue: with minValue 10 and maxValue 100 the bar runs from 0
	// to 90, and a value of 30 sits at progress 20.
	seekBar.setMax(maxValue - minValue);
	seekBar.setProgress(value - minValue);
	seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
			// Runs for code-driven setProgress calls as well as drags, so the label shows the
			// setting as the bar moves, never the raw progress.
			current.setText(String.valueOf(progress + minValue));
		}
		@Override
		public void onStartTrackingTouch(SeekBar bar) {}
		@Override
		public void onStopTrackingTouch(SeekBar bar) {}
	});
}

@Override
protected void onDialogClosed(boolean positiveResult) {
	// The listener may veto the new value; then value stays as it was and nothing is persisted.
	if (positiveResult && callChangeListener(seekBar.getProgress() + minValue)) {
		value = seekBar.getProgress() + minValue;
		persistInt(value);
	}
}
}
