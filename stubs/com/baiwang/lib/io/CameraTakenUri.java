// Replacement for the outside io library: finds the uri of the picture a camera result names.
package com.baiwang.lib.io;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CameraTakenUri {

	/** The result's data uri, else the uri under MediaStore.EXTRA_OUTPUT, else null. */
	public static Uri uriFromCamera(Intent data) {
		if (data == null)
			return null;
		if (data.getData() != null)
			return data.getData();
		Object output = data.getExtras() == null ? null : data.getExtras().get(MediaStore.EXTRA_OUTPUT);
		return output instanceof Uri ? (Uri) output : null;
	}
}
