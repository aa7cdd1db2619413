/*
 * Image resource that also carries a face layout type, which stays null until setFaceLayoutType is
 * called.
 */
package com.bw.facepro.resource;

public class FaceRes extends ImageRes
{
	public enum FaceLayoutType
	{
		UPDOWN, DOWNUP,	LEFTRIGHT, RIGHTLEFT;
	}
	
	FaceLayoutType mfaceType;
	
	public void setFaceLayoutType(FaceLayoutType type)
	{
		mfaceType = type;
	}
	
	public FaceLayoutType getFaceLayoutType()
	{
		return mfaceType;
	}
}
