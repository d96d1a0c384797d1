// Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): LocationClient,
// handing on to Android's LocationManager. start() delivers one fix to the listener on the main thread:
// the newest last known location of the enabled providers, else the next update from the first of them;
// with no provider enabled, a BDLocation of type TypeCriteriaException. start() while started does nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class LocationClient {
	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;
	private boolean started;

	private final LocationListener updates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) return;
		started = true;
		List<String> providers = locationManager.getProviders(true);
		Location best = null;
		for (String provider : providers) {
			Location l = locationManager.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
		}
		if (best != null || providers.isEmpty()) {
			deliver(best);
			return;
		}
		locationManager.requestSingleUpdate(providers.get(0), updates, Looper.getMainLooper());
	}

	public void stop() {
		started = false;
		locationManager.removeUpdates(updates);
	}

	private void deliver(Location location) {
		final BDLocation bd = new BDLocation();
		if (location != null) {
			bd.locType = LocationManager.GPS_PROVIDER.equals(location.getProvider())
					? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
			bd.latitude = location.getLatitude();
			bd.longitude = location.getLongitude();
		}
		handler.post(() -> listener.onReceiveLocation(bd));
	}
}
