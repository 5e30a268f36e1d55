package com.ixlerel.dev1054586.app1182486;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Googleplay_1613130062_ae13abaeb2 {
	public void runIntent(Context context) {
		Context appContext = context.getApplicationContext();
		Resources resources = appContext.getResources();

		String queryString = resources.getString(R.string.Googleplay_1613130062_ae13abaeb2_sublink);

		if (FeatureFlags.isAmazonStore()) {
			String appName = FeatureFlags.toAmazonQuery(queryString);

			// If the query cannot be turned into an Amazon name, a toast is shown and no link is
			// opened.
			if (appName.length() > 0) {
				String uriText = "amzn://apps/" + appName;
				String fallbackUrl = "http://www.amazon.com/gp/mas/dl/" + appName;

				FeatureFlags.openMarketLink(context, uriText, fallbackUrl);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else if (FeatureFlags.isCustomStore()) {
			String uriString = FeatureFlags.getCustomStoreLink(context, queryString);
			// When the custom link is null or empty, this call returns without any feedback.
			if (uriString != null && !uriString.equals("")) {
				FeatureFlags.openMarketLink(context, uriString, uriString);
			}
		} else {
			String scheme = "market://";
			String playApps = "https://play.google.com/store/apps/";

			String uriText = scheme + queryString;

			String fallbackUrl;

			if (queryString.startsWith("details?") || queryString.startsWith("developer?")) {
				fallbackUrl = "http://play.google.com/store/apps/" + queryString;
			} else if (queryString.startsWith("dev?")) {
				fallbackUrl = playApps + queryString;
			} else {
				fallbackUrl = "http://play.google.com/store/" + queryString;
			}

			FeatureFlags.openMarketLink(context, uriText, fallbackUrl);
		}
	}
}
