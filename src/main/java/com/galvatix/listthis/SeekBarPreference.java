/*
 * The bar always runs from 0 to max - min, and its progress is offset by min in both directions.
 * The value is restored or defaulted in onSetInitialValue and pushed into the views in onBindView.
 * It is written back with persistInt on every progress change.
 */
package com.galvatix.listthis;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * An int setting chosen with a slider between the XML's android:min and android:max. The value
 * is shown beside the bar and stored as soon as the bar moves.
 */
@SuppressWarnings("deprecation")
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	private int mMin;
	private int mMax;
	private int mValue;
	private TextView mValueView;

	public SeekBarPreference(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		mMin = pAttrs.getAttributeIntValue(ANDROID_NS, "min", 0);
		mMax = pAttrs.getAttributeIntValue(ANDROID_NS, "max", 100);
		setLayoutResource(R.layout.seek_bar_preference);
	}

	@Override
	protected void onBindView(View pView) {
		super.onBindView(pView);
		mValueView = pView.findViewById(R.id.seekBarPrefValue);
		mValueView.setText(Integer.toString(mValue));

		SeekBar seekBar = pView.findViewById(R.id.seekBarPrefSeekBar);
		// Removing the listener first stops setMax and setProgress on a rebound bar from firing
		// onProgressChanged and persisting a value mid-bind.
		seekBar.setOnSeekBarChangeListener(null);
		seekBar.setMax(mMax - mMin);
		// Example: min 5, max 20 and value 12 give a bar of 15 steps at progress 7.
		seekBar.setProgress(mValue - mMin);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray pArray, int pIndex) {
		// If the default cannot be read as an int, min is used.
		return pArray.getInt(pIndex, mMin);
	}

	@Override
	protected void onSetInitialValue(boolean pRestorePersistedValue, Object pDefaultValue) {
		if (pRestorePersistedValue) {
			mValue = getPersistedInt(mMin);
		} else {
			// The default comes from onGetDefaultValue and is stored at once so later reads find
			// it.
			mValue = (Integer) pDefaultValue;
			persistInt(mValue);
		}
	}

	@Override
	public void onProgressChanged(SeekBar pSeekBar, int pProgress, boolean pFromUser) {
		// mValueView is set in onBindView before this listener is attached.
		mValue = pProgress + mMin;
		mValueView.setText(Integer.toString(mValue));
		persistInt(mValue);
	}

	@Override
	public void onStartTrackingTouch(SeekBar pSeekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar pSeekBar) {
	}
}
