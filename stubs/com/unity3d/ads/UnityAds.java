// Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here. It holds only the
// type that the app's ad listeners name.
package com.unity3d.ads;

public class UnityAds {

    public enum FinishState {
    }
}
