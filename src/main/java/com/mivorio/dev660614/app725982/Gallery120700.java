/*
 * Shows a grid of thumbnail images listed in string-array resources, and lets the user open one,
 * share it, or set it as wallpaper. onCreate registers a wallpaper-changed receiver, sizes
 * thumbnails from the display and attaches PhotoAdapter. Each ThumbnailHolder reports taps to
 * onItemClick and builds a context menu whose group id (1 wallpaper, 3 share) and item id (adapter
 * position) come back through onContextItemSelected. A wallpaper request first passes a
 * storage-permission check that keeps the position in pendingItemId until
 * onRequestPermissionsResult. applyWallpaper then either streams the asset to WallpaperManager or
 * copies it to the public Pictures folder, registers it with MediaStore and offers an
 * ACTION_ATTACH_DATA chooser.
 */
package com.mivorio.dev660614.app725982;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so the adapter's holders can report taps back to this activity as
 * adapter positions.
 */
public class Gallery120700 extends MivorioActivity implements ItemClickListener {

	/**
	 * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both places
	 * must use this same value.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS_WALLPAPER = 2;
	
	// Configuration variables
	private static boolean shareEnabled = true;
	/**
	 * Static and evaluated once when the class loads; ThumbnailHolder reads it directly to decide
	 * whether to add the wallpaper menu entry.
	 */
	private static boolean wallpaperEnabled = !ShareIntentFactory.isWallpaperDisabled(); 
	/**
	 * Static, so every instance of this activity shares one helper.
	 */
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
	
	// Others
	int themeId = -1;
	private int selectedIndex = -1;

	/**
	 * Set to true just before a direct WallpaperManager.setStream call and cleared on IOException
	 * or by the receiver, so the success toast appears only for changes started here.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Final so the same instance is registered in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Read later by the rationale dialog's OK listener, so it must be assigned before that dialog
	 * is shown.
	 */
	int pendingRequestCode;
	/**
	 * Adapter position kept across the asynchronous permission request, because the permission
	 * callback receives only the request code.
	 */
	private int pendingItemId;



	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	private int thumbnailSize = 0;
	private int spanCount = 0;
	
	/**
	 * 1 selects a grid with spacing decoration; any other value gives a vertical list.
	 */
	private int layoutMode = 1;
	
	/**
	 * Declared as an inner class so it can read and clear the activity's wallpaperPending flag.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
	    @Override
	    public void onReceive( Context context, Intent intent )
	    {
	        // ACTION_WALLPAPER_CHANGED is delivered for any wallpaper change, so the flag limits
	        // the toast to changes this activity began.
	        if (wallpaperPending)
	        {
	            Toast.makeText( context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG ).show();
	            wallpaperPending = false;
	        }
	    }

	}

	@Override
	protected final boolean isAdEnabled() {
		return false;
	}
	
	@Override
    public final String[] getPhotoClassNames()
    {
    	return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery120700_activity_title);
	}

	@Override
	protected final boolean shouldShowInterstitial() {
		// Delegates to the shared static AdHelper with a fixed key.
		return adHelper.shouldShow(this, "none");	 
	}
	
	@Override
	protected final void applyContentLayout() {	
		setContentView(R.layout.photo_index_main);
	}	
	
	@Override
	public final void loadAds()
	{
		super.loadAds();
		// Attaches a banner to the contentAdLayout view after the superclass's own ad setup.
		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}	
	
	@Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
	

	@SuppressLint("NewApi")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
			
		// The item id carries the adapter position set in onCreateContextMenu; -1 means the holder
		// had no position, and such items are passed to the superclass.
		int itemId = item.getItemId();
		
		if (itemId==-1) {
			return super.onContextItemSelected(item);
		}

		// The group id picks the action: 1 wallpaper, 3 share, 2 does nothing, and any other group
		// goes to the superclass.
		switch (item.getGroupId()) {
		
		    case 1 :
		        if (wallpaperEnabled) {
                    // Check for the external storage permission
                    this.pendingRequestCode =  REQUEST_CODE_ASK_PERMISSIONS_WALLPAPER;
                    // Stored before the check because, when permission must be asked for, the work
                    // resumes later in onRequestPermissionsResult.
                    this.pendingItemId = itemId;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // True when the user previously denied the permission without blocking
                        // further prompts, so an explanation is shown before asking again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            String message = getString(R.string.file_save_permission_request);
                            // One listener serves both buttons; only the positive button starts
                            // the request, so cancelling leaves the wallpaper unset.
                            DialogInterface.OnClickListener onOkListener = new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery120700.this, new
                                                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                    }
                                }};

                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, onOkListener)
                                    .setNegativeButton(android.R.string.cancel, onOkListener)
                                    .create()
                                    .show();
                        }else{
                            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS_WALLPAPER);
                        } 
                        // Consumed at once; the wallpaper is applied later from the permission
                        // callback, and only if the permission is granted.
                        return true;
                    }else{
                        // The permission is already held, so the wallpaper is applied right away.
                        applyWallpaper(pendingItemId);
                    }
		        }		            
			    break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					// Returns null when sharing is disabled or the asset path is empty; in that
					// case the item is still reported as handled.
					Intent shareIntent = getShareIntent(itemId);

  				    if (shareIntent != null) {
					    startActivity(shareIntent);
					    return true;
					}	    
				}
				break;
				
			default :
				return super.onContextItemSelected(item);
		}

		// Reached for group 1 and group 2 items, and for share items without an intent; all of
		// them count as handled.
		return true;
	}
	
	/**
	 * Builds a chooser around an image/jpeg ACTION_SEND whose stream is a content URI for the
	 * app's FileAssetProvider authority, with the asset path appended; for example, an entry x.jpg
	 * becomes .../FileAssetProvider/Gallery120700/gallery_725982_660614_120700/x.jpg.
	 */
	private Intent getShareIntent(int position) {
	    Intent shareIntentBare = null;
		if (shareEnabled) {
	        shareIntentBare = new Intent(Intent.ACTION_SEND);
  		    shareIntentBare.setType("image/jpeg");

			    String assetPath = getAssetPath(position);
			    // When getAssetPath returns its empty literal, no chooser is built and null is
			    // returned.
			    if (assetPath != "") {
					    shareIntentBare.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app725982.provider.FileAssetProvider/"+assetPath));

                        return Intent.createChooser(shareIntentBare, getString(R.string.share_using));
       			}
			    return null;
		} else {
			return null;
		}
	}
	
	private Uri copyAssetToPictures(int assetIndex, boolean isWallpaper) {
        File file = null;
        Uri uri = null;
		String assetFile = getAssetPath(assetIndex);
		if (assetFile != "")	{
	        Uri assetUri = Uri.parse(assetFile);

			if (assetUri != null) {
			    String fileName = assetUri.getLastPathSegment();
				// The extension runs from the last dot; for example, b.png gives .png.
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper) {
				    if ((fileName != null) && (!"".equals(fileName))) {
					    fileExtension = fileName.substring(fileName.lastIndexOf("."));
					    // For a wallpaper only the base name changes: b.png becomes wallpaper plus
					    // .png, so buildUniqueFileUri yields wallpaper.png, then wallpaper1.png
					    // and so on.
					    fileName = "wallpaper";
				    } else {
    					fileName = "wallpaper";
						fileExtension = ".jpg";
                    }
	        	} else {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "image";
						fileExtension = ".jpg";
                    }	                        
                }

                File albumDir;
                // FROYO and later use the public Pictures directory API; older releases build the
                // same location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Pokemon Art Wallpapers HD");
                } else {
	                albumDir = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Pokemon Art Wallpapers HD");
                }

                if (!(albumDir.exists()))
                {
                    // Creates the album folder and any missing parents before the first copy.
                    albumDir.mkdirs();
                }
                
                String destPath = albumDir.getAbsolutePath();
		        if (destPath != null) {
                    destPath = buildUniqueFileUri(destPath, fileName, fileExtension);
                }

				if (destPath != null) {
                    uri = Uri.parse(destPath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                }
                
				if (file != null) {
					try {
						// AssetManager.openFd works only for assets stored uncompressed in the
						// package; otherwise it throws, and the catch below reports failure by
						// returning null.
						copyAssetToFile(getResources().getAssets().openFd(assetFile), file);
				        // Lets the media scanner index the new file; applyWallpaper inserts a
				        // MediaStore row itself when its lookup finds none.
				        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));			            						        

					} catch (IOException e) {
						e.printStackTrace();
						// A failed copy is not offered as a wallpaper.
						uri = null;
					}
				}
			}
		}

        return uri;
	}
	
	private static String buildUniqueFileUri(String destPath, String fileName, String fileExtension) {
        String result = fileName + fileExtension;
        File destFile = new File(destPath, result);
        
        int uniqueCount = 0;
        while (destFile.exists()) {
            uniqueCount++;
            result = fileName + uniqueCount + fileExtension;
            destFile = new File(destPath, result);
        }
        
        result = "file://" + destPath + File.separator + result;
        return result;
	}
	
   // Given an AssetFileDescriptor pointing to a valid asset file and an empty destination
   // file, this method will copy the asset data to the destination file.
   @SuppressWarnings("resource")
   private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile)
           throws IOException {
       InputStream in = null;
       OutputStream out = null;
       try {
           // Copies in 8 KB chunks until read returns -1 at the end of the asset.
           byte[] buf = new byte[8192];
           int len;
           in = new BufferedInputStream(assetFd.createInputStream());
           out = new BufferedOutputStream(new FileOutputStream(destFile));
           while ((len = in.read(buf)) != -1) {
               out.write(buf, 0, len);
           }
       } catch (IOException ioe) {
           ioe.printStackTrace();
           // Rethrown after logging so the caller knows the copy failed.
           throw ioe;
       } finally {
           try {
               if (in != null) {
                   in.close();
               }

               if (out != null) {
                   // Closing the buffered output flushes its last partial buffer; without it the
                   // end of the image would never reach the file.
                   out.close();
               }
           } catch (IOException e) {
               e.printStackTrace();
               throw e;
           }
       }
   }
    /**
     * Maps a position to a path under the gallery asset folder and returns "" when the array entry
     * is empty. Positions come from the adapter, which lists a different array, so both arrays
     * must keep the same order and length; an index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
		String fileName = ""; 
		String[] photoFiles = getResources().getStringArray(R.array.Gallery120700_photo_files);
		if (photoFiles[index] != "") {
			fileName= "Gallery120700/gallery_725982_660614_120700/"+photoFiles[index];											
		} 
		return fileName;			
	}
    
    
	/**
	 * Takes one of two routes. Below GINGERBREAD, unless WallpaperFallback.prefersChooser() is
	 * true, the asset is streamed straight to WallpaperManager. Otherwise it is copied to shared
	 * storage and offered to other apps through a set-as chooser.
	 */
	private void applyWallpaper(int itemId) {
        if (wallpaperEnabled) {
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperFallback.prefersChooser())) {
			String assetFile = getAssetPath(itemId);
		    if (assetFile != "") {
				try {
    				// Set before setStream because the changed broadcast can arrive while or after
    				// the stream is applied; the catch clears it if applying fails.
    				wallpaperPending = true;
	    			InputStream inputStream = getResources().getAssets().open(assetFile);
		            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		            try {
		                wallpaperManager.setStream(inputStream);
		            } finally {
		                inputStream.close();
		            }
				} catch (IOException e) {
    				wallpaperPending = false;
	    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    		}
    		}
    		return;
		}
        	if (wallpaperEnabled) { 
				Uri uri = null; 
				String assetFile = getAssetPath(itemId);
				
				if (assetFile != "") {
                    // wallpaperEnabled is true here, so the copy is named wallpaper, wallpaper1
                    // and so on.
                    uri = copyAssetToPictures(itemId, wallpaperEnabled);
                    if (uri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    
                    File file = new File(uri.getPath());

			        String real_file_path = file.getAbsolutePath(); 
			        int image_id = 0;
			        uri = null;

                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] {real_file_path}, null);
				    if (cursor != null && cursor.moveToFirst()) {
				        image_id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(image_id));
				    } else {
				  	    if (file.exists()) {
                            ContentValues content_values = new ContentValues();
         
                            content_values.put(MediaStore.MediaColumns.DATA, real_file_path);
                         
					        // When the scan has not indexed the file yet, a row holding only its
					        // path is inserted; insert returns the new row's URI.
					        uri = getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI , content_values);
						}
                    }
				    if (cursor != null) {
				        cursor.close();
				    }
            
			        // If neither the lookup nor the insert produced a URI, nothing further happens
			        // and no message is shown.
			        if (uri != null) {
				        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				        setAsIntent.setDataAndType(uri, "image/*");
				        setAsIntent.putExtra("mimeType", "image/*");
				        // Grants the chosen app access to the MediaStore URI for this intent.
				        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				        setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				        Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
				        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	        
    					try {            	        
        	        	    startActivity(chooserIntent);
    	        		} catch (ActivityNotFoundException e) {
    	        		    if (WallpaperFallback.isAvailable()) {
    	        		        WallpaperFallback.show(this);
    	        		    } else {
    	        		        try {
    	        		            if (assetFile != "") {
    	        		                try {
    	        		                    wallpaperPending = true;
    	        		                    InputStream inputStream = getResources().getAssets().open(assetFile);
    	        		                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
    	        		                    try {
    	        		                        wallpaperManager.setStream(inputStream);
    	        		                    } finally {
    	        		                        inputStream.close();
    	        		                    }
    	        		                } catch (IOException e1) {
    	        		                    wallpaperPending = false;
    	        		                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    	        		                }
    	        		            }
    	        		        } catch (NullPointerException e1) {
    	        		            // ignored, the wallpaper simply stays unchanged
    	        		        }
    	        		    }    
				        }        
                  	}
                }
            }
        }
	}
	
	/**
	 * Opens Gallery120700_Content, found by class name, with the tapped position in the
	 * "index_position" extra. FLAG_ACTIVITY_CLEAR_TOP brings back an instance already in the task
	 * and finishes any activities above it. If the class cannot be found, the tap does nothing.
	 */
	@Override
	public final void onItemClick(int position) {
        try {
            Class<?> clazz = Class.forName("com.mivorio.dev660614.app725982.Gallery120700_Content");
            Intent intent = new Intent(this, clazz );
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            
            intent.putExtra( "index_position", position );
        
	        ActivityLauncher.start(this, intent);

        } catch (ClassNotFoundException e) {
            // do nothing
        }
	}    


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver stays active for the
		// whole life of the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        // The result array is empty when the request is cancelled; only the first entry is
	        // checked, since only one permission is requested. The position comes from
	        // pendingItemId, which onContextItemSelected set.
	        case REQUEST_CODE_ASK_PERMISSIONS_WALLPAPER: {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 
	                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		                applyWallpaper(pendingItemId);
		        }
		    }
		    break;
		    default : super.onRequestPermissionsResult(requestCode, permissions, grantResults); break;
		}
	}	

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("NewApi")
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter intentFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
	    registerReceiver( wallpaperReceiver, intentFilter );
	    
	    // -1 marks the theme as not yet looked up, so it is fetched once per instance.
	    if (themeId==-1) {
	        themeId = OptionsMenuHandler.getThemeId(this);
	    }
	    setupContentView();
	    
	    
	    // Setup the list.
	    this.recyclerView = findViewById( R.id.recycler );
	    if (this.recyclerView != null) {
            // Set thumbnail size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A thumbnail starts at the smaller of one third of the width and one third of the
            // height. For example, at 1080x1920 this gives min(360, 640) = 360 and three columns,
            // and the size stays 1080/3 = 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3 );

            spanCount = display.getWidth() / thumbnailSize;
            double desiredWidth = (double) display.getWidth() / thumbnailSize;
            // The column count is rounded up when the width is not an exact multiple. For example,
            // at 1920x1080 the start size is 360, and 1920/360 = 5.33 gives 6 columns.
            if (spanCount < desiredWidth) {
                spanCount++;
            }

            // Thumbnails then shrink so the columns fill the width exactly; in the 1920-wide
            // example each becomes 1920/6 = 320.
            thumbnailSize = display.getWidth() / spanCount;
            
	        this.recyclerView.setHasFixedSize(true);
	        
	        switch (this.layoutMode) {
	            case 1 : 
	                layoutManager = new GridLayoutManager(this, spanCount);
	                break;
	        	case 0 : 
	        	default : 
	        	    layoutManager = new LinearLayoutManager(this);
	        	    break;    
	        }
	        
	        this.recyclerView.setLayoutManager(layoutManager);
	        // The activity is passed as the click listener, so taps arrive in onItemClick.
	        photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
		    
	        if (this.layoutMode == 1) {
		        // Spacing is added only in grid mode.
		        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	        }

		    this.recyclerView.setAdapter(photoAdapter);

		}
		// Begin loading ads

		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}
    
    /**
     * Supplies one square thumbnail per entry of the index-files array and loads each image
     * through the shared ImageCache; the item count is that array's length.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;

        String[] photoFiles;
        Resources resources;

        int photoArrayRes = R.array.Gallery120700_photo_index_files;
        private int thumbnailSize;

        private ItemClickListener clickListener = null;
        
        
        /** Constructor: base index file */
        public PhotoAdapter(Context context, int tmbSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            
            resources = context.getResources();
            
            // The file list is read once, so the item count stays fixed for the adapter's
            // lifetime.
            photoFiles = resources.getStringArray(photoArrayRes);
            
            thumbnailSize = tmbSize;
            clickListener = listener;
        }
        
    	@Override
        public final int getItemCount() {
    	    return photoFiles.length;
	    }

    	@Override
    	public final void onBindViewHolder(ThumbnailHolder holder, int position) {
            if (holder==null) {
                return;
            }
            if (holder.thumbnailView==null) {
                return;
            }
            
            // Uses the same folder prefix as getAssetPath, so a position names the same folder
            // here and in the activity.
            String assetFile = "Gallery120700/gallery_725982_660614_120700/"+photoFiles[position];
            
            ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnailView, assetFile);
            
        	// The tag keeps the requested path only while getOrLoad has returned no drawable; a
        	// result that comes back at once is shown and the tag cleared.
        	holder.thumbnailView.setTag(assetFile);
        	
        	BitmapDrawable result = imageCache.getOrLoad(assetFile, loadTask);
        
        	if (result != null) {
        		holder.thumbnailView.setImageDrawable(result);
        		holder.thumbnailView.setTag(null);
        	}
        }
    	
        @Override
        public final ThumbnailHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            
            View v = inflater.inflate(R.layout.index_grid_entry, parent, false);
            
            // Passes the computed size so that every holder forces a square thumbnail.
            return new ThumbnailHolder(v, thumbnailSize, clickListener);
        }
        
        /**
         * Turns a tap into onItemClick(position) and a long press into a context menu keyed by
         * position.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,  View.OnCreateContextMenuListener {
            ImageView thumbnailView = null;
            private ItemClickListener clickListener = null;
            
            public ThumbnailHolder(View itemView, int tmbSize, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                
                itemView.setOnClickListener(this);
                // The menu listener is attached only when at least one action is enabled, so with
                // both turned off a long press shows no menu.
                if ((Gallery120700.wallpaperEnabled) || (Gallery120700.shareEnabled)) {
            	    itemView.setOnCreateContextMenuListener(this);
            	}

                thumbnailView = itemView.findViewById(R.id.thumbnail);
                
                if (thumbnailView != null) {
                    // Makes the thumbnail a square of tmbSize by tmbSize pixels.
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(tmbSize, tmbSize));
                }
            }

            
            @Override
            public final void onClick(View view) {
                // A ViewHolder knows it's position within the adapter, starting from 0.
                if (clickListener != null) {
                    // getAdapterPosition returns -1 when the holder is not bound to a position;
                    // that value reaches the listener unchanged.
                    int itemPosition = getAdapterPosition( );
                    clickListener.onItemClick(itemPosition);
                }
            }
             
	    	@Override
    		public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id of each entry, and groups 1 and 3 match the
                // cases in onContextItemSelected; a position of -1 makes that method hand the item
                // to the superclass.
                int itemPosition = getAdapterPosition( );

	    	    menu.setHeaderTitle(R.string.photo_context_menu_title);
    			if (Gallery120700.wallpaperEnabled) menu.add(1, itemPosition, 0, R.string.photo_context_menu_wallpaper);
    	    	if (Gallery120700.shareEnabled) menu.add(3, itemPosition, 0, R.string.photo_context_menu_share);
    		}

    		
        };    
    };


	
}
