/*
 * Stands in for z.hol.utils.bitmapfun.ex.AppImageWorker of the z.hol utility library, which no
 * registry serves: puts an app's icon, as the PackageManager gives it, into an ImageView.
 */
package z.hol.utils.bitmapfun.ex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

public class AppImageWorker {
	private final PackageManager packageManager;

	public AppImageWorker(Context context) {
		packageManager = context.getPackageManager();
	}

	/**
	 * The package's application icon.
	 */
	public void loadImage(PackageInfo info, ImageView imageView) {
		imageView.setImageDrawable(info.applicationInfo != null
				? info.applicationInfo.loadIcon(packageManager) : packageManager.getDefaultActivityIcon());
	}

	/**
	 * The resolved component's icon (its app's icon when it has none of its own).
	 */
	public void loadImage(ResolveInfo info, ImageView imageView) {
		imageView.setImageDrawable(info.loadIcon(packageManager));
	}
}
