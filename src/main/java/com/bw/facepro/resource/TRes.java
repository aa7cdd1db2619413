package com.bw.facepro.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.baiwang.lib.bitmap.BitmapUtil;
import com.bw.facepro.application.FaceProApplication;

/**
 * Base of every resource: a name and an icon, read with the application's Resources.
 */
public class TRes
{
	public enum LocationType
	{
		RES, ASSERT;
	}

	protected Resources res = FaceProApplication.getContext().getResources();
	protected String name;
	protected String iconFileName;
	protected LocationType iconType;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setIconFileName(String iconFileName)
	{
		this.iconFileName = iconFileName;
	}

	public void setIconType(LocationType type)
	{
		this.iconType = type;
	}

	/**
	 * Loads the icon from the assets when its type is ASSERT, otherwise returns null.
	 */
	public Bitmap getIconBitmap()
	{
		Bitmap bitmap = null;
		if (iconType == LocationType.ASSERT)
		{
			bitmap = BitmapUtil.getImageFromAssetsFile(res, iconFileName);
		}
		return bitmap;
	}
}
