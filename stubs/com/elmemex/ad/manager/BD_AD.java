// Stand-in for the Baidu ad platform's splash ad: shows no ad and hands on as AbsADParent does.
package com.elmemex.ad.manager;

public class BD_AD extends AbsADParent {
}
