/*
 * Lets the user choose three- or five-picture bracketing, set up to five exposure-compensation
 * positions with sliders and enter a delay, all held in the shared CamGlobalSettings object.
 * onResume copies the settings into the widgets, each user slider move rewrites its paired text
 * box with the matching compensation value, and onPause copies the widgets back and writes them to
 * preferences. The sliders hold step indices offset by the absolute value of exposureCompMin, not
 * compensation values.
 */
package com.solmero.cameraxfree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A activity to select the mode for Bracketing.
 *
 */
public class BracketingModeActivity extends Activity
{

    private CamGlobalSettings               mSettings              = null;
    /**
     * Backing list of the spinner adapter; position 0 is the three-picture entry and 1 the
     * five-picture entry, the order onResume and onPause rely on.
     */
    private List<CharSequence>              mBracketModeList;
    private Spinner                         mCboMode               = null;
    private ArrayAdapter<CharSequence>      mBracketModeAdapter;
    private SeekBar                         mSldPic1               = null;
    private SeekBar                         mSldPic2               = null;
    private SeekBar                         mSldPic3               = null;
    private SeekBar                         mSldPic4               = null;
    private SeekBar                         mSldPic5               = null;
    /**
     * These boxes only display the value; onPause saves the slider positions and never reads these
     * texts.
     */
    private EditText                        mEdtPic1               = null;
    private EditText                        mEdtPic2               = null;
    private EditText                        mEdtPic3               = null;
    private EditText                        mEdtPic4               = null;
    private EditText                        mEdtPic5               = null;
    /**
     * Delay entry, parsed as a whole number in onPause.
     */
    private EditText                        mDelay                 = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bracketingmodesctivity);

        mCboMode = (Spinner) findViewById(R.id.cboBracketingMode);
        mSldPic1 = (SeekBar) findViewById(R.id.sldPic1);
        mSldPic2 = (SeekBar) findViewById(R.id.sldPic2);
        mSldPic3 = (SeekBar) findViewById(R.id.sldPic3);
        mSldPic4 = (SeekBar) findViewById(R.id.sldPic4);
        mSldPic5 = (SeekBar) findViewById(R.id.sldPic5);
        mEdtPic1 = (EditText) findViewById(R.id.edtPic1);
        mEdtPic2 = (EditText) findViewById(R.id.edtPic2);
        mEdtPic3 = (EditText) findViewById(R.id.edtPic3);
        mEdtPic4 = (EditText) findViewById(R.id.edtPic4);
        mEdtPic5 = (EditText) findViewById(R.id.edtPic5);
        mDelay = (EditText) findViewById(R.id.edtDelay);

        mSettings = CamGlobalSettings.getPtrSettings(this);
        mBracketModeList = new ArrayList<CharSequence>();
        mBracketModeAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, mBracketModeList);
        
        mBracketModeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCboMode.setAdapter(mBracketModeAdapter);
        // Items are added after setAdapter; ArrayAdapter.add notifies the spinner, so the list
        // shows them without further calls.
        mBracketModeAdapter.add("3 Pictures");
        mBracketModeAdapter.add("5 Pictures");

        // One listener is shared by all five sliders and picks the text box by comparing the
        // slider reference.
        SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener()
        {

            public void onProgressChanged(SeekBar seekbar, int progress, boolean touched)
            {
                // Only user changes update the text here; the setProgress calls in onResume report
                // touched as false, which is why onResume writes the texts itself.
                if (touched)
                {
                    // Value is (progress - |exposureCompMin|) * exposureCompStep to two decimals;
                    // with min -2 and step 0.5, progress 1 gives (1 - 2) * 0.5 = -0.50.
                    if (seekbar == mSldPic1)
                        mEdtPic1.setText(String.format("%.2f", (progress - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
                    else if (seekbar == mSldPic2)
                        mEdtPic2.setText(String.format("%.2f", (progress - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
                    else if (seekbar == mSldPic3)
                        mEdtPic3.setText(String.format("%.2f", (progress - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
                    else if (seekbar == mSldPic4)
                        mEdtPic4.setText(String.format("%.2f", (progress - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
                    else if (seekbar == mSldPic5)
                        mEdtPic5.setText(String.format("%.2f", (progress - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        };

        mSldPic1.setOnSeekBarChangeListener(progressListener);
        mSldPic2.setOnSeekBarChangeListener(progressListener);
        mSldPic3.setOnSeekBarChangeListener(progressListener);
        mSldPic4.setOnSeekBarChangeListener(progressListener);
        mSldPic5.setOnSeekBarChangeListener(progressListener);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Slider range covers both sides of zero: with min -2 and max 2, steps is 4 and position 2
        // means 0 EV; if both bounds are 0, every slider gets a max of 0.
        int steps = mSettings.exposureCompMax + Math.abs(mSettings.exposureCompMin);
        mSldPic1.setMax(steps);
        mSldPic2.setMax(steps);
        mSldPic3.setMax(steps);
        mSldPic4.setMax(steps);
        mSldPic5.setMax(steps);
        // setMax must come first, since SeekBar clamps progress to its current max and a stored
        // position above the old max would be cut down.
        mSldPic1.setProgress(mSettings.exposureCompStep1);
        mSldPic2.setProgress(mSettings.exposureCompStep2);
        mSldPic3.setProgress(mSettings.exposureCompStep3);
        mSldPic4.setProgress(mSettings.exposureCompStep4);
        mSldPic5.setProgress(mSettings.exposureCompStep5);
        // Same conversion as the listener, done here because programmatic progress changes do not
        // update the boxes.
        mEdtPic1.setText(String.format("%.2f", (mSettings.exposureCompStep1 - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
        mEdtPic2.setText(String.format("%.2f", (mSettings.exposureCompStep2 - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
        mEdtPic3.setText(String.format("%.2f", (mSettings.exposureCompStep3 - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
        mEdtPic4.setText(String.format("%.2f", (mSettings.exposureCompStep4 - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
        mEdtPic5.setText(String.format("%.2f", (mSettings.exposureCompStep5 - Math.abs(mSettings.exposureCompMin)) * mSettings.exposureCompStep));
        mDelay.setText(String.valueOf(mSettings.bracketingDelay));
        if (mSettings.exposure5PicMode)
            mCboMode.setSelection(1);
        else
            mCboMode.setSelection(0);
        
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Any selection other than position 0 turns on five-picture mode.
        mSettings.exposure5PicMode = mCboMode.getSelectedItemPosition() != 0;
        // Raw slider positions are stored, so the meaning depends on exposureCompMin staying the
        // same between sessions.
        mSettings.exposureCompStep1 = mSldPic1.getProgress();
        mSettings.exposureCompStep2 = mSldPic2.getProgress();
        mSettings.exposureCompStep3 = mSldPic3.getProgress();
        mSettings.exposureCompStep4 = mSldPic4.getProgress();
        mSettings.exposureCompStep5 = mSldPic5.getProgress();
        try
        {
            mSettings.bracketingDelay = Integer.parseInt(mDelay.getText().toString());
        }
        catch (NumberFormatException e)
        {
            // keep the previous delay if the field is empty or not a number
        }
        // Clamps negative entries such as -3 to 0; the clamp also applies to a previous value kept
        // after a parse failure.
        mSettings.bracketingDelay = Math.max(mSettings.bracketingDelay, 0);
        // Persists every setting, not only the bracketing ones, so changes other screens made to
        // the shared object are written too.
        mSettings.store(this);
    }

}
