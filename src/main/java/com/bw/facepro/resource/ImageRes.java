/*
 * Describes an image that can be loaded from app resources or from assets, together with a fit
 * type.
 */
package com.bw.facepro.resource;

import android.graphics.Bitmap;

import com.baiwang.lib.bitmap.BitmapUtil;

/**
 * Image Resource
 */
public class ImageRes extends TRes
{
    public	enum FitType
    {
    	TITLE, SCALE;
    }
	
	protected String imageFileName;
	protected int imageID;
	protected LocationType   locationType;
	
	protected FitType 	fitType;
	
	public ImageRes()
	{ 
	}
	
	public String getImageFileName()
	{
		return imageFileName;
	}
	
	public void setImageFileName(String image)
	{
		this.imageFileName = image;
	}
	
	public LocationType getLocationType()
	{
		return locationType;
	}
	
	public void setLocationType(LocationType type)
	{
		this.locationType = type;
	}
	
	/**
	 * Picks the loader by locationType: RES loads by imageID and ASSERT loads by imageFileName; a
	 * null or any other location yields null.
	 */
	public Bitmap getImageBitmap()
	{
		Bitmap bitmap = null;
		if (locationType != null)
		{
			if (locationType == LocationType.RES)
			{
				bitmap = BitmapUtil.getImageFromResourceFile(res, imageID);
			}
			else if (locationType == LocationType.ASSERT)
			{
				bitmap = BitmapUtil.getImageFromAssetsFile(res, imageFileName);
			}
		}
		return bitmap;
	}

	public FitType getFitType()
	{
		return fitType;
	}

	/**
	 * Despite its name, this sets fitType, the value that getFitType returns.
	 */
	public void setScaleType(FitType fitType)
	{
		this.fitType = fitType;
	}

}
