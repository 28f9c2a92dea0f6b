// Stand-in for Unity's showable ad placement, an ad service that is not rebuilt here.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public abstract class ShowAdPlacementContent extends PlacementContent {

    public abstract void show(Activity activity, IShowAdListener listener);
}
