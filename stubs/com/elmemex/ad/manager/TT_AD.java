// Stand-in for the Toutiao ad platform's splash ad: shows no ad and hands on as AbsADParent does.
package com.elmemex.ad.manager;

public class TT_AD extends AbsADParent {
}
