// Stand-in for Fyber Marketplace's InneractiveFullscreenVideoContentController: lets a full-screen unit play
// video ads.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
}
