/*
 * Builds a JSON object string that describes a mediation ad.
 */
package com.renririo.pyramid.solitaire;

import com.applovin.mediation.MaxAd;

import java.util.Locale;

public abstract class AdJsonFormatter
{
	public static String toJson(final MaxAd ad)
	{
		final StringBuilder json = new StringBuilder(512);
		// Locale.US keeps '.' as the decimal separator, and %f prints six decimals, so a revenue
		// of 0.0125 becomes "0.012500". Revenue is written as a JSON string, not a number.
		json.append(String.format(Locale.US, "{\"format\":\"%s\",\"size\":[%d,%d],\"adUnitIdentifier\":\"%s\",\"networkName\":\"%s\",\"networkPlacement\":\"%s\",\"revenue\":\"%f\",\"revenuePrecision\":\"%s\"", ad.getFormat().getLabel(), ad.getSize().getWidth(), ad.getSize().getHeight(), ad.getAdUnitId(), ad.getNetworkName(), ad.getNetworkPlacement(), ad.getRevenue(), ad.getRevenuePrecision()));

		// Each optional field is appended only when the ad returns non-null for it, so the key is
		// left out entirely rather than written as null.
		final String creativeId = ad.getCreativeId();
		if (creativeId != null)
		{
			json.append(String.format(",\"creativeIdentifier\":\"%s\"", creativeId));
		}

		final String adReviewCreativeId = ad.getAdReviewCreativeId();
		if (adReviewCreativeId != null)
		{
			json.append(String.format(",\"adReviewCreativeIdentifier\":\"%s\"", adReviewCreativeId));
		}

		final String placement = ad.getPlacement();
		if (placement != null)
		{
			json.append(String.format(",\"placement\":\"%s\"", placement));
		}

		final String dspName = ad.getDspName();
		if (dspName != null)
		{
			json.append(String.format(",\"DSPName\":\"%s\"", dspName));
		}

		final String dspId = ad.getDspId();
		if (dspId != null)
		{
			json.append(String.format(",\"DSPIdentifier\":\"%s\"", dspId));
		}

		// Closes the object opened by the first format call. The optional fields before this all
		// start with a comma, so they can be appended in any combination.
		json.append("}");
		return json.toString();
	}
}
