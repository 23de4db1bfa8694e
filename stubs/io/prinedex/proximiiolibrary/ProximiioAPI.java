// Stand-in for the indoor-positioning SDK's entry point: runs the positioning service for one listener.
package io.prinedex.proximiiolibrary;

import android.content.Context;

public class ProximiioAPI {

    public enum API_UI { REQUEST_BLUETOOTH }

    private final Context context;
    private ProximiioService service;
    private ProximiioListener listener;

    public ProximiioAPI(String tag, Context context, ProximiioOptions options) {
        this.context = context;
    }

    /** Starts the service: floors and geofences load, positions follow once location is permitted. */
    public void setAuth(String token, boolean remember) {
        if (service == null) {
            service = new ProximiioService(context);
            service.setListener(listener);
        }
    }

    public void setListener(ProximiioListener listener) {
        this.listener = listener;
        if (service != null) service.setListener(listener);
    }

    public void snapToRouteEnabled(boolean enabled) {
        // The data holds no routes, so positions are never snapped.
    }

    public void snapToRouteThreshold(double meters) {
        // The data holds no routes, so positions are never snapped.
    }

    public void pdrEnabled(boolean enabled) {
        // Positions come from the location provider only; there is no step detection.
    }

    public void destroyService(boolean eraseData) {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (service != null) service.permissions.check();
    }
}
