// Stand-in for AppLovin MAX, which is not served: a reward of a rewarded ad.
package com.applovin.mediation;

public interface MaxReward {
}
