/*
 * An Android screen for editing camera image settings held in a shared CamGlobalSettings object.
 * onCreate binds the widgets and fills the image-size spinner from the supported still image
 * dimensions. onResume copies the stored values into the widgets, and onPause reads them back and
 * calls store, so the widgets hold the working copy only while the screen is visible. The custom
 * storage folder is picked through a FileDialog started for a result, and the returned path is
 * written directly into the settings.
 */
package com.solmero.cameraxfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class ImgSettingsActivity extends Activity 
{
	private Spinner         m_cboImageSize            = null;  
	private CheckBox        m_cbxShowCapturedImg      = null;
	private CheckBox        m_cbxGeoTag               = null;
	private CheckBox        m_cbxShowOnScreenInfo     = null;
	private CheckBox        m_cbxOneTapSelection      = null;
	private EditText        m_edtCustomFilePrefix     = null;
	private EditText        m_edtCustomStorageLocation= null;
	private RadioButton     m_radioFilePrefixDate     = null;
	private RadioButton     m_radioFilePrefixCustom   = null;
	private RadioButton     m_radioStorageSD          = null;
	private RadioButton     m_radioStorageCustom      = null;
	private SeekBar         m_sldJpegQuality          = null;
	private CheckBox        m_cbxShutterSound         = null;
	private CheckBox        m_cbxAFBeforeCapturing    = null;
	private CheckBox        m_cbxAddToGallery         = null;
	private List<CharSequence> imageSizesList         = null;
	private ArrayAdapter<CharSequence> imageSizesAdapter = null;
	/**
	 * Package-visible settings object fetched once in onCreate; every later method reads or writes
	 * this same object, so onCreate must have run before any of them.
	 */
	CamGlobalSettings       mSettings                 = null; 

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 	
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgsettings);

        //get all controls
        m_cboImageSize               = (Spinner) findViewById(R.id.cboImageSize);
        m_sldJpegQuality             = (SeekBar) findViewById(R.id.sldJpegQuality);
        m_radioFilePrefixCustom      = (RadioButton) findViewById(R.id.radioFilePrefixCustom);
        m_radioFilePrefixDate        = (RadioButton) findViewById(R.id.radioFilePrefixDate);
        m_edtCustomFilePrefix        = (EditText) findViewById(R.id.edtFilePrefixCustom);
        m_cbxShowCapturedImg         = (CheckBox) findViewById(R.id.cbxShowCapturedImg);
        m_cbxGeoTag                  = (CheckBox) findViewById(R.id.cbxGeoTag);
        m_cbxShowOnScreenInfo        = (CheckBox) findViewById(R.id.cbxShowOnScreenInfo);
        m_cbxOneTapSelection         = (CheckBox) findViewById(R.id.cbxOneTapSelection);
        m_cbxShutterSound            = (CheckBox) findViewById(R.id.cbxShutterSound);
        m_cbxAFBeforeCapturing       = (CheckBox) findViewById(R.id.cbxAutofocus);
        m_cbxAddToGallery            = (CheckBox) findViewById(R.id.cbxAddToGallery);
        m_edtCustomStorageLocation   = (EditText) findViewById(R.id.edtCustomStorageLocation);
        m_radioStorageSD             = (RadioButton)findViewById(R.id.radioStorageLocSdCard);
        m_radioStorageCustom         = (RadioButton)findViewById(R.id.radioStorageLocCustom);
        

        // initialize spinner    
        imageSizesList = new ArrayList<CharSequence>();
        // The adapter is backed by imageSizesList, so entries added through the adapter below show
        // up as spinner items.
        imageSizesAdapter = new ArrayAdapter<CharSequence>( this, android.R.layout.simple_spinner_item, imageSizesList );
        imageSizesAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
        m_cboImageSize.setAdapter( imageSizesAdapter );

        mSettings = CamGlobalSettings.getPtrSettings(this); 
        
        // add supported values to spinner
        if( mSettings.stillImageDimensions != null )
        {
           // When stillImageDimensions is null the spinner stays empty, yet onResume still calls
           // setSelection with the stored index.
           for( int i=0; i<mSettings.stillImageDimensions.length; i++ )
           { 
             imageSizesAdapter.add(mSettings.stillImageDimensions[i]);
           }
        }
    }
 
    public void filePrefixSelectionChanged( View v )
    {
      // The custom prefix field is editable only while the custom radio is chosen; its text is
      // kept either way and saved by onPause.
      if( m_radioFilePrefixDate.isChecked() )
         m_edtCustomFilePrefix.setEnabled(false);
      else    
         m_edtCustomFilePrefix.setEnabled(true);    	
    }
    
    
    public void showStorageSelectionActivity( View v )
    {
        Intent intent = new Intent( this, FileDialog.class );
        // The current text of the storage field is passed as the folder the picker opens at.
        intent.putExtra( "START_PATH", m_edtCustomStorageLocation.getText().toString() );
   	    startActivityForResult( intent, 0 );
    }
 
    @Override
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        // A cancelled pick changes nothing. The request code is not checked because 0 is the only
        // request this screen starts. Android delivers the result before onResume, so onResume
        // then copies the new path and the storageCustom flag into the widgets; otherwise the
        // values that onPause saved before the picker opened would come back.
        if( resultCode == RESULT_OK )
        {
 	      String path = data.getStringExtra("RESULT_PATH");
 	      mSettings.customStorageLocation = path;
 	      // All three storage flags are set so that only storageCustom is true after a successful
 	      // pick.
 	      mSettings.storageInternal       = false;
 	      mSettings.storageSD             = false;
 	      mSettings.storageCustom         = true;
        }	
    }


    @Override
    protected void onResume() 
    {
        super.onResume();
        
        m_cboImageSize.setSelection(mSettings.imageSizeIndex);
        m_sldJpegQuality.setProgress(mSettings.jpegQuality);

        // The radio and the enabled state of the prefix field are set together, matching what
        // filePrefixSelectionChanged does on a click.
        if( mSettings.useDateAsFilePrefix )
        { 
          m_radioFilePrefixDate.setChecked(true);
          m_edtCustomFilePrefix.setEnabled(false); 
        }
        else
        {
          m_radioFilePrefixCustom.setChecked(true);	
          m_edtCustomFilePrefix.setEnabled(true); 
        }   
        m_edtCustomFilePrefix.setText(mSettings.customFilePrefix);

        m_cbxShowCapturedImg.setChecked(mSettings.showCapturedImg);
        m_cbxGeoTag.setChecked(mSettings.geoTag);
        m_cbxShowOnScreenInfo.setChecked( mSettings.showOnScreenInfo);
        m_cbxOneTapSelection.setChecked(mSettings.oneTapSelection);
 
        
        m_edtCustomStorageLocation.setText(mSettings.customStorageLocation);
        // storageInternal has no widget on this screen; only the SD card and custom radios reflect
        // the flags.
        m_radioStorageSD.setChecked(mSettings.storageSD);
        m_radioStorageCustom.setChecked(mSettings.storageCustom);

        m_cbxShutterSound.setChecked(mSettings.enableShutterSound);
        m_cbxAFBeforeCapturing.setChecked(mSettings.autofocusBeforeCapturing);
        m_cbxAddToGallery.setChecked(mSettings.addToGallery);
        
        // Marks the spinner as selected after every widget has been filled.
        m_cboImageSize.setSelected(true);
    }

    @Override
    protected void onPause() 
    {
       // Each widget is read back after the superclass call, and store runs last, so every field
       // written below is included in what is stored.
       super.onPause();

        mSettings.imageSizeIndex = m_cboImageSize.getSelectedItemPosition();
        mSettings.jpegQuality = m_sldJpegQuality.getProgress();

        mSettings.useDateAsFilePrefix = m_radioFilePrefixDate.isChecked();
        mSettings.customFilePrefix = m_edtCustomFilePrefix.getText().toString();

        mSettings.showCapturedImg = m_cbxShowCapturedImg.isChecked();
        mSettings.geoTag = m_cbxGeoTag.isChecked();
        mSettings.showOnScreenInfo  = m_cbxShowOnScreenInfo.isChecked();
        mSettings.oneTapSelection = m_cbxOneTapSelection.isChecked();

        mSettings.customStorageLocation = m_edtCustomStorageLocation.getText().toString();
        // storageInternal is not written here, so it keeps whatever value it already had,
        // including the false set by onActivityResult.
        mSettings.storageSD = m_radioStorageSD.isChecked();
        mSettings.storageCustom = m_radioStorageCustom.isChecked();
        
        mSettings.enableShutterSound = m_cbxShutterSound.isChecked();
        mSettings.autofocusBeforeCapturing = m_cbxAFBeforeCapturing.isChecked();        
        mSettings.addToGallery = m_cbxAddToGallery.isChecked();        

        mSettings.store(this);
    }
}
