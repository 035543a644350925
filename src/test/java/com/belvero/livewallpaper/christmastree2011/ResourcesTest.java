/*
 * Checks that the committed R class matches the packaged resources and that the wallpaper
 * service's manifest metadata parses into the expected WallpaperInfo.
 */
package com.belvero.livewallpaper.christmastree2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.service.wallpaper.WallpaperService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void everyIdOfTheCommittedRNamesItsOwnResource() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Walks every nested R type and each of its public int fields.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals(type.getSimpleName() + "." + field.getName(),
						res.getResourceTypeName(id) + "." + res.getResourceEntryName(id).replace('.', '_'));
				if (type == R.drawable.class) {
					// Drawables must decode as bitmaps; a resource that BitmapFactory cannot
					// decode returns null and fails here.
					assertNotNull(field.getName(), BitmapFactory.decodeResource(res, id));
				}
			}
		}
	}

	@Test
	public void wallpaperMetadataNamesTheSettingsScreen() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		// GET_META_DATA is needed because WallpaperInfo reads the wallpaper XML from the service's
		// metadata and throws when it is absent.
		ResolveInfo service = pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE),
				PackageManager.GET_META_DATA).get(0);
		WallpaperInfo info = new WallpaperInfo(context, service);
		assertEquals(ChristmasTreeWallpaperService.class.getName(), info.getServiceName());
		assertEquals(ChristmasTreeSetting.class.getName(), info.getSettingsActivity());
		assertEquals(context.getString(R.string.app_author), info.loadAuthor(pm).toString());
		assertEquals(context.getString(R.string.app_description), info.loadDescription(pm).toString());
		assertNotNull(info.loadThumbnail(pm));
	}
}
