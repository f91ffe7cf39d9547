// MRAID 2.0 for the ad web views, in its plainest form. The creative uses getState, isViewable,
// add/removeEventListener and open; the app calls onReady, onError, onStateChange and
// onViewableChange (mraid.MraidBridge).
(function () {
    if (window.mraid) return;
    var state = 'loading';
    var viewable = false;
    var listeners = {};

    function fire(event, args) {
        (listeners[event] || []).slice().forEach(function (listener) {
            try { listener.apply(null, args); } catch (e) {}
        });
    }

    window.mraid = {
        getVersion: function () { return '2.0'; },
        getState: function () { return state; },
        isViewable: function () { return viewable; },
        getPlacementType: function () { return 'inline'; },
        addEventListener: function (event, listener) {
            (listeners[event] = listeners[event] || []).push(listener);
        },
        removeEventListener: function (event, listener) {
            if (!listener) { listeners[event] = []; return; }
            var list = listeners[event] || [];
            var i = list.indexOf(listener);
            if (i >= 0) list.splice(i, 1);
        },
        // The web view's client catches the navigation and opens the URL outside the app.
        open: function (url) { window.location.href = url; },
        close: function () {},
        expand: function () {},
        useCustomClose: function () {},

        onReady: function () { fire('ready', []); },
        onError: function (message, action) { fire('error', [message, action]); },
        onStateChange: function (newState) { state = newState; fire('stateChange', [newState]); },
        onViewableChange: function (isViewable) { viewable = isViewable; fire('viewableChange', [isViewable]); }
    };
})();
