/*
 * Content provider that serves bundled asset files by URI, taking the URI path without its leading
 * slash as the asset path. Both asset-file open methods return an AssetManager descriptor for that
 * path. Query reports name, size and type in a one-row cursor, and every type is given as
 * image/jpeg. Insert, update, delete and openFile change nothing and return null or zero.
 */
package com.mivorio.dev660614.app725982;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

  /**
   * Formats the unable_to_open_file string with the URI, for the FileNotFoundException messages
   * below.
   */
  private static String buildErrorMessage(Uri uri) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  private AssetManager assetManager;

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return "image/jpeg";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    // For a path "/images/a.jpg" the asset path is "images/a.jpg".
    final String assetPath = uri.getPath().substring(1);
    if (assetPath == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
    try {
      return assetManager.openFd(assetPath);
    } catch (IOException ignore) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter,
                                                final Bundle opts) throws
                                                                     FileNotFoundException {
    // Same path rule as openAssetFile. The MIME filter and options are not consulted.
    final String assetPath = uri.getPath().substring(1);
    if (assetPath == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
    try {
      return assetManager.openFd(assetPath);
    } catch (IOException ignore) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    }
  }

  @Override
  public Cursor query(final Uri uri, final String[] projection, final String selection,
                      final String[] selectionArgs, final String sortOrder) {
    long fileSize;
    // The descriptor is opened only to read its length and is closed right after.
    final String assetPath = uri.getPath().substring(1);
    if (assetPath == null) {
      fileSize = 0L;
    } else {
      AssetFileDescriptor fd;
      try {
        fd = assetManager.openFd(assetPath);
      } catch (IOException ignore) {
        // An asset that cannot be opened counts as size 0, so query still returns a row instead of
        // failing.
        fd = null;
      }
      if (fd == null) {
        fileSize = 0L;
      } else {
        fileSize = fd.getLength();
      }
      if (fd != null) {
        try {
          fd.close();
        } catch (IOException ignore) {
        }
      }
    }
    // The size column is left out when the size is unknown
    final MatrixCursor matrixCursor = new MatrixCursor(fileSize == 0L
        ? new String[]{"_display_name", "mime_type", "_data"}
        : new String[]{"_display_name", "_size", "mime_type", "_data"});
    // Display name and _data both hold the last path segment, for example "a.jpg", not a full file
    // path.
    matrixCursor.addRow(fileSize == 0L
        ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
        : new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
    return matrixCursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection,
                    String[] selectionArgs) {
    return 0;
  }
}
