/*
 * A Runnable that draws one wallpaper frame by calling drawFrame on the engine it holds.
 */
package com.belvero.livewallpaper.christmastree2011;

class TreeUpdateTask implements Runnable {
	final ChristmasTreeWallpaperService.TreeEngine updater;
	
	TreeUpdateTask(ChristmasTreeWallpaperService.TreeEngine updater) 
	{
		this.updater = updater;
	}
	
	@Override
	public void run()
	{
		updater.drawFrame();
	}
}
