/*
 * Stands in for z.hol.utils.Utils of the z.hol utility library, which no registry serves: only
 * the app's version code.
 */
package z.hol.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	/**
	 * The versionCode of the running app; 0 if the package manager does not know it.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
