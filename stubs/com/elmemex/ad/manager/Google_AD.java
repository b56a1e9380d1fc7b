// Stand-in for the Google ad platform's splash ad: shows no ad and hands on as AbsADParent does.
package com.elmemex.ad.manager;

public class Google_AD extends AbsADParent {
}
