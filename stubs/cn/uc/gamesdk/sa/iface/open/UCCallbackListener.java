// Stand-in for the UC game SDK's callback type (not served by a registry).
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int what, T msg);
}
