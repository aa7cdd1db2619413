// Stand-in for the outside ad library: hands out an AdLoader that shows no ad.
package com.baiwang.lib.ad;

public class AdLoaderFactory {

	public static AdLoader getDefaultAdLoader() {
		return new AdLoader();
	}
}
