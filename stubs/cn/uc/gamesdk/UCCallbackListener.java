// Stand-in for the UC game SDK (sign-in and payment service), which is not rebuilt here.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int statuscode, T data);
}
