/*
 * Runs on its own thread. It posts a purchase's signature and signed data to a validation server
 * over HTTP and scans the response for success or retry markers. While holding the main activity's
 * sync lock, it combines that outcome with the purchase JSON's state to choose a result code. It
 * then posts a PurchaseResultRunnable to the UI thread. Callers construct it with a
 * PurchaseManager and call start().
 */
package com.renririo.pyramid.solitaire;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONObject;

public final class PurchaseValidationThread extends Thread
{
	// /////////////////////////////////////////////////////////////////////////
	// Fields
	// /////////////////////////////////////////////////////////////////////////

	public final PurchaseManager billing;
	public final String signature;
	public final String signedData;
	public final JSONObject purchaseJson;
	public final boolean isRestore;
	public final String purchaseIndex;

	// /////////////////////////////////////////////////////////////////////////
	// Constructor
	// /////////////////////////////////////////////////////////////////////////

	public PurchaseValidationThread(final PurchaseManager billing,
			final String signature, final String signedData,
			final JSONObject purchaseJson,
			final String purchaseIndex)
	{
		super();
		this.billing = billing;
		this.signature = signature;
		this.signedData = signedData;
		this.purchaseJson = purchaseJson;
		this.isRestore = false;
		this.purchaseIndex = purchaseIndex;
	}

	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////

	@Override
	public final void run()
	{
		// Only the network phase sets these two flags. Any exception during it leaves retry true.
		boolean retry = false;
		boolean success = false;
		int resultCode;

        try
		{
			HttpURLConnection connection;

			try
			{
				// openConnection only creates the connection object. The request is sent at
				// connect() below.
				connection = (HttpURLConnection) new URL("https://www.iap-server.example/cgi-bin/shared/iap_validate.php").openConnection();

				// Connection failed.

				if (null == connection)
				{
					retry = true;
				}
			}

			// Something went wrong connecting; retry later.

			catch (final Exception e)
			{
				retry = true;
				connection = null;
			}

			if (null != connection)

				try
				{
					// The body's byte length (default charset) sets the fixed streaming length and
					// Content-Length below, so the two must stay equal.
					final byte[] query = (
						"app_ver=4.64.3" + '&' +
						"signature=" + signature + '&' +
						"signed_data=" + signedData).getBytes();

					final Hashtable headers = new Hashtable();

					// Secure headers are first gathered into a Hashtable, then copied onto the
					// connection and cleared.
					NetworkStatus.addSecureHeaders(headers);

					final Enumeration keys = headers.keys();

					while (keys.hasMoreElements())
					{
						final String id = (String) keys.nextElement();
						connection.setRequestProperty(id, (String) headers.get(id));
					}

					headers.clear();

					// Additional headers.

					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					connection.setRequestProperty("Iap-Provider", "google");

					connection.setUseCaches(false);
					connection.setDoOutput(true);
					connection.setDoInput(true);
					connection.setFixedLengthStreamingMode(query.length);
					connection.setRequestProperty("Content-Length", "" + query.length);
					connection.connect();

					OutputStream out = connection.getOutputStream();

					out.write(query);
					out.close();

					// Success or retry.

					final ByteArrayOutputStream bout = new ByteArrayOutputStream();
					final InputStream in = connection.getInputStream();

					// 1 << 10 gives a 1024-byte read buffer.
					final byte[] buf = new byte[1 << 10];

					while (true)
					{
						final int len = in.read(buf, 0, buf.length);

						// -1 indicates EOF.

						if (-1 == len)
						{
							break;
						}

						bout.write(buf, 0, len);

						// Give other threads a chance to run.

						Thread.yield();
					}

					final String response = new String(bout.toByteArray());

					// Success is checked first. For example, a body holding "retry=0~~~" but no
					// success marker leaves both flags false, which the result phase treats as a
					// final failure.
					if (response.indexOf("success=1~~~") >= 0)

						success = true;

					// Neither success nor an explicit "retry=0" means the validation is retried.

					else if (response.indexOf("retry=0~~~") < 0)

						retry = true;
				}

			// Note that disconnect() can fail and throw an exception.

			finally
			{
				try
				{
					connection.disconnect();
				}
				catch (final Exception e)
				{
					// Do nothing.
				}
			}
		}
		catch(final Exception e)
		{
			// Also catches HTTP error statuses, because getInputStream throws for them, so those
			// count as retryable.
			retry = true;
		}

		// Holding context.sync makes this result phase run one at a time against other code that
		// locks the same object.
		final GS60_Android_Main context = GS60_Android_Main.gs60_android_main;

		// Result codes: 1 validated, 2 validated restore, 3 failed, 4 pending.
		// Callbacks run in the UI thread.

		synchronized(context.sync)
		{
			// If the applet, its dialog controller or its current screen is missing, code 3 is
			// posted without reading the purchase JSON or reporting to partners.
			if (null == GS60_Android_Main.applet || null == GS60_Android_Main.applet.dialogController || null == GS60_Android_Main.applet.currentScreen)
			{
				resultCode = 3;
				context.runOnUiThread(new PurchaseResultRunnable(this, resultCode, retry));

				return;
			}

			// Remains 3 if reading purchaseState or productId throws.
			resultCode = 3;

			try
			{
				final int purchaseState = purchaseJson.getInt("purchaseState");
				final String sku = purchaseJson.getString("productId");

				// Purchase state 0 with server success gives code 1. State 1 gives 4, whatever the
				// server said. Anything else fails, and partners are told only when no retry is
				// pending.
				if (success && 0 == purchaseState)
				{
					// A failing success report still leaves the purchase validated.

					resultCode = 1;

					if (!isRestore)
					{
						context.reportMicrotransactionSuccessToPartners(sku, 1);
					}
					else
					{
						resultCode = 2;
					}
				}
				else if (1 == purchaseState)
				{
					resultCode = 4;
				}
				else
				{
					if (!retry)
					{
						context.reportMicrotransactionFailureToPartners(sku, 1);
					}
				}
			}
			catch (final Exception e)
			{
				GS60_Android_Application.Loge("GS60", "MtMgr: SSV: exception: " + e.getMessage());
			}
			finally
			{
				// Runs in finally, so the UI callback is still posted when the JSON lookup throws.
				// The retry flag is passed as the runnable's silent flag.
				context.runOnUiThread(new PurchaseResultRunnable(this, resultCode, retry));
			}
		}
	}
}
