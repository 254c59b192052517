// Stand-in for the UC game SDK (sign-in and payment service), which is not rebuilt here.
package cn.uc.gamesdk;

public enum UCOrientation {
	PORTRAIT
}
