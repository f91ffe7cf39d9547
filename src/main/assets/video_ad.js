// Player of the VAST video templates (video_ad*.html). Reports playback to the app through the
// "android" JavaScript interface; the app calls beginVideo(skipOffsetSeconds, autoplay) and sets
// countdownPaused while it is paused.
var video = document.getElementById('video');
var skipButton = document.getElementById('skip');
var muteButton = document.getElementById('mute');
var countdownPaused = false;
var skipOffset = -1;
var elapsed = 0;
var started = false;
var completed = false;
var quartiles = [false, false, false];

function beginVideo(offset, autoplay) {
    skipOffset = offset;
    if (autoplay) {
        var played = video.play();
        if (played && played.catch) played.catch(function () {});
    }
}

function showSkip(label) {
    skipButton.textContent = label;
    skipButton.className = 'ready';
}

function skip() {
    if (skipButton.className !== 'ready') return;
    video.pause();
    android.handleClickSkip();
}

function toggleMute() {
    video.muted = !video.muted;
    muteButton.textContent = video.muted ? 'Unmute' : 'Mute';
    if (video.muted) android.muteAudio(); else android.unMuteAudio();
}

video.addEventListener('playing', function () {
    if (started) return;
    started = true;
    android.trackImpression();
    android.trackStart(video.duration || 0);
});

video.addEventListener('timeupdate', function () {
    var d = video.duration;
    if (!d) return;
    var t = video.currentTime;
    if (!quartiles[0] && t >= d / 4) { quartiles[0] = true; android.trackFirstQuartile(); }
    if (!quartiles[1] && t >= d / 2) { quartiles[1] = true; android.trackMidPoint(); }
    if (!quartiles[2] && t >= d * 3 / 4) { quartiles[2] = true; android.trackThirdQuartile(); }
});

video.addEventListener('ended', function () {
    if (completed) return;
    completed = true;
    android.trackCompleteVideo();
    showSkip('Close');
});

video.addEventListener('click', function () { android.handleClickVideo(); });

setInterval(function () {
    if (!started || completed || countdownPaused || skipOffset < 0) return;
    elapsed++;
    var left = skipOffset - elapsed;
    if (left > 0) skipButton.textContent = 'Skip in ' + left; else showSkip('Skip');
}, 1000);
