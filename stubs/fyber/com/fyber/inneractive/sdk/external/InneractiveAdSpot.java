// Stand-in for Fyber Marketplace's InneractiveAdSpot: a spot that requests one ad and shows it through its unit
// controller. requestAd answers on the main looper: a no-fill for a spot id containing "fail"; any other gets
// an ad, ready for the spot's first unit controller to show, whose impression is worth 0.001 (a CPM of 1.0).
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class InneractiveAdSpot {
    static final double IMPRESSION_VALUE = 0.001;

    private final List<InneractiveUnitController> unitControllers = new ArrayList<>();
    private volatile RequestListener requestListener;
    private volatile InneractiveUnitController selectedUnitController;
    private volatile boolean ready;
    private volatile boolean destroyed;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        controller.spot = this;
        unitControllers.add(controller);
    }

    public RequestListener getRequestListener() {
        return requestListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void requestAd(InneractiveAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            RequestListener listener = requestListener;
            String spotId = request.getSpotId();
            if (spotId == null || spotId.isEmpty() || spotId.contains("fail") || unitControllers.isEmpty()) {
                if (listener != null) listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
                return;
            }
            selectedUnitController = unitControllers.get(0);
            ready = true;
            if (listener != null) listener.onInneractiveSuccessfulAdRequest(this);
        });
    }

    /** True once an ad has loaded, until it has been shown or the spot destroyed. */
    public boolean isReady() {
        return ready && !destroyed;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return selectedUnitController;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    void consume() {
        ready = false;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public interface RequestListener {
        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);

        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);
    }
}
